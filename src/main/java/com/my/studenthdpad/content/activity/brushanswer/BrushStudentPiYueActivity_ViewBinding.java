/*
 * Connects a BrushStudentPiYueActivity's view fields to the views found in a given source tree and
 * routes clicks on its previous and next buttons to the activity's onClick. The constructor does
 * all lookups and listener wiring at once, so it needs the layout to be inflated already. unbind
 * undoes this and may be called only once per binding.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class BrushStudentPiYueActivity_ViewBinding implements Unbinder {
  private BrushStudentPiYueActivity target;

  private View viewBtnNext;

  private View viewBtnPrevious;

  /**
   * Each required lookup throws with a message naming the field when the id is absent or the view
   * has the wrong type, so the layout must contain all eight ids.
   */
  public BrushStudentPiYueActivity_ViewBinding(final BrushStudentPiYueActivity target,
      View source) {
    this.target = target;

    View view;
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.vp_answer = Utils.findRequiredViewAsType(source, R.id.vp_answer, "field 'vp_answer'", ViewPager.class);
    // The button is fetched as a plain View first so the same reference can be kept in
    // viewBtnPrevious for removing its listener in unbind, and only then cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_previous, "field 'btn_previous' and method 'onClick'");
    target.btn_previous = Utils.castView(view, R.id.btn_previous, "field 'btn_previous'", Button.class);
    viewBtnPrevious = view;
    // Both buttons forward to the one target.onClick, which must tell them apart by view id; the
    // debouncing wrapper drops a click that arrives before an earlier one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_numfirst = Utils.findRequiredViewAsType(source, R.id.tv_numfirst, "field 'tv_numfirst'", TextView.class);
    target.btn_nums = Utils.findRequiredViewAsType(source, R.id.btn_nums, "field 'btn_nums'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llLookTijiao = Utils.findRequiredViewAsType(source, R.id.ll_lookTijiao, "field 'llLookTijiao'", LinearLayout.class);
    target.tvSetTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSetTile'", TextView.class);
  }

  @Override
  public void unbind() {
    BrushStudentPiYueActivity target = this.target;
    // Because this.target is cleared right after this check, a second unbind throws instead of
    // repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.vp_answer = null;
    target.btn_previous = null;
    target.tv_numfirst = null;
    target.btn_nums = null;
    target.btn_next = null;
    target.llLookTijiao = null;
    target.tvSetTile = null;

    // The anonymous listeners hold the activity, so they are detached to stop the views from
    // keeping it reachable.
    viewBtnPrevious.setOnClickListener(null);
    viewBtnPrevious = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
