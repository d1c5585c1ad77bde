/*
 * Connects the activity's view fields to views found under the given root, and gives the back view
 * a debounced click listener that calls the activity's onClick. unbind nulls every bound field and
 * detaches that listener. Calling unbind a second time throws IllegalStateException.
 */
package com.my.studenthdpad.content.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.my.studenthdpad.content.R;

public class ZipFileListActivity_ViewBinding implements Unbinder {
  private ZipFileListActivity target;

  /**
   * Keeps the back view so that unbind can remove its click listener later.
   */
  private View view2131558626;

  public ZipFileListActivity_ViewBinding(final ZipFileListActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has a different
    // type, so a layout change fails at bind time rather than later.
    target.topRela = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.activity_chat_question_top_rela, "field 'topRela'", RelativeLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = butterknife.internal.Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    view2131558626 = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding them
    // to onClick.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvTitle'", TextView.class);
    target.tvZhangJie = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_chaptername, "field 'tvZhangJie'", TextView.class);
    target.tvDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_renwumiaoshu, "field 'tvDesc'", TextView.class);
    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ZipFileListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first is what makes a repeated unbind hit the check above.
    this.target = null;

    target.topRela = null;
    target.ll_back = null;
    target.tvTitle = null;
    target.tvZhangJie = null;
    target.tvDesc = null;
    target.mRecyclerView = null;

    view2131558626.setOnClickListener(null);
    view2131558626 = null;
  }
}
