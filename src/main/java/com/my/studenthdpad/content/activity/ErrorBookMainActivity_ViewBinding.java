/*
 * Binds ErrorBookMainActivity's three view fields: the constructor finds each view in source by
 * id, casts it to the field's type and assigns it, and unbind nulls those fields and drops the
 * activity reference.
 */
package com.my.studenthdpad.content.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class ErrorBookMainActivity_ViewBinding implements Unbinder {
  private ErrorBookMainActivity activity;

  public ErrorBookMainActivity_ViewBinding(ErrorBookMainActivity activity, View source) {
    this.activity = activity;

    activity.imgBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'imgBack'", ImageView.class);
    activity.tvSettile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSettile'", TextView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_errbookmain, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ErrorBookMainActivity activity = this.activity;
    // A second unbind finds the reference already cleared and throws, so unbind may run only once
    // per binding.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.imgBack = null;
    activity.tvSettile = null;
    activity.mRecyclerView = null;
  }
}
