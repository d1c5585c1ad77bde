/*
 * Wires ShowGetBookItemVersionListActivity's view fields to the layout and routes clicks on the
 * commit text and the back icon to its onClick method. It keeps the two clickable views so unbind
 * can remove their listeners after clearing the fields.
 */
package com.my.studenthdpad.content.activity.fragment.setting.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class ShowGetBookItemVersionListActivity_ViewBinding implements Unbinder {
  private ShowGetBookItemVersionListActivity target;

  /**
   * Held only so unbind can detach the click listeners set in the constructor.
   */
  private View commitView;
  private View backView;

  public ShowGetBookItemVersionListActivity_ViewBinding(final ShowGetBookItemVersionListActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, because the same view also receives a listener;
    // the quoted text names both the field and the method in any error.
    view = Utils.findRequiredView(source, R.id.tv_goCommit, "field 'tv_goCommit' and method 'onClick'");
    target.tv_goCommit = Utils.castView(view, R.id.tv_goCommit, "field 'tv_goCommit'", TextView.class);
    commitView = view;
    // Both listeners call the same target.onClick, which tells the two views apart by id; the
    // debouncing base drops repeated clicks that come too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    target.rv_XueKelist = Utils.findRequiredViewAsType(source, R.id.rv_XueKelist, "field 'rv_XueKelist'", RecyclerView.class);
    target.rv_XueKelist_2 = Utils.findRequiredViewAsType(source, R.id.rv_XueKelist_2, "field 'rv_XueKelist_2'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShowGetBookItemVersionListActivity target = this.target;
    // Unbinding twice throws because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_goCommit = null;
    target.tv_setTile = null;
    target.iv_back = null;
    target.rv_XueKelist = null;
    target.rv_XueKelist_2 = null;

    // Listeners are removed from the held views so later clicks no longer reach the activity.
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
