/*
 * Binds DraughtActivity's annotated fields to views found under the given source view, and routes
 * clicks on seven of them to the activity's onClick. The constructor looks up every view, failing
 * if one is missing or has the wrong type. It keeps the clickable views in its own fields. unbind
 * later nulls the activity's fields and detaches those listeners, and it may be called only once
 * per binding.
 */
package com.my.studenthdpad.content.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.widget.draught.DraughtView;

public class DraughtActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. A null here means the binding has already been released.
   */
  private DraughtActivity target;

  /**
   * Each of these holds a clickable view so that unbind can remove its listener after the
   * activity's field has been nulled.
   */
  private View viewSave;

  private View viewDelete;

  private View viewReturn;

  private View viewReturnRight;

  private View viewRed;

  private View viewGreen;

  private View viewBlack;

  public DraughtActivity_ViewBinding(final DraughtActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // text names the field in that error message.
    target.llDraught = Utils.findRequiredViewAsType(source, R.id.ll_draught, "field 'llDraught'", LinearLayout.class);
    target.llTitleDraught = Utils.findRequiredViewAsType(source, R.id.ll_titie_draught, "field 'llTitleDraught'", LinearLayout.class);
    target.mDraughtView = Utils.findRequiredViewAsType(source, R.id.draughtView, "field 'mDraughtView'", DraughtView.class);
    // Clickable views are first found as plain View and then cast. The same reference can then
    // both hold the listener and be stored for unbind.
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'llDrSave' and method 'onClick'");
    target.llDrSave = Utils.castView(view, R.id.ll_save, "field 'llDrSave'", LinearLayout.class);
    viewSave = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onClick once. doClick passes the view along so the activity's
    // switch can tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDrDelete' and method 'onClick'");
    target.llDrDelete = Utils.castView(view, R.id.ll_delete, "field 'llDrDelete'", LinearLayout.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_return, "field 'llDrReturn' and method 'onClick'");
    target.llDrReturn = Utils.castView(view, R.id.ll_return, "field 'llDrReturn'", LinearLayout.class);
    viewReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_returnright, "field 'llDrReturnRight' and method 'onClick'");
    target.llDrReturnRight = Utils.castView(view, R.id.ll_returnright, "field 'llDrReturnRight'", LinearLayout.class);
    viewReturnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The colour panel is bound as a field only. It gets no click listener, so it has no entry
    // among the views whose listeners unbind removes.
    target.llDrAllColors = Utils.findRequiredViewAsType(source, R.id.ll_allcolors, "field 'llDrAllColors'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_red, "field 'llDrRed' and method 'onClick'");
    target.llDrRed = Utils.castView(view, R.id.ll_red, "field 'llDrRed'", LinearLayout.class);
    viewRed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_green, "field 'llDrGreen' and method 'onClick'");
    target.llDrGreen = Utils.castView(view, R.id.ll_green, "field 'llDrGreen'", LinearLayout.class);
    viewGreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_black, "field 'llDrBlack' and method 'onClick'");
    target.llDrBlack = Utils.castView(view, R.id.ll_black, "field 'llDrBlack'", LinearLayout.class);
    viewBlack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DraughtActivity target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDraught = null;
    target.llTitleDraught = null;
    target.mDraughtView = null;
    target.llDrSave = null;
    target.llDrDelete = null;
    target.llDrReturn = null;
    target.llDrReturnRight = null;
    target.llDrAllColors = null;
    target.llDrRed = null;
    target.llDrGreen = null;
    target.llDrBlack = null;

    // Removing the listeners drops the views' references to the anonymous listeners, each of which
    // holds the activity.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewReturn.setOnClickListener(null);
    viewReturn = null;
    viewReturnRight.setOnClickListener(null);
    viewReturnRight = null;
    viewRed.setOnClickListener(null);
    viewRed = null;
    viewGreen.setOnClickListener(null);
    viewGreen = null;
    viewBlack.setOnClickListener(null);
    viewBlack = null;
  }
}
