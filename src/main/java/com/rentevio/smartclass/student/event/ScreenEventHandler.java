package com.rentevio.smartclass.student.event;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.rentevio.drawing.DrawingView;
import com.rentevio.smartclass.msg.MsgHDScreenshot;
import com.rentevio.smartclass.student.StudentApplication;
import com.rentevio.smartclass.student.StudentClient;
import com.rentevio.smartclass.student.utils.FileOpenHelper;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.msg.NetMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 截屏：有MediaProjection时截整个屏幕，否则画出当前的白板（DrawingView）。
 * 教师端发来MsgHDScreenshot时，把截图（JPEG）作为载荷回复，并带上白板的轨迹。
 */
public class ScreenEventHandler extends EventHandler {

    public interface ScreenshotListener {
        void onStart();

        /**
         * @param file 截图文件，失败时为null
         */
        void onFinished(File file);
    }

    private interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DrawingView drawingView;

    public void setDrawingView(DrawingView drawingView) {
        this.drawingView = drawingView;
    }

    /**
     * @param delay 开始截屏前等待的毫秒数（让listener.onStart()里的界面变化先生效）
     */
    public void captureScreenshot(final Context context, long delay, final ScreenshotListener listener) {
        listener.onStart();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                capture(context, new BitmapCallback() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        File file = null;
                        if (bitmap != null) {
                            file = new File(FileOpenHelper.tempDir, "screenshot.jpg");
                            if (!writeJpeg(bitmap, file, 90)) {
                                file = null;
                            }
                        }
                        listener.onFinished(file);
                    }
                });
            }
        }, delay);
    }

    @Override
    public boolean onReceiveMessage(final NetClient client, String from, NetMessage msg) {
        if (msg instanceof MsgHDScreenshot) {
            final int quality = ((MsgHDScreenshot) msg).quality > 0 ? ((MsgHDScreenshot) msg).quality : 60;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final byte[] track = drawingView != null ? drawingView.getCompactTrackData() : null;
                    capture(client.getContext(), new BitmapCallback() {
                        @Override
                        public void onBitmap(Bitmap bitmap) {
                            MsgHDScreenshot reply = new MsgHDScreenshot();
                            reply.quality = quality;
                            reply.track = track != null ? new String(track, StandardCharsets.UTF_8) : null;
                            if (bitmap != null) {
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                                reply.setData(out.toByteArray());
                            }
                            client.sendMessage(null, reply);
                        }
                    });
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 在主线程调用；callback可能在其他线程调用
     */
    private void capture(Context context, final BitmapCallback callback) {
        StudentClient client = StudentApplication.getRemoteClient();
        MediaProjection projection = client != null ? client.getMediaProjection() : null;
        if (projection != null) {
            captureProjection(context, projection, callback);
        } else if (drawingView != null && drawingView.getWidth() > 0 && drawingView.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(drawingView.getWidth(), drawingView.getHeight(), Bitmap.Config.ARGB_8888);
            drawingView.draw(new Canvas(bitmap));
            callback.onBitmap(bitmap);
        } else {
            callback.onBitmap(null);
        }
    }

    private void captureProjection(Context context, MediaProjection projection, final BitmapCallback callback) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final int width = dm.widthPixels, height = dm.heightPixels;
        final HandlerThread thread = new HandlerThread("screenshot");
        thread.start();
        final ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        final VirtualDisplay[] display = new VirtualDisplay[1];
        reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader r) {
                Image image = r.acquireLatestImage();
                if (image == null) {
                    return;
                }
                r.setOnImageAvailableListener(null, null);
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                int rowPadding = plane.getRowStride() - plane.getPixelStride() * width;
                Bitmap padded = Bitmap.createBitmap(width + rowPadding / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
                padded.copyPixelsFromBuffer(buffer);
                image.close();
                display[0].release();
                reader.close();
                thread.quitSafely();
                callback.onBitmap(Bitmap.createBitmap(padded, 0, 0, width, height));
            }
        }, new Handler(thread.getLooper()));
        display[0] = projection.createVirtualDisplay("screenshot", width, height, dm.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
    }

    static boolean writeJpeg(Bitmap bitmap, File file, int quality) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
