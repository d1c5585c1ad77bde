/*
 * Connects the submission page's views to their fields and attaches click handling. tv_goCommit is
 * both a field and a click source, and ll_goCommint is only a click source. Both route to
 * target.onClick through DebouncingOnClickListener. The two click views are kept in goCommitView
 * and goCommitLayoutView so that unbind can detach their listeners after clearing the fields.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class HuPingStudentPiYueTiJiaoActivity_ViewBinding implements Unbinder {
  private HuPingStudentPiYueTiJiaoActivity target;

  /**
   * Kept only so unbind can remove the listener from the submit text view.
   */
  private View goCommitView;

  /**
   * Holds the ll_goCommint container, which has no field on the activity and so would otherwise be
   * unreachable in unbind.
   */
  private View goCommitLayoutView;

  public HuPingStudentPiYueTiJiaoActivity_ViewBinding(final HuPingStudentPiYueTiJiaoActivity target,
      View source) {
    this.target = target;

    View view;
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // Fetched as a plain View first because the same reference serves as both the field value and
    // the click source.
    view = Utils.findRequiredView(source, R.id.tv_goCommit, "field 'tv_goCommit' and method 'onClick'");
    target.tv_goCommit = Utils.castView(view, R.id.tv_goCommit, "field 'tv_goCommit'", TextView.class);
    goCommitView = view;
    // The debouncing wrapper drops a repeated tap that arrives before it re-enables itself, so a
    // quick double tap calls submitAnswer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    target.tv_setTile_1 = Utils.findRequiredViewAsType(source, R.id.tv_setTile_1, "field 'tv_setTile_1'", TextView.class);
    target.tv_chaptername = Utils.findRequiredViewAsType(source, R.id.tv_chaptername, "field 'tv_chaptername'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // The description mentions only the method, because this id is bound for clicks and not to a
    // field.
    view = Utils.findRequiredView(source, R.id.ll_goCommint, "method 'onClick'");
    goCommitLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HuPingStudentPiYueTiJiaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_goCommit = null;
    target.tv_setTile = null;
    target.tv_setTile_1 = null;
    target.tv_chaptername = null;
    target.tv_time = null;
    target.mRecyclerview = null;

    // Listeners are removed before the references are dropped, so the retained views no longer
    // call back into the unbound activity.
    goCommitView.setOnClickListener(null);
    goCommitView = null;
    goCommitLayoutView.setOnClickListener(null);
    goCommitLayoutView = null;
  }
}
