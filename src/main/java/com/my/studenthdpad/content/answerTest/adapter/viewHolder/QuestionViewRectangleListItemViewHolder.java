package com.my.studenthdpad.content.answerTest.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;

/**
 * Holds no views. The protected constructor limits creation to subclasses and this package.
 */
public class QuestionViewRectangleListItemViewHolder extends RecyclerView.ViewHolder {

  protected QuestionViewRectangleListItemViewHolder() {
    super(null);
  }
}
