/*
 * Binds the activity's view fields to views found by id in a source view, and routes clicks on
 * four of them to the activity's onClick. Each required view is looked up and cast, and the lookup
 * throws with the field's name if the view is missing or of another type. The four clickable views
 * are also kept here so that unbind can remove their listeners. unbind then clears every field and
 * refuses a second call.
 */
package com.my.studenthdpad.content.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class AnalysisActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private AnalysisActivity target;

  /**
   * Held only so that unbind can detach the click listener.
   */
  private View viewIvBack;

  private View viewLlTime;

  private View viewBtnPrevious;

  private View viewBtnNext;

  public AnalysisActivity_ViewBinding(final AnalysisActivity target, View source) {
    this.target = target;

    View view;
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    // Clickable views are found and then cast in two steps, because the raw view is also needed
    // for the listener and for viewIvBack.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread runs the
    // re-enable step it posts after the first one, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.iv_lookTijiao = Utils.findRequiredViewAsType(source, R.id.iv_lookTijiao, "field 'iv_lookTijiao'", ImageView.class);
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'll_time' and method 'onClick'");
    target.ll_time = Utils.castView(view, R.id.ll_time, "field 'll_time'", LinearLayout.class);
    viewLlTime = view;
    // ll_time is wired to the same onClick as the buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", CheckedTextView.class);
    target.vp_answer = Utils.findRequiredViewAsType(source, R.id.vp_answer, "field 'vp_answer'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_previous, "field 'btn_previous' and method 'onClick'");
    target.btn_previous = Utils.castView(view, R.id.btn_previous, "field 'btn_previous'", Button.class);
    viewBtnPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_numfirst = Utils.findRequiredViewAsType(source, R.id.tv_numfirst, "field 'tv_numfirst'", TextView.class);
    target.btn_nums = Utils.findRequiredViewAsType(source, R.id.btn_nums, "field 'btn_nums'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.zizhu_jiexi_id = Utils.findRequiredViewAsType(source, R.id.zizhu_jiexi_id, "field 'zizhu_jiexi_id'", TextView.class);
  }

  @Override
  public void unbind() {
    AnalysisActivity target = this.target;
    // The target is cleared before anything else, so a second unbind throws instead of working on
    // null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references means the activity no longer holds its views after unbinding.
    target.ll_back = null;
    target.iv_back = null;
    target.iv_lookTijiao = null;
    target.tv_setTile = null;
    target.ll_time = null;
    target.tv_time = null;
    target.vp_answer = null;
    target.btn_previous = null;
    target.tv_numfirst = null;
    target.btn_nums = null;
    target.btn_next = null;
    target.zizhu_jiexi_id = null;

    // Removing the listeners breaks the link from each view back to this binding and the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlTime.setOnClickListener(null);
    viewLlTime = null;
    viewBtnPrevious.setOnClickListener(null);
    viewBtnPrevious = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
