/*
 * Shows a DrawingFragment over the intent's data URI. With the "static_frame" extra, the image is
 * stretched over a white background, six tools are hidden (image, both rotations, eraser, undo and
 * redo) and back is ignored. Otherwise the image loads with the fragment's defaults and back works
 * normally.
 */
package com.rentevio.smartclass.student;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

public class DrawingActivity extends BaseActivity {

    private boolean staticFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity_drawing);

        DrawingFragment drawingFragment = (DrawingFragment) getSupportFragmentManager().findFragmentById(R.id.drawingFragment);

        final Intent intent = getIntent();
        staticFrame = intent.getBooleanExtra("static_frame", false);
        if (staticFrame) {
            drawingFragment.setBackgroundResource(android.R.color.white);
            drawingFragment.setImageURI(intent.getData(), ImageView.ScaleType.FIT_XY);
            drawingFragment.hideTools(
                    DrawingFragment.DrawingTool.IMAGE,
                    DrawingFragment.DrawingTool.ROTATE_CW,
                    DrawingFragment.DrawingTool.ROTATE_CCW,
                    DrawingFragment.DrawingTool.ERASER,
                    DrawingFragment.DrawingTool.UNDO,
                    DrawingFragment.DrawingTool.REDO);
        } else {
            drawingFragment.setImageURI(intent.getData());
        }
    }

    @Override
    public void onBackPressed() {
        // In static mode the back key does nothing, so the activity must be closed another way,
        // for example through startAndFinishPrevious.
        if (!staticFrame) {
            super.onBackPressed();
        }
    }
}
