/*
 * A short-lived activity binds the remote control service. If the starting intent carries a
 * "reply_to" action, it broadcasts "App running" to that action once the remote client exists,
 * checking again every 300 ms. The activity finishes at once, and the retries continue on the
 * application handler.
 */
package com.rentevio.smartclass.student;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class ExternalStartActivity extends BaseActivity {

    /**
     * Holds only the latest reply task. Tasks posted earlier keep running on their own.
     */
    private Runnable replyRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StudentApplication.bindRemoteControlService();
        replyTo(getIntent().getStringExtra("reply_to"));
    }

    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        // A new intent delivered to an existing instance gets a reply too.
        replyTo(i.getStringExtra("reply_to"));
    }

    private void replyTo(final String action) {
        Log.d(TAG, "replayTo() called with: action = [" + action + "]");
        if (action != null) {
            replyRunnable = new Runnable() {
                @Override
                public void run() {
                    // Until the client exists, the check repeats every 300 ms with no limit.
                    if (StudentApplication.getRemoteClient() != null) {
                        Context context = getApplicationContext();
                        Intent i = new Intent(action);
                        i.putExtra("message", "App running");
                        // The data URI names this app's package to the receiver.
                        i.setData(Uri.parse("package:" + context.getPackageName()));
                        context.sendBroadcast(i);
                    } else {
                        StudentApplication.getHandler().postDelayed(this, 300);
                    }
                }
            };
            StudentApplication.getHandler().post(replyRunnable);
        }
        // Finishes whether or not a reply is pending. The task uses the application context, so it
        // still works after the activity is gone.
        finish();
    }
}
