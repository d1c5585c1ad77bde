/*
 * Base screen for the app's activities. onCreate inflates the subclass layout, makes the status
 * bar translucent, binds views with ButterKnife and then calls initData, so subclasses can use
 * bound views there. Lifecycle callbacks keep a shared ColorDialog overlay and AppConfig fields in
 * step, and send broadcasts on resume and pause. It also offers loading and kicked-out dialogs and
 * optional USB handling: registerUsbReceiver watches attach and detach, and requestUsbPermission
 * asks for device access. Both report through AppConfig.loginFlag, an EventBus FinishEvent and the
 * PenStateListener given to setSmartPen, and onDestroy drops this activity from four registries
 * and unregisters whichever USB receivers are flagged as registered.
 */
package com.my.studenthdpad.content.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.rentevio.control.ConnectionManager;
import com.my.studenthdpad.content.activity.LoginActivity;
import com.my.studenthdpad.content.activity.fragment.setting.dialog.ColorDialog;
import com.my.studenthdpad.content.config.GlobalConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.config.application.PadApplication;
import com.my.studenthdpad.content.entry.FinishEvent;
import com.my.studenthdpad.content.utils.ActivityHolder;
import com.my.studenthdpad.content.utils.ActivityRegistry;
import com.my.studenthdpad.content.utils.ActivityStack;
import com.my.studenthdpad.content.utils.ActivityTracker;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.BroadcastSender;
import com.my.studenthdpad.content.utils.FileProviderUtils;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.smartpen.PenStateListener;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.my.studenthdpad.content.widget.dialog.QuestionRemindDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends FragmentActivity implements BaseView {
    protected String TAG = getClass().getSimpleName();
    public Context mContext = this;
    /**
     * Created on the first showLoading and reused after that; cleared in onDestroy.
     */
    private LoadingDialog loadingDialog; //loading

    protected abstract int getLayoutId();

    protected abstract void initData();

    private PenStateListener smartPen;
    private UsbManager usbManager;
    public BroadcastReceiver usbReceiver, usbPermissionReceiver;
    /**
     * Rebuilt on each registerUsbReceiver call; the USB receiver shows it on detach and dismisses
     * it on attach.
     */
    private AlertDialog usbAlertDialog;
    /**
     * Guard flags for onDestroy, since unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    protected Boolean usbPermissionRegistered = false;
    protected Boolean usbReceiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("BaseActivity", "onCreate: " + getClass().getSimpleName());
        // The layout must be set before ButterKnife.bind, and initData runs last so it sees the
        // bound views.
        setContentView(getLayoutId());
        setStatusBarTranslucent(this);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void showLoading() {
        if (isFinishing()) return;
        // Built lazily on the first call, so repeated calls show the same dialog instance.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // A no-op when showLoading was never called.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showKickedOutDialog() {
        // Not cancelable, so back presses and outside touches do not close it; the user can only
        // leave through the confirm button.
        final QuestionRemindDialog questionRemindDialog = new QuestionRemindDialog(this, "提示", "当前账号已在另一台设备登录！");
        questionRemindDialog.setCancelable(false);
        questionRemindDialog.show();
        questionRemindDialog.setListener(new QuestionRemindDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                questionRemindDialog.dismiss();
                // On confirm: close every activity, open LoginActivity, hand result code 3 to any
                // caller and finish; setResult has to come before finish for the result to be
                // delivered.
                PadApplication.getInstance2().finishAllActivities();
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                startActivity(intent);
                setResult(3, new Intent());
                finish();
                AppConfig.isUpdating = true;

                // Removes the token, PadpassWord, domain and cb_CheckBox entries from the
                // HDPadUserSpCache preferences after the screens are closed.
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.remove("token");
                SharedPrefs.remove("PadpassWord");
                SharedPrefs.remove("domain");
                SharedPrefs.remove("cb_CheckBox");

                ConnectionManager.getInstance().hasPermission();
                Log.e("updateGoexit", "updateGoexit: goexit wswswssuccess");
            }
        });
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Static so any activity can use it; on KITKAT (API 19) and above it sets
     * FLAG_TRANSLUCENT_STATUS, and below that it does nothing.
     */
    public static void setStatusBarTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏设置
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    @Override
    public Activity getActivity(){
        return this;
    }

    /**
     * Empty hook that onResume calls right after super, for subclasses to override.
     */
    protected void onResumeHook() {
    }


    @Override
    protected void onStop() {
        super.onStop();
        // While locked, the shared ColorDialog is dismissed only if the app has also left the
        // foreground, so moving between the app's own activities keeps it up.
        if (GlobalConfig.isLocked
                && !FileProviderUtils.isAppForeground(this)
                && ColorDialog.getInstance().isShowing()) {
            ColorDialog.getInstance().dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While locked, re-shows the shared ColorDialog if it is not already up; the color has
        // alpha 100, red 100, green 100 and blue taken from GlobalConfig.count.
        if (GlobalConfig.isLocked
                && !ColorDialog.getInstance().isShowing()) {
            ColorDialog.getInstance()
                    .showWithColor(Color.argb(100, 100, 100, GlobalConfig.count));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeHook();
        // AppConfig.userName records "resume" here and "pause" in onPause.
        AppConfig.userName = "resume";
        // "forbid" sends the class-last broadcast once and switches the value to "open"; "open"
        // sends it on every resume; any other value sends nothing.
        if ("forbid".equals(AppConfig.userPassword)) {
            BroadcastSender.sendClassLastBroadcast(BaseActivity.this);
            AppConfig.userPassword = "open";
        } else if ("open".equals(AppConfig.userPassword)) {
            BroadcastSender.sendClassLastBroadcast(BaseActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConfig.userName = "pause";
        // Only the "open" state sends the start broadcast on pause.
        if ("open".equals(AppConfig.userPassword)) {
            BroadcastSender.sendStartBroadcast(BaseActivity.this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the dialog, which holds this activity as its context.
        loadingDialog = null;
        ActivityStack.remove(this);
        ActivityRegistry.remove(this);
        ActivityTracker.remove(this);
        ActivityHolder.remove(this);
        // Each receiver is unregistered only when its flag is set, and the flag is then cleared,
        // so a second pass does nothing.
        if (usbPermissionRegistered) {
            unregisterReceiver(usbPermissionReceiver);
            usbPermissionRegistered = false;
        }
        if (usbReceiverRegistered) {
            unregisterReceiver(usbReceiver);
            usbReceiverRegistered = false;
        }
    }

    public void setSmartPen(PenStateListener pen) {
        smartPen = pen;
    }

    //监听usb插拔广播
    public void registerUsbReceiver() {
        // The UsbManager and the receiver are created only once, but the receiver is registered on
        // every call and a fresh disconnect dialog is built. This is also the only place
        // usbManager is set, so it must run before requestUsbPermission.
        if (usbManager == null)
            usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        if (usbReceiver == null) {
            usbReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    Log.d(TAG, "onReceive() called with: context = [" + action + "]");
                    usbReceiverRegistered = true;
                    // On attach: hide the disconnect dialog, pass false to the pen listener, set
                    // loginFlag to "true" and post FinishEvent(0, "true", "usbconn").
                    if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)
                            || UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {
                        if (usbAlertDialog.isShowing()) {
                            usbAlertDialog.dismiss();
                        }
                        if (smartPen != null) {
                            smartPen.onStateChanged(false);
                        }

                        AppConfig.loginFlag = "true";
                        EventBus.getDefault().post( new FinishEvent(0,AppConfig.loginFlag, "usbconn"));

                    } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)
                            || UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
                        // Detach mirrors attach: the pen listener gets true, the dialog is shown,
                        // and loginFlag "false" is posted in the same FinishEvent form.
                        if (smartPen != null) {
                            smartPen.onStateChanged(true);
                        }
                        usbAlertDialog.show();

                        AppConfig.loginFlag = "false";
                        EventBus.getDefault().post( new FinishEvent(0,AppConfig.loginFlag, "usbconn"));
                    }
                }
            };
        }
        registerReceiver(usbReceiver, buildUsbIntentFilter());
        usbReceiverRegistered = true;
        // The receiver's callbacks use usbAlertDialog, which is built here right after
        // registration.
        createUsbAlertDialog();
    }


    //申请usb权限
    public void requestUsbPermission(UsbDevice device) {
        // The permission receiver is built once, then registered for the
        // "com.android.example.USB_PERMISSION" action on every call before the request is made, so
        // the system's reply broadcast finds it.
        if (usbPermissionReceiver == null) {
            usbPermissionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    Log.d(TAG, "onReceive() called with: context = [" + action + "]");
                    // Only the reply to the permission request is handled; the PendingIntent below
                    // fires this same action.
                    if (action.equals("com.android.example.USB_PERMISSION")) {
                        synchronized (this) {
                            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                            // Granted with a device: toast, pen listener gets false, loginFlag
                            // "true" and an event are posted. Denied: toast, loginFlag "false" and
                            // an event. Granted with no device extra: nothing happens.
                            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,
                                    false)) {
                                if (usbDevice != null) {
                                    showToast("权限申请成功");
                                    if (smartPen != null)
                                        smartPen.onStateChanged(false);

                                    AppConfig.loginFlag = "true";
                                    EventBus.getDefault().post( new FinishEvent(0,AppConfig.loginFlag, "usbconn"));

                                }
                            } else {
                                showToast("未获取USB权限");

                                AppConfig.loginFlag = "false";
                                EventBus.getDefault().post( new FinishEvent(0,AppConfig.loginFlag, "usbconn"));

                            }
                        }
                    }
                }
            };
        }
        // Broadcast PendingIntent with request code 0 carrying the custom action; the system sends
        // it with EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED once the user answers.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(
                "com.android.example.USB_PERMISSION"), 0);
        IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");

        registerReceiver(usbPermissionReceiver, filter);
        usbManager.requestPermission(device, pi);
        // Set after registration so that onDestroy unregisters this receiver.
        usbPermissionRegistered = true;
    }

    public IntentFilter buildUsbIntentFilter() {
        // Covers attach and detach for both accessories and devices, which the USB receiver treats
        // alike.
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        return filter;
    }

    private void createUsbAlertDialog() {
        // Dialog telling the user the USB connection dropped; its only button just dismisses it.
        usbAlertDialog = new AlertDialog.Builder(this)
                .setTitle("usb连接提示:")
                .setMessage("当前usb连接已经断开，请重新连接")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
