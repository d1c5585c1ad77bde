/*
 * Binds UserAfterclassZYActivity's swipe layout, subject list and fragment container from the
 * source view. Clicks on iv_back go to its onClick through a DebouncingOnClickListener, which
 * ignores repeat taps until the first has been handled. The back view is kept in backButton so
 * unbind can remove that listener. unbind also nulls the three fields and runs only once: target
 * is cleared, so a second call throws IllegalStateException.
 */
package com.my.studenthdpad.content.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class UserAfterclassZYActivity_ViewBinding implements Unbinder {
  private UserAfterclassZYActivity target;

  private View backButton;

  public UserAfterclassZYActivity_ViewBinding(final UserAfterclassZYActivity target, View source) {
    this.target = target;

    View view;
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.rv_XueKelist = Utils.findRequiredViewAsType(source, R.id.rv_XueKelist, "field 'rv_XueKelist'", RecyclerView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content_fg, "field 'mContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UserAfterclassZYActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_refresh_layout = null;
    target.rv_XueKelist = null;
    target.mContent = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
