/*
 * Butter Knife binding for PkCreateTrackActivity. The constructor looks up each annotated view by
 * id in the given root, assigns it to the activity's package-visible field, and sends clicks on
 * the create button to onClick through a debouncing listener. unbind releases those fields and the
 * click listener and may run only once.
 */
package com.my.studenthdpad.content.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.widget.AmountView;
import com.my.studenthdpad.content.widget.RatingBar;

public class PkCreateTrackActivity_ViewBinding implements Unbinder {
  private PkCreateTrackActivity target;

  /**
   * Kept so unbind can detach the click listener from the create button.
   */
  private View createTaskView;

  public PkCreateTrackActivity_ViewBinding(final PkCreateTrackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.amountView = Utils.findRequiredViewAsType(source, R.id.amountview_pkcreatetrack_activity, "field 'amountView'", AmountView.class);
    target.etTime = Utils.findRequiredViewAsType(source, R.id.edit_pkcreatetrack_activity, "field 'etTime'", EditText.class);
    target.imgFirst = Utils.findRequiredViewAsType(source, R.id.star_first_star, "field 'imgFirst'", ImageView.class);
    target.imgSecond1 = Utils.findRequiredViewAsType(source, R.id.star1_second_star, "field 'imgSecond1'", ImageView.class);
    target.imgSecond2 = Utils.findRequiredViewAsType(source, R.id.star2_second_star, "field 'imgSecond2'", ImageView.class);
    target.imgSecond3 = Utils.findRequiredViewAsType(source, R.id.star3_second_star, "field 'imgSecond3'", ImageView.class);
    target.imgThird1 = Utils.findRequiredViewAsType(source, R.id.star1_third_star, "field 'imgThird1'", ImageView.class);
    target.imgThird2 = Utils.findRequiredViewAsType(source, R.id.star2_third_star, "field 'imgThird2'", ImageView.class);
    target.imgThird3 = Utils.findRequiredViewAsType(source, R.id.star3_third_star, "field 'imgThird3'", ImageView.class);
    target.imgThird4 = Utils.findRequiredViewAsType(source, R.id.star4_third_star, "field 'imgThird4'", ImageView.class);
    target.imgThird5 = Utils.findRequiredViewAsType(source, R.id.star5_third_star, "field 'imgThird5'", ImageView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.cbPkcreatetrackAll = Utils.findRequiredViewAsType(source, R.id.cb_pkcreatetrack_all, "field 'cbPkcreatetrackAll'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_createtask_create_activity, "method 'onClick'");
    createTaskView = view;
    // Butter Knife's debouncing listener drops a rapid second click, so one tap sends at most one
    // create request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PkCreateTrackActivity target = this.target;
    // target is nulled below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amountView = null;
    target.etTime = null;
    target.imgFirst = null;
    target.imgSecond1 = null;
    target.imgSecond2 = null;
    target.imgSecond3 = null;
    target.imgThird1 = null;
    target.imgThird2 = null;
    target.imgThird3 = null;
    target.imgThird4 = null;
    target.imgThird5 = null;
    target.ratingBar = null;
    target.tvStar = null;
    target.cbPkcreatetrackAll = null;

    // Detaching the listener stops the button from calling back into the released activity.
    createTaskView.setOnClickListener(null);
    createTaskView = null;
  }
}
