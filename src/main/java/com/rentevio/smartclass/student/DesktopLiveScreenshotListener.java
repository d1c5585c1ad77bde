/*
 * Screenshot callbacks for the desktop live screen. Drawing on the activity's DrawingFragment is
 * turned off when a capture starts and back on when it ends, and a toast says whether the capture
 * was copied to screenshotFile. Both fields must be set before either callback runs, and all UI
 * work is posted with runOnUiThread.
 */
package com.rentevio.smartclass.student;

import android.content.Context;
import android.widget.Toast;

import com.rentevio.common.utils.FileUtils;
import com.rentevio.smartclass.student.event.ScreenEventHandler;

import java.io.File;

class DesktopLiveScreenshotListener implements ScreenEventHandler.ScreenshotListener {

    DesktopLiveActivity activity;
    File screenshotFile;

    @Override
    public void onStart() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.drawingFragment.setDrawingEnabled(false);
            }
        });
    }

    @Override
    public void onFinished(File file) {
        // The copy runs on the calling thread before anything is posted; a null file counts as
        // failure.
        final boolean success = file != null && FileUtils.copyFile(file, screenshotFile);
        final Context context = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.drawingFragment.setDrawingEnabled(true);
                if (success) {
                    Toast.makeText(context, R.string.drawing_screenshot_successful, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.drawing_screenshot_failure, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
