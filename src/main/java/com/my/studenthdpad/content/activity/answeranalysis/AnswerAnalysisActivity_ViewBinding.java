/*
 * Connects AnswerAnalysisActivity to its inflated layout. The constructor looks up each required
 * view by id, stores it in the activity's fields and routes clicks on the back area and the right
 * title icon to onClick. unbind reverses this, clearing the fields and both click listeners. The
 * two listener views are kept in fields so that unbind can reach them.
 */
package com.my.studenthdpad.content.activity.answeranalysis;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.widget.RatingBar;

public class AnswerAnalysisActivity_ViewBinding implements Unbinder {
    private AnswerAnalysisActivity target;

    private View viewBack;
    private View viewRightIcon;

    /**
     * If an id is missing from source, each findRequiredView call throws IllegalStateException
     * naming the field or method, so the layout must contain all eight ids.
     */
    public AnswerAnalysisActivity_ViewBinding(final AnswerAnalysisActivity target, View source) {
        this.target = target;

        View view;
        target.tvStatusBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvStatusBarTitle'", TextView.class);
        // This view is both a field target and a click source, so it is found once untyped and
        // then cast, and the same View gets the listener.
        view = Utils.findRequiredView(source, R.id.iv_right_icon, "field 'ivTitleRightIcon' and method 'onClick'");
        target.ivTitleRightIcon = Utils.castView(view, R.id.iv_right_icon, "field 'ivTitleRightIcon'", ImageView.class);
        viewRightIcon = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run a queued
        // reset, so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_answer_analysis_title, "field 'tvTitle'", TextView.class);
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.activity_answer_analysis_question, "field 'tvQuestion'", TextView.class);
        target.llDanger = Utils.findRequiredViewAsType(source, R.id.activity_answer_analysis_danger, "field 'llDanger'", LinearLayout.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.activity_answer_analysis_ratingbar, "field 'mRatingBar'", RatingBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_answer_analysis_viewpager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AnswerAnalysisActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvStatusBarTitle = null;
        target.ivTitleRightIcon = null;
        target.tvTitle = null;
        target.tvQuestion = null;
        target.llDanger = null;
        target.mRatingBar = null;
        target.mViewPager = null;

        viewRightIcon.setOnClickListener(null);
        viewRightIcon = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
