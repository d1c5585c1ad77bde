/*
 * Holds the views of one RecyclerView list row, looked up once when the holder is created: the
 * row's root RelativeLayout and its ImageView.
 */
package com.my.studenthdpad.content.activity.fragment.yuxi.tabFg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.my.studenthdpad.content.R;

public class TabrecentListItemViewHolder extends RecyclerView.ViewHolder {
	
	public ImageView		newsImage;
	public RelativeLayout   rootLayout;

	public TabrecentListItemViewHolder(View viewRoot)
	{
		super(viewRoot);
		// The inflated row must contain fg_root and iv_news_img; if either is missing, its field
		// stays null.
		rootLayout = (RelativeLayout) viewRoot.findViewById(R.id.fg_root);
		newsImage = (ImageView) viewRoot.findViewById(R.id.iv_news_img);
	}

}
