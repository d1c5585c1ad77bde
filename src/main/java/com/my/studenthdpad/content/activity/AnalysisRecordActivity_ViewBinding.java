/*
 * Connects AnalysisRecordActivity's @BindView fields to views found under a root view, and
 * detaches them again. The constructor looks up each id in source and assigns the result to the
 * matching field, so those fields can be used only after it has run. unbind sets the same fields
 * to null and can succeed only once.
 */
package com.my.studenthdpad.content.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class AnalysisRecordActivity_ViewBinding implements Unbinder {
    private AnalysisRecordActivity target;

    /**
     * Every view is required: Butter Knife's Utils throws if an id is missing or, for the typed
     * lookups, if the view has the wrong class, and the error names the field.
     */
    public AnalysisRecordActivity_ViewBinding(AnalysisRecordActivity target, View source) {
        this.target = target;
        target.headViewXueBa = Utils.findRequiredView(source, R.id.layout_xuebatifen, "field 'headViewXueBa'");
        target.headViewCePing = Utils.findRequiredView(source, R.id.layout_ceping, "field 'headViewCePing'");
        target.mRv = Utils.findRequiredViewAsType(source, R.id.mRv, "field 'mRv'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.llRecode = Utils.findRequiredViewAsType(source, R.id.ll_recode, "field 'llRecode'", LinearLayout.class);
        target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
        target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", ConstraintLayout.class);
        // The row layout reuses these two ids; here they resolve within the activity's own view
        // tree.
        target.tvBuxue = Utils.findRequiredViewAsType(source, R.id.item_evaluation_history_tv_bxfa, "field 'tvBuxue'", TextView.class);
        target.tvTisheng = Utils.findRequiredViewAsType(source, R.id.item_evaluation_history_tv_promote, "field 'tvTisheng'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AnalysisRecordActivity target = this.target;
        // A second call to unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headViewXueBa = null;
        target.headViewCePing = null;
        target.mRv = null;
        target.tvTitle = null;
        target.ivBack = null;
        target.llRecode = null;
        target.llInfo = null;
        target.llRight = null;
        target.llTitle = null;
        target.tvBuxue = null;
        target.tvTisheng = null;
        target.swipeRefreshLayout = null;
    }
}
