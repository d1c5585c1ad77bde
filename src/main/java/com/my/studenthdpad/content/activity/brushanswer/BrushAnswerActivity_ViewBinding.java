/*
 * Fills BrushAnswerActivity's bound view fields from the given root and routes back-icon clicks to
 * its onClick. Calling unbind nulls every one of those fields and detaches the click listener.
 * After unbind has run, a second call throws IllegalStateException.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.support.constraint.ConstraintLayout;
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

public class BrushAnswerActivity_ViewBinding implements Unbinder {
  private BrushAnswerActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View viewIvBack;

  public BrushAnswerActivity_ViewBinding(final BrushAnswerActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type makes these lookups throw, naming the field in
    // the message.
    target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", CheckedTextView.class);
    // One lookup serves both the ivBack field and the click binding.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Butter Knife's debouncing listener ignores a second click until the main thread has handled
    // the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_lookCaoGao = Utils.findRequiredViewAsType(source, R.id.ll_lookCaoGao, "field 'll_lookCaoGao'", LinearLayout.class);
    target.vp_answer = Utils.findRequiredViewAsType(source, R.id.vp_answer, "field 'vp_answer'", ViewPager.class);
    target.btn_previous = Utils.findRequiredViewAsType(source, R.id.btn_previous, "field 'btn_previous'", Button.class);
    target.tv_numfirst = Utils.findRequiredViewAsType(source, R.id.tv_numfirst, "field 'tv_numfirst'", TextView.class);
    target.btn_nums = Utils.findRequiredViewAsType(source, R.id.btn_nums, "field 'btn_nums'", TextView.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_type'", TextView.class);
    target.ll_lookTijiao = Utils.findRequiredViewAsType(source, R.id.ll_lookTijiao, "field 'll_lookTijiao'", LinearLayout.class);
    target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", ConstraintLayout.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.tvSpace = Utils.findRequiredViewAsType(source, R.id.tv_space, "field 'tvSpace'", TextView.class);
  }

  @Override
  public void unbind() {
    BrushAnswerActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_time = null;
    target.tv_time = null;
    target.ivBack = null;
    target.ll_lookCaoGao = null;
    target.vp_answer = null;
    target.btn_previous = null;
    target.tv_numfirst = null;
    target.btn_nums = null;
    target.btn_next = null;
    target.tv_type = null;
    target.ll_lookTijiao = null;
    target.ll_info = null;
    target.llTitle = null;
    target.llRight = null;
    target.tvSpace = null;

    // Detaching the listener releases its hold on the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
