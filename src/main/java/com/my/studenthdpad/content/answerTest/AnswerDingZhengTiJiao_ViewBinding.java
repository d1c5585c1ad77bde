/*
 * ButterKnife binding for AnswerDingZhengTiJiao: the constructor finds each required view in
 * source, stores it in the activity's field, and sends tv_goCommit clicks to onClick through a
 * DebouncingOnClickListener. unbind clears the fields and the listener, and it can run only once.
 */
package com.my.studenthdpad.content.answerTest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class AnswerDingZhengTiJiao_ViewBinding implements Unbinder {
  private AnswerDingZhengTiJiao target;

  /**
   * Held so unbind can detach the listener set on it.
   */
  private View goCommitView;

  public AnswerDingZhengTiJiao_ViewBinding(final AnswerDingZhengTiJiao target, View source) {
    this.target = target;

    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_goCommit, "field 'tv_goCommit' and method 'onClick'");
    target.tv_goCommit = Utils.castView(view, R.id.tv_goCommit, "field 'tv_goCommit'", TextView.class);
    goCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_chaptername = Utils.findRequiredViewAsType(source, R.id.tv_chaptername, "field 'tv_chaptername'", TextView.class);
    // The field tv_time is filled from the id tv_dingzheng_time, so the layout must contain that
    // id or binding throws.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_dingzheng_time, "field 'tv_time'", TextView.class);
    target.tv_userTitle = Utils.findRequiredViewAsType(source, R.id.tv_userTitle, "field 'tv_userTitle'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AnswerDingZhengTiJiao target = this.target;
    // The target is cleared right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.tv_goCommit = null;
    target.tv_setTile = null;
    target.iv_back = null;
    target.tv_chaptername = null;
    target.tv_time = null;
    target.tv_userTitle = null;
    target.mRecyclerview = null;

    // Detaching the listener stops later clicks from calling onClick on an activity whose view
    // fields are already cleared.
    goCommitView.setOnClickListener(null);
    goCommitView = null;
  }
}
