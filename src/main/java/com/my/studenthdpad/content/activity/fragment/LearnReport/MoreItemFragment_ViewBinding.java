/*
 * Binds the fragment's four view fields to views in the inflated layout by id, and clears them
 * again on unbind.
 */
package com.my.studenthdpad.content.activity.fragment.LearnReport;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class MoreItemFragment_ViewBinding implements Unbinder {
  private MoreItemFragment target;

  public MoreItemFragment_ViewBinding(MoreItemFragment target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message when the id is missing or the view has
    // another type, so a layout change fails here at bind time.
    target.llback = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llback'", LinearLayout.class);
    target.tv_userTitle = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_userTitle'", TextView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.lfg_zh_vp, "field 'vp'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.lfg_zh_tab, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MoreItemFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.llback = null;
    target.tv_userTitle = null;
    target.vp = null;
    target.tabLayout = null;
  }
}
