/*
 * Shows a full-screen overlay window filled with one colour, shared as a single instance across
 * the app. The window is made not focusable and not touchable, so it only tints the screen while
 * input passes to whatever lies beneath. Callers use showWithColor or updateColor; both set the
 * colour and show the dialog if it is hidden.
 */
package com.my.studenthdpad.content.activity.fragment.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.config.application.PadApplication;

public class ColorDialog extends Dialog {

    Context context;
    /**
     * Field initialisers run after the two-argument constructor's super call, so the dialog exists
     * to supply an inflater and the view is ready before setContentView uses it.
     */
    View contentView = getLayoutInflater().inflate(R.layout.dailog,null,false);
    ImageView backgroundView = (ImageView)contentView.findViewById(R.id.ll_main);

    /**
     * Lazily creates the instance on the context from PadApplication.getInstance2(); the second
     * null check inside the lock stops a thread that waited from creating another one.
     */
    public static ColorDialog getInstance() {
        if (instance == null) {
            synchronized (ColorDialog.class) {
                if (instance == null) {
                    instance = new ColorDialog(PadApplication.getInstance2());
                }
            }
        }
        return instance;
    }

    private static ColorDialog instance;


    public ColorDialog(Context context) {
        // Delegates to the styled constructor, where all window setup happens; context is stored
        // only after that returns.
        this(context, R.style.dialog);
        this.context = context;
    }

    public ColorDialog(Context context, int mStyles) {
        super(context, mStyles);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // FLAG_NOT_TOUCHABLE passes touches to the windows below, and FLAG_NOT_FOCUSABLE keeps key
        // input away from the overlay.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        // Android O and later take TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // releases get TYPE_SYSTEM_OVERLAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        }
        getWindow().setAttributes(params);
    }

    public void showWithColor(int color) {
        backgroundView.setBackgroundColor(color);
        if (!isShowing()){
            show();
        }
    }

    public void updateColor(int color) {
        // While visible, only the colour changes; otherwise showWithColor sets it and shows the
        // dialog.
        if (isShowing()){
            if(backgroundView != null) {
                backgroundView.setBackgroundColor(color);
            }
        } else {
            showWithColor(color);
        }
    }
}
