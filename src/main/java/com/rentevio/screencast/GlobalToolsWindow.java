/*
 * Keeps a small floating tool window over the screen with a casting button and a brush button.
 * show and hide add and remove it through the window manager, guarded by the shown flag so each
 * happens once. refreshState sets the button images and visibility from the remote controller's
 * casting state, from whether the drawing overlay is up, and from the admin flag. Dragging a
 * FloatFrameLayout inside the window sends new coordinates, which move the whole window. The brush
 * button opens DrawingOverlay with a callback that refreshes the buttons when the overlay closes,
 * and hide closes that overlay too.
 */
package com.rentevio.screencast;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rentevio.common.utils.DisplayUtils;
import com.rentevio.common.widget.FloatFrameLayout;
import com.rentevio.common.widget.PopupWindow;

final class GlobalToolsWindow implements
        View.OnClickListener,
        FloatFrameLayout.OnUpdateViewPositionListener {

    private final ImageView miracastButton;
    private final View brushButton;
    private final View view;
    /**
     * Whether the view has been added; keeps show and hide from adding or removing it twice.
     */
    private boolean shown;
    /**
     * Kept as a field so drag updates can change x and y and pass it to updateViewLayout.
     */
    private final WindowManager.LayoutParams layoutParams;

    GlobalToolsWindow(){
        Context context = AppContext.getApplication();
        layoutParams = new WindowManager.LayoutParams();
        Point displaySize = DisplayUtils.getRealDisplaySize(context);
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.alpha = 1.0f;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Starts two menu-button sizes in from the right edge and halfway down, e.g. a 1920 × 1080
        // display with 48 px buttons gives x = 1824, y = 540.
        layoutParams.x = displaySize.x - context.getResources().getDimensionPixelSize(R.dimen.menu_button_size) * 2;
        layoutParams.y = displaySize.y / 2;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Not focusable, so key input stays with the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        ;

        view = LayoutInflater.from(context).inflate(R.layout.view_global_tools, null);
        miracastButton = view.findViewById(R.id.miracast);
        miracastButton.setOnClickListener(this);
        brushButton = view.findViewById(R.id.brush);
        brushButton.setOnClickListener(this);

        View floatingView = view.findViewById(R.id.floatingView);
        // Only a FloatFrameLayout reports drag positions; with any other view the window stays
        // where it was placed.
        if(floatingView != null && floatingView instanceof FloatFrameLayout){
            ((FloatFrameLayout)floatingView).setOnUpdateViewPositionListener(this);
        }
    }

    void show(){
        if(!shown){
            WindowManager windowManager = (WindowManager) AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE);
            if(windowManager != null){
                windowManager.addView(view, layoutParams);
            }
            shown = true;
            // Buttons are set from the current state as soon as the window appears.
            refreshState();
        }
    }

    void refreshState(){
        if(view != null){
            RemoteController remote = AppContext.getRemoteService();
            if(remote != null){
                // While casting, the buttons are made INVISIBLE, not GONE, while the drawing
                // overlay is up, so the window keeps its size.
                if(remote.isCasting()){
                    miracastButton.setImageResource(R.mipmap.ic_circle_miracast_activated);

                    if(DrawingOverlay.isShowing()){
                        miracastButton.setVisibility(View.INVISIBLE);
                        brushButton.setVisibility(View.INVISIBLE);
                    }
                    else{
                        miracastButton.setVisibility(View.VISIBLE);
                        brushButton.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    // Not casting: the brush button is removed, and the casting button is removed
                    // as well when casting is blocked.
                    miracastButton.setImageResource(R.mipmap.ic_circle_miracast);
                    miracastButton.setVisibility(remote.isMiracastBlocked() ? View.GONE : View.VISIBLE);
                    brushButton.setVisibility(View.GONE);
                }
            }

            // Runs even when no remote controller is available, and overrides the choices above so
            // non-admin users never see the casting button.
            if(!AppContext.isAdmin()){
                miracastButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUpdateViewPosition(View view, int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;

        WindowManager windowManager = (WindowManager) AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if(windowManager != null){
            windowManager.updateViewLayout(this.view, layoutParams);
        }
    }

    @Override
    public void onClick(View view) {
        // 打开画笔进行书写涂鸦
        if(view == brushButton){
            // The immediate refreshState hides the buttons while casting; the dismiss callback
            // runs after hide has cleared the overlay, so isShowing is false and they come back.
            DrawingOverlay.show(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    refreshState();
                }
            });
            refreshState();
        }
        // 开启/关闭Miracast功能
        else if(view == miracastButton){
            RemoteController remote = AppContext.getRemoteService();
            if(remote != null){
                // 开启/关闭投屏功能
                if(remote.isCasting()){
                    // 切换到本APP
                    Context context = view.getContext().getApplicationContext();
                    PackageManager pm = context.getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
                    // Null when the package has no launch activity, in which case only the toggle
                    // happens.
                    if(intent != null){
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
                remote.toggleCasting();
            }
        }
    }

    /**
     * Also hides the drawing overlay, which runs its dismiss listener and calls refreshState
     * again.
     */
    void hide(){
        if(shown){
            WindowManager windowManager = (WindowManager) AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE);
            if(windowManager != null){
                windowManager.removeView(view);
            }
            shown = false;
            DrawingOverlay.hide();
        }
    }
}
