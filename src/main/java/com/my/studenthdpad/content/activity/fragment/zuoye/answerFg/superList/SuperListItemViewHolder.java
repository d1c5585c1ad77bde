package com.my.studenthdpad.content.activity.fragment.zuoye.answerFg.superList;

import android.support.v7.widget.RecyclerView;

/**
 * Passes a null item view to RecyclerView.ViewHolder, which throws on null.
 */
public class SuperListItemViewHolder extends RecyclerView.ViewHolder {

    protected SuperListItemViewHolder() {

        super(null);
    }
}
