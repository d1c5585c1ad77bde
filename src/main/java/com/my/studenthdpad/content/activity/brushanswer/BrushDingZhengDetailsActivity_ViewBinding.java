/*
 * Binds the activity's views by id into its fields and routes clicks on btn_previous, btn_next and
 * ll_time to BrushDingZhengDetailsActivity.onClick; unbind undoes all of it. Each lookup uses the
 * required-view helpers, which throw when an id is missing from the layout, and the string passed
 * names the field or method for that error message.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class BrushDingZhengDetailsActivity_ViewBinding implements Unbinder {
  private BrushDingZhengDetailsActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners; ll_time has no activity field,
   * so this is its only reference.
   */
  private View viewPrevious;

  private View viewNext;

  private View viewTime;

  public BrushDingZhengDetailsActivity_ViewBinding(final BrushDingZhengDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    target.vp_answer = Utils.findRequiredViewAsType(source, R.id.vp_answer, "field 'vp_answer'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_previous, "field 'btn_previous' and method 'onClick'");
    target.btn_previous = Utils.castView(view, R.id.btn_previous, "field 'btn_previous'", Button.class);
    viewPrevious = view;
    // DebouncingOnClickListener ignores a click that follows too closely on a previous one, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_numfirst = Utils.findRequiredViewAsType(source, R.id.tv_numfirst, "field 'tv_numfirst'", TextView.class);
    target.btn_nums = Utils.findRequiredViewAsType(source, R.id.btn_nums, "field 'btn_nums'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'onClick'");
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing target first makes a second unbind throw instead of running twice; the activity
   * fields are nulled and the three click listeners removed so the views no longer reach the
   * activity.
   */
  @Override
  public void unbind() {
    BrushDingZhengDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_setTile = null;
    target.vp_answer = null;
    target.btn_previous = null;
    target.tv_numfirst = null;
    target.btn_nums = null;
    target.btn_next = null;
    target.llTitle = null;

    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewTime.setOnClickListener(null);
    viewTime = null;
  }
}
