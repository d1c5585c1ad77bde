/*
 * The drawing is the strokes list. Each ACTION_DOWN appends a new Stroke at once, and later moves
 * extend its path in place. undone keeps strokes removed by undo for redo; it is emptied by a new
 * stroke, setBitmap or reset. drawContent paints the background and then every stroke with one
 * shared paint whose colour is switched per stroke. onDraw and saveDrawing both use drawContent,
 * so the saved file matches the screen, only on a white base.
 */
package com.my.studenthdpad.content.widget.draught;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.my.studenthdpad.content.utils.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿纸：手指书写，可撤销 / 重做、清空，可铺一张底图，保存为 AppPaths.rootDir/draught/题目id.png。
 */
public class DraughtView extends View {
    private static class Stroke {
        /**
         * The same Path object is extended by lineTo while the finger moves, so the stored stroke
         * grows without being replaced.
         */
        final Path path;
        /**
         * The colour is captured when the stroke starts, so a later setPenColor does not recolour
         * existing strokes.
         */
        final int color;

        Stroke(Path path, int color) {
            this.path = path;
            this.color = color;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap background;
    /**
     * Null between gestures, so a move that arrives without a preceding down is ignored.
     */
    private Path current;
    private int penColor = Color.BLACK;

    public DraughtView(Context context) {
        this(context, null);
    }

    public DraughtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    /** 底图，之前的笔迹清空 */
    public void setBitmap(Bitmap bitmap) {
        background = bitmap;
        strokes.clear();
        undone.clear();
        invalidate();
    }

    /** 空白画布 */
    public void reset() {
        background = null;
        strokes.clear();
        undone.clear();
        invalidate();
    }

    public void clearDrawing() {
        // Identical to reset: it also removes the background image, not just the strokes.
        reset();
    }

    /** 撤销最后一笔，之后用 penColor 继续书写 */
    public void undo(int penColor) {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
        // The pen colour is set even when there is nothing to undo.
        this.penColor = penColor;
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    /**
     * 保存当前画面，返回文件路径；失败返回 null。
     */
    public String saveDrawing(String quesId) {
        // Bitmap.createBitmap rejects a width or height of zero, so a view that is not yet laid
        // out saves a 1 × 1 image.
        int w = Math.max(1, getWidth());
        int h = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // An ARGB bitmap starts transparent, so white is painted first; otherwise the PNG would
        // keep transparent areas.
        canvas.drawColor(Color.WHITE);
        drawContent(canvas);
        // Saving twice with the same quesId overwrites the earlier file.
        File file = new File(AppPaths.rootDir + "draught", quesId + ".png");
        AppPaths.prepareParent(file);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                strokes.add(new Stroke(current, penColor));
                // Starting a new stroke discards the redo history.
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                // Other actions, such as a second finger going down, are not consumed and do not
                // cause a redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        if (background != null) {
            // The background is drawn unscaled from the top-left corner, so an image larger than
            // the view is cropped on screen and in the saved file.
            canvas.drawBitmap(background, 0, 0, null);
        }
        for (Stroke s : strokes) {
            paint.setColor(s.color);
            canvas.drawPath(s.path, paint);
        }
    }
}
