/*
 * Connects TabVersonKeBenFg's four annotated view fields to views in the inflated layout and
 * clears them again on unbind.
 */
package com.my.studenthdpad.content.activity.fragment.setting.Tabfg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class TabVersonKeBenFg_ViewBinding implements Unbinder {
  private TabVersonKeBenFg target;

  /**
   * Each lookup requires the view to exist in source with the given type; the quoted field name
   * goes into the error if it does not.
   */
  public TabVersonKeBenFg_ViewBinding(TabVersonKeBenFg target, View source) {
    this.target = target;

    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.tvSetTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSetTile'", TextView.class);
    target.rv_XueKelist = Utils.findRequiredViewAsType(source, R.id.rv_XueKelist, "field 'rv_XueKelist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TabVersonKeBenFg target = this.target;
    // A second unbind fails at once because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.llRight = null;
    target.tvSetTile = null;
    target.rv_XueKelist = null;
  }
}
