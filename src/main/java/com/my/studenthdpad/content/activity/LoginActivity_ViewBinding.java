/*
 * Wires LoginActivity's view fields and its click and check handlers to views found by id in a
 * root view, then detaches them on unbind. Views that carry a handler are also kept in private
 * fields, so unbind can remove their listeners after nulling the activity's fields. The privacy
 * link, login button, select button and forgot-password link all route into LoginActivity.onClick
 * through DebouncingOnClickListener, which filters rapid repeat clicks. The remember checkbox
 * routes into onCheckedChanged.
 */
package com.my.studenthdpad.content.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

/**
 * 绑定类
 */

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    private View cbCheckBoxView;
    private View tvPrivacyView;
    private View btnLoginView;
    private View btnSelectView;
    private View tvForgetPasswordView;



    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.login_name = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'login_name'", TextView.class);
        target.tv_versionenvirement = Utils.findRequiredViewAsType(source, R.id.tv_versionenvirement, "field 'tv_versionenvirement'", TextView.class);
        // findRequiredView followed by castView lets one lookup serve both the typed activity
        // field and the raw view kept for listener removal. The message names both the field and
        // the method.
        View view = Utils.findRequiredView(source, R.id.cb_CheckBox, "field 'cb_CheckBox' and method 'onCheckedChanged'");
        target.cb_CheckBox = Utils.castView(view, R.id.cb_CheckBox, "field 'cb_CheckBox'", CheckBox.class);
        cbCheckBoxView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        // Bound without a listener here; LoginActivity sets the privacy checkbox listener in
        // onResume.
        target.cbPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_privacy, "field 'cbPrivacy'", CheckBox.class);


        view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onClick'");
        target.tvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        tvPrivacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        // This view and the forgot-password link have no activity field, only the click binding.
        view = Utils.findRequiredView(source, R.id.btn_select, "method 'onClick'");
        btnSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        view = Utils.findRequiredView(source, R.id.tv_forgetPassword, "method 'onClick'");
        tvForgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


    }


    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.etUsername = null;
        target.etPassword = null;
        target.login_name = null;
        target.tv_versionenvirement = null;
        target.cb_CheckBox = null;
        target.cbPrivacy = null;
        target.tvPrivacy = null;
        target.btnLogin = null;

        ((CompoundButton) cbCheckBoxView).setOnCheckedChangeListener(null);
        cbCheckBoxView = null;
        tvPrivacyView.setOnClickListener(null);
        tvPrivacyView = null;

        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        btnSelectView.setOnClickListener(null);
        btnSelectView = null;
        tvForgetPasswordView.setOnClickListener(null);
        tvForgetPasswordView = null;
    }
}
