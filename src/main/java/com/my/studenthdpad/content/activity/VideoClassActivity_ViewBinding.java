/*
 * Connects VideoClassActivity's fields to its views. The constructor looks up five views by id
 * under source and assigns each one to the matching field. Utils.findRequiredViewAsType fails with
 * the quoted field name if a view is missing or has the wrong type. unbind clears those fields
 * again.
 */
package com.my.studenthdpad.content.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class VideoClassActivity_ViewBinding implements Unbinder {
    private VideoClassActivity target;

    public VideoClassActivity_ViewBinding(VideoClassActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.rv_XueKelist = Utils.findRequiredViewAsType(source, R.id.rv_XueKelist, "field 'rv_XueKelist'", RecyclerView.class);
        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
        target.vclassFg = Utils.findRequiredViewAsType(source, R.id.vclass_fg, "field 'vclassFg'", FrameLayout.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VideoClassActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind call hits the null check above and throws
        // instead of clearing twice.
        this.target = null;
        target.ivBack = null;
        target.rv_XueKelist = null;
        target.swipe_refresh_layout = null;
        target.vclassFg = null;
        target.root = null;
    }
}
