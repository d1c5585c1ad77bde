/*
 * Runs the student login screen. It restores saved credentials, checks for an app update, gates
 * login on a privacy-consent checkbox, and after a successful login stores the student's details
 * in AppConfig and opens the main screen. The login button calls checkLogin, which builds request
 * parameters for LoginPresenter. The presenter's onLoginSuccess callback then chooses between an
 * update dialog, a password-change screen and loginFinish. privacyAccepted is shared by the
 * privacy checkbox listener, the privacy dialog callbacks and the login button. Ten quick taps on
 * the title open a dialog that replaces AppConfig.baseUrl.
 */
package com.my.studenthdpad.content.activity;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.my.studenthdpad.content.MainActivity;
import com.my.studenthdpad.content.activity.primary.PrimaryMainActivity;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.config.application.PadApplication;
import com.my.studenthdpad.content.dialog.UpdateDialog;
import com.my.studenthdpad.content.entry.LoginSuccessRsp;
import com.my.studenthdpad.content.entry.UpdateBean;
import com.my.studenthdpad.content.entry.learnReport.ZongheBean;
import com.my.studenthdpad.content.mvp.contract.callbacks.IPrivacyPresenter;
import com.my.studenthdpad.content.mvp.contract.callbacks.IUpdatePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.LoginSuccessCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.UpdateCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ZongheResultCallback;
import com.my.studenthdpad.content.presenter.LoginPresenter;
import com.my.studenthdpad.content.presenter.UpdatePresenter;
import com.my.studenthdpad.content.presenter.ZongheReportPresenter;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.AppInfoUtils;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.NetworkUtils;
import com.my.studenthdpad.content.utils.PermissionUtils;
import com.my.studenthdpad.content.utils.PrefStore;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ConfirmCallback;
import com.my.studenthdpad.content.widget.DialogManager;

import io.reactivex.disposables.Disposable;

public class LoginActivity extends BaseActivity implements UpdateDialog.UpdateListener, LoginSuccessCallback , ZongheResultCallback, UpdateCallback {
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.login_name)
    TextView login_name;
    @BindView(R.id.tv_versionenvirement)
    TextView tv_versionenvirement;
    /**
     * Boxed value, assigned from the preference store in restoreLoginInfo and updated by the
     * checkbox listeners. saveLoginInfo reads it to decide whether the password is stored.
     */
    private Boolean rememberPassword;
    /**
     * Starts true, so login works until the privacy checkbox is unchecked or the privacy dialog is
     * cancelled.
     */
    private boolean privacyAccepted = true;
    @BindView(R.id.cb_CheckBox)
    CheckBox cb_CheckBox;
    @BindView(R.id.cb_privacy)
    CheckBox cbPrivacy;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    /**
     * Allocated on the first title tap as a ten-slot window of tap times.
     */
    long[] clickTimestamps = null;
    private LoginPresenter loginPresenter;
    private Disposable subscription;
    private IUpdatePresenter configPresenter;
    private IPrivacyPresenter privacyPresenter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The same check runs in initData: when the intent says an existing instance was brought
        // to the front, this one closes. On Marshmallow and later, storage permissions are
        // requested on every start.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
        if (PermissionUtils.isMarshmallowOrLater()) {
            PermissionUtils.requestStoragePermissions(this);
        }
    }
    boolean isFirstLaunch = true;
    @Override
    protected void initData() {
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            // Returning here skips the update dialog, the field restore and the update check.
            return;
        }
        LoginSuccessRsp.DataEntity.UpdateInfoBean updateinfo = (LoginSuccessRsp.DataEntity.UpdateInfoBean) getIntent().getSerializableExtra("bean");
        //第一次进入界面调用升级弹窗
        if (updateinfo != null) {
            // Passes false, the same flag onUpdate uses for a forced update.
            DialogManager.getInstance().showUpdateInfoDialog(this, updateinfo, this, false);
        }
        restoreLoginInfo();
        cb_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Does the same as the annotated onCheckedChanged method: it copies the checkbox
                // state into rememberPassword.
                rememberPassword = b;
            }
        });
      login_name.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              onTitleClicked();
          }
      });
        // Starts a server update check each time the screen is initialised; the answer arrives in
        // onUpdate.
        loadConfig();
        tv_versionenvirement.setText("V."+AppInfoUtils.getVersionName(getActivity()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取隐私协议选择
        cbPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    privacyAccepted = true;
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bac));
                } else {
                    privacyAccepted = false;
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bac_gray));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onFinish runs only when the activity is actually going away, not on an ordinary pause.
        if (isFinishing()) {
            onFinish();
        }
    }

    private void restoreLoginInfo() {
        // Clears the shared knowledge list each time the login screen initialises.
        AppConfig.periodKnowledgeList.clear();
        // Selects the "HDPadUserSpCache" store. saveLoginInfo later writes with put and does not
        // call init again, so it relies on this selection.
        SharedPrefs.init(this, "HDPadUserSpCache");
        rememberPassword = (Boolean) SharedPrefs.get("cb_CheckBox", false);
        String username = (String) SharedPrefs.get("PadUserName", "");
        String password = (String) SharedPrefs.get("PadpassWord", "");
        //判断是否退出
        String backlogin = (String) SharedPrefs.get("backlogin", "");
        boolean is_remember = (boolean) SharedPrefs.get("is_remember", false);

        // With is_remember false, both fields are cleared. With is_remember true and the saved
        // checkbox true, both the username and password are filled. With is_remember true and the
        // saved checkbox false, only the username is filled.
        if (is_remember) {
            etUsername.setText(username);
            cb_CheckBox.setChecked(rememberPassword);
            if (rememberPassword) {
                etPassword.setText(password);
                // The "backlogin" flag is removed only when it is "true" and a remembered password
                // is being restored.
                if ("true".equals(backlogin)) {
                    SharedPrefs.remove("backlogin");
                }
            } else {
                etPassword.setText("");
            }
        } else {
            etUsername.setText("");
            etPassword.setText("");
        }

    }


    /**
     * @description 保存登录信息
     */
    private void saveLoginInfo() {
        String username = etUsername.getText().toString().trim();
        // Both branches save the username and the registration id. Only the remember branch keeps
        // the password; the other overwrites it with an empty string.
        if (rememberPassword) {
            String password = etPassword.getText().toString().trim();
            SharedPrefs.put("PadUserName", username);
            SharedPrefs.put("PadpassWord", password);
            SharedPrefs.put("reggistrationid", AppConfig.sessionId);
            SharedPrefs.put("cb_CheckBox", true);
        } else {
            SharedPrefs.put("PadUserName", username);
            SharedPrefs.put("PadpassWord", "");
            SharedPrefs.put("reggistrationid", AppConfig.sessionId);
            SharedPrefs.put("cb_CheckBox", false);
        }
    }

    @OnCheckedChanged(R.id.cb_CheckBox)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        rememberPassword = isChecked;
    }


    @OnClick({R.id.btn_login, R.id.tv_forgetPassword, R.id.btn_select,R.id.tv_privacy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // A tap is ignored while consent is off; the grey button background is the only
                // cue.
                if (!privacyAccepted) {
                  return;
                }
                checkLogin();
                break;
            case R.id.tv_forgetPassword:
                openForgetPassword();
                break;
            case R.id.btn_select:
                break;
            case R.id.tv_privacy:
                // A new presenter is created on each tap, with the activity as its callback. The
                // protocol text comes back through onZonghe, which shows it in a dialog.
                privacyPresenter = new ZongheReportPresenter( this);
                if (privacyPresenter != null) {
                    privacyPresenter.onMapResult(true, ApiParams.buildPrivacyProtocol());
                }
                break;
        }
    }




    /**
     * @description 打开忘记密码界面
     */
    @SuppressLint("RestrictedApi")
    private void openForgetPassword() {
        // Below Lollipop the tap does nothing, because the scene-transition options need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(this, ForgetPasswordActivity.class);
            Bundle options = ActivityOptions.makeSceneTransitionAnimation(this).toBundle();
            // Request code 1 is the code onActivityResult checks for.
            startActivityForResult(intent, 1, options);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: any returned extras fill the username with "strPhone", or
        // with an empty string when the key is missing.
        if (requestCode == 1) {
            if (data != null) {
                Bundle res = data.getExtras();
               if (res!=null){
                   String strPhone = res.getString("strPhone", "");
                   etUsername.setText(strPhone);
               }
            }
        }
    }

    /**
     * @description 校验登录数据
     */
    private void checkLogin() {
        //如果为空的话重新获取一下试试
        if (StrUtils.isNullOrEmpty(AppConfig.sessionId)) {
            // Fetches the registration id again when it is empty, so the debug log and
            // saveLoginInfo have a value to use.
            AppConfig.sessionId = JPushInterface.getRegistrationID(PadApplication.getInstance2());
        }
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        // Either field empty after trimming shows a toast, and no request is sent. An offline
        // device also gets only a toast.
        if (StrUtils.isNullOrEmpty(username) || StrUtils.isNullOrEmpty(password)) {
            showToast(getString(R.string.et_usernameandpassword));
            return;
        } else {
            if (!NetworkUtils.isNetworkConnected(this)) {
                showToast(getString(R.string.NetworkConnectionException));
            } else {
                Log.d(TAG, "checkLogin: " + AppConfig.token + "     common.registrationId: " + AppConfig.sessionId);
                // The app version code and the value from getMacAddress are passed as the version
                // and imei parameters of the login request.
                int version=AppInfoUtils.getVersionCode(getActivity());
               String  imei=AppInfoUtils.getMacAddress();
                // A new presenter is created per attempt. The field keeps the latest one so
                // onDestroy can release it.
                loginPresenter = new LoginPresenter(this);
                loginPresenter.login(ApiParams.buildLogin(username, password,version,imei));
                // The logged URL masks the password as "***".
                Logger.debug("LogUtils:2账号登录", HostHelper.getHost() + "?service=App.Student.Login&username=" + username + "&password=***" + "&registration_id=" + AppConfig.sessionId);
            }
        }
    }

    /**
     * 升级弹框
     */
    private void loadConfig() {
        int versionCode = AppInfoUtils.getVersionCode(getActivity());
        configPresenter = new UpdatePresenter(this);
        // Sends the installed version code as a string. The result is handled in onUpdate.
        configPresenter.checkUpdate(true, ApiParams.buildUpdate("" + versionCode));
    }

    @Override
    public void onFinish() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginPresenter != null) {
            loginPresenter.onDestroy();
        }
        // Disposed only when a subscription exists and is still active.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        if (DialogManager.getInstance() != null) {
            // Closes the privacy dialog so it does not outlive the activity.
            DialogManager.getInstance().dismissToggleDialog();
        }

    }


    @Override
    public void onExit() {
        finish();
    }

    @Override
    public void onLoginSuccessRetry(LoginSuccessRsp rsp) {
    }

    @Override
    public void onZonghe(ZongheBean rsp) {

        // With no data, no dialog is shown. Confirm turns consent on and cancel turns it off.
        // setChecked also fires the cbPrivacy listener from onResume, which sets the same values.
        if (rsp.getData() == null) return;
        DialogManager.getInstance().showToggleDialog(this,true, rsp.getData(),new ConfirmCallback() {
            @Override
            public void onConfirm() {
                privacyAccepted = true;
                cbPrivacy.setChecked(true);
                btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bac));
            }

            @Override
            public void onCancel() {
                privacyAccepted = false;
                cbPrivacy.setChecked(false);
                btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bac_gray));
            }
        });
    }

    @Override
    public void onLoginSuccess(LoginSuccessRsp rsp) {
        onFinish();
        // first_use equal to 1 enables the first-login password-change check below.
        AppConfig.isEnabled = rsp.getData().getFirst_use() == 1;
        LoginSuccessRsp.DataEntity.UpdateInfoBean updateinfo = rsp.getData().getUpdateInfo();
        // When force and update are both 1, only the update dialog is shown: nothing is saved and
        // no screen opens. Every other combination saves the login and continues. For example,
        // force 1 with update 0 falls to the final branch.
        if (updateinfo.getForce() == 1 && updateinfo.getUpdate() == 1) {
            DialogManager.getInstance().showUpdateInfoDialog(this, updateinfo, this, false);
        } else if (updateinfo.getForce() == 0 && updateinfo.getUpdate() == 1) {
            saveLoginInfo();
            ApplicationHelper.userId = rsp.getData().getId();
            // The user id is also kept in the default preference store under "PadUserId".
            PrefStore.getDefault().put("PadUserId", rsp.getData().getId());

            // When the check is enabled and first_login is "1", the password-change screen opens
            // and this activity stays open. Otherwise loginFinish runs.
            if (AppConfig.isEnabled){//启用了密码和首次登陆的条件
                if ("1".equals(rsp.getData().getFirst_login())){ //首次登陆
                    Intent intent1=new Intent(this,ChangePasswordActivity.class);
                    intent1.putExtra("username",rsp.getData().getRealname());
                    startActivity(intent1);
                }else {
                    loginFinish(rsp);
                }
            }else {
                loginFinish(rsp);
            }

        } else {
            saveLoginInfo();
            ApplicationHelper.userId = rsp.getData().getId();
            PrefStore.getDefault().put("PadUserId", rsp.getData().getId());
            if (AppConfig.isEnabled){//启用了密码和首次登陆的条件
                if ("1".equals(rsp.getData().getFirst_login())){ //首次登陆
                    Intent intent1=new Intent(this,ChangePasswordActivity.class);
                    intent1.putExtra("username",rsp.getData().getRealname());
                    startActivity(intent1);
                }else {
                    loginFinish(rsp);
                }
            }else {
                loginFinish(rsp);
            }
        }

    }

    private void loginFinish(LoginSuccessRsp rsp){
        //储存登录者身份
        AppConfig.classList.clear();

        if (rsp.getData().getClasslist()!=null){
            for (int i = 0; i <rsp.getData().getClasslist().size() ; i++) {
                AppConfig.classList.add(rsp.getData().getClasslist().get(i));
            }
        }

        AppConfig.className=rsp.getData().getClass_id();
        AppConfig.schoolId=rsp.getData().getClassname();
        AppConfig.studentId=rsp.getData().getId();
        AppConfig.studentName=rsp.getData().getRealname();
        AppConfig.schoolName=rsp.getData().getPicsrc();

        // Only stagecd "2" opens PrimaryMainActivity. Any other value, null included, opens
        // MainActivity, since "2".equals handles null.
        Intent intent = new Intent(this, "2".equals(rsp.getData().getStagecd()) ? PrimaryMainActivity.class : MainActivity.class);
        // Appending "" turns each value into a string; a null value becomes the text "null".
        intent.putExtra("id", rsp.getData().getId()+"");
        intent.putExtra("realname", rsp.getData().getRealname()+"");
        intent.putExtra("class_id", rsp.getData().getClass_id()+"");
        intent.putExtra("username", rsp.getData().getUsername()+"");
        intent.putExtra("classname", rsp.getData().getClassname()+"");
        intent.putExtra("picsrc", rsp.getData().getPicsrc()+"");

        startActivity(intent);
        // Finishing removes the login screen, so Back from the main screen does not return here.
        finish();
    }

    @Override
    public void onUpdate(UpdateBean rsp) {
        if (rsp.getData() == null) return;
        // Each nested inner class needs an instance of its enclosing class, hence the chained new
        // calls. The bean is built before the ret check, but it is only used when ret is 200.
        LoginSuccessRsp.DataEntity.UpdateInfoBean updateInfo = new LoginSuccessRsp().new DataEntity().new UpdateInfoBean(
                rsp.getData().getUpdate(), rsp.getData().getVer(),
                rsp.getData().getName(), rsp.getData().getDesc(),
                rsp.getData().getMd5(), rsp.getData().getSize(),
                rsp.getData().getForce(), rsp.getData().getUrl(),
                rsp.getData().getSavePath(), rsp.getData().getContentLength(),
                rsp.getData().getReadLength(), rsp.getData().getApiService());
        if (rsp.getRet() == 200) {
            UpdateBean.DataEntity data = rsp.getData();
            // With ret 200, force 1 and update 1, the dialog opens with false. With update 1 and
            // any other force value, it opens with true. With update 0, nothing is shown.
            if (data.getForce() == 1 && data.getUpdate() == 1) {
                //强制更新
                DialogManager.getInstance().showUpdateInfoDialog(this, updateInfo, this, false);
            } else {
                //非强制更新
                if (data.getUpdate() == 1) {
                    DialogManager.getInstance().showUpdateInfoDialog(this, updateInfo, this, true);
                }
            }
        }
    }

    int selectedApiIndex;
    public void onTitleClicked() {
      if (clickTimestamps == null) {
            clickTimestamps = new long[10];
        }
        // Shifts the window left by one and puts the newest tap time in the last slot. Slot 0
        // stays 0 until ten taps have filled the window.
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        // Opens the dialog when the oldest of the last ten taps is within 1500 ms. For example,
        // ten taps 100 ms apart give a 900 ms gap. Once the window is full, each further quick tap
        // opens another dialog.
        if (SystemClock.uptimeMillis() - clickTimestamps[0] <= 1500) {
            showApiSelectDialog();
        }
    }

    private void showApiSelectDialog() {
        final String[] apiUrls = {"http://api.example/", "https://api.example/", "http://test.api.example:90/"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("       "+"请选择需要调试的api :");
        // The dialog can be closed only with the confirm button, because it is not cancelable and
        // has no other button.
        builder.setCancelable(false);
        builder.setSingleChoiceItems(apiUrls, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming without tapping an item uses the last stored index, which is 0 the
                // first time, matching the preselected item.
                selectedApiIndex = which;

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Changes the base URL in AppConfig for the running process only; nothing is
                // written to preferences here.
                AppConfig.baseUrl = apiUrls[selectedApiIndex];
                showToast("切换为api为 : " + AppConfig.baseUrl);
            }
        });
        builder.show();
    }

}
