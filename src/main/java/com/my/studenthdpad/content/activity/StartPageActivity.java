/*
 * Splash screen that waits two seconds and then either logs in again with saved credentials or
 * opens LoginActivity. initData sets up push registration and permissions, derives a device id
 * into GlobalConfig.padId and reapplies the saved eye-protection tint. The permission callback, or
 * the pre-Marshmallow branch, starts the timer in navigateAfterDelay. When the timer fires, a
 * network check and the remembered-login flag decide between calling LoginPresenter and opening
 * LoginActivity directly. The login reply arrives in onLoginSuccessRetry, which fills the
 * AppConfig statics and finishes this screen.
 */
package com.my.studenthdpad.content.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.setting.dialog.ColorDialog;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.GlobalConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.config.application.PadApplication;
import com.my.studenthdpad.content.dialog.UpdateDialog;
import com.my.studenthdpad.content.entry.LoginSuccessRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.LoginSuccessCallback;
import com.my.studenthdpad.content.presenter.LoginPresenter;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.AppInfoUtils;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.NetworkUtils;
import com.my.studenthdpad.content.utils.PermissionUtils;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class StartPageActivity extends BaseActivity implements UpdateDialog.UpdateListener, LoginSuccessCallback {


    // ==================== 业务变量 ====================
    private LoginPresenter loginPresenter;
    /**
     * Pending two-second timer, kept so onDestroy can cancel it if the screen closes before it
     * fires.
     */
    private Disposable splashTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_page;
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = getIntent();
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing instance was brought forward rather
        // than freshly launched, so this copy closes instead of running the splash again.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Same check as onStart, repeated so that for such an Intent the push setup, the
        // permission request and the timer below are all skipped.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        initPushAndPermissions();
        GlobalConfig.padId = generateDeviceId();
        Log.d(TAG, "padid-------------:"+ GlobalConfig.padId);

        /**
         * 1.应用初始化的时候读取 保护眼睛的状态
         * 2.然后调用防蓝光的拦截器,
         */
        SharedPrefs.init(this, "myPreference");
        // When "eyesopen" is true, the stored "blue" value (100 if absent) is kept in
        // GlobalConfig.maxRetryCount and becomes the blue channel of a tint whose alpha, red and
        // green are all 100; for example, blue 150 gives argb(100, 100, 100, 150).
        GlobalConfig.isLocked = (Boolean) SharedPrefs.get("eyesopen", false);
        if (GlobalConfig.isLocked) {
            GlobalConfig.maxRetryCount = (Integer) SharedPrefs.get("blue", 100);
            ColorDialog.getInstance().showWithColor(Color.argb(100, 100, 100, GlobalConfig.maxRetryCount));
        }
    }

    /**
     * Builds "35" followed by one digit per build property, that property's length modulo 10,
     * giving 15 characters; e.g. a BOARD of length 12 adds 2. The string's hashCode and the
     * serial's hashCode, each sign-extended from int to long, become the two halves of a UUID, so
     * unchanged build values give the same id on every call.
     */
    public static String generateDeviceId() {

        String shortId = "35" +
                Build.BOARD.length()%10 + Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
                Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 + Build.TYPE.length()%10 +
                Build.USER.length()%10;

        // 获取 SERIAL 反射方式（注意权限）
        String serial;
        try {
            // SERIAL is read by reflection. Any exception falls through to the constant "serial"
            // string so an id is still returned; this includes the NullPointerException thrown
            // when the field holds null.
            serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(shortId.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // 如果获取失败，使用固定字符串 "serial" 的 hashCode 代替 SERIAL
            return new UUID(shortId.hashCode(), "serial".hashCode()).toString();
        }
    }

    /**
     * 处理推送注册和权限请求
     */
    @SuppressLint("CheckResult")
    public void initPushAndPermissions() {
        // From Marshmallow on, the registration id is read and the timer started only inside the
        // permission callback, whatever its success value; storage paths are set up only if write
        // permission was granted.
        if (PermissionUtils.isMarshmallowOrLater()) {
            PermissionUtils.requestPermissions(this, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean success) throws Exception {
                    AppConfig.sessionId = JPushInterface.getRegistrationID(PadApplication.getInstance());
                    if (ActivityCompat.checkSelfPermission(StartPageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        AppPaths.init();
                    }
                    navigateAfterDelay();
                }
            });
        } else {
            AppConfig.sessionId = JPushInterface.getRegistrationID(PadApplication.getInstance());
            navigateAfterDelay();
        }

        // Logs sessionId as it stands now; on the permission path it is set inside the callback,
        // which may not have run yet.
        Log.d(TAG, "onCreate RegistrationID ：" + AppConfig.sessionId);
    }

    /**
     * 延迟2秒后跳转到下一页
     */
    @SuppressLint("CheckResult")
    private void navigateAfterDelay() {
       // observeOn delivers the tick on the main thread, where the following startActivity and
       // finish calls must run.
       splashTimer = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if(NetworkUtils.isNetworkConnected(StartPageActivity.this)) {
                            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                            Boolean cbChecked = (Boolean)SharedPrefs.get("cb_CheckBox",false);
                            String username = (String)SharedPrefs.get("PadUserName", "");
                            String password = (String)SharedPrefs.get("PadpassWord", "");
                            // The remembered-login checkbox counts only when both a username and a
                            // password are stored; if either is missing, the manual login screen
                            // opens.
                            if(StrUtils.isNullOrEmpty(username) || StrUtils.isNullOrEmpty(password)){
                                cbChecked=false;
                            }
                            if(cbChecked){
                                int versionCode = AppInfoUtils.getVersionCode(StartPageActivity.this);
                                String mac= AppInfoUtils.getMacAddress();
                                loginPresenter = new LoginPresenter(StartPageActivity.this);
                                // The presenter gets this activity as its callback; this branch
                                // does not finish the screen, which stays open until the login
                                // reply arrives.
                                loginPresenter.login(ApiParams.buildLogin(username,password,versionCode,mac));
                            }else{
                                Intent intent1 = new Intent(StartPageActivity.this, LoginActivity.class);
                                startActivity(intent1);
                                finish();
                            }
                        }else{
                                Intent intent1 = new Intent(StartPageActivity.this, LoginActivity.class);
                                startActivity(intent1);
                                finish();


                        }
                    }


                });

    }

    @Override
    public void onLoginSuccess(LoginSuccessRsp loginSuccess) {

    }

    /**
     * Handles the auto-login reply. On ret 200 it rebuilds AppConfig.classList from the returned
     * classes and stores the user fields; any other ret shows the server message. Both outcomes
     * open LoginActivity and finish the splash screen.
     */
    @Override
    public void onLoginSuccessRetry(LoginSuccessRsp loginSuccess) {

        Log.e(TAG,"loginsuccess "+loginSuccess.getRet()+"------"+loginSuccess.getMsg());
        if(loginSuccess.getRet()==200){
            loginSuccess.getData().getUpdateInfo();
            // Cleared first so classes from an earlier login are not kept; a null or empty
            // classlist leaves it empty.
            AppConfig.classList.clear();
            if(loginSuccess.getData().getClasslist()!=null&&loginSuccess.getData().getClasslist().size()>0){
                for(int numb=0;numb<loginSuccess.getData().getClasslist().size();numb++){
                    AppConfig.classList.add(loginSuccess.getData().getClasslist().get(numb));
                }
            }

            AppConfig.className=loginSuccess.getData().getClass_id();
            AppConfig.schoolId=loginSuccess.getData().getClassname();
            AppConfig.studentId=loginSuccess.getData().getId();
            AppConfig.studentName=loginSuccess.getData().getRealname();
            AppConfig.schoolName=loginSuccess.getData().getPicsrc();

            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();


        }else{
            showToast(loginSuccess.getMsg());
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels a still-pending timer, so a closed splash screen does not later send a login
        // request or start LoginActivity.
        if (splashTimer != null && !splashTimer.isDisposed()) {
            splashTimer.dispose();
        }
    }

    /**
     * Called through UpdateDialog's listener; closes the splash screen.
     */
    @Override
    public void onExit() {
        //关闭当前页面
        finish();
    }
}
