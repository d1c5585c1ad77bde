/*
 * Binds ErrorBookActivity's views and click handlers from a root view. Each required view is
 * looked up by id and written to the matching activity field, and a missing view fails with the
 * quoted field or method description. Four views forward clicks to the activity's onClick through
 * DebouncingOnClickListener, and their references are kept so that unbind can detach those
 * listeners. unbind clears the fields and listeners and may be called only once.
 */
package com.my.studenthdpad.content.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.widget.ChildViewPager;

public class ErrorBookActivity_ViewBinding implements Unbinder {
    private ErrorBookActivity target;

    /**
     * These four views are held only so that unbind can remove the click listeners set on them.
     */
    private View viewBack;
    private View viewShowMsg;
    private View viewGarbage;
    private View viewCheckTitle;

    public ErrorBookActivity_ViewBinding(final ErrorBookActivity target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpage_errorbook_activity, "field 'mViewPager'", ChildViewPager.class);
        // iv_back is both a field and a click target, so it is looked up once as a plain View,
        // then cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.iv_back, "field 'back'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_backpage = Utils.findRequiredViewAsType(source, R.id.iv_backpage, "field 'iv_backpage'", ImageView.class);
        target.iv_nextpage = Utils.findRequiredViewAsType(source, R.id.iv_nextpage, "field 'iv_nextpage'", ImageView.class);
        target.tvSetTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSetTile'", TextView.class);
        target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", ConstraintLayout.class);
        target.tvNowNum = Utils.findRequiredViewAsType(source, R.id.nownum_forall_errbookactivity, "field 'tvNowNum'", TextView.class);
        // The other three click targets have no field on the activity; only their listeners link
        // them to onClick.
        view = Utils.findRequiredView(source, R.id.image_showmsg_errrorbook_activity, "method 'onClick'");
        viewShowMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_garbage_errrorbook_activity, "method 'onClick'");
        viewGarbage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_checktitle_errorbook_fragment, "method 'onClick'");
        viewCheckTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ErrorBookActivity target = this.target;
        // target is nulled before the views are cleared, so a second call throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.back = null;
        target.iv_backpage = null;
        target.iv_nextpage = null;
        target.tvSetTile = null;
        target.ll_title = null;
        target.tvNowNum = null;

        // Removing each listener drops the anonymous listener and with it its hold on the
        // activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewShowMsg.setOnClickListener(null);
        viewShowMsg = null;
        viewGarbage.setOnClickListener(null);
        viewGarbage = null;
        viewCheckTitle.setOnClickListener(null);
        viewCheckTitle = null;
    }
}
