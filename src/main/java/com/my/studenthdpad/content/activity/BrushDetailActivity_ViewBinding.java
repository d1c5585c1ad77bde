/*
 * Binds BrushDetailActivity's four annotated view fields to views found by id in the source view,
 * and fails at construction if any view is missing or of the wrong type. No click listeners are
 * installed; unbind nulls the fields again.
 */
package com.my.studenthdpad.content.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class BrushDetailActivity_ViewBinding implements Unbinder {
  private BrushDetailActivity target;

  public BrushDetailActivity_ViewBinding(BrushDetailActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.recyclerview_pkmain_activity, "field 'listView'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvTitle'", TextView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_tongbu_pkmain_activity, "field 'tvRecord'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    BrushDetailActivity target = this.target;
    // Calling unbind twice throws; clearing target first is what makes the second call detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvTitle = null;
    target.tvRecord = null;
    target.ivBack = null;
  }
}
