/*
 * Binds six views into InformationActivity fields and sends clicks on the ll_back layout to the
 * activity's onClick. Lookups all happen in the constructor, and a missing id or wrong type fails
 * there. unbind clears the fields, removes the listener and nulls the target, so a second call
 * throws.
 */
package com.my.studenthdpad.content.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.widget.SlideRecyclerView;

public class InformationActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null means the bindings were already cleared.
     */
    private InformationActivity target;

    /**
     * Kept only so unbind can detach its click listener; ll_back has no matching field in the
     * activity.
     */
    private View backLayoutView;

    public InformationActivity_ViewBinding(final InformationActivity target, View source) {
        this.target = target;

        View view;
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", ConstraintLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvSetTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSetTile'", TextView.class);
        target.llLookTijiao = Utils.findRequiredViewAsType(source, R.id.ll_lookTijiao, "field 'llLookTijiao'", LinearLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.mRv, "field 'mRv'", SlideRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // The description names only the method, because this view is used just as a click source.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        backLayoutView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is nulled before the fields are cleared, so a repeated call hits the
        // exception.
        InformationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llTitle = null;
        target.ivBack = null;
        target.tvSetTile = null;
        target.llLookTijiao = null;
        target.mRv = null;
        target.swipeRefreshLayout = null;

        backLayoutView.setOnClickListener(null);
        backLayoutView = null;
    }
}
