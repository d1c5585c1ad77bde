package com.my.studenthdpad.content.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionUtils2 {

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
		requestPermissionsArray(activity,
                new Consumer<Boolean>() {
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
		rxPermissions.request(permissions)
                .subscribe(consumer);
	}
}
