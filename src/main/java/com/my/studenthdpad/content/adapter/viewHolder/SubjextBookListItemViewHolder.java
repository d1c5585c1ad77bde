/*
 * Holds the views of one book-list row: the root layout, the title and description texts, and two
 * images. They are looked up once per holder so that binding does not search the view tree again.
 */
package com.my.studenthdpad.content.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;

public class SubjextBookListItemViewHolder extends RecyclerView.ViewHolder {
	public RelativeLayout rootLayout;
	public TextView titleText;
	public TextView descText;
	public ImageView newsImage;
	public ImageView yishuaImage;

	public SubjextBookListItemViewHolder(View itemView){
		super(itemView);

		// A ClassCastException is thrown here if fg_root is not a RelativeLayout in the inflated
		// layout.
		rootLayout = (RelativeLayout) itemView.findViewById(R.id.fg_root);
		titleText = (TextView) itemView.findViewById(R.id.tv_news_title);
		descText = (TextView) itemView.findViewById(R.id.tv_news_desc);
		newsImage = (ImageView) itemView.findViewById(R.id.iv_news_img);
		yishuaImage = (ImageView) itemView.findViewById(R.id.iv_yishua);
	}
}
