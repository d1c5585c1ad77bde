// Stand-in for Doodle's DoodleParams (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle;

/** Start settings of a drawing board (mIsFullScreen is read only by the library's own DoodleActivity). */
public class DoodleParams {
    public boolean mIsFullScreen;
    public float mPaintUnitSize;
    public int mPaintColor;
    public boolean mSupportScaleItem = true;
    public boolean mIsDrawableOutside;
    public float mZoomerScale = 2.5f;
    public float mMinScale = 0.25f;
    public float mMaxScale = 5f;
}
