// Stand-in for Doodle's DoodleColor (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import cn.hzw.doodle.core.IDoodleColor;

/** A plain colour or a bitmap pattern to paint with. */
public class DoodleColor implements IDoodleColor {
    public enum Type {
        COLOR, BITMAP
    }

    private final Type type;
    private final int color;
    private final Bitmap bitmap;

    public DoodleColor(int color) {
        this.type = Type.COLOR;
        this.color = color;
        this.bitmap = null;
    }

    public DoodleColor(Bitmap bitmap) {
        this.type = Type.BITMAP;
        this.color = 0;
        this.bitmap = bitmap;
    }

    public Type getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void config(Paint paint) {
        if (type == Type.COLOR) {
            paint.setShader(null);
            paint.setColor(color);
        } else {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
    }

    @Override
    public DoodleColor copy() {
        return type == Type.COLOR ? new DoodleColor(color) : new DoodleColor(bitmap);
    }
}
