/*
 * Assigns the nine annotated view fields of BrushSubjectFragment from the inflated layout by id
 * and type, and sets them all back to null on unbind so the fragment no longer holds the views.
 */
package com.my.studenthdpad.content.activity.fragment.pk;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class BrushSubjectFragment_ViewBinding implements Unbinder {
  private BrushSubjectFragment target;

  public BrushSubjectFragment_ViewBinding(BrushSubjectFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view is of another
    // class, so any layout change must keep all nine ids and their types.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvTitle'", TextView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", TabLayout.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
  }

  @Override
  public void unbind() {
    BrushSubjectFragment target = this.target;
    // The target reference is cleared before the fields, so a second unbind sees null and throws
    // IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.vp = null;
    target.tvTitle = null;
    target.tv_record = null;
    target.table = null;
    target.llBack = null;
    target.llRight = null;
    target.llRecord = null;
    target.space = null;
  }
}
