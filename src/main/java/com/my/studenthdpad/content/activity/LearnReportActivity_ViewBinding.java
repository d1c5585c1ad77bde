/*
 * Connects LearnReportActivity's three view fields to views found by id in a given root view, and
 * clears them on unbind. Each lookup uses findRequiredViewAsType, whose message names the field
 * when a view is missing or of the wrong type.
 */
package com.my.studenthdpad.content.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

/**
 * 绑定类
 */

public class LearnReportActivity_ViewBinding implements Unbinder {
    private LearnReportActivity target;


    public LearnReportActivity_ViewBinding(LearnReportActivity target, View source) {
        this.target = target;

        target.rv_XueKelist = Utils.findRequiredViewAsType(source, R.id.rv_XueKelist, "field 'rv_XueKelist'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);

    }


    @Override
    public void unbind() {
        LearnReportActivity target = this.target;
        // Unbinding is allowed only once: target is cleared below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.rv_XueKelist = null;
        target.swipeRefreshLayout = null;
        target.iv_back = null;

    }
}
