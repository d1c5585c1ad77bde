/*
 * Connects a UserPreClassYXActivity to its layout. The constructor finds iv_back,
 * swipe_refresh_layout, rv_XueKelist and content_fg in the source view and stores each one, cast
 * to its type, in the activity's fields. unbind clears those fields and the held target, and
 * calling it a second time throws IllegalStateException.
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
 * 用户课前预习
 */

public class UserPreClassYXActivity_ViewBinding implements Unbinder {
    private UserPreClassYXActivity target;

    public UserPreClassYXActivity_ViewBinding(UserPreClassYXActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type, so a
        // layout missing any of these four ids fails right here.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
        target.rv_XueKelist = Utils.findRequiredViewAsType(source, R.id.rv_XueKelist, "field 'rv_XueKelist'", RecyclerView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content_fg, "field 'mContent'", FrameLayout.class);

    }

    @Override
    public void unbind() {
        UserPreClassYXActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.swipe_refresh_layout = null;
        target.rv_XueKelist = null;
        target.mContent = null;
    }
}
