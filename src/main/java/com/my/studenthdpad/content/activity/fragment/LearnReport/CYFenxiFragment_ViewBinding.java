/*
 * Connects CYFenxiFragment's history button, title, back layout and message text to views looked
 * up by id, and clears them on unbind.
 */
package com.my.studenthdpad.content.activity.fragment.LearnReport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class CYFenxiFragment_ViewBinding implements Unbinder {
  private CYFenxiFragment target;

  public CYFenxiFragment_ViewBinding(CYFenxiFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type; the
    // quoted name identifies the field in the error.
    target.tv_history = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tv_history'", TextView.class);
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    target.llback = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llback'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.cyfx_noh_tv, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    CYFenxiFragment target = this.target;
    // Unbinding twice throws, and target is cleared first so this binding is not used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds no view references, which is why its response
    // handler checks textView for null.
    target.tv_history = null;
    target.tv_setTile = null;
    target.llback = null;
    target.textView = null;
  }
}
