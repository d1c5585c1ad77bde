/*
 * Change-password screen. The submit button reads and trims both fields, then checks in order that
 * neither is empty, that they match, and that the length is 8 to 20 characters, stopping with a
 * toast at the first failure. A password that passes is sent through a new PasswordPresenter. The
 * reply arrives in onUpdatePasswd, which toasts the server message and closes the screen only when
 * the data status is 1. The back icon and the cancel button just finish.
 */
package com.my.studenthdpad.content.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.entry.setting.UpdatePasswdRsp;
import com.my.studenthdpad.content.mvp.contract.callback.PasswordUpdatePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.UpdatePasswdCallback;
import com.my.studenthdpad.content.presenter.PasswordPresenter;
import com.my.studenthdpad.content.utils.ToastUtil;

public class UserChangePasswdActivity extends BaseActivity implements UpdatePasswdCallback {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.et_newPassword)
    EditText et_newPassword;
    @BindView(R.id.et_commitPassword)
    EditText et_commitPassword;
    @BindView(R.id.tv_goCommit)
    TextView tv_goCommit;
    @BindView(R.id.tv_goCanle)
    TextView tv_goCanle;

    String confirmPassword;//二次输入密码
    String newPassword;//新设置密码
    private PasswordUpdatePresenter changePasswdPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changepassword;
    }

    @Override
    protected void initData() {
        tv_setTile.setText("修改登录密码");
        tv_setTile.setTextColor(Color.GRAY);


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 确认提交
        bindButtonListeners();

    }

    private void bindButtonListeners() {
        tv_goCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPassword();
            }
        });

        tv_goCanle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Trimming happens before every check, so " abcd1234 " counts as the 8-character "abcd1234"
     * and passes, while the 7-character "abcd123" is rejected.
     */
    private void submitNewPassword() {
        newPassword = et_newPassword.getText().toString().trim();
        confirmPassword = et_commitPassword.getText().toString().trim();

        // 验证密码
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showToast(getActivity(), "密码不能为空!");
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            ToastUtil.showToast(getActivity(), "新密码与确认密码不一致!");
            return;
        }

        // Both bounds are inclusive: lengths 8 and 20 pass, while 7 and 21 fail.
        if (newPassword.length() < 8 || newPassword.length() > 20) {

            ToastUtil.showToast(getActivity(), "新密码在8-20个字符内");
            return;
        }

        //密码保存
        changePasswdPresenter = new PasswordPresenter(this);
        changePasswdPresenter.onMapResult(true, ApiParams.buildUpdatePasswdNew(confirmPassword,"1"));
    }

    @Override
    public void onUpdatePasswd(UpdatePasswdRsp updatePasswdRsp) {
        // Any status other than 1 keeps the screen open so the user can try again; the server
        // message is shown either way.
        if(updatePasswdRsp.getData().getStatus()==1){

            ToastUtil.showToast(getActivity(), updatePasswdRsp.getMsg());
            finish();

        }else{
            ToastUtil.showToast(getActivity(), updatePasswdRsp.getMsg());
        }
    }

    @Override
    public void onFinish() {

    }
}
