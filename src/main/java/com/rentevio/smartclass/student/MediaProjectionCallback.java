/*
 * Callback that receives a MediaProjection once it has been granted.
 */
package com.rentevio.smartclass.student;

import android.media.projection.MediaProjection;

public interface MediaProjectionCallback {
    void onProjectionGranted(MediaProjection mediaProjection);
}
