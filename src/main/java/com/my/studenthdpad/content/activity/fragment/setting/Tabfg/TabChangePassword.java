/*
 * Change-password form: the user enters the old password, a new one and its confirmation. A
 * TextWatcher on the new-password field removes a rejected trailing character and colours three
 * strength bars. The debounced commit row validates the input, then sends the update through a
 * PasswordPresenter that reports back to onUpdatePasswd. On success that callback clears the
 * stored credentials, returns result code 3 and hands over to the login screen, the same way the
 * bind-account page logs out.
 */
package com.my.studenthdpad.content.activity.fragment.setting.Tabfg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.LoginActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.UpdatePasswdCallback;
import com.my.studenthdpad.content.mvp.contract.student.UpdatePasswdContract;
import com.my.studenthdpad.content.presenter.PasswordPresenter;
import com.my.studenthdpad.content.entry.setting.UpdatePasswdRsp;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;

public class TabChangePassword extends BaseFragment implements UpdatePasswdCallback {
    private EditText oldPwdEdit;
    private EditText et_newPassword;
    private EditText et_commitPassword;
    private LinearLayout commitLayout;
    /**
     * The trimmed inputs from the latest submit attempt; they are overwritten on every click.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    private TextView weakLevelView;
    private TextView mediumLevelView;
    private TextView strongLevelView;
    private LinearLayout errorLayout;

    private TextView studentNameView;
    private TextView studentNameOrOldPwdView;

    /**
     * Created anew on each submit that passes validation; it stays null until the first one.
     */
    private UpdatePasswdContract passwordPresenter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tabchangepassword_fg;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        oldPwdEdit = (EditText) view.findViewById(R.id.et_oldPassword);
        et_newPassword = (EditText) view.findViewById(R.id.et_newPassword);
        et_commitPassword = (EditText) view.findViewById(R.id.et_commitPassword);
        commitLayout = (LinearLayout) view.findViewById(R.id.ll_Commit);

        weakLevelView = (TextView) view.findViewById(R.id.pwd_weak);
        mediumLevelView = (TextView) view.findViewById(R.id.pwd_in);
        strongLevelView = (TextView) view.findViewById(R.id.pwd_strong);
        errorLayout=(LinearLayout)view.findViewById(R.id.ll_pwderror);
        studentNameView = (TextView) view.findViewById(R.id.student_name);
        studentNameOrOldPwdView = (TextView) view.findViewById(R.id.student_name_or_oldpwd);

        // Makes the first row an old-password input: the old-password edit is shown, the
        // student-name text is hidden and the label is set to 原密码.
        oldPwdEdit.setVisibility(View.VISIBLE);
        studentNameView.setVisibility(View.GONE);
        studentNameOrOldPwdView.setText("原密码");

        setupPasswordStrengthWatcher();
    }

    private void setupPasswordStrengthWatcher() {
        et_newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is re-read from the field and trimmed instead of using s, so
                // surrounding spaces do not count toward the length or the rating.
                String temp = et_newPassword.getText().toString().trim();
                int length = temp.length();
                if (length > 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                    if (!StrUtils.isAlphanumeric(temp)) {//密码只能是字母或数字
                        // Only the last character is dropped. The setText call fires this watcher
                        // again for the shortened text, and this outer call then continues rating
                        // the shortened temp.
                        temp = temp.substring(0, length - 1);
                        et_newPassword.setText(temp);
                        String current = et_newPassword.getText().toString().trim();
                        et_newPassword.setSelection(current.length());
                        et_newPassword.setError("密码只能是字母和数字");
                    }
                }
                // Runs after the trim above, so an empty field or one that became empty hides the
                // error area and resets all three bars.
                if (temp.length() == 0) {//当密码强度竖状条又有颜色变回到灰色
                    errorLayout.setVisibility(View.GONE);
                    weakLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                    mediumLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                }

                // The branches are tried in order and the first full match (matches() needs the
                // whole string) wins. Digits only, lowercase only or uppercase only light just the
                // weak bar at any length. For example "abc12345" lights weak and medium, and
                // "Abc123456" reaches the 9 to 16 branch and lights all three.
                if (temp.matches("^[0-9]+$")) {
                    weakLevelView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (temp.matches("^[a-z]+$")) {
                    weakLevelView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (temp.matches("^[A-Z]+$")) {
                    weakLevelView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (temp.matches("^[A-Z0-9]{1,5}")) {
                    weakLevelView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (temp.matches("^[A-Z0-9]{6,16}")) {
                    weakLevelView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumLevelView.setBackgroundColor(Color.rgb(255, 184, 77));
                    strongLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (temp.matches("^[a-z0-9]{1,5}")) {
                    weakLevelView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (temp.matches("^[a-z0-9]{6,16}")) {
                    weakLevelView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumLevelView.setBackgroundColor(Color.rgb(255, 184, 77));
                    strongLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (temp.matches("^[A-Za-z]{1,5}")) {
                    weakLevelView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (temp.matches("^[A-Za-z]{6,16}")) {
                    weakLevelView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumLevelView.setBackgroundColor(Color.rgb(255, 184, 77));
                    strongLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (temp.matches("^[A-Za-z0-9]{1,5}")) {
                    weakLevelView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                    strongLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (temp.matches("^[A-Za-z0-9]{6,8}")) {
                    weakLevelView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumLevelView.setBackgroundColor(Color.rgb(255, 184, 77));
                    strongLevelView.setBackgroundColor(Color.rgb(205, 205, 205));
                } else if (temp.matches("^[A-Za-z0-9]{9,16}")) {
                    weakLevelView.setBackgroundColor(Color.rgb(255, 129, 128));
                    mediumLevelView.setBackgroundColor(Color.rgb(255, 184, 77));
                    strongLevelView.setBackgroundColor(Color.rgb(113, 198, 14));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The debounced listener keeps rapid repeated taps from sending more than one request.
        commitLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitPasswordChange();
            }
        });
    }
    /**
     * Checks run in order, and each failure stops the submit: any empty field shows a toast, a
     * new/confirm mismatch shows a toast, and a trimmed new-password length outside 8 to 20 puts
     * an error on the new-password field. For example "abc1234" (7 characters) fails only the
     * length check.
     */
    private void submitPasswordChange() {
        oldPassword = oldPwdEdit.getText().toString().trim();
        newPassword = et_newPassword.getText().toString().trim();
        confirmPassword = et_commitPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showToast(getActivity(), "密码不能为空!");
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            ToastUtil.showToast(getActivity(), "新密码与确认密码不一致!");
            return;
        }
        if(newPassword.length()>=8&&newPassword.length()<=20){
            passwordPresenter=new PasswordPresenter(this);
            // confirmPassword equals newPassword at this point, so either one could be sent. The
            // result comes back through this fragment's onUpdatePasswd.
            passwordPresenter.onMapResult(true,ApiParams.buildUpdatePasswd(oldPassword,confirmPassword,"2"));
        }else{
            String str = et_newPassword.getText().toString().trim();
            et_newPassword.setSelection(str.length());
            et_newPassword.setError("新密码在8-20个字符内");
        }

    }

    @Override
    public void onUpdatePasswd(UpdatePasswdRsp result) {
        // A ret of 200 means success. The stored token, password and domain are removed so the
        // login screen starts without saved credentials, and result code 3 is set before finish()
        // as on the logout path.
        if(result.getRet()==200){
            ToastUtil.showToast(getActivity(),"修改成功");
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            SharedPrefs.remove("token");
            SharedPrefs.remove("PadpassWord");
            SharedPrefs.remove("domain");
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));//修改成功后跳转
            mActivity.setResult(3,new Intent());//在finish()之前调用，设置该activity的返回值
            mActivity.finish();
        }else{
            // On any other ret, the server's message is shown as an error on the new-password
            // field, with the caret moved to the end of its text.
            String str = et_newPassword.getText().toString().trim();
            et_newPassword.setSelection(str.length());
            et_newPassword.setError(result.getMsg());
        }
    }

    /**
     * These request hooks are empty, so this screen reacts only through onUpdatePasswd.
     */
    public void onRequestStart() {

    }

    public void onRequestEnd() {

    }

    public void onRequestFailure() {

    }

    @Override
    public void onFinish() {

    }
}
