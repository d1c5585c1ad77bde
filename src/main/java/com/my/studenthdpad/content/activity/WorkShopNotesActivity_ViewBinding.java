/*
 * Stores the seven views of the notes screen, from the title bar to the fragment container, in
 * WorkShopNotesActivity's fields, and releases them in unbind.
 */
package com.my.studenthdpad.content.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class WorkShopNotesActivity_ViewBinding implements Unbinder {
  private WorkShopNotesActivity target;

  /**
   * Each required lookup throws an exception naming the field if the source view lacks that id.
   * The activity reads these fields without null checks, so they must be bound first.
   */
  public WorkShopNotesActivity_ViewBinding(WorkShopNotesActivity target, View source) {
    this.target = target;

    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", ConstraintLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvTitle'", TextView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.imgRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'imgRecord'", ImageView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content_fg, "field 'mContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // this.target is cleared before the fields are nulled, so a repeated unbind throws
    // IllegalStateException instead of running again. Afterwards the activity holds none of the
    // bound views.
    WorkShopNotesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.llRecord = null;
    target.imgRecord = null;
    target.tvRecord = null;
    target.mContent = null;
  }
}
