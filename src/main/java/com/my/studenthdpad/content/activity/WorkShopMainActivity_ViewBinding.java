/*
 * Stores the WorkShopMainActivity layout's views in that activity's fields, and clears them again.
 * The constructor looks up each id in the source view and assigns the result, cast to the field's
 * type, to the target. unbind nulls the same eleven fields and drops the target. Binding must come
 * before any code that reads these fields, and unbind can run only once.
 */
package com.my.studenthdpad.content.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.widget.NoScrollViewPager;

public class WorkShopMainActivity_ViewBinding implements Unbinder {
  private WorkShopMainActivity target;

  /**
   * Each lookup uses ButterKnife's Utils.findRequiredViewAsType, which throws an exception naming
   * the field when the id is missing from the source view. A layout without any of these ids
   * therefore fails here.
   */
  public WorkShopMainActivity_ViewBinding(WorkShopMainActivity target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvTitle'", TextView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.imgRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'imgRecord'", ImageView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.table_workshopactivity, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_workshopactivity, "field 'mViewPager'", NoScrollViewPager.class);
    target.llThreeBtn = Utils.findRequiredViewAsType(source, R.id.ll_threebtn, "field 'llThreeBtn'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvhead_delete, "field 'tvDelete'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvhead_share, "field 'tvShare'", TextView.class);
    target.tvMove = Utils.findRequiredViewAsType(source, R.id.tvhead_move, "field 'tvMove'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is cleared. A second unbind then finds
    // null and throws instead of nulling the fields again.
    WorkShopMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.llRecord = null;
    target.imgRecord = null;
    target.tvRecord = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.llThreeBtn = null;
    target.tvDelete = null;
    target.tvShare = null;
    target.tvMove = null;
  }
}
