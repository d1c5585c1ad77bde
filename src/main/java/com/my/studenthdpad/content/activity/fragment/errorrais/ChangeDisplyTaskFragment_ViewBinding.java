/*
 * Binds the single RecyclerView of ChangeDisplyTaskFragment by id when constructed, throwing if it
 * is missing or not a RecyclerView, and sets it back to null on unbind. Unbinding twice throws,
 * since the first call clears the target reference.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class ChangeDisplyTaskFragment_ViewBinding implements Unbinder {
  private ChangeDisplyTaskFragment target;

  public ChangeDisplyTaskFragment_ViewBinding(ChangeDisplyTaskFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source,R.id.recycler_cdtask_fragment, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChangeDisplyTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
