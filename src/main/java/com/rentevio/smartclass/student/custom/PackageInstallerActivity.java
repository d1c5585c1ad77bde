/*
 * Handles an install request whose intent data points at a package archive. It reads the archive's
 * label and icon, shows a progress dialog, listens for the package being added or replaced, and
 * asks CustomPackageManager to install it. The matching broadcast updates the dialog, shows a
 * toast and finishes. Dismissing the dialog also finishes. If the URI is missing, the archive
 * cannot be parsed or setup throws, the activity finishes at once.
 */
package com.rentevio.smartclass.student.custom;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
 * 自定义应用安装界面
 */
public class PackageInstallerActivity extends BaseActivity {
    private AlertDialog dialog;
    private TextView messageView;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri packageURI = getIntent().getData();
        if (packageURI != null) {
            String packagePath;
            if (ContentResolver.SCHEME_FILE.equals(packageURI.getScheme())) {
                packagePath = packageURI.getPath();
            } else {
                packagePath = packageURI.getSchemeSpecificPart();
            }

            PackageManager packageManager = getPackageManager();
            // Returns null when the path is not a readable package archive, which falls through to
            // the final finish.
            final PackageInfo packageInfo = packageManager.getPackageArchiveInfo(packagePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo info = packageInfo.applicationInfo;
                // 指定APK路径，用于加载图标和名称
                info.sourceDir = packagePath;
                info.publicSourceDir = packagePath;
                try {
                    View view = getLayoutInflater().inflate(R.layout.installer_content_view, null);
                    messageView = (TextView) view.findViewById(R.id.message);
                    messageView.setText(R.string.installing);

                    dialog = new AlertDialog.Builder(this)
                            .setIcon(info.loadIcon(packageManager))
                            .setTitle(info.loadLabel(packageManager))
                            .setView(view)
                            .create();
                    dialog.setCanceledOnTouchOutside(false);
                    // Touching outside does nothing, but Back can still dismiss the dialog, and
                    // dismissal finishes the activity even if no install ever reports back.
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
                    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                    // Package broadcasts carry data of the form package:<name>; without this
                    // scheme the filter would match none of them.
                    filter.addDataScheme("package");
                    receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(final Context context, Intent intent) {
                            // Only broadcasts whose package name equals the name read from the
                            // archive count; others are ignored.
                            if (intent.getData() != null && intent.getData().getSchemeSpecificPart().equals(packageInfo.packageName)) {
                                runWhenActive(new Runnable() {
                                    @Override
                                    public void run() {
                                        messageView.setText(R.string.install_success);
                                        Toast.makeText(context, R.string.install_success, Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                            }
                        }
                    };
                    registerReceiver(receiver, filter);
                    // 尝试安装应用
                    installPackage(packagePath);
                    // Skips the trailing finish so the activity stays open while the install runs.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 无法处理时直接关闭当前Activity
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null if setup ended before it was created, and unregistering one that
        // was never registered would throw.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * finish and the dismiss listener call each other, so closing from either side removes both
     * the dialog and the activity; the isShowing check limits dismiss to a dialog still open.
     */
    @Override
    public void finish() {
        super.finish();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Does nothing when no CustomPackageManager is present, leaving the dialog showing until the
     * user backs out.
     */
    private void installPackage(String packagePath) {
        if (CustomPackageManager.isAvailable()) {
            CustomPackageManager.getInstance().installPackage(packagePath);
        }
    }
}
