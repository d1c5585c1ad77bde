/*
 * Forwards the context to the dialog-package class. create is a static factory that builds a new
 * instance on every call and does not show it.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;

/**
 * widget.dialog.LoadingDialog 在 widget 包下的名字。
 */
public class LoadingDialog extends com.my.studenthdpad.content.widget.dialog.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }
}
