/*
 * Binds eight views of a ChangeDisplayActivity to its fields and forwards clicks on iv_back and
 * tv_fanye_changdisplay_activity to its onClick. The two clickable views are also kept here so
 * unbind can detach their listeners.
 */
package com.my.studenthdpad.content.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class ChangeDisplayActivity_ViewBinding implements Unbinder {
  private ChangeDisplayActivity target;

  private View imgBackView;
  private View tvFanyeView;

  public ChangeDisplayActivity_ViewBinding(final ChangeDisplayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView lets one lookup both fill the field and receive the
    // listener. The listener is a debouncing one, so rapid repeat taps are ignored.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.iv_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_changdisplay_activity, "field 'mRadioGroup'", RadioGroup.class);
    target.firstRb = Utils.findRequiredViewAsType(source, R.id.firstrb_changdisplay_activity, "field 'firstRb'", RadioButton.class);
    target.secondRb = Utils.findRequiredViewAsType(source, R.id.secondrb_changdisplay_activity, "field 'secondRb'", RadioButton.class);
    target.thirdRb = Utils.findRequiredViewAsType(source, R.id.thirdrb_changdisplay_activity, "field 'thirdRb'", RadioButton.class);
    // Same pattern as iv_back: the field is set and clicks go to the same onClick, which tells the
    // two apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_fanye_changdisplay_activity, "field 'tvFanye' and method 'onClick'");
    target.tvFanye = Utils.castView(view, R.id.tv_fanye_changdisplay_activity, "field 'tvFanye'", TextView.class);
    tvFanyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'titleLayout'", ConstraintLayout.class);
    target.tvSetTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSetTile'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second call throws since target is already null. Otherwise the fields are nulled first,
    // then both listeners are removed and the views released.
    ChangeDisplayActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.imgBack = null;
    target.mRadioGroup = null;
    target.firstRb = null;
    target.secondRb = null;
    target.thirdRb = null;
    target.tvFanye = null;
    target.titleLayout = null;
    target.tvSetTile = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvFanyeView.setOnClickListener(null);
    tvFanyeView = null;
  }
}
