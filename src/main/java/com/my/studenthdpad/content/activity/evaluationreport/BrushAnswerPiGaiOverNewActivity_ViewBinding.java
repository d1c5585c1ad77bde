/*
 * Binds the activity's title, WebView and bottom button from a root view, and routes clicks on the
 * bottom button and the back button to the activity's OnClick. Every lookup is required, so a
 * missing view id makes binding fail at once, naming the quoted field or method. unbind clears the
 * view fields and detaches both listeners, and may run only once; a second call throws
 * IllegalStateException.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class BrushAnswerPiGaiOverNewActivity_ViewBinding implements Unbinder {
  private BrushAnswerPiGaiOverNewActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View viewSupplementaryStudyPlan;

  private View viewBack;

  public BrushAnswerPiGaiOverNewActivity_ViewBinding(final BrushAnswerPiGaiOverNewActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.pigai_over_new_webview, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_supplementary_study_plan, "field 'tvBottomView' and method 'OnClick'");
    target.tvBottomView = Utils.castView(view, R.id.tv_supplementary_study_plan, "field 'tvBottomView'", TextView.class);
    viewSupplementaryStudyPlan = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BrushAnswerPiGaiOverNewActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_setTile = null;
    target.mWebView = null;
    target.tvBottomView = null;

    viewSupplementaryStudyPlan.setOnClickListener(null);
    viewSupplementaryStudyPlan = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
