/*
 * Assigns EvaluateKnowsActivity's four view fields from the inflated layout by resource id,
 * throwing if a view is missing or has another type. unbind nulls them again, and a second unbind
 * throws because target is cleared on the first.
 */
package com.my.studenthdpad.content.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class EvaluateKnowsActivity_ViewBinding implements Unbinder {
  private EvaluateKnowsActivity target;

  public EvaluateKnowsActivity_ViewBinding(EvaluateKnowsActivity target, View source) {
    this.target = target;

    // The view under this id must be a ListView, or the type check fails.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerview_evaluateknows_activity, "field 'mListView'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_tongbu_evaluateknows_activity, "field 'tvRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    EvaluateKnowsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.tvRecord = null;
  }
}
