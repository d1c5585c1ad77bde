// Stand-in for Doodle's stroke item (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleShape;

/** One stroke in picture coordinates: a free-hand path, or a shape from the start to the end point. */
class DoodlePath implements IDoodleItem {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final IDoodlePen pen;
    private final IDoodleShape shape;
    private final IDoodleColor color;
    private final float size;
    private final Bitmap picture;
    private final float startX;
    private final float startY;
    private float endX;
    private float endY;

    DoodlePath(IDoodlePen pen, IDoodleShape shape, IDoodleColor color, float size, Bitmap picture, float x, float y) {
        this.pen = pen;
        this.shape = shape;
        this.color = color;
        this.size = size;
        this.picture = picture;
        startX = endX = x;
        startY = endY = y;
        path.moveTo(x, y);
    }

    void lineTo(float x, float y) {
        path.quadTo(endX, endY, (x + endX) / 2, (y + endY) / 2);
        endX = x;
        endY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        if (pen == DoodlePen.ERASER) {
            paint.setShader(new BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            color.config(paint);
        }
        paint.setStrokeWidth(size);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        boolean fill = shape == DoodleShape.FILL_CIRCLE || shape == DoodleShape.FILL_RECT;
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        if (shape == DoodleShape.LINE || shape == DoodleShape.ARROW) {
            canvas.drawLine(startX, startY, endX, endY, paint);
            if (shape == DoodleShape.ARROW) {
                drawArrowHead(canvas);
            }
        } else if (shape == DoodleShape.FILL_CIRCLE || shape == DoodleShape.HOLLOW_CIRCLE) {
            canvas.drawCircle(startX, startY, (float) Math.hypot(endX - startX, endY - startY), paint);
        } else if (shape == DoodleShape.FILL_RECT || shape == DoodleShape.HOLLOW_RECT) {
            canvas.drawRect(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY), paint);
        } else {
            Path drawn = new Path(path);
            drawn.lineTo(endX, endY);
            canvas.drawPath(drawn, paint);
        }
    }

    private void drawArrowHead(Canvas canvas) {
        double angle = Math.atan2(endY - startY, endX - startX);
        float length = size * 3;
        Path head = new Path();
        head.moveTo(endX, endY);
        head.lineTo((float) (endX - length * Math.cos(angle - Math.PI / 6)), (float) (endY - length * Math.sin(angle - Math.PI / 6)));
        head.lineTo((float) (endX - length * Math.cos(angle + Math.PI / 6)), (float) (endY - length * Math.sin(angle + Math.PI / 6)));
        head.close();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(head, paint);
    }
}
