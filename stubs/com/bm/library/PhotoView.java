// Stand-in for bm's PhotoView (com.bm.photoview:library, not on Maven Central).
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;

/** ImageView whose two-finger zoom is off until enable() is called, up to setMaxScale. */
public class PhotoView extends com.github.chrisbanes.photoview.PhotoView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomEnabled = false;
    }

    public void enable() {
        zoomEnabled = true;
    }

    public void setMaxScale(float maxScale) {
        setMaximumScale(maxScale);
    }
}
