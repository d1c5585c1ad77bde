/*
 * Holds the views of one subject tile: icon name, icon image, two container layouts and a number
 * text. They are found once per holder and exposed as public fields so that an adapter can fill
 * them on each bind.
 */
package com.my.studenthdpad.content.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;

public class XueKeListItemViewHolder extends RecyclerView.ViewHolder{
	public TextView iconNameText;
	public ImageView iconImage;
	public LinearLayout root;
	public RelativeLayout userRootLayout;
	public TextView numText;

	public XueKeListItemViewHolder(View itemView){
		super(itemView);

		iconNameText = (TextView) itemView.findViewById(R.id.iconName);
		iconImage = (ImageView) itemView.findViewById(R.id.imageId);
		// Both containers are cast to fixed layout types, so the item layout must declare root and
		// ll_user_root with those types.
		root = (LinearLayout) itemView.findViewById(R.id.root);
		userRootLayout = (RelativeLayout) itemView.findViewById(R.id.ll_user_root);
		numText = (TextView) itemView.findViewById(R.id.tvnum_xueke_main);
	}


}
