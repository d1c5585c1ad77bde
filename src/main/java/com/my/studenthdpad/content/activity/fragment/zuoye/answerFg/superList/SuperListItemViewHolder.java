package com.my.studenthdpad.content.activity.fragment.zuoye.answerFg.superList;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Hands the item view it is given to RecyclerView.ViewHolder, which refuses null.
 */
public class SuperListItemViewHolder extends RecyclerView.ViewHolder {

    protected SuperListItemViewHolder(View itemView) {

        super(itemView);
    }
}
