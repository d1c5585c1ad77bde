/*
 * Connects the student list screen's refresh layout, recycler, title, back icon and content frame
 * to its fields. Each view is looked up as required and cast to the field's type, so a missing or
 * mismatched id fails at bind time instead of at first use. unbind clears every field and the
 * target and refuses a second call.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class ShowStudentListActivity_ViewBinding implements Unbinder {
  private ShowStudentListActivity target;

  public ShowStudentListActivity_ViewBinding(ShowStudentListActivity target, View source) {
    this.target = target;

    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.rv_XueKelist = Utils.findRequiredViewAsType(source, R.id.rv_XueKelist, "field 'rv_XueKelist'", RecyclerView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // The content_fg id is bound to the mContent field; the field name differs from the id.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content_fg, "field 'mContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ShowStudentListActivity target = this.target;
    // Once target is nulled below, any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_refresh_layout = null;
    target.rv_XueKelist = null;
    target.tv_type = null;
    target.iv_back = null;
    target.mContent = null;
  }
}
