/*
 * Records one video from the camera into a file path passed in by the caller, then returns that
 * path as the activity result. Tapping imgFinish toggles between starting and stopping. While
 * recording, a Handler message ticks once a second to update the on-screen timer and stop
 * automatically. onResume and onPause start and stop the camera and reset the recording state.
 * isRecording, recordSeconds and mHandler are shared between the click listeners, the lifecycle
 * methods and the timer.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.wonderkiln.camerakit.CameraView;
import com.wonderkiln.camerakit.CameraKitEventCallback;
import com.wonderkiln.camerakit.CameraKitVideo;

import java.io.File;

public class LzVideoActivity extends BaseActivity {
    @BindView(R.id.camera)
    CameraView mCameraView;
    @BindView(R.id.img_finish)
    ImageView imgFinish;
    @BindView(R.id.img_trueover)
    ImageView imgTrueOver;
    @BindView(R.id.img_changecamera)
    ImageView imgChangeCamera;
    @BindView(R.id.img_cancelcamera)
    ImageView imgCancelcamera;
    @BindView(R.id.timer_lzvideoactivity)
    TextView tvTimer;
    /**
     * Only tracks which facing value was last passed to setFacing; the camera itself is not
     * queried.
     */
    private boolean isFrontCamera = false;
    private boolean isRecording = false;
    /**
     * Read from the "videopath" extra in initData; captureVideo writes to this path and both
     * results hand it back.
     */
    String videoPath = null;
    /**
     * Set asynchronously when CameraKit reports the finished video.
     */
    private File recordedFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lz_video;
    }

    @Override
    protected void initData() {
        // If the extra is absent this stays null, and new File(videoPath) in the start branch
        // receives null.
        videoPath = getIntent().getStringExtra("videopath");

        mCameraView.setVideoQuality(0);
        mCameraView.setLockVideoAspectRatio(false);
        imgFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The stop branch restores the start icon and the camera switch, then stops and
                // returns after a 500 ms delay on the camera view's thread.
                if (isRecording) {
                    isRecording = false;
                    imgChangeCamera.setVisibility(View.VISIBLE);

                    imgFinish.setImageResource(R.drawable.icn_ks);
                    mCameraView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCameraView.stopVideo();
                            Intent intent = new Intent();
                            intent.putExtra("videourl", videoPath);
                            intent.putExtra("timeover", "");
                            // Result code 203 with "videourl" is the same pair the imgTrueOver
                            // path returns; this path also adds an empty "timeover" extra.
                            setResult(203, intent);
                            finish();
                        }
                    }, 500);
                } else {
                    // Starts the one-second timer before capture begins; the first tick arrives
                    // about a second later and shows 1.
                    mHandler.sendEmptyMessageDelayed(2, 1000);
                    isRecording = true;
                    // The camera switch is hidden while recording, so facing can only change
                    // between recordings.
                    imgChangeCamera.setVisibility(View.GONE);
                    imgFinish.setImageResource(R.drawable.icn_lzz);

                    mCameraView.captureVideo(new File(videoPath), new CameraKitEventCallback<CameraKitVideo>() {
                        @Override
                        public void callback(CameraKitVideo rmVideo) {
                            recordedFile = rmVideo.getVideoFile();
                        }
                    });
                }
            }
        });
        imgCancelcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgTrueOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops recording and returns the path whether or not a recording is in progress.
                mCameraView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCameraView.stopVideo();
                        Intent intent = new Intent();
                        intent.putExtra("videourl", videoPath);
                        setResult(203, intent);
                        finish();
                    }
                }, 500);

            }
        });

        imgChangeCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alternates facing between 1 and 0, starting from 0 because isFrontCamera starts
                // false.
                if (isFrontCamera) {
                    isFrontCamera = false;
                    mCameraView.setFacing(0);
                } else {
                    isFrontCamera = true;
                    mCameraView.setFacing(1);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraView.start();
    }

    @Override
    protected void onPause() {
        // Stopping the camera, cancelling pending ticks and clearing the flag together undo a
        // recording interrupted by leaving the screen. The counter is reset here, and not when
        // recording starts.
        mCameraView.stop();
        mHandler.removeMessages(2);
        if (isRecording) {
            isRecording = false;
            imgChangeCamera.setVisibility(View.VISIBLE);
            imgFinish.setImageResource(R.drawable.icn_ks);
        }
        recordSeconds = 0;
        super.onPause();
    }

    private int recordSeconds;
    /**
     * Built on the looper of the thread that constructs the activity. The callback returns false,
     * so the Handler's own handleMessage also runs after it.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                // Drops any duplicate pending tick so that only one chain of messages reschedules
                // itself.
                mHandler.removeMessages(2);
                // The check runs before the increment. Tick n sees n-1, so the 60th tick shows 60
                // and the 61st tick triggers the stop click.
                if (recordSeconds == 60) {  //录制满60秒时自动结束录制
                    imgFinish.performClick();
                }
                recordSeconds++;
                String str = TimeFormat.formatDuration(recordSeconds);
                tvTimer.setText(str);
                mHandler.sendEmptyMessageDelayed(2, 1000);
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Clears every pending tick so none fires after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
