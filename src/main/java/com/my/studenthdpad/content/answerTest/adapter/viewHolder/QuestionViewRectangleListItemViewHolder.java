package com.my.studenthdpad.content.answerTest.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds no views of its own. The protected constructor limits creation to subclasses and this package.
 */
public class QuestionViewRectangleListItemViewHolder extends RecyclerView.ViewHolder {

  protected QuestionViewRectangleListItemViewHolder(View itemView) {
    super(itemView);
  }
}
