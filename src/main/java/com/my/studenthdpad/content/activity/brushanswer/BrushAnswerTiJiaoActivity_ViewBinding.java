/*
 * Binds BrushAnswerTiJiaoActivity's seven view fields to views found by id in the given root, and
 * clears them in unbind. It sets no listeners, because the activity wires its own click handlers
 * in initData.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class BrushAnswerTiJiaoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private BrushAnswerTiJiaoActivity activityTarget;

  public BrushAnswerTiJiaoActivity_ViewBinding(BrushAnswerTiJiaoActivity target, View source) {
    this.activityTarget = target;

    // Each lookup fails with its description if the id is missing from the layout or if the view
    // has a different type.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field \'iv_back\'", ImageView.class);
    target.tvTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field \'tvTile\'", TextView.class);
    target.tv_goCommit = Utils.findRequiredViewAsType(source, R.id.tv_goCommit_brushtijiao_activity, "field \'tv_goCommit\'", TextView.class);
    target.tv_chaptername = Utils.findRequiredViewAsType(source, R.id.tv_chaptername, "field \'tv_chaptername\'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv__brushtijiao_activity, "field \'recyclerView\'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_brushtijiao_activity, "field \'tvTitle\'", TextView.class);
    target.tvAllTime = Utils.findRequiredViewAsType(source, R.id.tv_time_alltime, "field \'tvAllTime\'", TextView.class);
  }

  @Override
  public void unbind() {
    BrushAnswerTiJiaoActivity target = this.activityTarget;
    // unbind may run once; calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activityTarget = null;

    target.iv_back = null;
    target.tvTile = null;
    target.tv_goCommit = null;
    target.tv_chaptername = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.tvAllTime = null;
  }
}
