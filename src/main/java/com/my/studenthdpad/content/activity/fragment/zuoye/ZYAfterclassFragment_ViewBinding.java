/*
 * Connects ZYAfterclassFragment's ten view fields to the views with matching ids under a root
 * view, then clears them again on unbind. The constructor must run before the fragment touches any
 * bound field, and unbind may run only once.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class ZYAfterclassFragment_ViewBinding implements Unbinder {
  private ZYAfterclassFragment target;

  /**
   * Each lookup throws an exception naming the field when the id is absent or the view has another
   * type, so every binding is required.
   */
  public ZYAfterclassFragment_ViewBinding(ZYAfterclassFragment target, View source) {
    this.target = target;

    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.tv_userTitle = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_userTitle'", TextView.class);
    target.viewpager1 = Utils.findRequiredViewAsType(source, R.id.viewpager1, "field 'viewpager1'", ViewPager.class);
    target.viewpager2 = Utils.findRequiredViewAsType(source, R.id.viewpager2, "field 'viewpager2'", ViewPager.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.primary_toptitle = Utils.findRequiredViewAsType(source, R.id.primary_toptitle, "field 'primary_toptitle'", LinearLayout.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", ConstraintLayout.class);
    target.primarytablayout = Utils.findRequiredViewAsType(source, R.id.primary_tablayout, "field 'primarytablayout'", TabLayout.class);
    target.sizer_time = Utils.findRequiredViewAsType(source, R.id.sizer_time, "field 'sizer_time'", CheckBox.class);
    target.sizer_type = Utils.findRequiredViewAsType(source, R.id.sizer_type, "field 'sizer_type'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ZYAfterclassFragment target = this.target;
    // A second unbind finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree; reading any of them
    // afterwards gives null.
    target.tablayout = null;
    target.tv_userTitle = null;
    target.viewpager1 = null;
    target.viewpager2 = null;
    target.llBack = null;
    target.primary_toptitle = null;
    target.ll_title = null;
    target.primarytablayout = null;
    target.sizer_time = null;
    target.sizer_type = null;
  }
}
