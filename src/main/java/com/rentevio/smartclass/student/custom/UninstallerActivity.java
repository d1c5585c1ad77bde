/*
 * Handles an uninstall request whose intent data names an installed package. It shows that app's
 * label and icon in a dialog, listens for the package being removed, and asks CustomPackageManager
 * to uninstall it. The removal broadcast updates the dialog, shows a toast and finishes.
 * Dismissing the dialog finishes too. A missing URI or any setup failure finishes the activity at
 * once.
 */
package com.rentevio.smartclass.student.custom;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevio.smartclass.student.BaseActivity;
import com.rentevio.smartclass.student.R;

/**
 * 自定义应用卸载界面
 */
public class UninstallerActivity extends BaseActivity {
    private AlertDialog dialog;
    private TextView messageView;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            // For package:<name> the scheme-specific part is the package name itself.
            final String packageName = uri.getEncodedSchemeSpecificPart();
            try {
                PackageManager packageManager = getPackageManager();
                // Throws NameNotFoundException for a package that is not installed, which the
                // catch turns into an immediate finish.
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                ApplicationInfo info = packageInfo.applicationInfo;
                View view = getLayoutInflater().inflate(R.layout.installer_content_view, null);
                messageView = (TextView) view.findViewById(R.id.message);
                messageView.setText(R.string.uninstalling);

                dialog = new AlertDialog.Builder(this)
                        .setIcon(info.loadIcon(packageManager))
                        .setTitle(info.loadLabel(packageManager))
                        .setView(view)
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                dialog.show();

                // 注册广播接收
                IntentFilter filter = new IntentFilter();
                // Only removal is watched; the package scheme is required because these broadcasts
                // carry package:<name> data.
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                filter.addDataScheme("package");
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(final Context context, Intent intent) {
                        // Comparing from the known name means a broadcast whose data has no
                        // scheme-specific part simply fails to match.
                        if (intent.getData() != null && packageName.equals(intent.getData().getSchemeSpecificPart())) {
                            runWhenActive(new Runnable() {
                                @Override
                                public void run() {
                                    messageView.setText(R.string.uninstall_success);
                                    Toast.makeText(context, R.string.uninstall_success, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        }
                    }
                };
                registerReceiver(receiver, filter);
                // 尝试卸载应用
                uninstallPackage(packageName);
                // Keeps the activity open until the removal broadcast arrives or the user
                // dismisses the dialog.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 无法处理时直接关闭当前Activity
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when setup failed before the receiver existed.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void finish() {
        // Dismissing here fires the dismiss listener, which calls finish again; the isShowing
        // check means only an open dialog is dismissed.
        super.finish();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * No-op without a CustomPackageManager, so the dialog then stays until dismissed.
     */
    private void uninstallPackage(String packageName) {
        if (CustomPackageManager.isAvailable()) {
            CustomPackageManager.getInstance().uninstallPackage(packageName);
        }
    }
}
