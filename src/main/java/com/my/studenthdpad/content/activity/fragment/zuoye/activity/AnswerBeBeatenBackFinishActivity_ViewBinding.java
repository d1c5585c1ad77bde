/*
 * Connects the three views of the wrong-answer return end screen to its fields and clears them
 * again. The constructor looks up each id in the source view and casts it to the field's type, and
 * ButterKnife fails if a required view is absent. unbind nulls the fields and the stored target.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class AnswerBeBeatenBackFinishActivity_ViewBinding implements Unbinder {
  private AnswerBeBeatenBackFinishActivity target;

  public AnswerBeBeatenBackFinishActivity_ViewBinding(AnswerBeBeatenBackFinishActivity target,
      View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    target.tv_goFinish = Utils.findRequiredViewAsType(source, R.id.tv_goFinish, "field 'tv_goFinish'", TextView.class);
  }

  @Override
  public void unbind() {
    AnswerBeBeatenBackFinishActivity target = this.target;
    // The null target marks bindings that were already cleared, so a second unbind throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_setTile = null;
    target.tv_goFinish = null;
  }
}
