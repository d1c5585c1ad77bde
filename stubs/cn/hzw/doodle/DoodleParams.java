// Stand-in for Doodle's DoodleParams (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle;

/** Start settings of a drawing board (aBf keeps the name the code writes; its use is not known). */
public class DoodleParams {
    public boolean aBf;
    public float mPaintUnitSize;
    public int mPaintColor;
    public boolean mSupportScaleItem = true;
    public boolean mIsDrawableOutside;
    public float mZoomerScale = 2.5f;
    public float mMinScale = 0.25f;
    public float mMaxScale = 5f;
}
