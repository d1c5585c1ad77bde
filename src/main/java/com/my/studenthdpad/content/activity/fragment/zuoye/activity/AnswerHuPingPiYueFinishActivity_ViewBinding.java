/*
 * Connects the peer-review end screen's three views to its fields, looking up each one as a
 * required view of the expected type. unbind nulls them and the target, so the bindings cannot be
 * cleared twice.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class AnswerHuPingPiYueFinishActivity_ViewBinding implements Unbinder {
  private AnswerHuPingPiYueFinishActivity target;

  public AnswerHuPingPiYueFinishActivity_ViewBinding(AnswerHuPingPiYueFinishActivity target,
      View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    target.tv_goFinish = Utils.findRequiredViewAsType(source, R.id.tv_goFinish, "field 'tv_goFinish'", TextView.class);
  }

  @Override
  public void unbind() {
    AnswerHuPingPiYueFinishActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_setTile = null;
    target.tv_goFinish = null;
  }
}
