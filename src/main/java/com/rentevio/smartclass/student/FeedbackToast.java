/*
 * Shows a centred overlay window with a positive or negative layout, an animated image and an
 * optional tip, and removes it five seconds after it appears. The constructor builds the view and
 * the window parameters once. show() adds the view through the window manager of the remembered
 * context and schedules hide() on the main looper. The shown flag, shared by both, stops a second
 * show() from adding the attached view again and stops hide() from removing a view that is not
 * attached.
 */
package com.rentevio.smartclass.student;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.lang.ref.SoftReference;

public class FeedbackToast {

    private final WindowManager.LayoutParams layoutParams;
    private Handler handler;
    /**
     * Soft reference, so holding the toast does not by itself keep the context alive; once it is
     * cleared, show and hide both do nothing.
     */
    private SoftReference<Context> contextRef;

    private boolean shown;
    private final View view;

    public FeedbackToast(Context context, String tip, boolean positive) {
        contextRef = new SoftReference<Context>(context);
        // Bound to the main looper, so the delayed hide runs on the main thread whichever thread
        // called show().
        handler = new Handler(Looper.getMainLooper());
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        layoutParams = new WindowManager.LayoutParams();
        // Overlay window type: from API 26 apps must use TYPE_APPLICATION_OVERLAY, and older
        // releases use TYPE_SYSTEM_ALERT; if the window cannot be added, addView throws and show()
        // catches it.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.alpha = 1.0f;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Not focusable, so focus and key input stay with the window underneath; the view keeps
        // its own size, centred on screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        layoutParams.windowAnimations = android.R.style.Animation_Toast;

        if (positive) {
            view = layoutInflater.inflate(R.layout.student_show_positive, null);
            ImageView imageView = view.findViewById(R.id.image_positive);
            Glide.with(context).asGif().load(R.drawable.dianzan).into(imageView);

        } else {
            view = layoutInflater.inflate(R.layout.student_show_negative, null);
            ImageView imageView =view.findViewById(R.id.image_negative);
            Glide.with(context).asGif().load(R.drawable.dianzan).into(imageView);
        }
        // A null tip leaves whatever text the layout already holds.
        if (tip != null) {
            TextView textView = view.findViewById(R.id.info);
            textView.setText(tip);
        }

    }

    public void show() {
        Context context = contextRef.get();
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            //非重复弹出
            if (!shown) {
                try {
                    //弹出
                    windowManager.addView(view, layoutParams);
                    // Set only after addView returns, so a failed add leaves the flag false and a
                    // later show() can try again.
                    shown = true;
                    // hide() checks shown itself, so this runnable does nothing if the view is
                    // already gone when it fires.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hide();
                        }
                    }, 5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void hide() {
        Context context = contextRef.get();
        if (context != null && shown) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(view);
            shown = false;
        }
    }
}
