/*
 * Turns an eye-protection overlay on and off: a switch shows or dismisses a ColorDialog tinted
 * with Color.argb(defaultColor, defaultColor, defaultColor, blue), and a seek bar sets the blue
 * channel. initViews loads the saved state from "myPreference" into AppConfig.isLocked and
 * AppConfig.maxRetryCount, which then serve as shared state for both listeners. canDrawOverlays
 * must pass before the switch shows or hides the dialog. saveEyeProtectionSettings writes the
 * state back after a switch change or after a slider drag ends.
 */
package com.my.studenthdpad.content.activity.fragment.setting.Tabfg;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.setting.dialog.ColorDialog;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TabEyeprotectionFg extends BaseFragment {
    private Switch eyeProtectionSwitch;
    /**
     * Fixed alpha, red and green value for the tint; only blue follows the slider.
     */
    private int defaultColor = 100;

    SeekBar blueLightSeekBar;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tabactivation_fg;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Defaults when nothing is saved: overlay off, blue 100.
        SharedPrefs.init(mActivity,"myPreference");
        AppConfig.isLocked =  (Boolean) SharedPrefs.get("eyesopen", false);
        AppConfig.maxRetryCount =  (Integer) SharedPrefs.get("blue", 100);
        eyeProtectionSwitch = (Switch) view.findViewById(R.id.open_eye_protenction);
        blueLightSeekBar =(SeekBar) view.findViewById(R.id.sb_b);

        // The slider shows the saved blue value and is visible only while protection is on.
        blueLightSeekBar.setProgress(AppConfig.maxRetryCount);
        if(AppConfig.isLocked){
            blueLightSeekBar.setVisibility(View.VISIBLE);
        }else{
            blueLightSeekBar.setVisibility(View.GONE);
        }
        eyeProtectionSwitch.setChecked(AppConfig.isLocked);
        eyeProtectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The flag is set before the permission check. Without overlay permission, the
                // switch and the flag both change but no dialog is shown or dismissed and nothing
                // is saved.
                AppConfig.isLocked = b;
                if(canDrawOverlays(getContext())){
                    if (AppConfig.isLocked) {
                        blueLightSeekBar.setVisibility(View.VISIBLE);
                        // With the defaults this is Color.argb(100, 100, 100, 100). The state is
                        // saved right after the dialog is shown.
                        ColorDialog.getInstance().showWithColor(Color.argb(defaultColor, defaultColor, defaultColor, AppConfig.maxRetryCount));
                        saveEyeProtectionSettings();

                    } else {
                        blueLightSeekBar.setVisibility(View.GONE);
                        ColorDialog.getInstance().dismiss();
                        saveEyeProtectionSettings();
                    }
                }else{
                    ToastUtil.showToast(getContext(), "启动护眼模式失败，请打开设置-应用管理-权限管理-悬浮窗设置");

                }

            }
        });

        blueLightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every move updates the shared blue value and recolours the dialog, whether or
                // not the switch is on; the value is persisted only when the drag ends.
                AppConfig.maxRetryCount =  progress;

                ColorDialog.getInstance().updateColor(Color.argb(defaultColor, defaultColor, defaultColor, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveEyeProtectionSettings();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * From Android M on, the platform answer is used. On older versions, checkOpAllowed decides.
     */
    public static  boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            // 24: app-op code of the system alert window
            return checkOpAllowed(context, 24);
        }
    }

    /**
     * Looks up AppOpsManager.checkOp(int, int, String) by reflection and queries it with this
     * app's uid and package name; the result is true only for MODE_ALLOWED. Below KITKAT, or if
     * the reflective call throws one of the caught exceptions, it falls through and returns true.
     */
    private static boolean checkOpAllowed(Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method method = AppOpsManager.class.getDeclaredMethod(
                        "checkOp", int.class, int.class, String.class);
                int property = (Integer) method.invoke(manager, op, android.os.Process.myUid(), context.getPackageName());
                return property == AppOpsManager.MODE_ALLOWED;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
        return true;
    }

    /**
     * Re-selects "myPreference" because SharedPrefs may be pointed at another file. "eyesopen" is
     * taken from the switch's checked state, not from AppConfig.isLocked.
     */
    public void saveEyeProtectionSettings(){
        SharedPrefs.init(mActivity,"myPreference");
        SharedPrefs.put("blue", AppConfig.maxRetryCount);
        SharedPrefs.put("eyesopen",eyeProtectionSwitch .isChecked());

    }
}
