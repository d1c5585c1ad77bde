/*
 * Connects a question-analysis activity's layout to its fields. The constructor finds each view by
 * id inside the source view, casts it to the field's type and stores it on the target. Three views
 * (ll_time, btn_previous, btn_next) also get a debouncing click listener that forwards to
 * target.onClick. Those three views are kept here so unbind can detach their listeners later.
 * unbind may run once only, and afterwards every bound field on the target is null.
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

public class QuestionJieXiDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It is null after unbind, and that is how a repeated unbind is caught.
     */
    private QuestionJieXiDetailsActivity target;
    /**
     * Held only so unbind can remove the click listener on the next button.
     */
    private View viewBtnNext;
    private View viewLlTime;
    private View viewBtnPrevious;

    public QuestionJieXiDetailsActivity_ViewBinding(final QuestionJieXiDetailsActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, if the id is not in the layout or the
        // view has another type, so each of these ids must exist in the activity's layout.
        target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.iv_lookTijiao = Utils.findRequiredViewAsType(source, R.id.iv_lookTijiao, "field 'iv_lookTijiao'", ImageView.class);
        target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
        // The field tv_sourse is filled from the view whose id is btn_find, so here the field name
        // and the id differ.
        target.tv_sourse = Utils.findRequiredViewAsType(source, R.id.btn_find, "field 'tv_sourse'", TextView.class);
        // Views that have a click handler are first looked up untyped, so the same reference can
        // be cast into the field and also kept for unbind.
        View view = Utils.findRequiredView(source, R.id.ll_time, "field 'll_time' and method 'onClick'");
        target.ll_time = Utils.castView(view, R.id.ll_time, "field 'll_time'", LinearLayout.class);
        this.viewLlTime = view;
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", CheckedTextView.class);
        target.llLooksuice = Utils.findRequiredViewAsType(source, R.id.ll_looksuice, "field 'llLooksuice'", LinearLayout.class);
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
        target.answer_jiexi_id = Utils.findRequiredViewAsType(source, R.id.answer_jiexi_id, "field 'answer_jiexi_id'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read and nulled first, so a second unbind throws instead of clearing an
        // already released activity again.
        QuestionJieXiDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ll_back = null;
        target.iv_back = null;
        target.iv_lookTijiao = null;
        target.tv_setTile = null;
        target.tv_sourse = null;
        target.ll_time = null;
        target.ll_right = null;
        target.tv_time = null;
        target.llLooksuice = null;
        target.vp_answer = null;
        target.btn_previous = null;
        target.tv_numfirst = null;
        target.btn_nums = null;
        target.btn_next = null;
        target.answer_jiexi_id = null;
        // Listeners are removed before the held views are dropped, so the views no longer reach
        // the activity through the anonymous listener classes.
        this.viewLlTime.setOnClickListener(null);
        this.viewLlTime = null;
        this.viewBtnPrevious.setOnClickListener(null);
        this.viewBtnPrevious = null;
        this.viewBtnNext.setOnClickListener(null);
        this.viewBtnNext = null;
    }
}
