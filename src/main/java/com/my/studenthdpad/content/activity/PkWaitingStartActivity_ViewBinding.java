/*
 * Connects PkWaitingStartActivity's seven view fields to views found by ID, and sends clicks on
 * the back view to the activity's onClick through a debouncing listener. unbind nulls those fields
 * and detaches that listener. backView is kept only so unbind can reach the view whose listener it
 * must remove.
 */
package com.my.studenthdpad.content.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class PkWaitingStartActivity_ViewBinding implements Unbinder {
  private PkWaitingStartActivity target;

  private View backView;

  /**
   * target is final because the anonymous click listener below captures it.
   */
  public PkWaitingStartActivity_ViewBinding(final PkWaitingStartActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_pkwaiting_activity, "field 'tvTitle'", TextView.class);
    target.tvNowNum = Utils.findRequiredViewAsType(source, R.id.tv_nowpersonnum_pkwaiting_activity, "field 'tvNowNum'", TextView.class);
    target.tvStartPk = Utils.findRequiredViewAsType(source, R.id.tv_startpk_pkwaiting_activity, "field 'tvStartPk'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_pkwaiting_activity, "field 'recyclerView'", RecyclerView.class);
    target.tvOtherStartPk = Utils.findRequiredViewAsType(source, R.id.tv_startpk_pkwaiting_other_activity, "field 'tvOtherStartPk'", TextView.class);
    target.tvSetTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSetTile'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    // A required view lookup with no type check. The message names the method 'onClick', since
    // this view is bound for a click handler rather than a field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives while a previous one is
    // still being dispatched, so a fast double tap does not run onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PkWaitingStartActivity target = this.target;
    // A second unbind throws here, before backView, which is already null by then, is used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvNowNum = null;
    target.tvStartPk = null;
    target.recyclerView = null;
    target.tvOtherStartPk = null;
    target.tvSetTile = null;
    target.llInfo = null;

    // Removing the listener drops the listener's captured reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
