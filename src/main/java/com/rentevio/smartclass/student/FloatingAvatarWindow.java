/*
 * Shows the student's avatar in a small overlay window drawn above other apps, and opens
 * MainActivity when the avatar is tapped. show() adds the view to the WindowManager once and
 * registers this object as a ClientStateListener on the StudentClient, either at once or after
 * StudentApplication finishes binding the service. Online, offline and avatar-change events then
 * reload the picture with an online or offline placeholder and mask. Position updates reported by
 * the FloatFrameLayout are copied into the shared layout params and reapplied to the window. The
 * attached flag gates every callback; once set it stays true.
 */
package com.rentevio.smartclass.student;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rentevio.common.transform.GrayscaleMaskTransformation;
import com.rentevio.common.widget.FloatFrameLayout;

final class FloatingAvatarWindow implements FloatFrameLayout.OnUpdateViewPositionListener,
        ClientStateListener {
    private final Context context;
    private final View view;
    private final ImageView avatarView;
    private final WindowManager.LayoutParams layoutParams;
    /**
     * Set by show() and checked by every callback, so events that arrive before the window is
     * shown do not touch the view.
     */
    private boolean attached;

    FloatingAvatarWindow(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        layoutParams = new WindowManager.LayoutParams();
        // From Android O on, overlays from ordinary apps must use TYPE_APPLICATION_OVERLAY; older
        // releases use TYPE_SYSTEM_ALERT.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;

        layoutParams.alpha = 1.0f;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = 0;
        // Starts 25 dp below the top edge, converted to pixels; at density 2.0 that is 50 px.
        layoutParams.y = Math.round(density * 25);
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Not focusable, so key input stays with the app underneath; LAYOUT_IN_SCREEN places x and
        // y relative to the whole screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // Inflated with no parent because the view becomes the root of its own window.
        view = LayoutInflater.from(context).inflate(R.layout.view_main_window, null);
        avatarView = view.findViewById(R.id.imageView);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("show_main", true);
                // NEW_TASK is required because this context may not be an Activity
                // (StudentApplication passes itself); CLEAR_TOP brings back an existing
                // MainActivity by removing activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        final View frameView = view.findViewById(R.id.floatingView);
        // The instanceof test also excludes null; if the view is not a FloatFrameLayout, no
        // position updates arrive and the window stays at its start coordinates.
        if (frameView != null && frameView instanceof FloatFrameLayout) {
            FloatFrameLayout rootFrameLayout = (FloatFrameLayout) frameView;
            rootFrameLayout.setOnUpdateViewPositionListener(this);
        }
    }

    /**
     * Adds the overlay and subscribes to client state only on the first call; later calls do
     * nothing.
     */
    void show() {
        if (!attached) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.addView(view, layoutParams);
            }
            attached = true;

            StudentClient client = StudentApplication.getRemoteClient();
            if (client != null) {
                client.addOnClientStateListener(this);
            } else {
                // No client yet, so the listener is stored as StudentApplication's single pending
                // listener, which a later getRemoteControl caller would replace.
                StudentApplication.getRemoteControl(new StudentApplication.RemoteControlListener() {
                    @Override
                    public void onReady(StudentClient client) {
                        if (attached) {
                            client.addOnClientStateListener(FloatingAvatarWindow.this);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onUpdateViewPosition(View view, int x, int y) {
        // Coordinates are stored even before attaching, so they take effect when show() adds the
        // view.
        layoutParams.x = x;
        layoutParams.y = y;
        if (attached) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.updateViewLayout(this.view, layoutParams);
            }
        }
    }

    @Override
    public void onUserAvatarChanged(String clientId, String userId, String userName, String userAvatarUrl) {
        if (attached) {
            loadAvatar(userAvatarUrl, true);
        }
    }

    @Override
    public void onClientOnline(StudentClient client) {
        if (attached) {
            loadAvatar(client.getAvatarUrl(), true);
        }
    }

    @Override
    public void onClientOffline(StudentClient client) {
        if (attached) {
            loadAvatar(client.getAvatarUrl(), false);
        }
    }

    /**
     * b selects online (true) or offline (false). Offline uses the offline placeholder, passes
     * true as the mask transformation's last argument, and appends a gray query flag: "a.png"
     * becomes "a.png?gray=true", and "a.png?s=1" becomes "a.png?s=1&gray=true".
     */
    private void loadAvatar(String userAvatarUrl, boolean b) {
        int placeholder = R.mipmap.ic_user_photo_online;
        if (b == false) {
            placeholder = R.mipmap.ic_user_photo_offline;
        }
        if (userAvatarUrl != null) {
            RequestOptions options = new RequestOptions()
                    .dontTransform().placeholder(placeholder).error(placeholder)
                    .transform(new GrayscaleMaskTransformation(avatarView.getContext(), R.mipmap.ic_user_photo_mask, !b));
            if (b == false) {
                userAvatarUrl += (userAvatarUrl.contains("?") ? "&gray=true" : "?gray=true");
            }
            Glide.with(avatarView.getContext()).load(userAvatarUrl).apply(options).into(avatarView);
        } else {
            // With no URL, only the placeholder for the current online state is shown.
            avatarView.setImageResource(placeholder);
        }
    }

    /**
     * Connection state changes do not affect the avatar window.
     */
    @Override
    public void onConnectionStateChanged(int state) {
    }


}
