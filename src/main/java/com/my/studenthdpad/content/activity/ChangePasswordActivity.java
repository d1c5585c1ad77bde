/*
 * Lets a student set a new password for the account named in the launching Intent. The
 * old-password row is turned into a read-only name display. A text watcher filters the
 * new-password field and colours a three-bar strength meter on every keystroke. Tapping the submit
 * row validates both entries and sends the request through PasswordPresenter. The presenter
 * replies in onUpdatePasswd, which saves newPassword and closes the screen on success, so
 * newPassword must have been set by submitPassword before that reply arrives.
 */
package com.my.studenthdpad.content.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.setting.UpdatePasswdRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.UpdatePasswdCallback;
import com.my.studenthdpad.content.presenter.PasswordPresenter;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;

/**
 * 类名称：修改密码页面
 * 备注说明：点击修改按钮，进行修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements UpdatePasswdCallback {

    private EditText oldPasswordEdit, et_newPassword, et_commitPassword;
    /**
     * Refilled from the edit texts on every submit; newPassword is kept in a field so that
     * onUpdatePasswd can store the value that was sent.
     */
    private String oldPassword, newPassword, commitPassword;
    private LinearLayout commitLayout, errorLayout;
    /**
     * The three views form the strength meter, lit left to right: grey (205,205,205) is off, then
     * red for weak, orange for medium and green for strong.
     */
    private TextView weakStrengthView, mediumStrengthView, strongStrengthView, studentNameView, studentNameOrOldPwdView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tabchangepassword_fg;
    }

    @Override
    protected void initData() {
        oldPasswordEdit = (EditText) findViewById(R.id.et_oldPassword);
        et_newPassword = (EditText) findViewById(R.id.et_newPassword);
        et_commitPassword = (EditText) findViewById(R.id.et_commitPassword);
        commitLayout = (LinearLayout) findViewById(R.id.ll_Commit);
        weakStrengthView = (TextView) findViewById(R.id.pwd_weak);
        mediumStrengthView = (TextView) findViewById(R.id.pwd_in);
        strongStrengthView = (TextView) findViewById(R.id.pwd_strong);
        errorLayout = (LinearLayout) findViewById(R.id.ll_pwderror);
        studentNameView = (TextView) findViewById(R.id.student_name);
        studentNameOrOldPwdView = (TextView) findViewById(R.id.student_name_or_oldpwd);
        // The layout's old-password row is reused to show the student: its label changes, the
        // password input is hidden and the name view shown in its place.
        studentNameOrOldPwdView.setText("学生姓名");
        oldPasswordEdit.setVisibility(View.GONE);
        studentNameView.setVisibility(View.VISIBLE);

        String username = getIntent().getStringExtra("username");
        // Concatenating with an empty string turns a missing extra into the visible text null
        // instead of passing null to setText.
        studentNameView.setText("" + username);

        commitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPassword();
            }
        });
        setupPasswordStrength();
    }

    private void setupPasswordStrength() {

        et_newPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is read and trimmed rather than using s, so leading and trailing
                // spaces play no part in the filter or the meter.
                String pwd = et_newPassword.getText().toString().trim();
                int len = pwd.length();
                if(len > 0){
                    errorLayout.setVisibility(View.VISIBLE);
                    // When StrUtils.isAlphanumeric rejects the text, only the last character is
                    // dropped, on the assumption it was the one just typed: ab1# becomes ab1.
                    // setText fires this watcher again with the shorter text, and setSelection
                    // puts the cursor back at the end.
                    if(!StrUtils.isAlphanumeric(pwd)){
                        pwd = pwd.substring(0, len - 1);
                        et_newPassword.setText(pwd);
                        String current = et_newPassword.getText().toString().trim();
                        et_newPassword.setSelection(current.length());
                        et_newPassword.setError(getString(R.string.etpwderror));
                    }
                }
                // An emptied field hides the error row and greys all three bars; the chain below
                // matches nothing for an empty string, so the grey state stays.
                if(pwd.length() == 0){
                    errorLayout.setVisibility(View.GONE);
                    weakStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                    mediumStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                }
                // Branches are tried top to bottom and the first full match wins. Text made only
                // of digits, only of lowercase or only of uppercase lights just the weak bar at
                // any length, so 123456789 stays weak even though a later length rule would fit
                // it.
                if (pwd.matches("^[0-9]+$")) {
                    weakStrengthView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (pwd.matches("^[a-z]+$")) {
                    weakStrengthView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (pwd.matches("^[A-Z]+$")) {
                    weakStrengthView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (pwd.matches("^[A-Z0-9]{1,5}")) {
                    weakStrengthView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (pwd.matches("^[A-Z0-9]{6,16}")) {
                    weakStrengthView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumStrengthView.setBackgroundColor(Color.rgb(255, 184, 77));
                    strongStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (pwd.matches("^[a-z0-9]{1,5}")) {
                    weakStrengthView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (pwd.matches("^[a-z0-9]{6,16}")) {
                    weakStrengthView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumStrengthView.setBackgroundColor(Color.rgb(255, 184, 77));
                    strongStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (pwd.matches("^[A-Za-z]{1,5}")) {
                    weakStrengthView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (pwd.matches("^[A-Za-z]{6,16}")) {
                    weakStrengthView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumStrengthView.setBackgroundColor(Color.rgb(255, 184, 77));
                    strongStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (pwd.matches("^[A-Za-z0-9]{1,5}")) {
                    weakStrengthView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (pwd.matches("^[A-Za-z0-9]{6,8}")) {
                    weakStrengthView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumStrengthView.setBackgroundColor(Color.rgb(255, 184, 77));
                    strongStrengthView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (pwd.matches("^[A-Za-z0-9]{9,16}")) {
                    weakStrengthView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumStrengthView.setBackgroundColor(Color.rgb(255, 184, 77));
                    strongStrengthView.setBackgroundColor(Color.rgb(113, 198, 14));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 点击修改按钮
    private void submitPassword() {
        oldPassword = oldPasswordEdit.getText().toString().trim();
        newPassword = et_newPassword.getText().toString().trim();
        commitPassword = et_commitPassword.getText().toString().trim();

        // Checks run in order: both fields non-empty, then equal, then a trimmed length of 8 to
        // 20. Each failure shows a toast and sends nothing. The meter stops colouring above 16
        // characters, but 17 to 20 are still accepted here.
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(commitPassword)) {
            ToastUtil.showToast(getActivity(), "密码不能为空!");
        } else {
            if (newPassword.equals(commitPassword)) {
                if(newPassword.length() >= 8 && newPassword.length() <= 20){
                    // A fresh presenter is made on each submit and reports back to this activity
                    // through onUpdatePasswd. commitPassword is sent; it equals newPassword at
                    // this point.
                    PasswordPresenter updatePasswdPresenter = new PasswordPresenter(ChangePasswordActivity.this);
                    updatePasswdPresenter.onMapResult(true, ApiParams.buildUpdatePasswd("a", commitPassword, "1"));
                }else{
                    ToastUtil.showToast(getActivity(), "新密码在8-20个字符内");
                }
            } else {
                ToastUtil.showToast(getActivity(), "新密码与确认密码不一致!");
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onUpdatePasswd(UpdatePasswdRsp rsp) {
        // Only ret 200 counts as success. The password is then saved under PadpassWord in the
        // HDPadUserSpCache store, and the screen closes. Any other code shows the server's message
        // and leaves the screen open for another try.
        if (rsp.getRet() == 200) {
            //保存修改之后的密码
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            SharedPrefs.put("PadpassWord", newPassword);
            showToast("修改密码成功！请重新登陆");
            finish();
        } else {
            showToast(rsp.getMsg());
        }
    }

}
