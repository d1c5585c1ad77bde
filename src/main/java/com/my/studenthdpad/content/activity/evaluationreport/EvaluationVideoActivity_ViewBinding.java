/*
 * Connects EvaluationVideoActivity's annotated view fields to views in its layout and hooks its
 * two back buttons to its onClick. Each field is found by id and checked against its type, and a
 * missing or mistyped view throws during construction with the field name in the message. The
 * back-button listeners are debounced, and the views that carry them are kept so unbind can clear
 * them. unbind nulls every field and throws if it is called a second time.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.my.studenthdpad.content.R;

public class EvaluationVideoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private EvaluationVideoActivity target;

  private View viewBack;

  private View viewControllerBack;

  public EvaluationVideoActivity_ViewBinding(final EvaluationVideoActivity target, View source) {
    this.target = target;

    View view;
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerView.class);
    // Looked up in the same source tree as the other views, so the layout must contain a TimeBar
    // with the exo_progress id.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.exo_progress, "field 'seekBar'", TimeBar.class);
    target.ll_lookTijiao = Utils.findRequiredViewAsType(source, R.id.ll_lookTijiao, "field 'll_lookTijiao'", LinearLayout.class);
    target.ll_titlebar = Utils.findRequiredViewAsType(source, R.id.ll_titlebar, "field 'll_titlebar'", LinearLayout.class);
    // tv_setTile is filled from the tv_type id.
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_setTile'", TextView.class);
    target.controller_title = Utils.findRequiredViewAsType(source, R.id.controller_title, "field 'controller_title'", TextView.class);
    target.rl_controller_titlebar = Utils.findRequiredViewAsType(source, R.id.rl_controller_titlebar, "field 'rl_controller_titlebar'", RelativeLayout.class);
    target.video_recyclerview = Utils.findRequiredViewAsType(source, R.id.video_list, "field 'video_recyclerview'", RecyclerView.class);
    target.fullscreen = Utils.findRequiredViewAsType(source, R.id.fullscreen, "field 'fullscreen'", ImageView.class);
    // The back buttons have no fields in the activity; only their listeners are set, and the views
    // are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.controller_back, "method 'onClick'");
    viewControllerBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EvaluationVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
    target.seekBar = null;
    target.ll_lookTijiao = null;
    target.ll_titlebar = null;
    target.tv_setTile = null;
    target.controller_title = null;
    target.rl_controller_titlebar = null;
    target.video_recyclerview = null;
    target.fullscreen = null;

    // Listeners are detached so the views no longer reference the activity through the anonymous
    // listeners.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewControllerBack.setOnClickListener(null);
    viewControllerBack = null;
  }
}
