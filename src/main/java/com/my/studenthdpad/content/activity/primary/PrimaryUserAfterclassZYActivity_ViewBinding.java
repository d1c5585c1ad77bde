/*
 * Butter Knife view binder for PrimaryUserAfterclassZYActivity. The constructor finds eight views
 * by id in the source view: the root layout, title text, refresh layout, subject list, fragment
 * container, right-side bar and two image buttons. It assigns each one to the matching activity
 * field, which initData and setupList then use directly. unbind takes the activity reference,
 * clears it so the binder cannot be reused, and sets every bound field back to null.
 */
package com.my.studenthdpad.content.activity.primary;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class PrimaryUserAfterclassZYActivity_ViewBinding implements Unbinder {
  private PrimaryUserAfterclassZYActivity target;

  public PrimaryUserAfterclassZYActivity_ViewBinding(PrimaryUserAfterclassZYActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message; the binding stops at the first failure.
    target.layoutStudyRoot = Utils.findRequiredViewAsType(source, R.id.layout_study_root, "field 'layoutStudyRoot'", LinearLayout.class);
    target.tvSetTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSetTile'", TextView.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.rv_XueKelist = Utils.findRequiredViewAsType(source, R.id.rv_XueKelist, "field 'rv_XueKelist'", RecyclerView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content_fg, "field 'mContent'", FrameLayout.class);
    target.layoutRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'layoutRight'", LinearLayout.class);
    target.imgShujia = Utils.findRequiredViewAsType(source, R.id.iv_lookCaoGao, "field 'imgShujia'", ImageView.class);
    target.imgWorkShop = Utils.findRequiredViewAsType(source, R.id.iv_lookTijiao, "field 'imgWorkShop'", ImageView.class);
  }

  @Override
  public void unbind() {
    PrimaryUserAfterclassZYActivity target = this.target;
    // unbind can run only once. A repeated call throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any callback that arrives late must not
    // touch them.
    target.layoutStudyRoot = null;
    target.tvSetTile = null;
    target.swipe_refresh_layout = null;
    target.rv_XueKelist = null;
    target.mContent = null;
    target.layoutRight = null;
    target.imgShujia = null;
    target.imgWorkShop = null;
  }
}
