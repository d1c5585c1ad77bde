/*
 * Binds PKResultActivity's ten view fields from a given source tree and routes clicks on the back
 * icon to the activity's OnClick. The constructor does every lookup at once, so the layout must
 * already be inflated, and unbind clears the fields and the listener and may run only once.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class PKResultActivity_ViewBinding implements Unbinder {
  private PKResultActivity target;

  private View viewIvBack;

  /**
   * Each required lookup throws with a message naming the field when the id is missing or the view
   * has the wrong type, so all ten ids must exist in the layout.
   */
  public PKResultActivity_ViewBinding(final PKResultActivity target, View source) {
    this.target = target;

    View view;
    target.rvFraction = Utils.findRequiredViewAsType(source, R.id.rv_fraction, "field 'rvFraction'", RecyclerView.class);
    target.llHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llHeadLayout'", ConstraintLayout.class);
    target.rv_pk = Utils.findRequiredViewAsType(source, R.id.rv_pk, "field 'rv_pk'", RecyclerView.class);
    // The back icon is fetched as a plain View and kept in viewIvBack so unbind can detach its
    // listener; it is cast to ImageView only for the field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Clicks go to the activity's OnClick, which switches on the view id; the debouncing wrapper
    // drops a click that comes before an earlier one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tv_fraction = Utils.findRequiredViewAsType(source, R.id.tv_fraction, "field 'tv_fraction'", TextView.class);
    target.tv_ranking_name = Utils.findRequiredViewAsType(source, R.id.tv_ranking_name, "field 'tv_ranking_name'", TextView.class);
    target.tv_time_fraction = Utils.findRequiredViewAsType(source, R.id.tv_time_fraction, "field 'tv_time_fraction'", TextView.class);
    target.tv_average_fraction = Utils.findRequiredViewAsType(source, R.id.tv_average_fraction, "field 'tv_average_fraction'", TextView.class);
    target.tv_average_time = Utils.findRequiredViewAsType(source, R.id.tv_average_time, "field 'tv_average_time'", TextView.class);
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
  }

  @Override
  public void unbind() {
    PKResultActivity target = this.target;
    // Clearing this.target right after this check makes a second unbind throw instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFraction = null;
    target.llHeadLayout = null;
    target.rv_pk = null;
    target.ivBack = null;
    target.tv_fraction = null;
    target.tv_ranking_name = null;
    target.tv_time_fraction = null;
    target.tv_average_fraction = null;
    target.tv_average_time = null;
    target.tv_setTile = null;

    // The listener captures the activity, so it is removed so that the icon no longer keeps a
    // reference to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
