/*
 * Collects a phone number, a new password typed twice and a verification code, and returns the
 * phone number to the caller with result code 1 once the field checks and the slider check pass. A
 * SeekBar listener keeps dragVerified in step with the slider position. onClick checks the fields
 * in order when the save view is clicked, and it hands the phone back when the back arrow is
 * clicked. The send-code button only starts SmsCountDown, which blocks the button for sixty
 * seconds.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.utils.ToastUtil;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.btn_sendVerificationCode)
    Button btn_sendVerificationCode;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.rl_keep)
    RelativeLayout rl_keep;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_newPassword)
    EditText et_newPassword;
    @BindView(R.id.et_commitPassword)
    EditText et_commitPassword;
    @BindView(R.id.et_verificationCode)
    EditText et_verificationCode;
    /**
     * Cleared again as soon as the slider leaves its maximum.
     */
    boolean dragVerified =false;/*判断拖动验证是否通过*/
    SmsCountDown countDownTimer;
    String url = "http://gss0.baidu.com/-fo3dSag_xI4khGko9WTAnF6hhy/zhidao/pic/item/9f2f070828381f3077cfc1abaa014c086f06f0da.jpg";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpassword;
    }

    @Override
    protected void initData() {
        tv_setTile.setText("忘记密码");
        tv_setTile.setTextColor(Color.GRAY);
        // A sixty-second countdown that ticks each second; the same instance is reused for every
        // send-code click.
        countDownTimer = new SmsCountDown(60 * 1000, 1000);
        // The drag check passes while the slider is dragged to its end.
        ((SeekBar) findViewById(R.id.sb_drag)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any value short of the maximum, for example 99 of 100, clears the flag again.
                dragVerified = progress == seekBar.getMax();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @OnClick({R.id.rl_keep,R.id.iv_back,R.id.btn_sendVerificationCode})
    public void onClick(View v){
        // All four fields are read and trimmed on every click, including the back arrow, which
        // uses only the phone.
        String strPhone = et_phone.getText().toString().trim();
        String strNewPassword = et_newPassword.getText().toString().trim();
        String strCommitPassword = et_commitPassword.getText().toString().trim();
        String strVerificationCode = et_verificationCode.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                intent.putExtra("strPhone", strPhone);
                // Back returns the same result code 1 and phone extra as a successful save.
                setResult(1, intent);
                finish();
                break;
            // The checks run in order and only the first failure is shown: empty phone, empty
            // password, mismatched passwords, empty code, then the slider.
            case R.id.rl_keep:
                //判断输入框是否为null
                if (strPhone.equals("")) {
                    ToastUtil.showToast(getActivity(),"请输入手机号");
                } else if (strNewPassword.equals("") || strCommitPassword.equals("")) {
                    ToastUtil.showToast(getActivity(), "请输入密码");
                } else if (!strNewPassword.equals(strCommitPassword)) {
                    ToastUtil.showToast(getActivity(), "两次输入的密码不一致");
                } else if (strVerificationCode.equals("")) {
                    ToastUtil.showToast(getActivity(),"请输入验证码");
                } else if (dragVerified&&!strNewPassword.equals("")&&!strCommitPassword.equals("")&&!strVerificationCode.equals("")) {
                    Intent passwordIntent = new Intent();
                    passwordIntent.putExtra("strPhone", strPhone);
                    setResult(1, passwordIntent);
                    finish();
                }else if (!dragVerified&&!strNewPassword.equals("")&&!strCommitPassword.equals("")&&!strVerificationCode.equals("")){
                    ToastUtil.showToast(ForgetPasswordActivity.this,"拖拽验证错误");
                }
                break;
            case R.id.btn_sendVerificationCode:
                // The button becomes unclickable on the first tick, not here.
                countDownTimer.start();
                break;
        }
    }

    ////////////////////////////////
    //     获取验证码                  //
    ////////////////////////////////
    private class SmsCountDown extends CountDownTimer {

        public SmsCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_sendVerificationCode.setClickable(false);
            // Shows whole seconds left, truncated: 59500 ms shows 59秒.
            btn_sendVerificationCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label changes and the button becomes clickable again.
            btn_sendVerificationCode.setText("重新获取");
            btn_sendVerificationCode.setClickable(true);
        }
    }
}
