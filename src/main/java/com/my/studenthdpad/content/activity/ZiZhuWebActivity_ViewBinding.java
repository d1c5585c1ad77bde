/*
 * Stores the report screen's web view, back button, progress bar and title text in
 * ZiZhuWebActivity's fields, and nulls them again in unbind.
 */
package com.my.studenthdpad.content.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class ZiZhuWebActivity_ViewBinding implements Unbinder {
  private ZiZhuWebActivity target;

  public ZiZhuWebActivity_ViewBinding(ZiZhuWebActivity target, View source) {
    this.target = target;

    // A missing id throws here, with the field name in the message, instead of leaving the field
    // null.
    target.wv_zizhuweb = Utils.findRequiredViewAsType(source, R.id.wv_zizhuweb, "field 'wv_zizhuweb'", WebView.class);
    target.llback = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llback'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_title, "field 'progressBar'", ProgressBar.class);
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first has already cleared the target.
    ZiZhuWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_zizhuweb = null;
    target.llback = null;
    target.progressBar = null;
    target.tv_setTile = null;
  }
}
