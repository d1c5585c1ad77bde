/*
 * Binds the fragment's lv and ll_learn fields to views in the inflated layout, and unbind sets
 * both back to null.
 */
package com.my.studenthdpad.content.activity.fragment.evaluation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class EvaluationChapterFragment_ViewBinding implements Unbinder {
    private EvaluationChapterFragment fragment;

    /**
     * Both lookups are required, so a layout missing either id fails when binding.
     */
    public EvaluationChapterFragment_ViewBinding(EvaluationChapterFragment fragment, View source) {
        this.fragment = fragment;
        fragment.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
        fragment.ll_learn = Utils.findRequiredViewAsType(source, R.id.ll_learn, "field 'll_learn'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EvaluationChapterFragment target = fragment;
        // A second unbind throws, because the first one cleared the fragment reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        target.lv = null;
        target.ll_learn = null;
    }
}
