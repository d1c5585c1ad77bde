/*
 * Shows one dialog built from the intent's "content" and "server_ip" extras, and closes itself
 * when a button is pressed, when the dialog is cancelled, or when the remote client reports it is
 * online. A non-empty server_ip gives a reconnect/cancel dialog whose positive button passes that
 * value to the client. The activity listens for client state only between onResume and onPause.
 * onNewIntent swaps in the latest intent so the positive-button handler reads the newest
 * server_ip.
 */
package com.rentevio.smartclass.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.rentevio.common.utils.StringUtils;

public class ToastDialog extends AppCompatActivity implements com.avast.android.dialogs.iface.INegativeButtonDialogListener,
        com.avast.android.dialogs.iface.IPositiveButtonDialogListener, com.avast.android.dialogs.iface.ISimpleDialogCancelListener, ClientStateListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMessageDialog(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() is read again in onPositiveButtonClicked, so the new intent must replace the
        // stored one or a reconnect would use the server_ip from the first launch.
        setIntent(intent);
        showMessageDialog(intent);
    }

    private void showMessageDialog(Intent intent) {
        String newTeacherIp = intent.getStringExtra("server_ip");
        String content = intent.getStringExtra("content");
        // With no content there is nothing to show, so the activity closes at once; a server_ip
        // alone does not keep it open.
        if (TextUtils.isEmpty(content)) {
            finish();
            return;
        }
        // A non-empty server_ip selects the two-button form with request code 103; otherwise a
        // single OK button is shown with request code 100, which the positive handler ignores.
        if (StringUtils.isNotEmpty(newTeacherIp)) {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setMessage(content)
                    .setPositiveButtonText(R.string.reconnect)
                    .setNegativeButtonText(android.R.string.cancel)
                    .setRequestCode(103)
                    .show();
        } else {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setMessage(content)
                    .setPositiveButtonText(android.R.string.ok)
                    .setRequestCode(100)
                    .show();
        }
    }

    @Override
    public void onCancelled(int requestCode) {
        finish();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Only the reconnect dialog (103) does any work. It re-reads server_ip and passes it to
        // setTeacherName when a client exists. Every path then finishes.
        if (103 == requestCode) {
            String newTeacherIp = getIntent().getStringExtra("server_ip");
            StudentClient client = StudentApplication.getRemoteClient();
            if (client != null && StringUtils.isNotEmpty(newTeacherIp)) {
                client.setTeacherName(newTeacherIp);
            }
        }
        finish();
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StudentClient client = StudentApplication.getRemoteClient();
        // Registration is paired with removal in onPause, so the client reaches this activity only
        // while it is in the foreground.
        if (client != null) {
            client.addOnClientStateListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StudentClient client = StudentApplication.getRemoteClient();
        if (client != null) {
            client.removeOnClientStateListener(this);
        }
    }

    /**
     * 客户端恢复连接
     */
    @Override
    public void onClientOnline(StudentClient client) {
        // Coming back online closes whichever dialog form is showing.
        finish();
    }

    @Override
    public void onUserAvatarChanged(String account, String name, String alias, String avatarUrl) {
    }

    /**
     * 客户端断开连接
     */
    @Override
    public void onClientOffline(StudentClient client) {
    }

    @Override
    public void onConnectionStateChanged(int state) {
    }
}
