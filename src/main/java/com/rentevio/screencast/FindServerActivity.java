/*
 * Shell activity that only shows the server-finding dialog, passing on the "auto_connect" extra
 * (default false). It finishes with RESULT_CANCELED when the dialog is cancelled, or RESULT_OK
 * when it is dismissed.
 */
package com.rentevio.screencast;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FindServerActivity extends AppCompatActivity implements DialogInterface.OnDismissListener,
        com.avast.android.dialogs.iface.ISimpleDialogCancelListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FindServerDialogFragment.newBuilder(this, getSupportFragmentManager())
                .setAutoConnect(getIntent().getBooleanExtra("auto_connect", false))
                .show();
    }

    @Override
    public void onCancelled(int requestCode) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        setResult(RESULT_OK);
        finish();
    }
}
