/*
 * Connects a SpecificInformationActivity to its inflated layout by looking up twelve views by id
 * and writing them into the activity's fields. unbind clears those fields and may be called only
 * once. No listeners are attached here, because the activity sets its own click handlers in code.
 */
package com.my.studenthdpad.content.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class SpecificInformationActivity_ViewBinding implements Unbinder {
  private SpecificInformationActivity target;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong class, so a
   * layout mismatch fails at bind time rather than at first use.
   */
  public SpecificInformationActivity_ViewBinding(SpecificInformationActivity target, View source) {
    this.target = target;

    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTime'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvEnclosure = Utils.findRequiredViewAsType(source, R.id.tv_enclosure, "field 'tvEnclosure'", TextView.class);
    target.tvCheckEnclosure = Utils.findRequiredViewAsType(source, R.id.tv_check_enclosure, "field 'tvCheckEnclosure'", TextView.class);
    target.llEnclosure = Utils.findRequiredViewAsType(source, R.id.ll_enclosure, "field 'llEnclosure'", LinearLayout.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.llLookTijiao = Utils.findRequiredViewAsType(source, R.id.ll_lookTijiao, "field 'llLookTijiao'", LinearLayout.class);
    target.jumpToAnswer = Utils.findRequiredViewAsType(source, R.id.jump_to_answer, "field 'jumpToAnswer'", Button.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", ConstraintLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSetTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSetTile'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is nulled before the fields so a repeated unbind throws IllegalStateException;
    // clearing the fields lets the views be released even if the activity object remains.
    SpecificInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTheme = null;
    target.tvTime = null;
    target.tvInfo = null;
    target.tvEnclosure = null;
    target.tvCheckEnclosure = null;
    target.llEnclosure = null;
    target.llBack = null;
    target.llLookTijiao = null;
    target.jumpToAnswer = null;
    target.llTitle = null;
    target.ivBack = null;
    target.tvSetTile = null;
  }
}
