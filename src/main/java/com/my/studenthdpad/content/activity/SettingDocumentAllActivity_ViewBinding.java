/*
 * Connects a SettingDocumentAllActivity to its inflated layout. The constructor looks up ten views
 * by id and writes them into the activity's fields. It also hooks eight radio buttons to the
 * activity's single onClick handler through debounced listeners. unbind reverses this: it clears
 * the activity's fields, detaches every listener the constructor installed, and may run only once
 * per binding. This object keeps its own references to the clickable views, so each constructor
 * call is meant to be paired with one unbind.
 */
package com.my.studenthdpad.content.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class SettingDocumentAllActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private SettingDocumentAllActivity target;

  /**
   * Kept only so unbind can remove this radio button's click listener; the seven View fields below
   * serve the same role for their buttons.
   */
  private View rbUseMsgView;

  private View rbBindAccountView;

  private View rbPasswordView;

  private View rbVersonView;

  private View rbActivationView;

  private View rbUpdateView;

  private View rbIntelligentPenView;

  private View rbAboutUsView;

  public SettingDocumentAllActivity_ViewBinding(final SettingDocumentAllActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so a layout missing iv_back or content_fg fails here at bind time rather than
    // later with a null field.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content_fg, "field 'mContent'", FrameLayout.class);
    View view;
    // The view is fetched once as a plain View and then cast for the field, so the same object
    // both fills rb_UseMsg and receives the listener; the description string only feeds the error
    // message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.rb_UseMsg, "field 'rb_UseMsg' and method 'onClick'");
    target.rb_UseMsg = Utils.castView(view, R.id.rb_UseMsg, "field 'rb_UseMsg'", RadioButton.class);
    rbUseMsgView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. All eight
    // buttons forward to the same target.onClick, which must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_BindAccount, "field 'rb_BindAccount' and method 'onClick'");
    target.rb_BindAccount = Utils.castView(view, R.id.rb_BindAccount, "field 'rb_BindAccount'", RadioButton.class);
    rbBindAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_Password, "field 'rb_Password' and method 'onClick'");
    target.rb_Password = Utils.castView(view, R.id.rb_Password, "field 'rb_Password'", RadioButton.class);
    rbPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_verson, "field 'rb_verson' and method 'onClick'");
    target.rb_verson = Utils.castView(view, R.id.rb_verson, "field 'rb_verson'", RadioButton.class);
    rbVersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_Activation, "field 'rb_Activation' and method 'onClick'");
    target.rb_Activation = Utils.castView(view, R.id.rb_Activation, "field 'rb_Activation'", RadioButton.class);
    rbActivationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_Update, "field 'rb_Update' and method 'onClick'");
    target.rb_Update = Utils.castView(view, R.id.rb_Update, "field 'rb_Update'", RadioButton.class);
    rbUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_IntelligentPen, "field 'rb_IntelligentPen' and method 'onClick'");
    target.rb_IntelligentPen = Utils.castView(view, R.id.rb_IntelligentPen, "field 'rb_IntelligentPen'", RadioButton.class);
    rbIntelligentPenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_AboutUs, "field 'rb_AboutUs' and method 'onClick'");
    target.rb_AboutUs = Utils.castView(view, R.id.rb_AboutUs, "field 'rb_AboutUs'", RadioButton.class);
    rbAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw
    // IllegalStateException instead of clearing everything twice.
    SettingDocumentAllActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be released even if the activity object
    // lives on.
    target.iv_back = null;
    target.mContent = null;
    target.rb_UseMsg = null;
    target.rb_BindAccount = null;
    target.rb_Password = null;
    target.rb_verson = null;
    target.rb_Activation = null;
    target.rb_Update = null;
    target.rb_IntelligentPen = null;
    target.rb_AboutUs = null;

    // Removing each listener drops the anonymous listener that captures target, so the views no
    // longer keep the activity reachable; the View fields are then cleared too.
    rbUseMsgView.setOnClickListener(null);
    rbUseMsgView = null;
    rbBindAccountView.setOnClickListener(null);
    rbBindAccountView = null;
    rbPasswordView.setOnClickListener(null);
    rbPasswordView = null;
    rbVersonView.setOnClickListener(null);
    rbVersonView = null;
    rbActivationView.setOnClickListener(null);
    rbActivationView = null;
    rbUpdateView.setOnClickListener(null);
    rbUpdateView = null;
    rbIntelligentPenView.setOnClickListener(null);
    rbIntelligentPenView = null;
    rbAboutUsView.setOnClickListener(null);
    rbAboutUsView = null;
  }
}
