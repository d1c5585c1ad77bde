/*
 * Connects MyBookFragment's RecyclerView and error layout to views looked up by id in the inflated
 * layout, and clears both fields on unbind.
 */
package com.my.studenthdpad.content.activity.fragment.BookStore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class MyBookFragment_ViewBinding implements Unbinder {
  private MyBookFragment target;

  public MyBookFragment_ViewBinding(MyBookFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error message.
    target.rv_mbook = Utils.findRequiredViewAsType(source, R.id.rv_mbook, "field 'rv_mbook'", RecyclerView.class);
    target.layoutError = Utils.findRequiredViewAsType(source, R.id.load_error, "field 'layoutError'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyBookFragment target = this.target;
    // A second unbind throws, and target is cleared before the fields so this binding cannot be
    // used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_mbook = null;
    target.layoutError = null;
  }
}
