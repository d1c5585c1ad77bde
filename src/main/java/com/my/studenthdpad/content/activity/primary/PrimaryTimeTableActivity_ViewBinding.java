/*
 * Butter Knife view binder for PrimaryTimeTableActivity. The constructor finds the WebView, the
 * back image and the change-background text in the source view and assigns them to the activity's
 * fields. unbind clears all three fields and can only be called once.
 */
package com.my.studenthdpad.content.activity.primary;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class PrimaryTimeTableActivity_ViewBinding implements Unbinder {
  private PrimaryTimeTableActivity target;

  public PrimaryTimeTableActivity_ViewBinding(PrimaryTimeTableActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or the view has a
    // different type, so a layout change breaks binding straight away.
    target.wvWebView = Utils.findRequiredViewAsType(source, R.id.webview_timetable, "field 'wvWebView'", WebView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvChangeBg = Utils.findRequiredViewAsType(source, R.id.tv_changebg, "field 'tvChangeBg'", TextView.class);
  }

  @Override
  public void unbind() {
    PrimaryTimeTableActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvWebView = null;
    target.imgBack = null;
    target.tvChangeBg = null;
  }
}
