package com.android.grafika;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.grafika.gles.EglCore;
import com.android.grafika.gles.FullFrameRect;
import com.android.grafika.gles.Texture2dProgram;
import com.android.grafika.gles.WindowSurface;
import com.avast.android.dialogs.iface.IPositiveButtonDialogListener;
import com.avast.android.dialogs.iface.ISimpleDialogCancelListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.rentevio.common.utils.BitmapUtils;
import com.rentevio.common.utils.DrawableUtils;
import com.rentevio.common.utils.FileUtils;
import com.rentevio.screencast.AppContext;
import com.rentevio.screencast.BaseActivity;
import com.rentevio.screencast.ClientStateListener;
import com.rentevio.screencast.ForceStopMediaListener;
import com.rentevio.screencast.MediaControllerFragment;
import com.rentevio.screencast.R;
import com.rentevio.screencast.RemoteController;
import com.rentevio.ik.msg.MsgLiveClose;
import com.rentevio.ik.msg.MsgLiveData;
import com.rentevio.ik.msg.MsgLiveOpen;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CameraLiveActivity extends BaseActivity implements
        SurfaceTexture.OnFrameAvailableListener, SurfaceHolder.Callback, VideoEncoder.Callback,
        IPositiveButtonDialogListener, ISimpleDialogCancelListener, ClientStateListener
{
    private static final String TAG = "CameraLiveActivity";
    private SurfaceView surfaceView;
    private View defaultView;
    private ImageView focusIndicator;
    private View microphoneButton;
    private View cameraButton;
    private View recorderView;
    private View recordButton;
    private TextView timeView;
    private Handler handler;

    private EglCore eglCore;
    private WindowSurface displaySurface;
    private SurfaceTexture cameraTexture;
    private FullFrameRect fullFrameRect;

    private final float[] textureMatrix = new float[16];

    private int textureId;
    private int cameraId = -1;
    private Camera camera;

    private VideoEncoder encoder;
    private WindowSurface encoderSurface;
    private SharedPreferences mPreferences;
    private int frameRate;
    private int displayRotation;
    private float touchDownX;
    private float touchDownY;
    private float touchSlop;
    private boolean focusInProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        window.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.activity_live);

        // Mode 0 is Context.MODE_PRIVATE. These preferences belong to this activity only, unlike
        // AppContext.getPreferences() used for record numbering.
        mPreferences = getPreferences(0);

        surfaceView = (SurfaceView) findViewById(R.id.surface);
        focusIndicator = (ImageView) findViewById(R.id.focusIndicator);
        defaultView = findViewById(R.id.defaultView);
        final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (wm != null) {
            // Stored so onConfigurationChanged can tell whether the rotation really changed.
            displayRotation = wm.getDefaultDisplay().getRotation();
        }

        microphoneButton = findViewById(R.id.microphone);
        microphoneButton.setVisibility(View.VISIBLE);
        microphoneButton.setActivated(isMicrophoneEnabled());
        microphoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMicrophone();
            }
        });

        cameraButton = findViewById(R.id.camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoRequested = true;
            }
        });

        Log.e(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
    }

    private boolean isMicrophoneEnabled() {
        return mPreferences.getBoolean("microphone_state", false);
    }

    private void toggleMicrophone() {
        final boolean current = isMicrophoneEnabled();
        // The state is written synchronously and then read back, so the button and Miracast always
        // follow the stored value.
        mPreferences.edit().putBoolean("microphone_state", !current).commit();

        if (isMicrophoneEnabled()) {
            microphoneButton.setActivated(true);

            final RemoteController controller = AppContext.getRemoteService();
            if (controller != null) {
                controller.startMiracast();
            }
        } else {
            microphoneButton.setActivated(false);

            final RemoteController controller = AppContext.getRemoteService();
            if (controller != null) {
                controller.stopMiracast();
            }
        }
    }

    private void showCameraErrorDialog(int code) {
        // Removes an earlier error dialog first, so at most one is showing.
        removeFragments("error_dialog");
        SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle(R.string.error_alert)
                .setMessage(R.string.open_camera_error)
                .setPositiveButtonText(R.string.action_retry)
                .setTag("error_dialog")
                .show();
    }

    // Dialog callback: reopen the camera.
    @Override
    public void onPositiveButtonClicked(int i) {
        // Retry releases whatever part of the camera and pipeline exists, then opens from scratch.
        stopCamera();
        startCamera();
    }

    // Dialog callback: close the activity.
    @Override
    public void onCancelled(int i) {
        finish();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        final RemoteController controller = AppContext.getRemoteService();
        if (controller != null) {
            controller.setOnClientStateListener(this);
            controller.setOnForceStopMediaListener(new ForceStopMediaListener() {
                @Override
                public void onForceStopMedia() {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        final RemoteController controller = AppContext.getRemoteService();
        if (controller != null) {
            controller.setOnClientStateListener(null);
            controller.setOnForceStopMediaListener(null);
        }
        // The camera and encoder are always released when the activity leaves the foreground.
        stopCamera();
    }

    /**
     * Starts only when no camera is held, so repeated connect events or a retry never open a
     * second one. The camera is started only from onClientConnected and the retry dialog.
     */
    private void startCamera() {
        if (camera == null && CameraUtils.hasCamera()) {
            try {
                // A RuntimeException here covers both "no matching camera" and Camera.open
                // failing, for example when another app holds the camera. Either way the error
                // dialog is shown and nothing else is set up.
                openCamera(1280, 720, 15);      // 尝试720P
            } catch (RuntimeException e) {
                e.printStackTrace();

                releaseCamera();
                showCameraErrorDialog(-107);
                return;
            }

            //开启视频编码管道、给camera设置预览的texture、设置拍照、录像按钮
            setupRecordingPipeline();
            setupRecorderControls();

            final RemoteController controller = AppContext.getRemoteService();
            if (controller != null) {
                // Audio is turned off while the camera is live, and stopCamera turns it back on.
                // Miracast follows the saved microphone state, so a disabled microphone starts
                // nothing.
                controller.setAudioEnabled(false);

                if (isMicrophoneEnabled()) {
                    controller.startMiracast();
                }
            }
        }
    }

    /**
     * Does nothing when no camera is open, so a retry on a failed start is harmless.
     */
    private void stopCamera() {
        if (camera != null) {
            // The preview is stopped and the camera released before the SurfaceTexture it renders
            // into is torn down below.
            releaseCamera();
            releaseRecordingPipeline();
            // Also stops any running recording, so the file is finished when the camera goes away.
            hideRecorderControls();

            final RemoteController controller = AppContext.getRemoteService();
            if (controller != null) {
                controller.setAudioEnabled(true);

                if (isMicrophoneEnabled()) {
                    controller.stopMiracast();
                }
            }
        }
    }

    private void openCamera(int desiredWidth, int desiredHeight, int desiredFps) throws RuntimeException {
        // Try to open the camera
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Which facing is searched depends on CameraUtils.hasBackCamera() and hasFrontCamera().
        // The first camera of that facing wins. If neither holds, or no such camera exists, camera
        // stays null and the throw below fires.
        if (CameraUtils.hasBackCamera()) {
            final int n = Camera.getNumberOfCameras();
            for (int i = 0; i < n; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera = Camera.open(i);
                    cameraId = i;
                    break;
                }
            }
        } else if (CameraUtils.hasFrontCamera()) {
            final int n = Camera.getNumberOfCameras();
            for (int i = 0; i < n; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera = Camera.open(i);
                    cameraId = i;
                    break;
                }
            }
        }

        if (camera == null) {
            throw new RuntimeException("No available camera");
        }

        Camera.Parameters parms = camera.getParameters();

        CameraUtils.choosePreviewSize(parms, desiredWidth, desiredHeight);
        // frameRate is kept in thousandths of a frame per second, matching desiredFps * 1000. For
        // example, 15000 means 15 fps, which is why callers divide by 1000.
        frameRate = CameraUtils.chooseFixedPreviewFps(parms, desiredFps * 1000);
        parms.setRecordingHint(true);

        camera.setParameters(parms);

        Camera.Size size = parms.getPreviewSize();
        String info2 = size.width + "x" + size.height;
        info2 += " @" + (frameRate / 1000f) + "fps";
        Log.i(TAG, "Camera config: " + info2);

        // Lets surfaceCreated build the pipeline if the surface did not exist when startCamera
        // ran. releaseCamera removes the callback again.
        surfaceView.getHolder().addCallback(this);

    }

    private void releaseCamera() {
        surfaceView.getHolder().removeCallback(this);

        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            cameraId = -1;
        }
    }

    private static final int BIT_RATE = 2048000;
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;

    /**
     * Needs an open camera and frameRate from openCamera. The encoder gets whole frames per
     * second, e.g. 15000 / 1000 = 15.
     */
    private void setupRecordingPipeline() {

        final Surface surface = surfaceView.getHolder().getSurface();
        if (surface == null || !surface.isValid()) {
            return;
        }

        // Set up everything that involves the EGL surface.
        eglCore = new EglCore(null, 1);
        displaySurface = new WindowSurface(eglCore, surface, false);
        displaySurface.makeCurrent();

        // Create a texture object and attach it to the SurfaceTexture that will receive the output from the camera.
        fullFrameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        textureId = fullFrameRect.createTextureObject();
        cameraTexture = new SurfaceTexture(textureId);
        cameraTexture.setOnFrameAvailableListener(this);

        try {
            // Encoder failure shows the error dialog after the EGL objects already exist.
            // stopCamera releases them on retry or exit.
            encoder = new VideoEncoder(VIDEO_WIDTH, VIDEO_HEIGHT, BIT_RATE, frameRate / 1000, this);
        } catch (Exception e) {
            e.printStackTrace();

            showCameraErrorDialog(-108);
            return;
        }

        encoderSurface = new WindowSurface(eglCore, encoder.getInputSurface(), true);
        cameraButton.setVisibility(View.VISIBLE);

        try {
            camera.setPreviewTexture(cameraTexture);
            camera.setDisplayOrientation(calculateDisplayOrientation(cameraId));
            camera.startPreview();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * eglCore is released last because the other GL objects belong to its context. The encoder is
     * shut down first, so no frame is encoded into a dying surface.
     */
    private void releaseRecordingPipeline() {
        cameraButton.setVisibility(View.GONE);

        if (encoder != null) {
            encoder.shutdown();
            encoder = null;
        }
        if (cameraTexture != null) {
            cameraTexture.release();
            cameraTexture = null;
        }
        if (displaySurface != null) {
            displaySurface.release();
            displaySurface = null;
        }
        if (fullFrameRect != null) {
            fullFrameRect.release(false);
            fullFrameRect = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    private int calculateDisplayOrientation(int cameraId) {
        int rotation = 0;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            int ortn = wm.getDefaultDisplay().getRotation();
            switch (ortn) {
                case Surface.ROTATION_0:
                    rotation = 0;
                    break;
                case Surface.ROTATION_90:
                    rotation = 90;
                    break;
                case Surface.ROTATION_180:
                    rotation = 180;
                    break;
                case Surface.ROTATION_270:
                    rotation = 270;
                    break;
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Front cameras are mirrored, so the sum is negated. Front, orientation 270, display
        // rotation 90: (270 + 90) % 360 = 0, giving 0. Back, orientation 90, rotation 270: (90 -
        // 270 + 360) % 360 = 180.
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + rotation) % 360) % 360
                : (info.orientation - rotation + 360) % 360;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int newDisplayRotation = 0;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            newDisplayRotation = wm.getDefaultDisplay().getRotation();
        }

        // Orientation is reapplied only when the rotation value actually changed. A 0 → 180 flip
        // changes it even though width and height stay the same.
        if (displayRotation != newDisplayRotation) {
            displayRotation = newDisplayRotation;
            // A non-null eglCore and encoderSurface serve as the sign that the preview is running.
            if (eglCore != null && encoderSurface != null) {
                camera.stopPreview();
                camera.setDisplayOrientation(calculateDisplayOrientation(cameraId));
                camera.startPreview();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated holder=" + holder);

        setupRecordingPipeline();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged fmt=" + format + " size=" + width + "x" + height + " holder=" + holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed holder=" + holder);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        drawFrame();
    }

    private boolean takePhotoRequested;

    private void drawFrame() {
        if (eglCore == null || encoderSurface == null) {
            Log.d(TAG, "Skipping drawFrame after shutdown");
            return;
        }

        // Latch the next frame from the camera.
        displaySurface.makeCurrent();

        cameraTexture.updateTexImage();
        cameraTexture.getTransformMatrix(textureMatrix);

        // Fill the SurfaceView with it.
        int surfaceWidth = surfaceView.getWidth();
        int surfaceHeight = surfaceView.getHeight();

        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        fullFrameRect.drawFrame(textureId, textureMatrix);

        // The flag is set by the camera button and consumed here once per frame. Several taps
        // between two frames therefore yield one photo.
        if (takePhotoRequested) {
            takePhotoRequested = false;
            takePhoto();
        }

        displaySurface.swapBuffers();

        // Draw the frame again into the encoder's input surface.
        encoderSurface.makeCurrent();

        // Landscape surfaces are stretched over the whole 1280x720 frame. Portrait ones are
        // pillarboxed at the same height. For example, a 1080x1920 view gives w = 1080 * 720 /
        // 1920 = 405, placed at x = (1280 - 405) / 2 = 437.
        if (surfaceWidth > surfaceHeight) {
            GLES20.glViewport(0, 0, VIDEO_WIDTH, VIDEO_HEIGHT);
        } else {
            int w = surfaceWidth * VIDEO_HEIGHT / surfaceHeight;
            if (w > VIDEO_WIDTH) w = VIDEO_WIDTH;
            GLES20.glViewport((VIDEO_WIDTH - w) / 2, 0, w, VIDEO_HEIGHT);
        }

        // glClear ignores the viewport, so the whole encoder frame is cleared. This blanks the
        // bars beside a pillarboxed image instead of leaving old pixels there.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        fullFrameRect.drawFrame(textureId, textureMatrix);

        encoder.frameAvailableSoon();

        // Use the camera frame's timestamp as the presentation time.
        encoderSurface.setPresentationTime(cameraTexture.getTimestamp());
        encoderSurface.swapBuffers();
    }

    private void takePhoto() {
        // The same cache file is overwritten on every photo; only the flipped JPEG under "Camera"
        // is kept.
        File f = new File(AppContext.getApplication().getCacheDir(), "frame");
        try {
            displaySurface.saveFrame(f);

            Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (bmp != null) {
                Matrix m = new Matrix();
                m.postScale(1, -1);   //镜像垂直翻转

                Bitmap dstBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                bmp.recycle();

                if (dstBmp != null) {
                    f = BitmapUtils.saveBitmap(dstBmp, new File(AppContext.getStorageDirectory(), "Camera"), DrawableUtils.generateFileName("Photo_"), Bitmap.CompressFormat.JPEG);

                    if (f != null) {
                        Toast.makeText(surfaceView.getContext(), R.string.take_photo_completed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onClientConnected(RemoteController controller) {
        defaultView.setVisibility(View.INVISIBLE);
        startCamera();
    }

    @Override
    public void onClientDisconnected(RemoteController controller) {
        defaultView.setVisibility(View.VISIBLE);
        stopCamera();
    }

    private MediaFormat mediaFormat;

    /**
     * Joins csd-0 and csd-1 in that order into one array. For example, 20 and 8 bytes give 28
     * bytes with csd-1 at offset 20. arraycopy reads from position() without moving either buffer.
     */
    @Override
    public void onCodecConfig(MediaFormat mediaFormat) {
        Log.e(TAG, "onCodecConfig() called with: mediaFormat = [" + mediaFormat + "]");
        this.mediaFormat = mediaFormat;

        ByteBuffer csd0 = null;
        ByteBuffer csd1 = null;
        int length = 0;

        if (mediaFormat.containsKey("csd-0")) {
            csd0 = mediaFormat.getByteBuffer("csd-0");
            length += csd0.remaining();
        }
        if (mediaFormat.containsKey("csd-1")) {
            csd1 = mediaFormat.getByteBuffer("csd-1");
            length += csd1.remaining();
        }

        byte[] data = null;
        if (length > 0) {
            data = new byte[length];    // 分配内存
            int off = 0;
            int len = 0;

            // 拷贝 csd0
            if (csd0 != null) {
                len = csd0.remaining();
                System.arraycopy(csd0.array(), csd0.position(), data, off, len);
                off += len;
            }

            // 拷贝 csd1
            if (csd1 != null) {
                len = csd1.remaining();
                System.arraycopy(csd1.array(), csd1.position(), data, off, len);
            }
        }

        // 发送直播开始命令
        MsgLiveOpen msg = new MsgLiveOpen();
        msg.width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        msg.height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
        msg.bitrate = BIT_RATE;
        msg.frameRate = frameRate / 1000;
        msg.pixelFormat = 1;
        // Kept so every key frame can carry the codec config in front of it. It stays null when
        // the format has no csd entries, and key frames are then sent bare.
        msg.setData(codecConfigData = data);
        sendMessage(msg);
    }

    private byte[] codecConfigData;

    @Override
    public void onCodecData(ByteBuffer buf, MediaCodec.BufferInfo info) {
        Log.e(TAG, "onCodecData() called with: buffer = [" + buf + "], info = [" + info + "]");

        // The buffer goes to the recorder first because buf.get below advances its position and
        // would leave nothing remaining.
        writeFrameToRecorder(buf, info);

        boolean key = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == MediaCodec.BUFFER_FLAG_KEY_FRAME;
        byte[] data;
        // Key frame payload is the codec config followed by the frame, e.g. 28 + 5000 = 5028
        // bytes.
        if (key && codecConfigData != null) {
            data = new byte[codecConfigData.length + buf.remaining()];
            System.arraycopy(codecConfigData, 0, data, 0, codecConfigData.length);
            buf.get(data, codecConfigData.length, buf.remaining());
        } else {
            data = new byte[buf.remaining()];
            buf.get(data, 0, buf.remaining());
        }
        sendMessage(new MsgLiveData(data, key));
    }

    @Override
    public void onCodecClose() {
        Log.e(TAG, "onCodecClose() called");

        sendMessage(new MsgLiveClose());
        // Clearing mediaFormat makes startRecording a no-op until the encoder reports a new
        // format.
        codecConfigData = null;
        mediaFormat = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
                break;

            case MotionEvent.ACTION_UP: {
                final float dx = event.getX() - touchDownX;
                final float dy = event.getY() - touchDownY;
                // A tap is any release within the system touch slop of the press. For example, a
                // 10,10 move is about 14.1 px, under a 24 px slop, and triggers focusing.
                if (Math.sqrt(dx * dx + dy * dy) < touchSlop) {
                    focusAt(event.getX(), event.getY());
                }
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    private void showFocusResult(boolean success) {
        focusIndicator.setImageResource(success ? R.drawable.ic_focus_focused : R.drawable.ic_focus_failed);

        // Animates from the current scale, usually 1.2 after showFocusIndicator, back to 1.0, then
        // clears the image.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(focusIndicator, "xxx", focusIndicator.getScaleX(), 1.0f).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                focusIndicator.setScaleX(v);
                focusIndicator.setScaleY(v);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                focusIndicator.setImageDrawable(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void showFocusIndicator(float x, float y) {
        // Centers the indicator on the touch point.
        focusIndicator.setX(x - focusIndicator.getWidth() / 2);
        focusIndicator.setY(y - focusIndicator.getHeight() / 2);
        focusIndicator.setImageResource(R.drawable.ic_focus_focusing);

        final ObjectAnimator animator = ObjectAnimator.ofFloat(focusIndicator, "xxx", focusIndicator.getScaleX(), 1.2f).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                focusIndicator.setScaleX(v);
                focusIndicator.setScaleY(v);
            }
        });
        animator.start();
    }

    private void focusAt(float x, float y) {
        final Camera camera = this.camera;
        // Only one autofocus runs at a time. Taps during a focus pass are dropped.
        if (camera != null && !focusInProgress) {
            final Rect rect = calculateFocusRect(x, y, 1.0f);
            // The metering area is 1.5 times the focus area: 450 versus 300 units in the camera's
            // -1000..1000 space. 1000 is the highest area weight Camera.Area accepts.
            final Rect meteringRect = calculateFocusRect(x, y, 1.5f);

            // Stops any earlier focus pass before the mode and areas are changed.
            camera.cancelAutoFocus();
            final Camera.Parameters params = camera.getParameters();

            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            if (params.getMaxNumFocusAreas() > 0) {
                final List<Camera.Area> focusAreas = new ArrayList<>();
                focusAreas.add(new Camera.Area(rect, 1000));
                params.setFocusAreas(focusAreas);
            }
            if (params.getMaxNumMeteringAreas() > 0) {
                final List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                params.setMeteringAreas(meteringAreas);
            }
            try {
                camera.setParameters(params);

                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // Ignores a callback when the flag was never set or is already cleared, so
                        // the result indicator is shown once per pass.
                        if (focusInProgress) {
                            focusInProgress = false;
                            showFocusResult(success);
                        }
                    }
                });
                // Set only after autoFocus returned. If setParameters or autoFocus throws, the
                // flag stays false and the next tap may retry.
                focusInProgress = true;

                showFocusIndicator(x, y);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a view point into the camera area space of -1000..1000. The +1 keeps x / width below 1
     * and avoids dividing by zero for a zero-size view. For example, x = 540 in a 1080-wide view
     * gives centerX = (int) (540 / 1081 * 2000 - 1000) = 0, and the rect spans -150..150.
     */
    private Rect calculateFocusRect(float x, float y, float coefficient) {
        final int size = Float.valueOf(300f * coefficient).intValue();
        int halfSize = size / 2;
        final int width = surfaceView.getWidth() + 1;
        final int height = surfaceView.getHeight() + 1;
        final int centerX = (int) (x / width * 2000f - 1000f);
        final int centerY = (int) (y / height * 2000f - 1000f);
        final int left = clamp(centerX - halfSize, -1000, 1000);
        // Right and bottom are derived from the already clamped left and top. Near the left or top
        // edge the full size is kept; near the right or bottom edge the rect shrinks. For example,
        // left 848 gives right 1000, only 152 wide.
        final int right = clamp(left + size, -1000, 1000);
        final int top = clamp(centerY - halfSize, -1000, 1000);
        final int bottom = clamp(top + size, -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    private Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            if (recorder != null) {
                recordButton.setActivated(true);
                timeView.setText(MediaControllerFragment.formatTime(recorder.getRecordedTimeMs()));
                // Reschedules itself every second while a recorder exists. Once the recorder is
                // null, the next run resets the button and text and stops.
                handler.postDelayed(timeUpdater, 1000L);
            } else {
                recordButton.setActivated(false);
                timeView.setText("");
            }
        }
    };

    private void setupRecorderControls() {
        handler = new Handler();
        recorderView = findViewById(R.id.recorder);
        recordButton = recorderView.findViewById(R.id.record);
        timeView = (TextView) recorderView.findViewById(R.id.time);

        recorderView.setVisibility(View.VISIBLE);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder != null) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
    }

    private void hideRecorderControls() {
        recorderView.setVisibility(View.GONE);
        recordButton.setOnClickListener(null);
        // Stops any running recording, so the file is finished when the controls go away.
        stopRecording();
    }

    private Mp4Recorder recorder;
    private File recordFile;

    private void startRecording() {
        final MediaFormat mediaFormat = this.mediaFormat;
        // Recording needs the format from the encoder's config callback; before that arrives, a
        // tap does nothing.
        if (mediaFormat == null) {
            return;
        }

        final File dir = new File(AppContext.getStorageDirectory(), "CameraRecords");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }

        // The index is stored before the file is created, so a failed start still uses up a
        // number. A leftover file with the same name is deleted first.
        final int number = AppContext.getPreferences().getInt("camera_records_last_index", 0) + 1;
        AppContext.getPreferences().edit().putInt("camera_records_last_index", number).commit();

        recordFile = new File(dir, number + ".mp4");
        if (recordFile.exists()) {
            if (recordFile.delete()) {
                Log.w("删除文件", recordFile.getAbsolutePath());
            }
        }

        if (recorder == null) {
            try {
                recorder = new Mp4Recorder(recordFile);
                recorder.addVideoTrack(mediaFormat);
                recorder.start();

                handler.post(timeUpdater);
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
        }
    }

    private void writeFrameToRecorder(ByteBuffer buf, MediaCodec.BufferInfo info) {
        final Mp4Recorder recorder = this.recorder;
        if (recorder != null) {
            recorder.writeSampleData(buf, info);
        }
    }

    private void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder = null;
            handler.removeCallbacks(timeUpdater);
            // Run once directly with recorder now null to reset the button and clear the time text
            // immediately.
            timeUpdater.run();

            if (recordFile.exists()) {
                FileUtils.addToGallery(this, recordFile);
                Toast.makeText(surfaceView.getContext(), R.string.cut_video_completed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
