/*
 * Assigns JingjiReportActivity's four view fields from the inflated layout by id, and sets them
 * back to null on unbind. Each lookup fails if the id is absent or the view has another type, so
 * the layout must contain all four views.
 */
package com.my.studenthdpad.content.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class JingjiReportActivity_ViewBinding implements Unbinder {
  private JingjiReportActivity target;

  public JingjiReportActivity_ViewBinding(JingjiReportActivity target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_jingjireport, "field 'tvTitle'", TextView.class);
    target.layoutPaiming = Utils.findRequiredViewAsType(source, R.id.linear_paiming_jingjireport, "field 'layoutPaiming'", LinearLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_jingjireport, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    JingjiReportActivity target = this.target;
    // Unbinding works only once: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.layoutPaiming = null;
    target.mWebView = null;
  }
}
