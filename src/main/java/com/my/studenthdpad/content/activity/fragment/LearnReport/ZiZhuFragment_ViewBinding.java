/*
 * Looks up ZiZhuFragment's tab layout, pager, title text and back button by id when constructed.
 * It fails at once if any view is absent or of the wrong type. On unbind all four fields go back
 * to null. The target reference is cleared first, so this Unbinder can release a fragment only
 * once.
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

public class ZiZhuFragment_ViewBinding implements Unbinder {

  private ZiZhuFragment target;

  public ZiZhuFragment_ViewBinding(ZiZhuFragment target, View source) {
    this.target = target;

    target.tab = Utils.findRequiredViewAsType(source, R.id.zizhufg_tab, "field 'tab'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.zizhufg_vp, "field 'vp'", ViewPager.class);
    target.tv_setTile = Utils.findRequiredViewAsType(source,R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    target.llback = Utils.findRequiredViewAsType(source,R.id.ll_back, "field 'llback'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ZiZhuFragment target = this.target;
    // A repeated unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.vp = null;
    target.tv_setTile =null;
    target.llback = null;
  }
}
