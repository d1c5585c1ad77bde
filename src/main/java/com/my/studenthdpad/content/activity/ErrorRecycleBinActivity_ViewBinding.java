/*
 * Wires the views of an ErrorRecycleBinActivity's layout into its fields and routes clicks on
 * three views to its onClick, then undoes all of it in unbind. The constructor looks up each view
 * in the source view by resource id, and fails if one is missing or has the wrong type. It keeps
 * the three clickable views so that unbind can detach their listeners later. unbind may run only
 * once; a second call throws.
 */
package com.my.studenthdpad.content.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.widget.ChildViewPager;

public class ErrorRecycleBinActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is also how a repeated unbind is detected.
   */
  private ErrorRecycleBinActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners; viewBack is the
   * same view that is stored in target.back.
   */
  private View viewBack;

  private View viewShowMsg;

  private View viewGarbage;

  public ErrorRecycleBinActivity_ViewBinding(final ErrorRecycleBinActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpage_errorbook_activity, "field 'mViewPager'", ChildViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.iv_back, "field 'back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once; all three listeners forward to the same target.onClick, which must
    // tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_backpage = Utils.findRequiredViewAsType(source, R.id.iv_backpage, "field 'iv_backpage'", Button.class);
    target.iv_nextpage = Utils.findRequiredViewAsType(source, R.id.iv_nextpage, "field 'iv_nextpage'", Button.class);
    target.tvSetTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSetTile'", TextView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", ConstraintLayout.class);
    target.tvNowPosi = Utils.findRequiredViewAsType(source, R.id.tv_numfirst, "field 'tvNowPosi'", TextView.class);
    target.tvAllNum = Utils.findRequiredViewAsType(source, R.id.btn_nums, "field 'tvAllNum'", TextView.class);
    // The info and garbage icons are looked up only for their click handlers; the activity gets no
    // field for them.
    view = Utils.findRequiredView(source, R.id.image_showmsg_errrorbook_activity, "method 'onClick'");
    viewShowMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_garbage_errrorbook_activity, "method 'onClick'");
    viewGarbage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ErrorRecycleBinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.back = null;
    target.iv_backpage = null;
    target.iv_nextpage = null;
    target.tvSetTile = null;
    target.ll_title = null;
    target.tvNowPosi = null;
    target.tvAllNum = null;

    // Removing the listeners drops each view's reference to its anonymous listener, which holds
    // the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShowMsg.setOnClickListener(null);
    viewShowMsg = null;
    viewGarbage.setOnClickListener(null);
    viewGarbage = null;
  }
}
