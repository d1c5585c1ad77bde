/*
 * Binds FileDisplayActivity's title, download text, container layout and progress bar by resource
 * id, and sends debounced clicks on the back icon to the activity's onClick. unbind clears those
 * fields and detaches the click listener, and it may run only once.
 */
package com.my.studenthdpad.content.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class FileDisplayActivity_ViewBinding implements Unbinder {
  private FileDisplayActivity target;

  /**
   * The back icon has no field in the activity; it is kept here only so unbind can remove its
   * listener.
   */
  private View viewBackIcon;

  public FileDisplayActivity_ViewBinding(final FileDisplayActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
    target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
    target.rl_tbsView = Utils.findRequiredViewAsType(source, R.id.rl_tbsView, "field 'rl_tbsView'", RelativeLayout.class);
    target.progressBar_download = Utils.findRequiredViewAsType(source, R.id.progressBar_download, "field 'progressBar_download'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onClick'");
    viewBackIcon = view;
    // Debouncing drops clicks that arrive in quick succession, so a double tap on the back icon
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FileDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_download = null;
    target.rl_tbsView = null;
    target.progressBar_download = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
