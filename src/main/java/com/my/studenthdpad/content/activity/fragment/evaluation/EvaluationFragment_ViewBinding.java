/*
 * Links each annotated field of EvaluationFragment to its view in the inflated layout by id and
 * type, and unbind releases them.
 */
package com.my.studenthdpad.content.activity.fragment.evaluation;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

/**
 * Keeps the target fragment only until unbind, which uses its null state to detect a repeated
 * call.
 */
public class EvaluationFragment_ViewBinding implements Unbinder {
    private EvaluationFragment fragment;

    /**
     * Every lookup here is required, so a layout without one of these ids, or with a view of
     * another type, fails at bind time.
     */
    public EvaluationFragment_ViewBinding(EvaluationFragment fragment, View source) {
        this.fragment = fragment;
        fragment.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        fragment.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvTitle'", TextView.class);
        fragment.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
        fragment.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", TabLayout.class);
        fragment.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        fragment.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
        fragment.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
        fragment.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    }

    @Override
    public void unbind() {
        EvaluationFragment target = fragment;
        // Calling unbind a second time throws, because the first call cleared the reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        // The fields are set to null so the fragment no longer holds views after its view is
        // released.
        target.rlTitle = null;
        target.vp = null;
        target.tvTitle = null;
        target.tv_record = null;
        target.table = null;
        target.llBack = null;
        target.llRight = null;
        target.llRecord = null;
        target.space = null;
    }
}
