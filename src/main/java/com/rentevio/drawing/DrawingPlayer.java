/*
 * Replays a recorded drawing from a JSON file onto a DrawingView in real time. start takes the
 * view's handler and size, resets the view and launches a worker thread that executes run. That
 * thread parses the file, sleeps until each recorded timestamp, and posts brush changes, stroke
 * points, undo, redo and clear operations to the view's handler so they execute on the handler's
 * thread in posting order. Recorded coordinates and brush sizes are fractions scaled by the view's
 * width and height. stopPlayback interrupts and joins the worker, and seekTo restarts playback
 * from a later position by replaying from the last clear at or before it.
 */
package com.rentevio.drawing;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.rentevio.drawing.brush.Brush;
import com.rentevio.drawing.util.ColorParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

import org.json.JSONArray;
import org.json.JSONObject;

class DrawingPlayer implements Runnable{

    /**
     * onPlaybackStart and onPlaybackEnd are posted through the view's handler, while
     * onPlaybackStop and onPlaybackError are called directly on the thread that calls stopPlayback
     * or start.
     */
    interface PlaybackListener {

        void onPlaybackStart(DrawingPlayer player);

        void onPlaybackEnd(DrawingPlayer player);

        void onPlaybackStop(DrawingPlayer player);

        /**
         * 画板参数无效
         */
        void onPlaybackError(DrawingPlayer player);
    }

    private final File file;
    /**
     * A soft reference, so the player does not keep the view alive; every posted action re-reads
     * it and does nothing once it has been cleared.
     */
    private SoftReference<DrawingView> viewRef;
    /**
     * Taken from the view in start; all view updates and the start and end notifications are
     * posted through it.
     */
    private Handler handler;
    private PlaybackListener listener;

    /**
     * Set by start and cleared only by stopPlayback, so isPlaying stays true after the worker
     * finishes on its own until stopPlayback is called.
     */
    private Thread thread;

    /**
     * Uptime when the worker began pacing; together with startPosition it defines the playback
     * clock in getCurrentPosition.
     */
    private long startTime;
    /**
     * Read from the file's duration field; zero until the worker parses it and zero again after
     * stopPlayback.
     */
    private long duration;

    /**
     * Offset in the recording's time base: set by seekTo, replaced by the file's startPTS while
     * still zero, and zeroed by stopPlayback.
     */
    private long startPosition;

    DrawingPlayer(File file) {
        this.file = file;
    }

    DrawingPlayer setView(DrawingView view) {
        this.viewRef = new SoftReference<>(view);
        return this;
    }

    DrawingPlayer setListener(PlaybackListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * View size captured by the last start, used to scale the normalized coordinates; the old
     * values stay when the view has been collected, so a later start reuses them.
     */
    private int width, height;

    /**
     * setView must be called first, because viewRef is dereferenced without a null check. The view
     * is reset even when a worker already exists, and in that case no second thread is started.
     */
    void start() {

        final DrawingView view = viewRef.get();
        if (view != null) {
            handler = view.getHandler();
            width = view.getWidth();
            height = view.getHeight();
            // 重置画板
            view.reset();
        }
        // A zero size, as before layout, or a missing handler reports onPlaybackError
        // synchronously instead of starting.
        if (width > 0 && height > 0 && handler != null) {
            if (thread == null) {
                thread = new Thread(this);
                thread.start();
                Log.i(getClass().getSimpleName(), "start");
            }
        } else {
            Log.e(getClass().getSimpleName(), "画板参数无效");
            if (listener != null) {
                listener.onPlaybackError(this);
            }
        }
    }

    boolean isPlaying() {
        return thread != null;
    }

    /**
     * The interrupt wakes the worker out of Thread.sleep, and the resulting InterruptedException
     * ends run through its catch block, so onPlaybackEnd is not posted. join blocks the caller
     * until the worker has exited, so the old worker has finished before the fields are reset.
     */
    void stopPlayback() {
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // With duration back at zero, getCurrentPosition returns 0 until a new worker parses
            // the file.
            thread = null;
            duration = 0;
            startPosition = 0;
            Log.i(getClass().getSimpleName(), "stopPlayback");
            if (listener != null) {
                listener.onPlaybackStop(this);
            }
        }
    }

    /**
     * Ignored when nothing is playing or when the target is at or past the end. The offset is
     * assigned after stopPlayback because that call zeroes startPosition. A listener therefore
     * sees onPlaybackStop during a seek.
     */
    void seekTo(long position) {
        if (isPlaying() && position < duration) {
            this.stopPlayback();
            startPosition = position;
            start();
        }
    }

    /**
     * Adds the uptime elapsed since startTime to the starting offset and caps the sum at duration;
     * for example, startPosition 3000 with 500 ms elapsed gives 3500. duration is read once, so
     * the check and the cap use the same value.
     */
    long getCurrentPosition() {
        long duration = this.duration;
        if (duration > 0) {
            return Math.min(SystemClock.uptimeMillis() - startTime + startPosition, duration);
        }
        return 0;
    }

    long getDuration() {
        return duration;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    /**
     * The listener field is read when the posted runnable runs on the handler's thread, not when
     * the post is made.
     */
    private void notifyPlaybackStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlaybackStart(DrawingPlayer.this);
                }
            }
        });
    }

    private void notifyPlaybackEnd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlaybackEnd(DrawingPlayer.this);
                }
            }
        });
    }

    private void postPointDown(final float x, final float y) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DrawingView view = viewRef.get();
                if (view != null) {

                    view.onStrokeStart(x, y);
                }
            }
        });
    }

    private void postPointMove(final float x, final float y) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DrawingView view = viewRef.get();
                if (view != null) {

                    view.onStrokeMove(x, y);
                }
            }
        });
    }

    private void postPointUp(final float x, final float y) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DrawingView view = viewRef.get();
                if (view != null) {

                    view.onStrokeReason(x, y, DrawingLayout.Reason.Draw);
                }
            }
        });
    }

    private void postUndo() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DrawingView view = viewRef.get();
                if (view != null) {

                    view.undo();
                }
            }
        });
    }

    private void postRedo() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DrawingView view = viewRef.get();
                if (view != null) {

                    view.redo();
                }
            }
        });
    }

    private void clear() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DrawingView view = viewRef.get();
                if (view != null) {

                    view.clear();
                }
            }
        });
    }

    private void postBackground(final int color) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DrawingView view = viewRef.get();
                if (view != null) {

                    view.setBackgroundColor(color);
                }
            }
        });
    }

    /**
     * Changes the view's current brush and hands it back through setBrush. The stroke's points are
     * posted after this call, so the handler runs them after the brush update.
     */
    private void postBrush(final float size, final int color, final boolean erase) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DrawingView view = viewRef.get();
                if (view != null) {

                    Brush brush = view.getBrush();
                    brush.setSize(size);
                    brush.setColor2(color);
                    brush.setErase(erase);
                    view.setBrush(brush);
                }
            }
        });
    }

    /**
     * Scans backwards for the latest Clear step whose pts is at or before the given time, so
     * replay can skip everything that clear wiped. For example, with clears at index 2 (pts 1000)
     * and index 6 (pts 5000) and a pts of 4000, it returns 2. It returns 0, meaning replay from
     * the first step, when nothing matches or a step cannot be read.
     */
    private int findLastClearIndex(JSONArray steps, long pts) {
        try {
            for (int i = steps.length() - 1; i >= 0; i--) {
                JSONObject step = steps.getJSONObject(i);
                if (step.getLong("pts") <= pts) {
                    String action = step.getString("action");
                    if (History.Action.valueOf(action) == History.Action.Clear) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void run() {

        // A missing file ends the worker without any listener callback.
        if (!file.exists() || !file.isFile()) {
            return;
        }

        FileInputStream fis = null;
        try {

            fis = new FileInputStream(file);
            // The whole file is read with a single read call; if fewer bytes come back, nothing is
            // played and no end notification is sent.
            byte[] buffer = new byte[(int) file.length()];
            if (buffer.length == fis.read(buffer)) {

                // Decoded with the platform default charset.
                String content = new String(buffer);
                JSONObject json = new JSONObject(content);
                JSONArray steps = json.getJSONArray("steps");
                duration = json.getLong("duration");

                // 播放开始标记
                startTime = SystemClock.uptimeMillis();
                notifyPlaybackStart();

                // 设置画板背景
                postBackground(ColorParser.parseColor(json.getString("background")));

                if (steps != null) {
                    // 从最后一个清屏点开始
                    int i = findLastClearIndex(steps, startPosition);
                    // When there was no seek, the clock begins at the recording's startPTS. This
                    // happens after findLastClearIndex, which therefore searched with time 0.
                    if (startPosition == 0) {
                        startPosition = json.getLong("startPTS");
                    }
                    for (; i < steps.length(); i++) {
                        JSONObject step = steps.getJSONObject(i);
                        History.Action action = History.Action.valueOf(step.getString("action"));

                        long pts = step.getLong("pts");
                        // Steps earlier than the playback offset are posted without waiting, which
                        // rebuilds the picture up to the seek point at once; later steps wait for
                        // their timestamp.
                        if (pts >= startPosition) {
                            // 等待到指定时间点
                            while (getCurrentPosition() < pts) {
                                // A sleep can end before the target, so the loop checks the clock
                                // again. An interrupt from stopPlayback throws here and aborts the
                                // replay.
                                Thread.sleep(Math.max(pts - getCurrentPosition(), 0));
                            }
                        }
                        if (action == History.Action.Undo) {
                            postUndo();
                        } else if (action == History.Action.Redo) {
                            postRedo();
                        } else if (action == History.Action.Clear) {
                            clear();
                        } else {
                            // Size is stored relative to the view height; for example, 0.01 on a
                            // view 1000 pixels tall gives a 10-pixel brush.
                            float size = (float) step.getDouble("size")*height;
                            String colorStr = step.getString("color");
                            int color = ColorParser.parseColor(colorStr);
                            // Any action other than Undo, Redo and Clear is replayed as a stroke,
                            // with erase mode only for Erase.
                            boolean erase = action == History.Action.Erase;
                            postBrush(size, color, erase);

                            JSONArray points = step.getJSONArray("points");
                            if (points.length() > 0) {
                                for (int j = 0; j < points.length(); j++) {
                                    JSONObject point = points.getJSONObject(j);
                                    long pointPts = point.getLong("pts");
                                    if (pointPts >= startPosition) {
                                    // 等待到指定时间点
                                        while (getCurrentPosition() < pointPts) {
                                            Thread.sleep(Math.max(pointPts - getCurrentPosition(), 0));
                                        }
                                    }
                                    // The first point starts the stroke, the last point ends it,
                                    // and points from index 2 onward move it, so index 1 is posted
                                    // only when it is the last point. A one-point stroke sends a
                                    // down and an up at the same place. For example, x 0.5 on an
                                    // 800-wide view becomes 400.
                                    if (j == 0) {
                                        postPointDown((float) point.getDouble("x")*width, (float) point.getDouble("y")*height);
                                    }
                                    if (j == points.length() - 1) {
                                        postPointUp((float) point.getDouble("x")*width, (float) point.getDouble("y")*height);
                                    } else if (j >= 2) {
                                        postPointMove((float) point.getDouble("x")*width, (float) point.getDouble("y")*height);
                                    }
                                }
                            }
                        }
                    }
                }

                // 播放结束标记
                notifyPlaybackEnd();
            }
        } catch (Exception e) {
            // Any parse error, missing key or interrupt ends up here and ends the worker without
            // onPlaybackEnd.
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
