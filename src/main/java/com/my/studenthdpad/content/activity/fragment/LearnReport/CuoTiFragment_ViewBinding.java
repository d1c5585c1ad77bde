/*
 * Connects CuoTiFragment's WebView, subject RecyclerView, title and back layout to views looked up
 * by id in the inflated layout, and clears the fields on unbind.
 */
package com.my.studenthdpad.content.activity.fragment.LearnReport;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class CuoTiFragment_ViewBinding implements Unbinder {
  private CuoTiFragment target;

  public CuoTiFragment_ViewBinding(CuoTiFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // goes into that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.ctfg_web, "field 'webView'", WebView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.ctfg_rv_subject, "field 'rv'", RecyclerView.class);
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    target.llback = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llback'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CuoTiFragment target = this.target;
    // A second unbind throws, and target is cleared before the fields so the binding cannot act
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling webView here adds to the null checks CuoTiFragment makes before touching the
    // WebView.
    target.webView = null;
    target.rv = null;
    target.tv_setTile = null;
    target.llback = null;
  }
}
