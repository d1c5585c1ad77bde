/*
 * Connects PrimaryErrorMainFragment to its inflated layout. The constructor looks up each required
 * view by id and stores it in the fragment's matching field. Taps on the go-to-task view are
 * routed to the fragment's onClick through a debouncing listener. unbind reverses this by clearing
 * those fields and the listener.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class PrimaryErrorMainFragment_ViewBinding implements Unbinder {
  private PrimaryErrorMainFragment target;

  private View goInTaskView;

  public PrimaryErrorMainFragment_ViewBinding(final PrimaryErrorMainFragment target, View source) {
    this.target = target;

    View view;
    // If a required view is missing from the layout, the lookup throws, and the quoted string
    // names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_errortitle, "field 'tvTitle'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvnum_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvnum_right, "field 'tvRight'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_errorfragment, "field 'mRecyclerView'", RecyclerView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_errmain, "field 'progressLayout'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.text_gointask_errorrais_fragment, "method 'onClick'");
    goInTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PrimaryErrorMainFragment target = this.target;
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.mRecyclerView = null;
    target.progressLayout = null;

    // Removing the click listener drops its reference to the fragment.
    goInTaskView.setOnClickListener(null);
    goInTaskView = null;
  }
}
