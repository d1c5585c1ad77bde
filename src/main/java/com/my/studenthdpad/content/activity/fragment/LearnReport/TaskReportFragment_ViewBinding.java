/*
 * Binds the fragment's six view fields (two lists, title, back bar, error overlay and refresh
 * layout) to the inflated layout by id, and nulls them again on unbind.
 */
package com.my.studenthdpad.content.activity.fragment.LearnReport;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class TaskReportFragment_ViewBinding implements Unbinder {
  private TaskReportFragment target;

  public TaskReportFragment_ViewBinding(TaskReportFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, with the field name in the message,
    // before any fragment code touches the views.
    target.rv_subject = Utils.findRequiredViewAsType(source, R.id.rv_subject, "field 'rv_subject'", RecyclerView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.trfg_rv, "field 'rv'", RecyclerView.class);
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    target.llback = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llback'", LinearLayout.class);
    target.rl_load_error = Utils.findRequiredViewAsType(source, R.id.load_error, "field 'rl_load_error'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.trfg_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TaskReportFragment target = this.target;
    // Unbinding twice throws, because the first call clears target; after unbind, the fragment's
    // view fields are null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rv_subject = null;
    target.rv = null;
    target.tv_setTile = null;
    target.llback = null;
    target.rl_load_error = null;
    target.swipeRefreshLayout = null;
  }
}
