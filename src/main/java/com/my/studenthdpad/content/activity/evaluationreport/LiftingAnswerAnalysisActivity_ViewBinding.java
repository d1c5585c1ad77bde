/*
 * Binds the views of LiftingAnswerAnalysisActivity by id and wires its clicks. The constructor
 * looks up each required view in source, casts it and stores it on the activity's fields. Each
 * clickable view gets a debouncing listener that forwards to the activity's onClick. The clickable
 * views are kept so unbind can detach their listeners, and unbind, which may run only once, also
 * clears the activity's fields.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.widget.ChoiceView;

public class LiftingAnswerAnalysisActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private LiftingAnswerAnalysisActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View viewConfirmCommit;

  private View viewNextLifting;

  private View viewNotRequestData;

  private View viewNoDataAgain;

  private View viewBack;

  public LiftingAnswerAnalysisActivity_ViewBinding(final LiftingAnswerAnalysisActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the quoted text names the field in that error.
    target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    target.ll_look_answer = Utils.findRequiredViewAsType(source, R.id.ll_look_answer, "field 'll_look_answer'", LinearLayout.class);
    target.lifting_answer_analysis_webview = Utils.findRequiredViewAsType(source, R.id.lifting_answer_analysis_webview, "field 'lifting_answer_analysis_webview'", WebView.class);
    target.lifting_answer_analysis_gv = Utils.findRequiredViewAsType(source, R.id.lifting_answer_analysis_gv, "field 'lifting_answer_analysis_gv'", ChoiceView.class);
    target.look_answer_webview = Utils.findRequiredViewAsType(source, R.id.look_answer_webview, "field 'look_answer_webview'", WebView.class);
    target.tv_your_answer = Utils.findRequiredViewAsType(source, R.id.tv_your_answer, "field 'tv_your_answer'", TextView.class);
    // confirm_commit is both a field and a click target, so it is looked up once, cast for the
    // field and then given the listener.
    view = Utils.findRequiredView(source, R.id.confirm_commit, "field 'confirm_commit' and method 'onClick'");
    target.confirm_commit = Utils.castView(view, R.id.confirm_commit, "field 'confirm_commit'", TextView.class);
    viewConfirmCommit = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // handled, so rapid repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_lifting, "field 'tv_next_lifting' and method 'onClick'");
    target.tv_next_lifting = Utils.castView(view, R.id.tv_next_lifting, "field 'tv_next_lifting'", TextView.class);
    viewNextLifting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_not_request_data, "field 'rl_not_request_data' and method 'onClick'");
    target.rl_not_request_data = Utils.castView(view, R.id.rl_not_request_data, "field 'rl_not_request_data'", RelativeLayout.class);
    viewNotRequestData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_no_data_again, "field 'll_no_data_again' and method 'onClick'");
    target.ll_no_data_again = Utils.castView(view, R.id.ll_no_data_again, "field 'll_no_data_again'", LinearLayout.class);
    viewNoDataAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_page_loading = Utils.findRequiredViewAsType(source, R.id.iv_page_loading, "field 'iv_page_loading'", ImageView.class);
    target.rl_request_data = Utils.findRequiredViewAsType(source, R.id.rl_request_data, "field 'rl_request_data'", RelativeLayout.class);
    // ll_back has no field; it is looked up only to attach the back listener.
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
    LiftingAnswerAnalysisActivity target = this.target;
    // A second call finds target null and throws, so the bindings are released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.tv_setTile = null;
    target.ll_look_answer = null;
    target.lifting_answer_analysis_webview = null;
    target.lifting_answer_analysis_gv = null;
    target.look_answer_webview = null;
    target.tv_your_answer = null;
    target.confirm_commit = null;
    target.tv_next_lifting = null;
    target.rl_not_request_data = null;
    target.ll_no_data_again = null;
    target.iv_page_loading = null;
    target.rl_request_data = null;

    // Listeners are removed before the references are dropped, so stray clicks no longer reach
    // onClick.
    viewConfirmCommit.setOnClickListener(null);
    viewConfirmCommit = null;
    viewNextLifting.setOnClickListener(null);
    viewNextLifting = null;
    viewNotRequestData.setOnClickListener(null);
    viewNotRequestData = null;
    viewNoDataAgain.setOnClickListener(null);
    viewNoDataAgain = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
