/*
 * Binds the six views of UserChangePasswdActivity, from the back icon to the cancel button, into
 * its fields by id. Each lookup fails with the field name in its message if the view is missing or
 * of another type. unbind sets every field back to null and clears target first, so a second call
 * throws IllegalStateException instead of running twice.
 */
package com.my.studenthdpad.content.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class UserChangePasswdActivity_ViewBinding implements Unbinder {
  private UserChangePasswdActivity target;

  public UserChangePasswdActivity_ViewBinding(UserChangePasswdActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    target.et_newPassword = Utils.findRequiredViewAsType(source, R.id.et_newPassword, "field 'et_newPassword'", EditText.class);
    target.et_commitPassword = Utils.findRequiredViewAsType(source, R.id.et_commitPassword, "field 'et_commitPassword'", EditText.class);
    target.tv_goCommit = Utils.findRequiredViewAsType(source, R.id.tv_goCommit, "field 'tv_goCommit'", TextView.class);
    target.tv_goCanle = Utils.findRequiredViewAsType(source, R.id.tv_goCanle, "field 'tv_goCanle'", TextView.class);
  }

  @Override
  public void unbind() {
    UserChangePasswdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_setTile = null;
    target.et_newPassword = null;
    target.et_commitPassword = null;
    target.tv_goCommit = null;
    target.tv_goCanle = null;
  }
}
