/*
 * Connects the three-level evaluation history screen's views to the activity's fields and routes
 * taps to its onClick. The constructor finds each required view in the source tree by id and casts
 * it to the field's type. It attaches a debouncing click listener to the three report rows and to
 * the back button, and keeps those views so unbind can detach the listeners. unbind clears every
 * field and listener, and a second call throws IllegalStateException.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class EvaluationHistoryThreeLevelStatusActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private EvaluationHistoryThreeLevelStatusActivity target;

  /**
   * Kept only so unbind can remove the click listener; the next three fields serve the same
   * purpose for the other clickable views.
   */
  private View viewLookDiagnoseReport;

  private View viewLookSupplementaryStudyReport;

  private View viewLookLiftingReport;

  private View viewBack;

  public EvaluationHistoryThreeLevelStatusActivity_ViewBinding(
      final EvaluationHistoryThreeLevelStatusActivity target, View source) {
    this.target = target;

    View view;
    target.person_lift_scheme = Utils.findRequiredViewAsType(source, R.id.person_lift_scheme, "field 'person_lift_scheme'", TextView.class);
    target.ll_lookTijiao = Utils.findRequiredViewAsType(source, R.id.ll_lookTijiao, "field 'll_lookTijiao'", LinearLayout.class);
    // The tv_title field is filled from the tv_type id, not from an id named after the field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_title'", TextView.class);
    // Looked up as a plain View first so the same reference can be cast into the field and also
    // given the listener; the description string names both uses in the error thrown if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.rl_look_diagnose_report, "field 'rl_look_diagnose_report' and method 'onClick'");
    target.rl_look_diagnose_report = Utils.castView(view, R.id.rl_look_diagnose_report, "field 'rl_look_diagnose_report'", RelativeLayout.class);
    viewLookDiagnoseReport = view;
    // The debouncing listener collapses rapid repeated taps into one onClick call, so a double tap
    // on a report row is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_sheet1 = Utils.findRequiredViewAsType(source, R.id.rl_sheet1, "field 'rl_sheet1'", RelativeLayout.class);
    target.rv_sheet1 = Utils.findRequiredViewAsType(source, R.id.rv_sheet1, "field 'rv_sheet1'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_look_supplemtary_study_report, "field 'rl_look_supplemtary_study_report' and method 'onClick'");
    target.rl_look_supplemtary_study_report = Utils.castView(view, R.id.rl_look_supplemtary_study_report, "field 'rl_look_supplemtary_study_report'", RelativeLayout.class);
    viewLookSupplementaryStudyReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_sheet2 = Utils.findRequiredViewAsType(source, R.id.rl_sheet2, "field 'rl_sheet2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_look_lifting_report, "field 'rl_look_lifting_report' and method 'onClick'");
    target.rl_look_lifting_report = Utils.castView(view, R.id.rl_look_lifting_report, "field 'rl_look_lifting_report'", RelativeLayout.class);
    viewLookLiftingReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_sheet2 = Utils.findRequiredViewAsType(source, R.id.rv_sheet2, "field 'rv_sheet2'", RecyclerView.class);
    target.rl_sheet3 = Utils.findRequiredViewAsType(source, R.id.rl_sheet3, "field 'rl_sheet3'", RelativeLayout.class);
    target.rv_sheet3 = Utils.findRequiredViewAsType(source, R.id.rv_sheet3, "field 'rv_sheet3'", RecyclerView.class);
    // The back button has no field in the activity; only its listener is attached, and the view is
    // kept here so unbind can clear it.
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
    EvaluationHistoryThreeLevelStatusActivity target = this.target;
    // A second unbind fails immediately rather than acting on bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.person_lift_scheme = null;
    target.ll_lookTijiao = null;
    target.tv_title = null;
    target.rl_look_diagnose_report = null;
    target.rl_sheet1 = null;
    target.rv_sheet1 = null;
    target.rl_look_supplemtary_study_report = null;
    target.rl_sheet2 = null;
    target.rl_look_lifting_report = null;
    target.rv_sheet2 = null;
    target.rl_sheet3 = null;
    target.rv_sheet3 = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // listeners that capture the activity.
    viewLookDiagnoseReport.setOnClickListener(null);
    viewLookDiagnoseReport = null;
    viewLookSupplementaryStudyReport.setOnClickListener(null);
    viewLookSupplementaryStudyReport = null;
    viewLookLiftingReport.setOnClickListener(null);
    viewLookLiftingReport = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
