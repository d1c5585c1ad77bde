/*
 * Gets Glide's request manager for a context or an activity and casts it to GlideRequests. The
 * cast throws ClassCastException if Glide returns another manager type.
 */
package com.my.studenthdpad.content;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideRequestsUtil {
    public static GlideRequests getGlideRequests(Context context) {
        return ((GlideRequests) Glide.with(context));
    }

    public static GlideRequests getGlideRequests(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
