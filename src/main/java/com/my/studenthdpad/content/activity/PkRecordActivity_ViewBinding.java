/*
 * Connects PkRecordActivity's view fields to views looked up by ID in a source view when the
 * binding is built, and nulls those same fields again in unbind. The activity can therefore use
 * these references only between construction and unbind.
 */
package com.my.studenthdpad.content.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class PkRecordActivity_ViewBinding implements Unbinder {
  private PkRecordActivity target;

  /**
   * Each lookup must find a view of the declared type under its ID, or construction fails. The
   * quoted field name is what that failure message reports.
   */
  public PkRecordActivity_ViewBinding(PkRecordActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.mRv, "field 'mRv'", RecyclerView.class);
    target.tvSetTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSetTile'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llRecode = Utils.findRequiredViewAsType(source, R.id.ll_recode, "field 'llRecode'", LinearLayout.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing target before touching the fields makes a second unbind throw, instead of nulling
    // the fields twice without notice.
    PkRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.tvSetTile = null;
    target.ivBack = null;
    target.llRecode = null;
    target.llInfo = null;
    target.swipeRefreshLayout = null;
  }
}
