/*
 * Adds nothing of its own; the constructor passes the context, the message and whether to show the
 * confirm button straight to the dialog-package class.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;

/**
 * widget.dialog.SmartpenAlertDialog 在 widget 包下的名字。
 */
public class SmartpenAlertDialog extends com.my.studenthdpad.content.widget.dialog.SmartpenAlertDialog {

    public SmartpenAlertDialog(Context context, String content, boolean showConfirmButton) {
        super(context, content, showConfirmButton);
    }
}
