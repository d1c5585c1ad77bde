/*
 * Shows a full-screen overlay window with a drawing view and close, palette and clear buttons, and
 * a palette popup for brush width and color. All state is held in static fields, so at most one
 * overlay exists at a time. show builds and attaches the window only when none is attached, then
 * loads the brush width and color from the remote controller. Each palette change is applied to
 * the local brush and also sent to the remote controller, so the next overlay starts with the same
 * settings. hide removes the window, dismisses any open palette and then runs the dismiss listener
 * once.
 */
package com.rentevio.screencast;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.SeekBar;

import com.rentevio.common.widget.CircleImageView;
import com.rentevio.common.widget.PopupWindow;
import com.rentevio.drawing.DrawingView;
import com.rentevio.drawing.brush.Brush;

public final class DrawingOverlay {

    /**
     * Palette popup currently on screen, or null; cleared when a color is picked or when the
     * overlay hides.
     */
    private static PopupWindow paletteWindow;
    /**
     * Null whenever the overlay is hidden, so every click handler checks it before use.
     */
    private static DrawingView drawingView;
    /**
     * Non-null exactly while the overlay window is attached, which is what isShowing reports.
     */
    private static View view;
    /**
     * Listener handed to show; hide runs it once and then clears it.
     */
    private static PopupWindow.OnDismissListener dismissListener;

    /**
     * Does nothing while the overlay is already showing, so a second call's listener is dropped
     * and the brush is not reloaded.
     */
    public static void show(PopupWindow.OnDismissListener dlsn) {
        if (view == null) {
            dismissListener = dlsn;

            Context context = AppContext.getApplication();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other
            // apps; older versions use TYPE_SYSTEM_ALERT.
            lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            lp.format = PixelFormat.RGBA_8888;
            lp.alpha = 1.0f;
            // Top-left gravity, zero offsets and MATCH_PARENT make the window cover the whole
            // screen.
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.x = 0;
            lp.y = 0;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // FLAG_NOT_FOCUSABLE leaves key input with the window underneath, while touches inside
            // the overlay still reach the drawing view.
            lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    ;

            // Inflated with no parent because addView below makes the window manager its parent.
            view = LayoutInflater.from(context).inflate(R.layout.view_drawing, null);
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DrawingOverlay.hide();
                }
            });

            // 打开颜色设置面板
            view.findViewById(R.id.palette).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The parameter shadows the static field: it is the palette button, which
                    // anchors the popup.
                    showColorPalette(view);
                }
            });

            view.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click arriving after hide finds drawingView null and does nothing.
                    if (drawingView != null) {
                        drawingView.clear();
                    }
                }
            });

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(view, lp);

            drawingView = view.findViewById(R.id.drawingView);
            drawingView.setMarkeMode(true);
            // Without a remote controller the brush keeps whatever size and color the drawing view
            // gave it.
            RemoteController remote = AppContext.getRemoteService();
            if(remote != null){
                Brush brush = drawingView.getBrush();
                // The stored width is already in pixels, because the slider saves value × density,
                // so it is applied without conversion.
                brush.setSize(remote.getBrushWidth());
                brush.setColor2(remote.getBrushColor());
            }
        }
    }

    public static boolean isShowing() {
        return view != null;
    }

    /**
     * Does nothing when not showing. The static fields are cleared before the dismiss listener
     * runs, so a listener that calls isShowing already sees false.
     */
    public static void hide() {
        if (view != null) {
            WindowManager windowManager = (WindowManager) AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(view);
            view = null;
            drawingView = null;
            // The palette is a separate popup window; it must be dismissed here or it would stay
            // on screen after the overlay is gone.
            if (paletteWindow != null) {
                paletteWindow.dismiss();
                paletteWindow = null;
            }

            if(dismissListener != null){
                dismissListener.onDismiss();
                dismissListener = null;
            }
        }
    }

    /**
     *  弹出调色盘
     * @param viewBtn
     */
    private static void showColorPalette(View viewBtn) {
        Resources res = viewBtn.getResources();
        // Density converts the slider's dp units and the popup's dp sizes to pixels.
        float density = res.getDisplayMetrics().density;
        LayoutInflater inflater = LayoutInflater.from(viewBtn.getContext());
        View view = inflater.inflate(R.layout.view_brush_config, null);

        SeekBar seekBar = view.findViewById(R.id.seekBar);
        // Slider runs from 0 to 24 in dp; brush width in pixels is progress × density.
        seekBar.setMax(24);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applied only when the drag ends, with a floor of 2: releasing at 0 on a density
                // 2.0 screen snaps the slider to 2 and gives a brush 4 px wide.
                int value = Math.max(2, seekBar.getProgress());
                seekBar.setProgress(value);
                if(drawingView != null){
                    // The local brush takes the exact float width; the remote controller gets it
                    // rounded to an int.
                    drawingView.getBrush().setSize(value * density);
                }

                RemoteController remote = AppContext.getRemoteService();
                if(remote != null){
                    remote.setBrushWidth(Math.round(value * density));
                }
            }
        });

        RemoteController remote = AppContext.getRemoteService();
        if(remote != null){
            // Converts the stored pixel width back to slider units, e.g. 10 px at density 3.0
            // gives round(3.33) = 3.
            int progress = Math.round(remote.getBrushWidth() / density);
            seekBar.setProgress(progress);
        }

        // One listener is shared by all preset swatches; each swatch carries its color in its tag.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Integer that setTag stored on the swatch below.
                int color = (int)v.getTag();

                if(drawingView != null){
                    drawingView.getBrush().setColor2(color);
                }

                RemoteController remote = AppContext.getRemoteService();
                if(remote != null){
                    remote.setBrushColor(color);
                }

                // Picking a color closes the palette; changing the width leaves it open.
                if(paletteWindow != null){
                    paletteWindow.dismiss();
                    paletteWindow = null;
                }
            }
        };

        GridLayout gridLayout = view.findViewById(R.id.presetColors);
        // One circular swatch per entry of the preset color array, each size × size pixels, added
        // to the grid in array order.
        int[] presetColors = res.getIntArray(R.array.brush_preset);
        int size = res.getDimensionPixelSize(R.dimen.circle_button_size);
        Context context = inflater.getContext();
        for (int color : presetColors) {
            CircleImageView circleView = new CircleImageView(context);
            circleView.setImageDrawable(new ColorDrawable(color));
            circleView.setBorderWidth(Math.round(4 * density));
            circleView.setBorderColor(Color.TRANSPARENT);
            circleView.setTag(color);
            circleView.setOnClickListener(clickListener);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);

            // 设置宽高
            gridLayout.addView(circleView, lp);
        }

        // 320 × 256 dp; at density 2.0 that is 640 × 512 px.
        int width = Math.round(320 * density);
        int height = Math.round(256 * density);
        paletteWindow = new PopupWindow(view, width, height);
        paletteWindow.clearFullscreen();
        // Uses the same overlay window type as the drawing overlay.
        paletteWindow.setWindowType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        paletteWindow.setBackgroundResource(R.drawable.bg_palette);
        paletteWindow.setArrow(PopupWindow.Arrow.BOTTOM);
        // x is half the width difference between button and popup, e.g. (100 - 640) / 2 = -270 for
        // a 100 px button; y is the popup height plus the arrow size, negated, to match the bottom
        // arrow.
        int x = (viewBtn.getWidth() - width) / 2;
        int y = -height - paletteWindow.getArrowSize();
        paletteWindow.showAt(viewBtn, x, y);
    }

}
