/*
 * Binds eight views from the source hierarchy into ForgetPasswordActivity fields and sends clicks
 * on three of them (send-code button, keep layout, back image) to the activity's single onClick.
 * The constructor does all lookups at once, and any missing id or wrong view type fails there.
 * unbind clears the fields, detaches the three listeners and nulls the target, so it can run only
 * once per binding.
 */
package com.my.studenthdpad.content.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null is the marker that unbind has already run.
     */
    private ForgetPasswordActivity target;

    /**
     * These three views are kept only so unbind can remove the listeners set on them.
     */
    private View sendCodeView;
    private View keepView;
    private View backView;

    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.et_verificationCode = Utils.findRequiredViewAsType(source, R.id.et_verificationCode, "field 'et_verificationCode'", EditText.class);
        // The view is looked up once and used both as the field value and as the click source, so
        // the description string names both.
        view = Utils.findRequiredView(source, R.id.btn_sendVerificationCode, "field 'btn_sendVerificationCode' and method 'onClick'");
        target.btn_sendVerificationCode = Utils.castView(view, R.id.btn_sendVerificationCode, "field 'btn_sendVerificationCode'", Button.class);
        sendCodeView = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three clickable views reach the same onClick, so the activity has to tell
                // them apart by view id.
                target.onClick(v);
            }
        });
        target.et_newPassword = Utils.findRequiredViewAsType(source, R.id.et_newPassword, "field 'et_newPassword'", EditText.class);
        target.et_commitPassword = Utils.findRequiredViewAsType(source, R.id.et_commitPassword, "field 'et_commitPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.rl_keep, "field 'rl_keep' and method 'onClick'");
        target.rl_keep = Utils.castView(view, R.id.rl_keep, "field 'rl_keep'", RelativeLayout.class);
        keepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and nulled first, so a repeated call fails on the check
        // below instead of clearing fields twice.
        ForgetPasswordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.et_phone = null;
        target.et_verificationCode = null;
        target.btn_sendVerificationCode = null;
        target.et_newPassword = null;
        target.et_commitPassword = null;
        target.rl_keep = null;
        target.iv_back = null;
        target.tv_setTile = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;
        keepView.setOnClickListener(null);
        keepView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
