// Stand-in for Doodle's DoodleView (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleShape;
import cn.hzw.doodle.core.IDoodleTouchDetector;

/**
 * Drawing board over a picture shown fitted in the view. Strokes and texts are kept as items in
 * picture coordinates, drawn in order, undone last first, and saved at the picture's resolution.
 * Touches go to the touch detector.
 */
public class DoodleView extends View implements IDoodle {
    private final Bitmap picture;
    private final IDoodleListener listener;
    private IDoodleTouchDetector touchDetector;
    private final List<IDoodleItem> items = new ArrayList<>();
    private final Matrix toView = new Matrix();
    private final Matrix toPicture = new Matrix();
    private IDoodlePen pen = DoodlePen.BRUSH;
    private IDoodleShape shape = DoodleShape.HAND_WRITE;
    private IDoodleColor color = new DoodleColor(Color.RED);
    private float size;
    private float unitSize = 1f;
    private float zoomerScale;
    private boolean drawableOutside;
    private float minScale;
    private float maxScale;
    private boolean editMode;
    private boolean ready;

    /**
     * The optimizeDrawing flag is ignored in this stub, unlike the library, which uses it to
     * choose how strokes are drawn.
     */
    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener, IDoodleTouchDetector defaultDetector) {
        super(context);
        picture = bitmap;
        this.listener = listener;
        touchDetector = defaultDetector;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setDefaultTouchDetector(IDoodleTouchDetector detector) {
        touchDetector = detector;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        toView.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()), new RectF(0, 0, w, h),
                Matrix.ScaleToFit.CENTER);
        toView.invert(toPicture);
        float[] values = new float[9];
        toView.getValues(values);
        unitSize = 1f / values[Matrix.MSCALE_X];
        if (!ready) {
            ready = true;
            size = unitSize * 6;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onReady(DoodleView.this);
                    }
                }
            });
        }
    }

    /** Turns view coordinates into picture coordinates. */
    public float[] toPicturePoint(float x, float y) {
        float[] point = {x, y};
        toPicture.mapPoints(point);
        return point;
    }

    public boolean isInsidePicture(float px, float py) {
        return px >= 0 && py >= 0 && px <= picture.getWidth() && py <= picture.getHeight();
    }

    Bitmap getPicture() {
        return picture;
    }

    List<IDoodleItem> getItems() {
        return items;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchDetector != null && touchDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(toView);
        if (!drawableOutside) {
            canvas.clipRect(0, 0, picture.getWidth(), picture.getHeight());
        }
        canvas.drawBitmap(picture, 0, 0, null);
        for (IDoodleItem item : items) {
            item.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void setPen(IDoodlePen pen) {
        this.pen = pen;
    }

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        this.shape = shape;
    }

    @Override
    public IDoodleShape getShape() {
        return shape;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public float getUnitSize() {
        return unitSize;
    }

    @Override
    public void setZoomerScale(float scale) {
        // The zoomer scale is only stored here; this stub draws no magnifier.
        zoomerScale = scale;
    }

    @Override
    public void setIsDrawableOutside(boolean drawableOutside) {
        this.drawableOutside = drawableOutside;
    }

    @Override
    public boolean isDrawableOutside() {
        return drawableOutside;
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        // Min and max scale are only stored: this stub never zooms the board, while the library
        // keeps its zoom within these limits.
        this.minScale = minScale;
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        refresh();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Turns the magnifier on or off; nothing calls it, and this stand-in draws no magnifier. */
    public void enableZoomer(boolean enable) {
    }

    @Override
    public void addItem(IDoodleItem item) {
        items.add(item);
        refresh();
    }

    @Override
    public boolean undo() {
        if (items.isEmpty()) {
            return false;
        }
        items.remove(items.size() - 1);
        refresh();
        return true;
    }

    @Override
    public void clear() {
        items.clear();
        refresh();
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public void save() {
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (IDoodleItem item : items) {
            item.draw(canvas);
        }
        if (listener != null) {
            listener.onSaved(this, result, new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }
}
