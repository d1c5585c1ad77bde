/*
 * Connects the create-task view of a BrushStartActivity to its onClick through a debouncing
 * listener, and detaches it again on unbind.
 */
package com.my.studenthdpad.content.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class BrushStartActivity_ViewBinding implements Unbinder {
  private BrushStartActivity target;

  private View createButtonView;

  public BrushStartActivity_ViewBinding(final BrushStartActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_createtask_create_activity, "method 'onClick'");
    createButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null; otherwise the listener is removed and
    // both references are dropped.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    createButtonView.setOnClickListener(null);
    createButtonView = null;
  }
}
