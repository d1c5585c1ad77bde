/*
 * Shows a remote device's screen as a live stream on a TextureView and turns touches on it into
 * input messages for that device. Once the SurfaceTexture is available and the RemoteController is
 * connected, start() wraps the texture in a Surface for a LivePlayer, and stopPlayback() releases
 * that Surface again. Taps, drags, scrolls, swipes and pinches are converted from view pixels to
 * remote pixels through scaleX and scaleY, which updateScale derives from the remote size and the
 * view size. Most state callbacks from the RemoteController lead to refreshToolStates, which sets
 * button activation and visibility and, after a 500 ms debounce, decides which gesture listeners
 * are attached. The recorder, control panel, palette and PPT popups are kept in fields so they can
 * be dismissed when the view is destroyed.
 */
package com.rentevio.screencast;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.SeekBar;

import com.android.grafika.CameraLiveActivity;
import com.rentevio.common.gesture.RotateGestureDetector;
import com.rentevio.common.utils.BitmapUtils;
import com.rentevio.common.utils.FileUtils;
import com.rentevio.common.widget.FloatFrameLayout;
import com.rentevio.common.widget.PopupWindow;
import com.rentevio.common.widget.ViewSizeWrapper;
import com.rentevio.ik.fm.FileViewer;
import com.rentevio.ik.msg.MsgBrush;
import com.rentevio.ik.msg.MsgKeyEvent;
import com.rentevio.ik.msg.MsgMotionEvent;
import com.rentevio.ik.msg.MsgMotionEventAndroid;
import com.rentevio.ik.msg.MsgMouseEvent;
import com.rentevio.ik.msg.MsgScreenshot;
import com.rentevio.ik.msg.MsgShowCustomApp;
import com.rentevio.ik.utils.LivePlayer;
import com.rentevio.ik.widget.GestureTextureContainer;
import com.rentevio.ik.widget.GestureTextureView;
import com.rentevio.ik.widget.MotionPathView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 主界面
 */
public final class MainFragment extends BaseFragment implements
        ScaleGestureDetector.OnScaleGestureListener, // 手势缩放
        TextureView.SurfaceTextureListener, // PC屏幕
        View.OnClickListener,
        RotateGestureDetector.OnRotateListener, // 手势旋转
        ControlPanelFragment.PanelCallback,
        InputmethodFragment.InputmethodCallback, // 输入法
        MediaControllerFragment.ControllerVisibilityListener,
        PaletteFragment.ColorSelectionListener, // 画笔
        BrushStateListener, DrawingBoardStateListener, GlassStateListener,
        MiracastStateListener, PptStateListener, RemoteDeviceStateListener, SpotStateListener, // 界面状态
        GestureTextureView.EraserListener, // 笔画
        GestureTextureView.GestureListener // 手势
{

    /**
     * Uri the camera is asked to write the photo to, set when the camera is launched with request
     * code 2; onActivityResult may replace it with a rotated copy before cropping. Being static,
     * it is shared by all instances and survives recreation of this fragment within the same
     * process.
     */
    private static Uri pendingImageUri;
    private View recorderButton; // 录课
    private View drawingBoardButton; // 电子板书
    private View spotButton; // 聚光灯
    private View glassButton; // 放大镜
    private View brushButton; // 画笔
    private View paletteButton; // 画笔选项
    private View clearButton;
    private View shapeButton;
    private View controlPanelButton; // 设备信息&远程控制
    private View pptControlButton; // PPT控制面板
    private View appControlButton;
    private View bottomController; // 底部工具栏
    private FloatFrameLayout floatingTools; // 浮动工具栏
    private PopupWindow recorderPopup; // 录课
    private View recorderPanel;
    private PopupWindow controlPanelPopup;
    private PopupWindow palettePopup; // 画笔选项
    private PopupWindow pptPopup; // PPT控制面板
    private RelativeLayout contentLayer; // 内容视图显示
    private GestureTextureView textureView;
    private ViewGroup rootLayout;
    private LivePlayer playback;
    /**
     * Content layer size seen on the last frame update; onSurfaceTextureUpdated redoes its layout
     * work only when the size differs, so the first frame with a laid-out layer always triggers
     * it.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Created from surfaceTexture in start() and released in stopPlayback().
     */
    private Surface surface;
    private MotionPathView pathView;
    /**
     * View-to-remote factors, remote size divided by view size, or 1 when either size is unknown.
     * Example: a remote 1920 wide shown in a 960-pixel view gives scaleX 2, so a tap at x 100 is
     * sent as 200.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Pinch zoom level counted in steps of 0.1 of currentScale; onScaleBegin sets it to 10,
     * meaning 1.0, and each change sends one zoom key.
     */
    private int scaleStep;
    /**
     * Degrees of rotation gathered since the gesture began or since the last 15-degree reset.
     */
    private float rotationAccum;
    /**
     * Product of the pinch scale factors since onScaleBegin, held between 0.1 and 10.
     */
    private float currentScale;
    private SharedPreferences preferences;
    private View miracastHint; // 无线投屏提示信息
    /**
     * True while a drag that began in brush mode (remote paused) draws a local preview stroke;
     * decided at drag start so move and end events follow the same choice.
     */
    private boolean isBrushing;
    /**
     * Same role as isBrushing, for eraser strokes: decided in onEraseStart and read by the move
     * and end callbacks.
     */
    private boolean isPathDrawing;
    /**
     * Eraser width given at erase start; used for the local stroke width and halved for the
     * MsgBrush point radius.
     */
    private float brushWidth;
    /**
     * Held between the available and destroyed callbacks; start() needs it non-null to build a
     * Surface.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Posted 500 ms after each refreshToolStates call, replacing any earlier pending post, so a
     * burst of state callbacks leads to one gesture listener update.
     */
    private Runnable applyStateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isReady()) return;
            RemoteController device = AppContext.getRemoteService();
            if (device != null) {
                updateGestureListeners(device);
            }
        }
    };
    /**
     * Eraser path in remote pixels, flattened as x, y pairs; cleared at each erase start and
     * handed to MsgBrush at the end.
     */
    private ArrayList<Float> pointList = new ArrayList<>();
    /**
     * Animates the texture view back to the full content layer size and resets its transform;
     * posted by scheduleViewportResize when no remote is connected.
     */
    private Runnable resizeViewportRunnable = new Runnable() {
        @Override
        public void run() {
            if (isReady()) {
                // 内容层的尺寸
                int fw = contentLayer.getWidth();
                int fh = contentLayer.getHeight();
                ViewGroup.LayoutParams lp = textureView.getLayoutParams();
                // Skips when the layer is not laid out yet or the view uses MATCH_PARENT or
                // WRAP_CONTENT, whose negative constants can't serve as animation start values.
                if (fw > 0 && fh > 0 && lp.width > 0 && lp.height > 0) {
                    if (lp.width != fw || lp.height != fh) {
                        ViewSizeWrapper wrapper = new ViewSizeWrapper(textureView);
                        ObjectAnimator animatorW = ObjectAnimator.ofInt(wrapper, "width", lp.width, fw);
                        ObjectAnimator animatorH = ObjectAnimator.ofInt(wrapper, "height", lp.height, fh);
                        AnimatorSet as = new AnimatorSet();
                        as.setDuration(150);
                        as.playTogether(animatorW, animatorH);
                        as.start();
                    }
                }
                // 重置变换
                textureView.resetTransform();
            }
        }
    };
    /**
     * Host from the fragment arguments. When it is non-null, the recorder and live buttons are
     * hidden, the host is passed to the remote on each state update, and the remote is
     * disconnected when the view is destroyed.
     */
    private String host;

    private boolean hasHost() {
        return host != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them host stays null and the fragment runs in local
        // mode.
        Bundle bundle = getArguments();
        if (bundle != null) {
            host = bundle.getString("host", null);
        }
    }

    /**
     * Inflates the layout, sends each button's click to onClick, and adjusts the toolbar for
     * remote or local mode. The floating tools are inflated here but added to rootLayout only
     * later, once the content layer has a size.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_main, container, false);
        // These preferences belong to this activity.
        preferences = getActivity().getPreferences(Activity.MODE_PRIVATE);
        rootLayout = (ViewGroup) contentView.findViewById(R.id.rootLayout);

        miracastHint = contentView.findViewById(R.id.miracastHint);

        recorderButton = contentView.findViewById(R.id.recorder);
        recorderButton.setOnClickListener(this);

        drawingBoardButton = contentView.findViewById(R.id.drawingBoard);
        drawingBoardButton.setOnClickListener(this);

        spotButton = contentView.findViewById(R.id.spot);
        spotButton.setOnClickListener(this);

        glassButton = contentView.findViewById(R.id.glass);
        glassButton.setOnClickListener(this);

        brushButton = contentView.findViewById(R.id.brush);
        brushButton.setOnClickListener(this);

        controlPanelButton = contentView.findViewById(R.id.controlPanel);
        controlPanelButton.setOnClickListener(this);

        bottomController = contentView.findViewById(R.id.bottomController);

        pptControlButton = bottomController.findViewById(R.id.pptControl);
        pptControlButton.setOnClickListener(this);

        appControlButton = bottomController.findViewById(R.id.appControl);
        appControlButton.setOnClickListener(this);

        contentView.findViewById(R.id.resources).setOnClickListener(this);
        contentView.findViewById(R.id.camera).setOnClickListener(this);
        contentView.findViewById(R.id.live).setOnClickListener(this);
        contentView.findViewById(R.id.settings).setOnClickListener(this);

        // Long-pressing the control panel button asks a connected remote for a screenshot and
        // shows a tip; it always returns true, so the press is consumed even when nothing is sent.
        controlPanelButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RemoteController remote = AppContext.getRemoteService();
                if (remote != null && remote.isConnected()) {
                    sendMessage(new MsgScreenshot());
                    View rootView = getView();
                    if (rootView != null) {
                        Snackbar.make(rootView, R.string.screenshot_tip, Snackbar.LENGTH_LONG).show();
                    }
                }
                return true;
            }
        });

        // 16 dp in pixels, e.g. 32 px at density 2, added to the drawing board button in remote
        // mode and to the recorder button otherwise.
        int margin = Math.round(16 * getDensity());

        if (hasHost()) {
            recorderButton.setVisibility(View.GONE); // 远程模式不显示录课
            extendViewHeight(drawingBoardButton, margin);
            if (hasHost()) {
                View liveView = contentView.findViewById(R.id.live);
                liveView.setVisibility(View.GONE);
            }
        } else {
            extendViewHeight(recorderButton, margin);
        }

        // Wires the texture view and the path view, and restores a saved transform when there is
        // saved state.
        initContentLayer((RelativeLayout) contentView.findViewById(R.id.contentLayer), savedInstanceState);

        // 浮动工具栏
        floatingTools = (FloatFrameLayout) inflater.inflate(R.layout.floating_tools, rootLayout, false);
        paletteButton = floatingTools.findViewById(R.id.palette);
        paletteButton.setOnClickListener(this);
        clearButton = floatingTools.findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        shapeButton = floatingTools.findViewById(R.id.shape);
        shapeButton.setOnClickListener(this);

        // The tag holds the allowed position range; left and top stay 0, while right and bottom
        // are set in onSurfaceTextureUpdated once the layer size is known.
        floatingTools.setTag(new Rect());
        floatingTools.setOnUpdateViewPositionListener(new FloatFrameLayout.OnUpdateViewPositionListener() {
            @Override
            public void onUpdateViewPosition(View view, int x, int y) {
                // Clamps the dragged position into the bounds, e.g. x -20 with left 0 becomes 0,
                // then stores the clamped position so the next layout restores it.
                Rect bounds = (Rect) floatingTools.getTag();
                floatingTools.setX(Math.min(Math.max(bounds.left, x), bounds.right));
                floatingTools.setY(Math.min(Math.max(bounds.top, y), bounds.bottom));
                preferences.edit()
                        .putInt("floating_tools_x1", (int) floatingTools.getX())
                        .putInt("floating_tools_y1", (int) floatingTools.getY())
                        .apply();
            }
        });

        return contentView;
    }

    /**
     * Grows the view by margin pixels and adds the same amount to its top padding, so the content
     * keeps its size and the extra space sits above it.
     */
    private void extendViewHeight(View v, int margin) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height += margin;
        v.setLayoutParams(lp);
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + margin, v.getPaddingRight(), v.getPaddingBottom());
    }

    /**
     * Adds the input method fragment to the root layout under the tag that isInputMethodShown and
     * onHidden look up; handlesKeyboardToggle checks first, so only one is added.
     */
    private void showInputMethod() {
        getChildFragmentManager().beginTransaction()
                .add(rootLayout.getId(), new InputmethodFragment(), "inputmetod")
                .commit();
    }

    private boolean isInputMethodShown() {
        return getChildFragmentManager().findFragmentByTag("inputmetod") != null;
    }

    /**
     * Removes the input method fragment if it is shown and returns true so the caller treats the
     * event as consumed; the removal itself is deferred through runWhenReady.
     */
    @Override
    public boolean onHidden() {
        final Fragment inputmethod = getChildFragmentManager().findFragmentByTag("inputmetod");
        if (inputmethod != null) {
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    getChildFragmentManager().beginTransaction().remove(inputmethod).commit();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackKey() {
        // Back first closes the input method; the base class handles the key only when none is
        // shown.
        return onHidden() || super.onBackKey();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the file viewer opened by the resources button; the picked Uri
        // arrives in the "uri" extra and is forwarded through FileViewer.sendUri.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                final Uri uri = data.getParcelableExtra("uri");
                Log.d("file", uri.toString());
                FileViewer.sendUri(uri);
            }
        } else if (requestCode == 2) {
            // Request 2 is the camera capture: the photo is scanned into the media library,
            // rotated upright when its EXIF data says so, and then passed to the crop screen.
            if (resultCode == Activity.RESULT_OK && pendingImageUri != null) {
                // 扫描媒体库
                FileUtils.scanMedia(AppContext.getApplication(), pendingImageUri);
                // 修正图片方向
                File file = new File(pendingImageUri.getPath());
                if (file.exists()) {
                    // EXIF rotation in degrees; 0 means upright, and the original file goes to
                    // cropping as is.
                    int rotation = BitmapUtils.getExifRotation(file.getAbsolutePath());
                    if (rotation != 0) {
                        Log.e("图片旋转了", rotation + "度");
                        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(AppContext.getApplication(), file);
                        if (bitmap != null) {
                            Bitmap out = BitmapUtils.rotateBitmap(bitmap, rotation);
                            // Only a rotated bitmap distinct from the source is saved, as a JPEG
                            // named by nanoTime in the .temp folder, and pendingImageUri switches
                            // to it only if the save produced an existing file.
                            if (out != null && bitmap != out) {
                                file = new File(AppContext.getStorageDirectory(), ".temp");
                                file = BitmapUtils.saveBitmap(out, file, String.valueOf(System.nanoTime()), Bitmap.CompressFormat.JPEG);
                                if (file != null && file.exists()) {
                                    pendingImageUri = Uri.fromFile(file);
                                }
                            }
                            // Both bitmaps are released once the JPEG is written, since only the
                            // file is needed from here on.
                            BitmapUtils.recycleBitmap(out);
                            BitmapUtils.recycleBitmap(bitmap);
                        }
                    }
                }
                // 裁剪结果的保存目录
                File saveTo = new File(AppContext.getStorageDirectory(), "Crop");
                // The crop output keeps the source file name inside the Crop folder; if that
                // folder can't be created, no crop starts and the photo is not sent.
                if (saveTo.isDirectory() || saveTo.mkdirs()) {
                    saveTo = new File(saveTo, pendingImageUri.getLastPathSegment());
                    // 开始裁剪
                    Crop.of(pendingImageUri, Uri.fromFile(saveTo))
                            .start(getActivity(), this);
                }
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            // The crop screen reports its output Uri in MediaStore.EXTRA_OUTPUT; it is scanned and
            // sent through FileViewer like a picked file.
            if (resultCode == Activity.RESULT_OK) {
                final Uri uri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (uri != null) {
                    Log.d("photo", uri.toString());
                    FileUtils.scanMedia(AppContext.getApplication(), new File(uri.getPath()));
                    FileViewer.sendUri(uri);
                }
            } else if (resultCode == Crop.RESULT_ERROR) {
                Log.e("Crop photo", data.toString());
            }
        }
    }

    /**
     * Detaches the gesture listeners and closes all four popups; dismissRecorderPanel also removes
     * the pending recorder clock. In remote mode it disconnects the remote as well.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 清理监听器
        clearGestureListeners();
        // 关闭弹出窗口
        dismissPalette();
        dismissRecorderPanel();
        dismissControlPanel();
        dismissPptController();
        // 关闭设备连接
        if (hasHost()) {
            RemoteController remote = AppContext.getRemoteService();
            if (remote != null) {
                remote.disconnect();
            }
        }
    }

    @Override
    protected void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 刷新工具状态
        if (hasFocus) {
            refreshToolStates();
        }
    }

    @Override
    protected void onStateUpdate(RemoteController device) {
        super.onStateUpdate(device);
        // 工具状态变化监听
        device.setOnBrushStateListener(this);
        device.setOnSpotStateListener(this);
        device.setOnGlassStateListener(this);
        device.setOnDrawingBoardStateListener(this);
        // 录课状态
        device.setOnRecordStateListener(new RecordStateListener() {
            @Override
            public void onStarted() {
                onRecordStateChanged();
            }

            @Override
            public void onStopped() {
                onRecordStateChanged();
            }

            @Override
            public void onError() {
                onRecordStateChanged();
            }

            @Override
            public void onPaused() {
                onRecordStateChanged();
            }

            @Override
            public void onResume() {
                onRecordStateChanged();
            }
        });
        device.setOnPPTStateListener(this);
        device.setOnRemoteDeviceStateListener(this);
        device.setOnMiracastStateListener(this);
        device.setOnOperationModeChangedListener(new OperationModeListener() {
        });
        device.setOnCustomAppStateChangedListener(new CustomAppStateListener() {
            @Override
            public void onCustomAppStateChanged(boolean show) {
                refreshToolStates();
            }
        });
        // 刷新工具状态
        refreshToolStates();
        scheduleViewportResize();
        // In remote mode, the host from the arguments is passed to the device on every state
        // update.
        if (hasHost()) {
            device.setHost(host);
        }
    }

    /**
     * Tool callbacks can arrive after the view is gone, so each checks isReady before touching any
     * view.
     */
    @Override
    public void onBrushStarted(RemoteController device) {
        if (isReady()) {
            refreshToolStates();
        }
    }

    @Override
    public void onBrushStopped(RemoteController device) {
        if (isReady()) {
            refreshToolStates();
        }
    }

    @Override
    public void onSpotStarted(RemoteController device) {
        if (isReady()) {
            refreshToolStates();
        }
    }

    @Override
    public void onSpotStopped(RemoteController device) {
        if (isReady()) {
            refreshToolStates();
        }
    }

    @Override
    public void onGlassStarted(RemoteController device) {
        if (isReady()) {
            refreshToolStates();
        }
    }

    @Override
    public void onGlassStopped(RemoteController device) {
        if (isReady()) {
            refreshToolStates();
        }
    }

    @Override
    public void onDrawingBoardStarted(RemoteController device) {
        if (isReady()) {
            refreshToolStates();
        }
    }

    @Override
    public void onDrawingBoardStopped(RemoteController device) {
        if (isReady()) {
            refreshToolStates();
        }
    }

    private void onRecordStateChanged() {
        if (isReady()) {
            refreshToolStates();
            showRecordState();
        }
    }

    @Override
    public void onMiracastStarted(RemoteController device) {
        if (isReady()) {
            refreshToolStates();
        }
    }

    @Override
    public void onMiracastStopped(RemoteController device) {
        if (isReady()) {
            refreshToolStates();
        }
    }

    @Override
    public void onPptStarted(RemoteController device) {
        if (isReady()) {
            refreshToolStates();
        }
    }

    /**
     * A slide change closes the PPT popup, whose dismiss listener also puts the bottom toolbar
     * back in place.
     */
    @Override
    public void onSlideChanged(RemoteController device, int index) {
        if (isReady()) {
            dismissPptController();
        }
    }

    @Override
    public void onPptStopped(RemoteController device) {
        if (isReady()) {
            dismissPptController();
            refreshToolStates();
        }
    }

    /**
     * No button does anything until the remote is connected, including those that only open local
     * screens such as settings, the camera or the file viewer.
     */
    @Override
    public void onClick(View view) {
        RemoteController remote = AppContext.getRemoteService();
        if (remote == null || !remote.isConnected()) return;
        int id = view.getId();
        if (R.id.pptControl == id) {
            // PPT控制面板
            showPptController(view);
        } else if (R.id.controlPanel == id) {
            showControlPanel(view);
        } else if (R.id.recorder == id) {
            showRecorderPanel(view);
        } else if (R.id.recordStart == id) {
            remote.setRecordAudio(((CheckBox) recorderPanel.findViewById(R.id.recordAudio)).isChecked());
        } else if (R.id.recordPause == id) {
            remote.startRecordingSession();
        } else if (R.id.recordStop == id) {
            remote.stopRecordingSession();
        } else if (R.id.recordReset == id) {
            remote.resetRecording();
        } else if (R.id.pcCamera == id) {
            remote.openPCCamera();
        } else if (R.id.palette == id) {
            // 浮动工具栏上的画笔选项
            showPalette(view);
        } else if (R.id.resources == id) {
            // The result returns to onActivityResult under request 1.
            Intent intent = new Intent(getActivity(), FileViewer.class);
            intent.putExtra("get_related_files", true);
            startActivityForResult(intent, 1);
        } else if (R.id.camera == id) {
            // The camera helper returns the Uri the photo will be written to; it is kept until the
            // result arrives under request 2.
            pendingImageUri = CaptureActivityAnyOrientation.launchCamera(this, 2);
        } else if (R.id.live == id) {
            startActivity(new Intent(getActivity(), CameraLiveActivity.class));
        } else if (R.id.settings == id) {
            startActivity(new Intent(getActivity(), SettingsActivity.class));
        } else if (R.id.appControl == id) {
            sendMessage(new MsgShowCustomApp());
        } else if (view.getId() == R.id.brush) {
            remote.startRecording();
        } else if (view.getId() == R.id.glass) {
            remote.startGlass();
        } else if (view.getId() == R.id.spot) {
            remote.startDrawing();
        } else if (view.getId() == R.id.drawingBoard) {
            remote.startSpot();
        } else if (view.getId() == R.id.shape) {
            remote.stopDrawing();
        } else if (view.getId() == R.id.clear) {
            remote.stopRecording();
        }
    }

    /**
     * Showing the media controller closes the input method if it is open.
     */
    @Override
    public void onControllerShown() {
        onHidden();
    }

    @Override
    public void onControllerHidden() {

    }

    /**
     * Applies the colour to the remote if there is one, closes the palette, and returns true in
     * every case.
     */
    @Override
    public boolean onColorSelected(int color) {
        RemoteController remote = AppContext.getRemoteService();
        if (remote != null) {
            remote.setBrushColor(color);
        }
        dismissPalette();
        return true;
    }

    /**
     * Closes the control panel and opens the input method unless it is already open; returns true
     * in every case.
     */
    @Override
    public boolean handlesKeyboardToggle() {
        dismissControlPanel();
        if (!isInputMethodShown()) {
            showInputMethod();
        }
        return true;
    }

    @Override
    public boolean handlesFullscreenToggle() {
        dismissControlPanel();
        return true;
    }

    /**
     * Shows the PPT controls at full width along the bottom and moves the bottom toolbar down by
     * its own height. The old Y is stored in the toolbar's tag so the dismiss listener can restore
     * it.
     */
    private void showPptController(View anchor) {
        View contentView = LayoutInflater.from(anchor.getContext())
                .inflate(R.layout.view_ppt_controller, null);
        pptPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pptPopup.setBackgroundResource(R.drawable.bg_ppt_controller);
        pptPopup.showAtLocation(anchor, Gravity.START | Gravity.BOTTOM, 0, 0);

        bottomController.setTag(bottomController.getY());
        bottomController.setY(bottomController.getY() + bottomController.getHeight());

        pptPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bottomController.setY((Float) bottomController.getTag());
            }
        });
    }

    /**
     * Has no visible effect when no popup is showing; the field is cleared either way, so the next
     * show creates a new popup.
     */
    private void dismissPptController() {
        if (pptPopup != null && pptPopup.isShowing()) {
            pptPopup.dismiss();
        }
        pptPopup = null;
    }

    /**
     * The panel is 348 dp tall, or 100 dp when the remote reports muted, and it is centred
     * vertically on the source button with its right arrow toward it. Example at density 2: a 96
     * px button and a 696 px panel give y = (96 - 696) / 2 = -300.
     */
    private void showControlPanel(View source) {
        View contentView = LayoutInflater.from(source.getContext())
                .inflate(R.layout.view_control_panel, null);

        // 面板高度
        int height = Math.round(348 * getDensity());
        RemoteController remote = AppContext.getRemoteService();
        if (remote != null && remote.isMuted()) {
            height = Math.round(100 * getDensity());
        }

        controlPanelPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, height);
        controlPanelPopup.setBackgroundResource(R.drawable.bg_control_panel);
        controlPanelPopup.setArrow(PopupWindow.Arrow.RIGHT);
        // x leaves room for the arrow: the source width minus the arrow size.
        int x = source.getWidth() - controlPanelPopup.getArrowSize();
        int y = (source.getHeight() - height) / 2;
        controlPanelPopup.showAtLocation(source, Gravity.TOP | Gravity.END, x, y);
    }

    private void dismissControlPanel() {
        if (controlPanelPopup != null && controlPanelPopup.isShowing()) {
            controlPanelPopup.dismiss();
        }
        controlPanelPopup = null;
    }

    /**
     * Keeps the panel view in recorderPanel so showRecordState can update it and the recordStart
     * click can read the audio checkbox; all five buttons route back to onClick.
     */
    private void showRecorderPanel(View source) {
        View contentView = LayoutInflater.from(source.getContext())
                .inflate(R.layout.view_media_recorder, null);
        recorderPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        recorderPopup.setBackgroundResource(R.drawable.bg_recorder);
        recorderPopup.setArrow(PopupWindow.Arrow.RIGHT);
        int x = source.getWidth() - recorderPopup.getArrowSize();
        int y = source.getTop();
        recorderPopup.showAtLocation(source, Gravity.TOP | Gravity.END, x, y);
        recorderPanel = contentView;
        for (int id : new int[] {R.id.recordStart, R.id.recordPause, R.id.recordStop, R.id.recordReset, R.id.pcCamera}) {
            contentView.findViewById(id).setOnClickListener(this);
        }
        showRecordState();
    }

    /**
     * The recorder panel shows the PC's recording state and its duration; while it records, the
     * duration is shown again at each full second.
     */
    private void showRecordState() {
        // Any pending tick is removed first, so calls from both the clock and the state callbacks
        // never leave two ticks running.
        getHandler().removeCallbacks(recorderClock);
        RemoteController remote = AppContext.getRemoteService();
        if (recorderPanel == null || remote == null) {
            return;
        }
        // Paused counts as active but not running: running shows the recording hint, active and
        // paused shows the paused text, and anything else shows stopped.
        boolean running = remote.isRecordingActive() && !remote.isRecordingPaused();
        ((TextView) recorderPanel.findViewById(R.id.recordState)).setText(running ? R.string.sc_recorder_hint
                : remote.isRecordingActive() ? R.string.sc_record_paused : R.string.sc_record_stopped);
        // Duration in milliseconds, shown as whole seconds; e.g. 65500 ms gives 01:05.
        long duration = remote.getRecordDuration();
        ((TextView) recorderPanel.findViewById(R.id.recordDuration)).setText(DateUtils.formatElapsedTime(duration / 1000));
        if (running) {
            // The next tick lands on the next full second of duration: at 65300 ms the delay is
            // 700 ms, so the display turns to 01:06 on time.
            getHandler().postDelayed(recorderClock, 1000 - duration % 1000);
        }
    }

    /**
     * Calls showRecordState, which reposts this runnable while recording runs, forming a
     * once-per-second clock.
     */
    private final Runnable recorderClock = new Runnable() {
        @Override
        public void run() {
            showRecordState();
        }
    };

    /**
     * Clears the panel reference so state callbacks stop updating it, stops the clock, and sets
     * the recorder button from the remote's recording state.
     */
    private void dismissRecorderPanel() {
        if (recorderPopup != null && recorderPopup.isShowing()) {
            recorderPopup.dismiss();
        }
        recorderPopup = null;
        recorderPanel = null;
        getHandler().removeCallbacks(recorderClock);
        RemoteController remote = AppContext.getRemoteService();
        if (remote != null && remote.isRecordingActive()) {
            recorderButton.setActivated(true);
        } else {
            recorderButton.setActivated(false);
        }
    }

    /**
     * The seek bar runs from 0 to 24. The popup is 320 by 256 dp, centred horizontally on the
     * anchor with its arrow at the bottom.
     */
    private void showPalette(View anchor) {
        View contentView = LayoutInflater.from(anchor.getContext())
                .inflate(R.layout.view_palette, null);

        SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.seekBar);
        int max = 24;
        seekBar.setMax(max);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                // The width is applied only when the finger is lifted; values below 2 snap to 2
                // and are shown there, so this bar never sends a width under 2.
                int progress = seek.getProgress();
                if (progress < 2) progress = 2;
                seek.setProgress(progress);

                RemoteController remote = AppContext.getRemoteService();
                if (remote != null) {
                    remote.setBrushWidth(progress);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }
        });

        RemoteController remote = AppContext.getRemoteService();
        if (remote != null) {
            // Starts from the remote's current width; without a remote the bar stays at 0.
            seekBar.setProgress(remote.getBrushWidth());
        }

        int w = Math.round(320 * getDensity());
        int h = Math.round(256 * getDensity());
        palettePopup = new PopupWindow(contentView, w, h);
        palettePopup.setBackgroundResource(R.drawable.bg_palette);
        palettePopup.setArrow(PopupWindow.Arrow.BOTTOM);
        // Centres over the anchor: a 96 px anchor and a 640 px popup give x = (96 - 640) / 2 =
        // -272.
        int x = (anchor.getWidth() - w) / 2;
        int y = -h - palettePopup.getArrowSize();
        palettePopup.showAt(anchor, x, y);
    }

    private void dismissPalette() {
        if (palettePopup != null && palettePopup.isShowing()) {
            palettePopup.dismiss();
        }
        palettePopup = null;
    }

    /**
     * Maps the remote's state onto the tool buttons' activation, the visibility of the palette,
     * clear, shape, PPT and app buttons, the content layer versus the cast hint, and whether pinch
     * zoom is allowed. Without a remote only the five tool buttons are reset and every other view
     * keeps its state. Ends by rescheduling applyStateRunnable so the gesture listeners follow 500
     * ms later.
     */
    private void refreshToolStates() {
        RemoteController remote = AppContext.getRemoteService();
        if (remote == null) {
            brushButton.setActivated(false);
            spotButton.setActivated(false);
            glassButton.setActivated(false);
            drawingBoardButton.setActivated(false);
            recorderButton.setActivated(false);
            return;
        }
        // The remote's paused state drives the brush button and the palette and clear buttons.
        if (remote.isPaused()) {
            brushButton.setActivated(true);
            paletteButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            brushButton.setActivated(false);
            paletteButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        }
        // isDrawingEnabled drives the spot button and the shape button.
        if (remote.isDrawingEnabled()) {
            spotButton.setActivated(true);
            shapeButton.setVisibility(View.VISIBLE);
        } else {
            spotButton.setActivated(false);
            shapeButton.setVisibility(View.GONE);
        }
        // While the glass is active, pinch zoom is off and any zoom or pan is undone.
        if (remote.isGlassActive()) {
            glassButton.setActivated(true);
            // 禁用双指缩放
            textureView.setScaleEnabled(false);
            textureView.resetTransform(); // 重置变换
        } else {
            glassButton.setActivated(false);
            // 启用双指缩放
            textureView.setScaleEnabled(true);
        }
        if (remote.isSpotActive()) {
            drawingBoardButton.setActivated(true);
        } else {
            drawingBoardButton.setActivated(false);
        }
        // While casting, the stream layer is hidden with INVISIBLE, so it keeps its size, and the
        // cast hint is shown.
        if (remote.isCasting()) {
            contentLayer.setVisibility(View.INVISIBLE);
            miracastHint.setVisibility(View.VISIBLE);
        } else {
            contentLayer.setVisibility(View.VISIBLE);
            miracastHint.setVisibility(View.INVISIBLE);
        }
        if (remote.isRecordingActive()) {
            recorderButton.setActivated(true);
        } else {
            recorderButton.setActivated(false);
        }
        // The PPT control button appears only while a presentation runs and the spot is not
        // active.
        if (remote.isPptRunning() && !remote.isSpotActive()) {
            pptControlButton.setVisibility(View.VISIBLE);
        } else {
            pptControlButton.setVisibility(View.GONE);
        }
        // The app control button needs both the remote's tools flag and an admin user.
        if (remote.isToolsVisible() && AppContext.isAdmin()) {
            appControlButton.setVisibility(View.VISIBLE);
        } else {
            appControlButton.setVisibility(View.GONE);
        }
        // Removing before posting forms a debounce: of several calls within 500 ms, only the last
        // one's post runs.
        getHandler().removeCallbacks(applyStateRunnable);
        getHandler().postDelayed(applyStateRunnable, 500);
    }

    /**
     * Restores the texture view's zoom and pan matrix saved by onSaveInstanceState; only a 9-value
     * array is accepted, as Matrix.setValues needs.
     */
    private void initContentLayer(RelativeLayout contentLayer, Bundle savedInstanceState) {
        this.contentLayer = contentLayer;

        // PC屏幕
        textureView = (GestureTextureView) contentLayer.findViewById(R.id.textureView);
        textureView.setSurfaceTextureListener(this); // PC屏幕
        textureView.setOnGestureListener(this); // set gesture listeners
        textureView.setOnEraserListener(this); // eraser
        pathView = (MotionPathView) contentLayer.findViewById(R.id.pathView);
        if (savedInstanceState != null) {
            float[] values = savedInstanceState.getFloatArray("matrix");
            if (values != null && values.length == 9) {
                Matrix matrix = new Matrix();
                matrix.setValues(values);
                textureView.setTransform(matrix);
            }
        }
    }

    /**
     * Detaches the tap and drag, pinch and rotate listeners, so gestures no longer call into this
     * fragment after its view is destroyed.
     */
    private void clearGestureListeners() {
        textureView.setOnGestureListener(null);
        textureView.setOnScaleGestureListener(null);
        textureView.setOnRotateGestureListener(null);
    }

    /**
     * Mouse events stay enabled outside tablet mode and, in tablet mode, only while the remote
     * reports recording. Pinch and rotate listeners are attached only when recording and either
     * not paused or the spot is active; e.g. recording, paused and spot off leaves both detached.
     */
    private void updateGestureListeners(RemoteController device) {
        // 聚光灯状态下重置变换
        if (device.isSpotActive()) {
            textureView.resetTransform();
        }
        boolean isBrushMode = device.isRecording();
        textureView.setMouseEventEnabled(!SettingsActivity.isTabletMode() || isBrushMode);
        // 缩放与旋转手势只在以下状态下监听
        isBrushMode = isBrushMode && (!device.isPaused() || device.isSpotActive());
        textureView.setOnScaleGestureListener(isBrushMode ? this : null);
        textureView.setOnRotateGestureListener(isBrushMode ? this : null);
    }

    /**
     * Saves the texture view's current transform as 9 floats under "matrix" for initContentLayer
     * to restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Matrix matrix = new Matrix();
        textureView.getTransform(matrix);
        float[] values = new float[9];
        matrix.getValues(values);
        outState.putFloatArray("matrix", values);
    }

    @Override
    public void onClick(float bx, float by, float sx, float sy) {
        // The view-space bx and by are not used; sx and sy are scaled to remote pixels and sent as
        // an absolute mouse event, with type 1 here, 2 for a double tap and 3 for a long press.
        MsgMouseEvent e = new MsgMouseEvent(1, sx * scaleX, sy * scaleY);
        e.absolute = true;
        sendMessage(e);
    }

    @Override
    public void onDoubleTapAt(float bx, float by, float sx, float sy) {
        MsgMouseEvent e = new MsgMouseEvent(2, sx * scaleX, sy * scaleY);
        e.absolute = true;
        sendMessage(e);
    }

    @Override
    public void onLongPressAt(float bx, float by, float sx, float sy) {
        MsgMouseEvent e = new MsgMouseEvent(3, sx * scaleX, sy * scaleY);
        e.absolute = true;
        sendMessage(e);
    }

    /**
     * In brush mode (remote paused) a local preview stroke starts in view coordinates; its width
     * is the remote brush width turned into view pixels through the surface scale and scaleX, e.g.
     * width 8, surface scale 1 and scaleX 2 give 4 px. In every mode the press is also sent to the
     * remote as an absolute ACTION_DOWN.
     */
    @Override
    public void onDragStartAt(float bx, float by, float sx, float sy) {
        RemoteController remote = AppContext.getRemoteService();
        if (remote != null && remote.isPaused()) { // 画笔
            isBrushing = true;
            pathView.setColor(remote.getBrushColor());
            pathView.setStrokeWidth(remote.getBrushWidth() * textureView.getSurfaceScale() / scaleX);
            pathView.setAlpha(255);
            pathView.beginStroke(bx, by);
        } else {
            isBrushing = false;
        }
        MsgMotionEvent e = new MsgMotionEvent(MotionEvent.ACTION_DOWN, sx * scaleX, sy * scaleY);
        e.absolute = true;
        sendMessage(e);
    }

    @Override
    public void onDragAt(float bx, float by, float sx, float sy) {
        if (isBrushing) {
            pathView.moveTo(bx, by);
        }
        MsgMotionEvent e = new MsgMotionEvent(MotionEvent.ACTION_MOVE, sx * scaleX, sy * scaleY);
        e.absolute = true;
        sendMessage(e);
    }

    @Override
    public void onDragEndAt(float bx, float by, float sx, float sy) {
        if (isBrushing) {
            pathView.endStroke(bx, by);
        }
        MsgMotionEvent e = new MsgMotionEvent(MotionEvent.ACTION_UP, sx * scaleX, sy * scaleY);
        e.absolute = true;
        sendMessage(e);
    }

    /**
     * The local preview stroke is discarded once the whole gesture ends.
     */
    @Override
    public void onGestureEnd() {
        pathView.clear();
        pathView.invalidate();
    }

    /**
     * Only acts in brush mode: the preview stroke is drawn at alpha 128, and the remote-space
     * points start collecting.
     */
    @Override
    public void onEraseStart(float bx, float by, float sx, float sy, float radius) {
        RemoteController remote = AppContext.getRemoteService();
        if (remote != null && remote.isPaused()) { // 画笔
            isPathDrawing = true;
            brushWidth = radius;
            pathView.setColor(remote.getBrushColor());
            pathView.setStrokeWidth(brushWidth * textureView.getSurfaceScale() / scaleX);
            pathView.setAlpha(128);
        } else {
            isPathDrawing = false;
        }
        if (isPathDrawing) {
            pathView.beginStroke(bx, by);
            pointList.clear();
            // Each point is stored in remote pixels, x then y, in the same scaling as the mouse
            // events.
            pointList.add(sx * scaleX);
            pointList.add(sy * scaleY);
        }
    }

    @Override
    public void onEraseMove(float bx, float by, float sx, float sy) {
        if (isPathDrawing) {
            pathView.moveTo(bx, by);
            pointList.add(sx * scaleX);
            pointList.add(sy * scaleY);
        }
    }

    @Override
    public void onEraseEnd(float bx, float by, float sx, float sy) {
        if (isPathDrawing) {
            pathView.endStroke(bx, by);
            pointList.add(sx * scaleX);
            pointList.add(sy * scaleY);
            // The whole path is sent once at the end as MsgBrush type 4, with a point radius of
            // half the width given at erase start.
            MsgBrush msg = new MsgBrush(4);
            msg.pointList = pointList;
            msg.pointRadius = brushWidth / 2f;
            sendMessage(msg);
        }
    }

    /**
     * Only mostly vertical scrolls are sent, as mouse event type 5 with dy scaled to remote
     * pixels; e.g. dx 3, dy -10 sends -10 * scaleY, while dx 10, dy 3 sends nothing.
     */
    @Override
    public void onScroll(float dx, float dy) {
        if (Math.abs(dy) > Math.abs(dx)) {
            sendMessage(new MsgMouseEvent(5, 0, dy * scaleY));
        }
    }

    @Override
    public void onSwipeLeft() {
        // Page keys are sent only in tablet mode and while the drawing board button is not
        // activated; the right swipe follows the same rule with key 0x5c.
        if (SettingsActivity.isTabletMode() && !drawingBoardButton.isActivated()) {
            sendMessage(new MsgKeyEvent(0x5d)); // next page
        }
    }

    @Override
    public void onSwipeRight() {
        if (SettingsActivity.isTabletMode() && !drawingBoardButton.isActivated()) {
            sendMessage(new MsgKeyEvent(0x5c)); // previous page
        }
    }

    /**
     * Resets the pinch baseline to scale 1.0 and step 10; while the spot is active, the focus
     * point is first passed to tapIfNotStylus.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        RemoteController remote = AppContext.getRemoteService();
        if (remote != null && remote.isSpotActive()) {
            textureView.tapIfNotStylus(detector.getFocusX(), detector.getFocusY());
        }
        currentScale = 1;
        scaleStep = 10;
        return true;
    }

    /**
     * Turns the running scale factor into 0.1-wide steps and sends one key per step change, 254
     * when it grows and 255 when it shrinks. Example: factors 1.05 then 1.06 give 1.113, step 11,
     * so one 254 is sent; a jump of several steps still sends a single key.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        currentScale *= detector.getScaleFactor();
        currentScale = Math.max(0.1f, Math.min(currentScale, 10.0f));
        int newStep = (int) (currentScale / 0.1f);
        if (newStep != scaleStep) {
            if (newStep > scaleStep) {
                sendMessage(new MsgKeyEvent(254));
            } else {
                sendMessage(new MsgKeyEvent(255));
            }
            scaleStep = newStep;
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onRotateBegin(RotateGestureDetector detector) {
        rotationAccum = 0f;
        return true;
    }

    @Override
    public boolean onRotate(RotateGestureDetector detector) {
        // 累计旋转角度
        rotationAccum += detector.getRotationDegrees();
        // 累计达到15度时清零
        if (Math.abs(rotationAccum) >= 15) {
            rotationAccum = 0f;
        }
        return true;
    }

    @Override
    public void onRotateEnd(RotateGestureDetector detector) {
    }

    /**
     * Starts playback if the surface is ready. When the remote is muted, the transform is reset
     * and raw touches go through TouchListener; since that listener consumes every event, the
     * view's own gesture handling is bypassed. Otherwise the listener is removed, and the
     * container's clipping follows the muted flag too.
     */
    @Override
    public void onDeviceConnected(RemoteController device) {
        start();
        if (device.isMuted()) {
            textureView.resetTransform();
            textureView.setOnTouchListener(new TouchListener(this));
        } else {
            textureView.setOnTouchListener(null);
        }
        if (contentLayer instanceof GestureTextureContainer) {
            contentLayer.setClipChildren(device.isMuted());
        }
    }

    /**
     * The remote reports a new screen size: the view is refit to its ratio and the coordinate
     * scale is recomputed.
     */
    @Override
    public void onDeviceChanged(RemoteController device, int width, int height) {
        if (isReady()) {
            textureView.invalidate(); // 重绘背景
            resizeViewport(width, height);
            updateScale();
        }
    }

    @Override
    public void onDeviceDisconnected(RemoteController device) {
        stopPlayback();
    }

    /**
     * Playback begins here when the remote is already connected; otherwise onDeviceConnected can
     * start it once connected. getState and getPort serve as the remote width and height, the same
     * pair updateScale uses.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        this.surfaceTexture = surfaceTexture;
        RemoteController remote = AppContext.getRemoteService();
        if (remote != null && remote.isConnected()) {
            // 正式开始
            start();
            // 重设窗口大小
            resizeViewport(remote.getState(), remote.getPort());
            // 更新缩放
            updateScale();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateScale();
    }

    /**
     * Stops the player and releases the Surface while the texture still exists; returning true
     * lets the TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        stopPlayback();
        this.surfaceTexture = null;
        return true;
    }

    /**
     * Runs on every frame but works only when the content layer size changed. It refits the view,
     * sets the floating toolbar bounds 84 dp in from the right and bottom, restores the saved
     * position or defaults to centred on the bottom bound, and adds the toolbar once. Example: a
     * 1280x720 layer at density 2 gives right 1112, bottom 552 and a default x of 556.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        // 界面显示后更新尺寸
        if (contentLayer != null && isPlaying()) {
            int w = contentLayer.getWidth();
            int h = contentLayer.getHeight();
            if (lastWidth != w || lastHeight != h) {
                lastWidth = w;
                lastHeight = h;
                // 重设窗口大小
                RemoteController remote = AppContext.getRemoteService();
                if (remote != null) {
                    resizeViewport(remote.getState(), remote.getPort());
                }
                // 浮动工具栏的显示区域
                Rect r = (Rect) floatingTools.getTag();
                r.right = lastWidth - Math.round(84 * getDensity());
                r.bottom = lastHeight - Math.round(84 * getDensity());
                // 浮动工具栏的默认位置
                floatingTools.setX(preferences.getInt("floating_tools_x1", (r.left + r.right) / 2));
                floatingTools.setY(preferences.getInt("floating_tools_y1", r.bottom));
                // 浮动工具栏只添加一次
                boolean toolsAdded = false;
                int n = rootLayout.getChildCount();
                for (int i = 0; i < n; i++) {
                    if (rootLayout.getChildAt(i) == floatingTools) {
                        toolsAdded = true;
                        break;
                    }
                }
                if (!toolsAdded) {
                    rootLayout.addView(floatingTools);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Playback stops on pause; start() is called only from onDeviceConnected and
     * onSurfaceTextureAvailable, not from onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }

    /**
     * Does nothing while a player exists or before the texture is available; otherwise a new
     * Surface wraps the texture for a new LivePlayer.
     */
    private void start() {
        if (playback == null && surfaceTexture != null) {
            surface = new Surface(surfaceTexture);
            playback = new LivePlayer(surface);
            playback.start();
            if (isReady()) {
                scheduleViewportResize();
            }
        }
    }

    private boolean isPlaying() {
        return playback != null;
    }

    /**
     * Stops and drops the player, then releases the Surface it drew into; a later start() builds a
     * new one. When no remote is connected, the viewport is scheduled back to full size.
     */
    private void stopPlayback() {
        if (playback != null) {
            playback.stopPlayback();
            playback = null;
            // 释放Surface
            surface.release();
            // 调整ViewPort
            if (isReady()) {
                scheduleViewportResize();
            }
        }
    }

    /**
     * 调整视口大小
     */
    private void resizeViewport(final float width, final float height) {
        // Cancels any pending reset to full size, so it can't undo this fit later.
        getHandler().removeCallbacks(resizeViewportRunnable);
        if (SettingsActivity.isKeepDisplayRatio()) {
            // 内容层的尺寸
            int fw = contentLayer.getWidth();
            int fh = contentLayer.getHeight();
            if (fw > 0 && fh > 0 && width > 0 && height > 0) {
                // 根据比例设置子元素的尺寸
                float ratio = width / height;
                int tw = fw, th = fh;
                if (fw / (float) fh > ratio) {
                    tw = (int) (fh * ratio);
                } else {
                    th = (int) (fw / ratio);
                }
                ViewGroup.LayoutParams lp = textureView.getLayoutParams();
                if (lp.width != tw || lp.height != th) {
                    Log.i("窗口大小调整", String.format("%dx%d->%dx%d", fw, fh, tw, th));
                    ViewSizeWrapper wrapper = new ViewSizeWrapper(textureView);
                    ObjectAnimator animatorW, animatorH;
                    // A width or height of zero or below means MATCH_PARENT or WRAP_CONTENT, so
                    // that side's animation starts from the layer size.
                    animatorW = ObjectAnimator.ofInt(wrapper, "width", lp.width > 0 ? lp.width : fw, tw);
                    animatorH = ObjectAnimator.ofInt(wrapper, "height", lp.height > 0 ? lp.height : fh, th);
                    AnimatorSet as = new AnimatorSet();
                    as.setDuration(150);
                    as.playTogether(animatorW, animatorH);
                    as.start();
                }
            }
        } else {
            // 铺满内容层
            ViewGroup.LayoutParams lp = textureView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            textureView.setLayoutParams(lp);
        }
    }

    /**
     * Acts only when there is no remote, resizing on the next message loop, or when it is
     * disconnected, resizing after 1 s; while connected, sizing is left to resizeViewport in the
     * device callbacks.
     */
    private void scheduleViewportResize() {
        RemoteController remote = AppContext.getRemoteService();
        if (remote == null) {
            // 初始状态
            getHandler().removeCallbacks(resizeViewportRunnable);
            getHandler().post(resizeViewportRunnable);
        } else if (!remote.isConnected()) {
            // 连接断开后的状态，需要重置窗口大小
            getHandler().removeCallbacks(resizeViewportRunnable);
            getHandler().postDelayed(resizeViewportRunnable, 1000);
        }
    }

    /**
     * Example: a remote of 1920x1080 in a 960x540 view gives scales 2 and 2. Any unknown size,
     * meaning zero or no remote, falls back to 1, so coordinates pass through unchanged.
     */
    private void updateScale() {
        RemoteController device = AppContext.getRemoteService();
        if (device != null) {
            float vpWidth = device.getState();
            float vpHeight = device.getPort();
            if (vpWidth > 0 && vpHeight > 0) {
                float surfaceWidth = textureView.getWidth();
                float surfaceHeight = textureView.getHeight();
                if (surfaceWidth > 0 && surfaceHeight > 0) {
                    scaleX = vpWidth / surfaceWidth;
                    scaleY = vpHeight / surfaceHeight;
                    return;
                }
            }
        }
        scaleX = 1f;
        scaleY = 1f;
    }

    /**
     * Forwards every touch event to the remote as a MsgMotionEventAndroid together with the
     * view-to-remote scale. The scale is recomputed on each ACTION_DOWN from the current view
     * size, so one gesture keeps one scale. The fragment is held only through a SoftReference, and
     * every event is consumed even when nothing is sent.
     */
    private static class TouchListener implements View.OnTouchListener {

        private SoftReference<MainFragment> fragmentRef;
        private RemoteController device;
        private float scaleX;
        private float scaleY;

        TouchListener(MainFragment fragment) {
            this.fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The remote is looked up on the first event and then kept for later events.
            if (device == null) {
                device = AppContext.getRemoteService();
            }
            MainFragment fragment = fragmentRef.get();
            if (device != null && fragment != null) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    if (view.getWidth() > 0 && view.getHeight() > 0) {
                        scaleX = (float) device.getState() / view.getWidth();
                        scaleY = (float) device.getPort() / view.getHeight();
                    }
                }
                device.sendMessage(null, new MsgMotionEventAndroid(event, scaleX, scaleY));
            }
            return true;
        }

    }

}
