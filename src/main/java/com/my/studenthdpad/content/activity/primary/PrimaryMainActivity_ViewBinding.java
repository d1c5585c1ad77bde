/*
 * Binds PrimaryMainActivity's ten view fields and wires eleven clickable views to its onClick.
 * Fields are found with Utils.findRequiredViewAsType, which fails with the quoted description when
 * an id is missing or of the wrong type. The screen and reminder views serve both as fields and as
 * click targets, so they are found once with findRequiredView and then cast. Each clickable view
 * is also kept in a private field so unbind can detach its listener. Every listener is a
 * DebouncingOnClickListener that forwards to target.onClick, collapsing rapid repeated clicks into
 * one. unbind works once: it drops the target first, so a second call throws
 * IllegalStateException.
 */
package com.my.studenthdpad.content.activity.primary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.widget.CircleImageView;

public class PrimaryMainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here means bindings were already cleared.
   */
  private PrimaryMainActivity target;

  /**
   * These hold the clickable views only so unbind can remove their listeners; they are never read
   * for anything else.
   */
  private View viewScreen;

  private View viewRemind;

  private View viewUser;

  private View viewXxyd;

  private View viewSj;

  private View viewZpk;

  private View viewCtb;

  private View viewZnzd;

  private View viewXqbg;

  private View viewHdkt;

  private View viewKcb;

  public PrimaryMainActivity_ViewBinding(final PrimaryMainActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup, and then stored in the matching view field.
    View view;
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'imgHead'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvFromClass = Utils.findRequiredViewAsType(source, R.id.tvFromClass, "field 'tvFromClass'", TextView.class);
    target.openclass = Utils.findRequiredViewAsType(source, R.id.openclass, "field 'openclass'", TextView.class);
    // The description names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.screen_primarymain, "field 'imgScreen' and method 'onClick'");
    target.imgScreen = Utils.castView(view, R.id.screen_primarymain, "field 'imgScreen'", ImageView.class);
    viewScreen = view;
    // Debouncing turns a quick double tap into one onClick call, so a tile does not open its
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_remind_primarymain, "field 'layoutRemind' and method 'onClick'");
    target.layoutRemind = Utils.castView(view, R.id.layout_remind_primarymain, "field 'layoutRemind'", LinearLayout.class);
    viewRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvRemaind = Utils.findRequiredViewAsType(source, R.id.textremain_primarymain, "field 'tvRemaind'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvyearmonth_primaryactivity, "field 'tvYear'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tvweek_primaryactivity, "field 'tvWeek'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.text_day_primaryactivity, "field 'tvDay'", TextView.class);
    // ll_user and the tiles after it are click targets only, with no matching activity field.
    view = Utils.findRequiredView(source, R.id.ll_user, "method 'onClick'");
    viewUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_xxyd_primarymain, "method 'onClick'");
    viewXxyd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sj_primarymain, "method 'onClick'");
    viewSj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_zpk_primarymain, "method 'onClick'");
    viewZpk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ctb_primarymain, "method 'onClick'");
    viewCtb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_znzd_primarymain, "method 'onClick'");
    viewZnzd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_xqbg_primarymain, "method 'onClick'");
    viewXqbg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_hdkt_primarymain, "method 'onClick'");
    viewHdkt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_kcb_primarymain, "method 'onClick'");
    viewKcb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PrimaryMainActivity target = this.target;
    // A second unbind fails here before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's fields so it holds no views after unbinding.
    target.imgHead = null;
    target.tvNickName = null;
    target.tvFromClass = null;
    target.openclass = null;
    target.imgScreen = null;
    target.layoutRemind = null;
    target.tvRemaind = null;
    target.tvYear = null;
    target.tvWeek = null;
    target.tvDay = null;

    // Each listener is removed before its view is released, so the views no longer call back into
    // the activity.
    viewScreen.setOnClickListener(null);
    viewScreen = null;
    viewRemind.setOnClickListener(null);
    viewRemind = null;
    viewUser.setOnClickListener(null);
    viewUser = null;
    viewXxyd.setOnClickListener(null);
    viewXxyd = null;
    viewSj.setOnClickListener(null);
    viewSj = null;
    viewZpk.setOnClickListener(null);
    viewZpk = null;
    viewCtb.setOnClickListener(null);
    viewCtb = null;
    viewZnzd.setOnClickListener(null);
    viewZnzd = null;
    viewXqbg.setOnClickListener(null);
    viewXqbg = null;
    viewHdkt.setOnClickListener(null);
    viewHdkt = null;
    viewKcb.setOnClickListener(null);
    viewKcb = null;
  }
}
