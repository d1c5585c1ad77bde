/*
 * Provides a centred loading dialog in the CustomProgressDialog style with the dialog_loadding
 * layout, which touches outside it do not close.
 */
package com.my.studenthdpad.content.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.my.studenthdpad.content.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        // configure runs only on this path. The two-argument constructor yields a bare themed
        // dialog with no content, and create goes through this one.
        this(context, R.style.CustomProgressDialog);
        configure();
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static LoadingDialog create(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        return dialog;
    }

    private void configure() {
        this.setContentView(R.layout.dialog_loadding);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
    }

}
