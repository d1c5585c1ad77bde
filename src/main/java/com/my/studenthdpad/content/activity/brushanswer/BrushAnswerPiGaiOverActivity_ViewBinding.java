/*
 * Binds the result screen's views into BrushAnswerPiGaiOverActivity and routes clicks on the
 * analysis, correction and back views to the activity's OnClick. The constructor looks each view
 * up by id in the given root, so that root must already hold the inflated layout. unbind reverses
 * the binding once: it clears every field and detaches the three click listeners.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class BrushAnswerPiGaiOverActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private BrushAnswerPiGaiOverActivity activityTarget;

  /**
   * The clickable views are kept here, apart from the activity fields, so unbind can still remove
   * their listeners after it has nulled those fields.
   */
  private View gojiexiView;

  private View dingzhengView;

  private View backView;

  public BrushAnswerPiGaiOverActivity_ViewBinding(final BrushAnswerPiGaiOverActivity target, View source) {
    this.activityTarget = target;

    View view;
    // The lookup fails with this description if the layout has no view with this id, and castView
    // fails the same way if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_gojiexi, "field 'tv_gojiexi' and method 'OnClick'");
    target.tv_gojiexi = Utils.castView(view, R.id.tv_gojiexi, "field 'tv_gojiexi'", TextView.class);
    gojiexiView = view;
    // A DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches OnClick just
    // once; all three views share the same OnClick, which must tell them apart by the view passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_godingzheng, "field 'tv_godingzheng' and method 'OnClick'");
    target.tv_godingzheng = Utils.castView(view, R.id.tv_godingzheng, "field 'tv_godingzheng'", TextView.class);
    dingzhengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.OnClick(v);
      }
    });
    // viewCenter is kept as a plain View, so no cast is needed.
    target.viewCenter = Utils.findRequiredView(source, R.id.view_center, "field 'viewCenter'");
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'OnClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.OnClick(v);
      }
    });
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    // The field tv_time is bound to the view whose id is tv_title_brushtijiao_activity.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_title_brushtijiao_activity, "field 'tv_time'", TextView.class);
    target.tv_chaptername = Utils.findRequiredViewAsType(source, R.id.tv_chaptername, "field 'tv_chaptername'", TextView.class);
    target.btn_find = Utils.findRequiredViewAsType(source, R.id.btn_find, "field 'btn_find'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv__brushpigai_activity, "field 'recyclerView'", RecyclerView.class);
    target.tvAllTime = Utils.findRequiredViewAsType(source, R.id.tv_time_alltime, "field 'tvAllTime'", TextView.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.ll_twobtn, "field 'layoutBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BrushAnswerPiGaiOverActivity target = this.activityTarget;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activityTarget = null;

    target.tv_gojiexi = null;
    target.tv_godingzheng = null;
    target.viewCenter = null;
    target.iv_back = null;
    target.tv_setTile = null;
    target.tv_time = null;
    target.tv_chaptername = null;
    target.btn_find = null;
    target.recyclerView = null;
    target.tvAllTime = null;
    target.layoutBottom = null;

    // Removing the listeners stops the views from calling OnClick on an activity whose fields are
    // already null.
    gojiexiView.setOnClickListener(null);
    gojiexiView = null;
    dingzhengView.setOnClickListener(null);
    dingzhengView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
