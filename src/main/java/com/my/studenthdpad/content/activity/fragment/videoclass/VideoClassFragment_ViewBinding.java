/*
 * Fills VideoClassFragment's three view fields from a view tree by id and releases them again on
 * unbind. The constructor uses ButterKnife's findRequiredViewAsType, which fails if a view is
 * missing or of another type. unbind clears the fields and may run only once, since a second call
 * finds target null and throws.
 */
package com.my.studenthdpad.content.activity.fragment.videoclass;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class VideoClassFragment_ViewBinding implements Unbinder {
  private VideoClassFragment target;

  public VideoClassFragment_ViewBinding(VideoClassFragment target, View source) {
    this.target = target;

    target.tvSettile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSettile'", TextView.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.vclass_recyc = Utils.findRequiredViewAsType(source, R.id.vclass_recyc, "field 'vclass_recyc'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields marks this binding as used, so the check
    // above rejects any later unbind.
    this.target = null;

    target.tvSettile = null;
    target.llBack = null;
    target.vclass_recyc = null;
  }
}
