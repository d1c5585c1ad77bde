/*
 * Binds MainActivity's views and click handlers from an inflated layout, and later releases them.
 * The constructor looks up each id under source and writes the typed view into a field of the
 * target. It sends clicks on four views to target.onClick, and a long click on one of them to
 * target.onLongClick. The click views are kept in fields so that unbind can remove their
 * listeners. unbind works once per binding.
 */
package com.my.studenthdpad.content;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.my.studenthdpad.content.widget.TipNumberView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks this binding as released.
   */
  private MainActivity target;

  /**
   * Kept only so that unbind can detach the listeners set on this view; the next three fields
   * serve the same purpose.
   */
  private View llUserView;

  private View ivErweimaView;

  private View rlXiaoxitishiView;

  private View llXingxiView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another class. A layout without one of these ids therefore fails here instead of leaving a
    // null field. The quoted text names the field in that error.
    target.tv_TipNumberView = Utils.findRequiredViewAsType(source, R.id.tv_TipNumberView, "field 'tv_TipNumberView'", TipNumberView.class);
    target.tv_information_num = Utils.findRequiredViewAsType(source, R.id.tv_information_num, "field 'tv_information_num'", TipNumberView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.main_recyc_none = Utils.findRequiredViewAsType(source, R.id.main_recyc_none, "field 'main_recyc_none'", TextView.class);
    target.user_use_time = Utils.findRequiredViewAsType(source, R.id.user_use_time, "field 'user_use_time'", TextView.class);
    target.openclass = Utils.findRequiredViewAsType(source, R.id.openclass, "field 'openclass'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivHead'", ImageView.class);
    target.smartpen = Utils.findRequiredViewAsType(source, R.id.smartpen, "field 'smartpen'", ImageView.class);
    target.main_recyc = Utils.findRequiredViewAsType(source, R.id.main_recyc, "field 'main_recyc'", RecyclerView.class);
    target.modulesRecyclerview = Utils.findRequiredViewAsType(source, R.id.activity_main_modules, "field 'modulesRecyclerview'", RecyclerView.class);
    target.mCombinedChart = Utils.findRequiredViewAsType(source, R.id.activity_main_combinechart, "field 'mCombinedChart'", CombinedChart.class);
    target.imgTongJi = Utils.findRequiredViewAsType(source, R.id.img_tongji, "field 'imgTongJi'", ImageView.class);
    target.layoutTongji = Utils.findRequiredViewAsType(source, R.id.layout_tongji, "field 'layoutTongji'", LinearLayout.class);
    // The description names both bound methods for the error message. ll_user is the only view
    // here that also gets a long-click listener.
    view = Utils.findRequiredView(source, R.id.ll_user, "method 'onClick' and method 'onLongClick'");
    llUserView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick. doClick
    // passes the clicked view to target.onClick, the single handler for all four views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The boolean from target.onLongClick goes back to Android. true consumes the long press;
        // false leaves it unhandled.
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_erweima, "method 'onClick'");
    ivErweimaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_xiaoxitishi, "method 'onClick'");
    rlXiaoxitishiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xingxi, "method 'onClick'");
    llXingxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call to unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    target.tv_TipNumberView = null;
    target.tv_information_num = null;
    target.tvNickName = null;
    target.main_recyc_none = null;
    target.user_use_time = null;
    target.openclass = null;
    target.ivHead = null;
    target.smartpen = null;
    target.main_recyc = null;
    target.modulesRecyclerview = null;
    target.mCombinedChart = null;
    target.imgTongJi = null;
    target.layoutTongji = null;

    // The listeners capture target, so they are removed from the views as well as the fields being
    // nulled. Otherwise a view that outlives the activity would still reach it.
    llUserView.setOnClickListener(null);
    llUserView.setOnLongClickListener(null);
    llUserView = null;
    ivErweimaView.setOnClickListener(null);
    ivErweimaView = null;
    rlXiaoxitishiView.setOnClickListener(null);
    rlXiaoxitishiView = null;
    llXingxiView.setOnClickListener(null);
    llXingxiView = null;
  }
}
