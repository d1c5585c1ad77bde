/*
 * Ties a UserSTQuestionActivity to the views of its layout. The constructor looks up the back
 * button, refresh layout, subject list and content_fg container and writes each, cast to its type,
 * into the activity's fields. unbind nulls those fields and the target, so only the first call
 * succeeds and a second one throws.
 */
package com.my.studenthdpad.content.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

/**
 * 用户-模块-刷题
 */

public class UserSTQuestionActivity_ViewBinding implements Unbinder {
    private UserSTQuestionActivity target;

    public UserSTQuestionActivity_ViewBinding(UserSTQuestionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is of another type, so
        // binding stops at the first absent view.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
        target.rv_XueKelist = Utils.findRequiredViewAsType(source, R.id.rv_XueKelist, "field 'rv_XueKelist'", RecyclerView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content_fg, "field 'mContent'", FrameLayout.class);

    }

    @Override
    public void unbind() {
        UserSTQuestionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.swipe_refresh_layout = null;
        target.rv_XueKelist = null;
        target.mContent = null;
    }
}
