/*
 * Connects LzVideoActivity's annotated view fields to the views in its layout, and clears them
 * again. The constructor looks up each id in source and casts it to the field's type.
 * ButterKnife's lookup throws if a view is missing. unbind may run only once per binding.
 */
package com.my.studenthdpad.content.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;
import com.wonderkiln.camerakit.CameraView;

public class LzVideoActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which clears it so a second call can be detected.
   */
  private LzVideoActivity target;

  public LzVideoActivity_ViewBinding(LzVideoActivity target, View source) {
    this.target = target;

    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mCameraView'", CameraView.class);
    target.imgFinish = Utils.findRequiredViewAsType(source, R.id.img_finish, "field 'imgFinish'", ImageView.class);
    target.imgTrueOver = Utils.findRequiredViewAsType(source, R.id.img_trueover, "field 'imgTrueOver'", ImageView.class);
    target.imgChangeCamera = Utils.findRequiredViewAsType(source, R.id.img_changecamera, "field 'imgChangeCamera'", ImageView.class);
    target.imgCancelcamera = Utils.findRequiredViewAsType(source, R.id.img_cancelcamera, "field 'imgCancelcamera'", ImageView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.timer_lzvideoactivity, "field 'tvTimer'", TextView.class);
  }

  @Override
  public void unbind() {
    LzVideoActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer references its views after unbinding.
    target.mCameraView = null;
    target.imgFinish = null;
    target.imgTrueOver = null;
    target.imgChangeCamera = null;
    target.imgCancelcamera = null;
    target.tvTimer = null;
  }
}
