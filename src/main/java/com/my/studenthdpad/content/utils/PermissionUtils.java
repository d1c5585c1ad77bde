/*
 * Two ways of asking for runtime permissions. The first checks each permission, keeps a callback
 * per request code and matches the Activity's result back to it. The second goes through
 * RxPermissions, which gives a consumer one combined Boolean. Callers of the first must forward
 * onRequestPermissionsResult from their Activity, or the stored callback never fires.
 */
package com.my.studenthdpad.content.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 运行时权限：经 RxPermissions 的请求，加上按请求码回调的请求。
 */
public class PermissionUtils {
    /**
     * Keyed by request code, so a second request with the same code replaces the callback still
     * waiting.
     */
    private static final SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    public interface PermissionCallback {
        void onGranted(int requestCode);

        void onDenied(int requestCode);
    }

    /**
     * 都已授予时立即 onGranted；否则发起请求，结果由界面的 onRequestPermissionsResult 转到
     * {@link #onRequestPermissionsResult}。rationale 是说明文字。
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode,
                                          String rationale, PermissionCallback callback) {
        // Only permissions not yet granted are asked for.
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // Called synchronously with nothing stored, which also covers an empty permissions array.
        if (missing.isEmpty()) {
            callback.onGranted(requestCode);
            return;
        }
        callbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        // Removed before the callback runs, so each stored callback fires at most once.
        callbacks.remove(requestCode);
        // An empty result array comes from an interrupted request and counts as denied.
        if (grantResults.length == 0) {
            callback.onDenied(requestCode);
            return;
        }
        // A single refusal is enough for onDenied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied(requestCode);
                return;
            }
        }
        callback.onGranted(requestCode);
    }

	private static String TAG = "PermissionUtils";

	// Android 6.0 以上需要动态申请权限
	public static boolean isMarshmallowOrLater() {
		// Runtime permission prompts exist from API 23 (M). Below that, manifest permissions are
		// granted at install.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * All listed permissions are requested at once. The consumer receives one Boolean, which is
	 * true only if every permission is granted.
	 */
	public static void requestPermissions(final FragmentActivity activity, final Consumer<Boolean> consumer) {
		// Asks for location, Bluetooth, audio, camera and storage in one prompt.
		requestPermissionsArray(activity,
                new Consumer<Boolean>() {
                    // On M and later the result is false unless both special accesses are already
                    // on, even when every prompt was granted. The version test comes first so
                    // these API 23 calls are never made on older devices.
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // Overlay and write-settings access are granted in system settings, not by a prompt.
                        consumer.accept(granted && (!isMarshmallowOrLater()
                                || (Settings.canDrawOverlays(activity) && Settings.System.canWrite(activity))));
                    }
                },
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.BLUETOOTH,
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Asks for storage read and write in one request; no outcome is passed back to the caller.
	 */
	public static void requestStoragePermissions(FragmentActivity activity) {
		requestPermissionsArray(activity,
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        handleResult(aBoolean);
                    }

                    public void handleResult(Boolean aBoolean) throws Exception {

                    }
                },
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

    /**
     * 运行时请求权限
     */
	@SuppressLint("CheckResult")
	public static void requestPermissionsArray(FragmentActivity activity,
                                               Consumer<Boolean> consumer,String... permissions) {
		// The subscription is discarded, which is why CheckResult is suppressed, so callers cannot
		// cancel the request.
		RxPermissions rxPermissions = new RxPermissions(activity);
		// RxPermissions emits one combined Boolean. It comes once the user answers, or without a
		// prompt if everything is already granted.
		rxPermissions.request(permissions)
                .subscribe(consumer);
	}
}
