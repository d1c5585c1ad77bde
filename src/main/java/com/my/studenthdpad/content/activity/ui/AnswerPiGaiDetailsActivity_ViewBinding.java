/*
 * ButterKnife-style binder for AnswerPiGaiDetailsActivity. The constructor looks up each of the
 * fifteen annotated views by id in source and assigns it straight to the activity's
 * package-visible field, and unbind sets every one of those fields back to null.
 * Utils.findRequiredViewAsType fails when a view is missing or has another type, so the layout
 * must contain all fifteen ids with matching view classes.
 */
package com.my.studenthdpad.content.activity.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class AnswerPiGaiDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Holds the bound activity until unbind, and becomes null afterwards.
     */
    private AnswerPiGaiDetailsActivity target;

    public AnswerPiGaiDetailsActivity_ViewBinding(AnswerPiGaiDetailsActivity target, View source) {
        this.target = target;

        // The string passed with each lookup names the field in the failure message.
        target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        target.tv_gojiexi = Utils.findRequiredViewAsType(source, R.id.tv_gojiexi, "field 'tv_gojiexi'", TextView.class);
        target.tvTozipi = Utils.findRequiredViewAsType(source, R.id.tv_tozipi, "field 'tvTozipi'", TextView.class);
        target.tv_godingzheng = Utils.findRequiredViewAsType(source, R.id.tv_godingzheng, "field 'tv_godingzheng'", TextView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
        target.tv_chaptername = Utils.findRequiredViewAsType(source, R.id.tv_chaptername, "field 'tv_chaptername'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", CheckedTextView.class);
        target.tv_userTitle = Utils.findRequiredViewAsType(source, R.id.tv_userTitle, "field 'tv_userTitle'", TextView.class);
        target.tv_time_alltime = Utils.findRequiredViewAsType(source, R.id.tv_time_alltime, "field 'tv_time_alltime'", TextView.class);
        target.llFuceng = Utils.findRequiredViewAsType(source, R.id.ll_fuceng, "field 'llFuceng'", LinearLayout.class);
        target.btn_find = Utils.findRequiredViewAsType(source, R.id.btn_find, "field 'btn_find'", TextView.class);
        target.tv_pigai_time = Utils.findRequiredViewAsType(source, R.id.tv_pigai_time, "field 'tv_pigai_time'", TextView.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.tv_pg_task_name = Utils.findRequiredViewAsType(source, R.id.tv_pg_task_name, "field 'tv_pg_task_name'", TextView.class);
    }

    @Override
    public void unbind() {
        AnswerPiGaiDetailsActivity target = this.target;
        // A second unbind call fails here instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first so that the binder does not keep the activity alive.
        this.target = null;

        target.ll_back = null;
        target.tv_gojiexi = null;
        target.tvTozipi = null;
        target.tv_godingzheng = null;
        target.iv_back = null;
        target.tv_setTile = null;
        target.tv_chaptername = null;
        target.tv_time = null;
        target.tv_userTitle = null;
        target.tv_time_alltime = null;
        target.llFuceng = null;
        target.btn_find = null;
        target.tv_pigai_time = null;
        target.mRecyclerview = null;
        target.tv_pg_task_name = null;
    }
}
