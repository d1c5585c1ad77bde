/*
 * Asks the user for screen-capture permission as soon as it is created, hands a granted
 * MediaProjection to the remote controller, and finishes right after the answer.
 */
package com.rentevio.screencast;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MediaProjectionActivity extends AppCompatActivity {

    private MediaProjectionManager projectionManager;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Request code 1 matches the check in onActivityResult.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            // getMediaProjection yields null when the user declines, so nothing is handed on in
            // that case.
            MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
            RemoteController remoteController = AppContext.getRemoteService();
            if (projection != null && remoteController != null) {
                remoteController.setProjection(projection);
            }
        }
        // Finishing for every request code keeps this activity from lingering after the prompt.
        finish();
    }
}
