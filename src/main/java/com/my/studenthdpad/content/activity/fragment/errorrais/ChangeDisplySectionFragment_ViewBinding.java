/*
 * Binds the expandable list and book-name text of ChangeDisplySectionFragment by id, failing at
 * once on a missing or mistyped view, and nulls both on unbind. A second unbind throws
 * IllegalStateException, because the first one clears the stored target.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class ChangeDisplySectionFragment_ViewBinding implements Unbinder {
  private ChangeDisplySectionFragment target;

  public ChangeDisplySectionFragment_ViewBinding(ChangeDisplySectionFragment target, View source) {
    this.target = target;

    target.mExpandableListView = Utils.findRequiredViewAsType(source,R.id.expandable_cdsection_fragment, "field 'mExpandableListView'", ExpandableListView.class);
    target.tvName = Utils.findRequiredViewAsType(source,R.id.tv_name_cdsection_fragment, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeDisplySectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpandableListView = null;
    target.tvName = null;
  }
}
