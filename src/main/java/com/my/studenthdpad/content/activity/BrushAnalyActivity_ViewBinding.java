/*
 * Connects BrushAnalyActivity's annotated fields to views in the given source view and routes
 * back-icon clicks to its onClick. The constructor looks up each required view by id and casts it,
 * so a missing id or a wrong view type fails at construction rather than later; unbind reverses
 * every assignment.
 */
package com.my.studenthdpad.content.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class BrushAnalyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as released.
   */
  private BrushAnalyActivity target;

  /**
   * Kept so unbind can remove the listener it installed.
   */
  private View ivBackView;

  public BrushAnalyActivity_ViewBinding(final BrushAnalyActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpage_errorbook_activity, "field 'mViewPager'", ViewPager.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.btn_previous = Utils.findRequiredViewAsType(source, R.id.btn_previous, "field 'btn_previous'", Button.class);
    target.tvNowNum = Utils.findRequiredViewAsType(source, R.id.tv_numfirst, "field 'tvNowNum'", TextView.class);
    target.tvAllNum = Utils.findRequiredViewAsType(source, R.id.btn_nums, "field 'tvAllNum'", TextView.class);
    target.tvSetTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSetTile'", TextView.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BrushAnalyActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.btnNext = null;
    target.btn_previous = null;
    target.tvNowNum = null;
    target.tvAllNum = null;
    target.tvSetTile = null;
    target.ll_top = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
