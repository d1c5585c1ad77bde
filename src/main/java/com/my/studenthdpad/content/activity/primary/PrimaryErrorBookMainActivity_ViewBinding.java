/*
 * Binds the six annotated view fields of PrimaryErrorBookMainActivity from a view tree and clears
 * them again. The constructor looks each id up with Utils.findRequiredViewAsType, which fails with
 * the quoted field description when a view is absent or of the wrong type. unbind works once: it
 * drops the target reference first, so a second call throws IllegalStateException.
 */
package com.my.studenthdpad.content.activity.primary;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class PrimaryErrorBookMainActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the same activity's fields; set to null once unbound.
   */
  private PrimaryErrorBookMainActivity target;

  public PrimaryErrorBookMainActivity_ViewBinding(PrimaryErrorBookMainActivity target,
      View source) {
    this.target = target;

    // Every field here is required: a layout without one of these ids stops binding at that
    // lookup.
    target.layoutStudyRoot = Utils.findRequiredViewAsType(source, R.id.layout_study_root, "field 'layoutStudyRoot'", LinearLayout.class);
    target.tvSetTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSetTile'", TextView.class);
    target.layoutRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'layoutRight'", LinearLayout.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.rv_XueKelist = Utils.findRequiredViewAsType(source, R.id.rv_XueKelist, "field 'rv_XueKelist'", RecyclerView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content_fg, "field 'mContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PrimaryErrorBookMainActivity target = this.target;
    // Guards against a second unbind, which would otherwise find nothing to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutStudyRoot = null;
    target.tvSetTile = null;
    target.layoutRight = null;
    target.swipe_refresh_layout = null;
    target.rv_XueKelist = null;
    target.mContent = null;
  }
}
