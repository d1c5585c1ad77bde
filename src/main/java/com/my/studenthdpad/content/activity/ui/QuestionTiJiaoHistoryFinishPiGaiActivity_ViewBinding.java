/*
 * Binds the graded-history activity's annotated fields to views in its layout. Clicks on ll_time,
 * btn_previous and btn_next go through debouncing listeners to the activity's onClick. The three
 * clickable views are held here so unbind can detach their listeners. unbind clears every bound
 * field and may run only once.
 */
package com.my.studenthdpad.content.activity.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class QuestionTiJiaoHistoryFinishPiGaiActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind throws.
     */
    private QuestionTiJiaoHistoryFinishPiGaiActivity target;
    private View viewBtnNext;
    private View viewBtnPrevious;
    private View viewLlTime;

    public QuestionTiJiaoHistoryFinishPiGaiActivity_ViewBinding(final QuestionTiJiaoHistoryFinishPiGaiActivity target, View source) {
        this.target = target;
        // Each required lookup throws if the id is missing or the view has another type, so the
        // layout must contain all of these ids, tv_type and ll_lookTijiao included.
        target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        // Looked up untyped so the same view can be cast into the field and also kept for unbind.
        View view = Utils.findRequiredView(source, R.id.ll_time, "field 'll_time' and method 'onClick'");
        target.ll_time = Utils.castView(view, R.id.ll_time, "field 'll_time'", LinearLayout.class);
        this.viewLlTime = view;
        // Clicks on ll_time reach the same onClick as the paging buttons. Its switch has no case
        // for this id, so the default branch returns without doing anything.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", CheckedTextView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.vp_answer = Utils.findRequiredViewAsType(source, R.id.vp_answer, "field 'vp_answer'", ViewPager.class);
        View view2 = Utils.findRequiredView(source, R.id.btn_previous, "field 'btn_previous' and method 'onClick'");
        target.btn_previous = Utils.castView(view2, R.id.btn_previous, "field 'btn_previous'", Button.class);
        this.viewBtnPrevious = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_numfirst = Utils.findRequiredViewAsType(source, R.id.tv_numfirst, "field 'tv_numfirst'", TextView.class);
        target.btn_nums = Utils.findRequiredViewAsType(source, R.id.btn_nums, "field 'btn_nums'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
        target.btn_next = Utils.castView(view3, R.id.btn_next, "field 'btn_next'", Button.class);
        this.viewBtnNext = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        // ll_lookTijiao gets no listener here; the activity sets its own in initData.
        target.ll_lookTijiao = Utils.findRequiredViewAsType(source, R.id.ll_lookTijiao, "field 'll_lookTijiao'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is nulled first, so a repeat call throws instead of clearing the fields
        // twice.
        QuestionTiJiaoHistoryFinishPiGaiActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ll_back = null;
        target.ll_time = null;
        target.tv_time = null;
        target.iv_back = null;
        target.vp_answer = null;
        target.btn_previous = null;
        target.tv_numfirst = null;
        target.btn_nums = null;
        target.btn_next = null;
        target.tv_type = null;
        target.ll_lookTijiao = null;
        // Removing the listeners drops the references the views hold to the activity through the
        // anonymous listeners.
        this.viewLlTime.setOnClickListener(null);
        this.viewLlTime = null;
        this.viewBtnPrevious.setOnClickListener(null);
        this.viewBtnPrevious = null;
        this.viewBtnNext.setOnClickListener(null);
        this.viewBtnNext = null;
    }
}
