/*
 * Connects HistoryRecordActivity's back layout, history list, title and no-history text to views
 * looked up by id in the inflated layout, and clears all four fields on unbind.
 */
package com.my.studenthdpad.content.activity.fragment.LearnReport;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class HistoryRecordActivity_ViewBinding implements Unbinder {
  private HistoryRecordActivity target;

  public HistoryRecordActivity_ViewBinding(HistoryRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the requested class;
    // the quoted field name appears in that error message.
    target.llback = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llback'", LinearLayout.class);
    target.rv_history = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rv_history'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'title'", TextView.class);
    target.tv_nohave = Utils.findRequiredViewAsType(source, R.id.history_noh_tv, "field 'tv_nohave'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryRecordActivity target = this.target;
    // Calling unbind twice throws, and target is cleared before the fields so this binding cannot
    // touch the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, any later use of them in the activity would throw a
    // NullPointerException.
    target.llback = null;
    target.rv_history = null;
    target.title = null;
    target.tv_nohave = null;
  }
}
