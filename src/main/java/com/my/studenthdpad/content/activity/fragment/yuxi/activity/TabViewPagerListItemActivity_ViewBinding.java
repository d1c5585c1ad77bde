/*
 * Binds the views of TabViewPagerListItemActivity's layout to that activity's fields through
 * Butter Knife, and clears them again. The constructor looks up each view by resource id in the
 * given source view and assigns it to the matching target field. A missing view or a view of the
 * wrong type fails with the quoted field description. Only the commit button gets a click handler,
 * which forwards to the activity's onClick. unbind may run only once after construction, since it
 * nulls every field and detaches that handler.
 */
package com.my.studenthdpad.content.activity.fragment.yuxi.activity;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class TabViewPagerListItemActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity; it becomes null after unbind, which is how a second
   * unbind is detected.
   */
  private TabViewPagerListItemActivity target;

  /**
   * Kept only so unbind can remove the click listener from the commit button.
   */
  private View commitClickView;

  public TabViewPagerListItemActivity_ViewBinding(final TabViewPagerListItemActivity target, View source) {
    this.target = target;

    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    target.tv_renwu = Utils.findRequiredViewAsType(source, R.id.tv_renwu, "field 'tv_renwu'", TextView.class);
    target.tv_time_1 = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time_1'", CheckedTextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.tv_space = Utils.findRequiredViewAsType(source, R.id.tv_space, "field 'tv_space'", TextView.class);
    target.tv_setTileId = Utils.findRequiredViewAsType(source, R.id.tv_setTileId, "field 'tv_setTileId'", TextView.class);
    View view;
    // The commit button is first looked up as a plain View, so the same reference can be cast into
    // the field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'bt_commit' and method 'onClick'");
    target.bt_commit = Utils.castView(view, R.id.bt_commit, "field 'bt_commit'", TextView.class);
    commitClickView = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before the previous click has been
    // re-enabled on the main thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tablist_commit = Utils.findRequiredViewAsType(source, R.id.tablist_Commit, "field 'tablist_commit'", LinearLayout.class);
    target.tv_time_data = Utils.findRequiredViewAsType(source, R.id.tv_time_data, "field 'tv_time_data'", TextView.class);
    target.tv_chaptername = Utils.findRequiredViewAsType(source, R.id.tv_chaptername, "field 'tv_chaptername'", TextView.class);
    target.llLookTijiao = Utils.findRequiredViewAsType(source, R.id.ll_lookTijiao, "field 'llLookTijiao'", LinearLayout.class);
    target.taskmessage = Utils.findRequiredViewAsType(source, R.id.taskmessage, "field 'taskmessage'", TextView.class);
    target.tv_taskname = Utils.findRequiredViewAsType(source, R.id.tv_pg_task_name, "field 'tv_taskname'", TextView.class);
    target.ll_lookCaoGao = Utils.findRequiredViewAsType(source, R.id.ll_lookCaoGao, "field 'll_lookCaoGao'", LinearLayout.class);
    target.allreday_learned = Utils.findRequiredViewAsType(source, R.id.allreday_learned, "field 'allreday_learned'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local and nulls the field before clearing, so a repeat call finds
    // null and throws IllegalStateException instead of clearing twice.
    TabViewPagerListItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.llTime = null;
    target.tv_setTile = null;
    target.tv_renwu = null;
    target.tv_time_1 = null;
    target.llRight = null;
    target.tv_space = null;
    target.tv_setTileId = null;
    target.bt_commit = null;
    target.tablist_commit = null;
    target.tv_time_data = null;
    target.tv_chaptername = null;
    target.llLookTijiao = null;
    target.taskmessage = null;
    target.tv_taskname = null;
    target.ll_lookCaoGao = null;
    target.allreday_learned = null;

    // Removing the listener stops the anonymous handler, which captures the activity, from calling
    // onClick after unbinding.
    commitClickView.setOnClickListener(null);
    commitClickView = null;
  }
}
