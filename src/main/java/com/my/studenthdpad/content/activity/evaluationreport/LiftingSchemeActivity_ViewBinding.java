/*
 * Binds the title and list views of LiftingSchemeActivity by id and forwards debounced back clicks
 * to its onClick. unbind may run only once; it clears both fields and detaches the back listener
 * it kept.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class LiftingSchemeActivity_ViewBinding implements Unbinder {
  private LiftingSchemeActivity target;

  private View viewBack;

  public LiftingSchemeActivity_ViewBinding(final LiftingSchemeActivity target, View source) {
    this.target = target;

    View view;
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    target.rv_sheet = Utils.findRequiredViewAsType(source, R.id.rv_sheet, "field 'rv_sheet'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiftingSchemeActivity target = this.target;
    // A second call finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_setTile = null;
    target.rv_sheet = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
