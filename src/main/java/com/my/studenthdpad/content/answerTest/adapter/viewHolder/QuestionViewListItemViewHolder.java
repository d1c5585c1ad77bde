/*
 * Holds the root layout, image and ID text views of one question-list row, found once by ID when
 * the row view is inflated.
 */
package com.my.studenthdpad.content.answerTest.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;

public class QuestionViewListItemViewHolder extends RecyclerView.ViewHolder {

  public LinearLayout rootLayout;
  public ImageView imageView;
  public TextView idText;

  /**
   * The casts assume rl_item_root is a LinearLayout, iv_img is an ImageView and tv_id is a
   * TextView in the inflated layout.
   */
  public QuestionViewListItemViewHolder(View itemView) {
    super(itemView);

    rootLayout = (LinearLayout)itemView.findViewById(R.id.rl_item_root);
    imageView = (ImageView)itemView.findViewById(R.id.iv_img);
    idText = (TextView)itemView.findViewById(R.id.tv_id);
  }
}
