/*
 * An activity asks at runtime for storage, audio and camera permissions, then on Android M and
 * later for overlay permission. When the checks pass it finishes. The flow runs from onCreate to
 * requestPermissions, which either shows the system dialog (code 999) or skips to
 * checkOverlayPermission. That method may open the overlay settings screen (code 998), whose
 * return is handled in onActivityResult. On a denial the activity shows a toast and either
 * relaunches itself, repeating every check, or simply finishes.
 */
package com.rentevio.smartclass.student;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.rentevio.screencast.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ExternalRequestPermissions extends BaseActivity {

    /**
     * Filled during requestPermissions and emptied once copied into the request array.
     */
    private final List<String> pendingPermissions = new ArrayList<>(4);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions();
    }

    private void requestPermissions() {

        // 存储写权限
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(WRITE_EXTERNAL_STORAGE);
        }
        // 录音权限
        if (ContextCompat.checkSelfPermission(this, RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(RECORD_AUDIO);
        }
        // 摄像头权限
        if (ContextCompat.checkSelfPermission(this, CAMERA) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(CAMERA);
        }

        // With nothing missing, the runtime dialog is skipped and only the overlay check remains.
        if (pendingPermissions.size() > 0) {
            String[] permissions = new String[pendingPermissions.size()];
            pendingPermissions.toArray(permissions);
            pendingPermissions.clear();
            // 999 is the code that onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this, permissions, 999);
        } else {
            // 检查悬浮窗权限
            checkOverlayPermission();
        }
    }

    private void checkOverlayPermission() {
        // Settings.canDrawOverlays exists only from API 23, so older versions finish directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                // 998 is the code that onActivityResult matches.
                startActivityForResult(intent, 998);
                return;
            }
        }
        finish();
    }

    /**
     * Finishes this instance and starts a fresh one, whose onCreate runs the whole check again.
     */
    private void restartActivity() {
        finish();
        startActivity(new Intent(this, getClass()));
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] pers, int[] grants) {
        super.onRequestPermissionsResult(reqCode, pers, grants);
        if (reqCode == 999) {
            // Stops at the first denial. For example, if storage is granted and audio denied, the
            // audio toast shows and the camera result is never examined.
            for (int i = 0; i < grants.length; i++) {
                if (grants[i] != PackageManager.PERMISSION_GRANTED) {
                    switch (pers[i]) {
                        case WRITE_EXTERNAL_STORAGE:
                            Toast.makeText(this, R.string.toast_write_permission_denied, Toast.LENGTH_SHORT).show();
                            break;
                        case RECORD_AUDIO:
                            Toast.makeText(this, R.string.toast_audio_permission_denied, Toast.LENGTH_SHORT).show();
                            break;
                        case CAMERA:
                            Toast.makeText(this, R.string.toast_camera_permission_denied, Toast.LENGTH_SHORT).show();
                            break;
                    }

                    // 申请权限失败，仍可再次申请时重新启动Activity，否则结束
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, pers[i])) {
                        restartActivity();
                    } else {
                        finish();
                    }
                    return;
                }
            }
            // 接下来检查悬浮窗权限
            checkOverlayPermission();
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int code, Intent i) {
        super.onActivityResult(reqCode, code, i);
        // Other request codes fall through to finish.
        if (reqCode == 998 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, R.string.toast_alert_permission_denied, Toast.LENGTH_SHORT).show();
                // While overlay stays denied, each return from settings relaunches the activity
                // and opens the settings screen again.
                restartActivity();
                return;
            }
        }
        finish();
    }
}
