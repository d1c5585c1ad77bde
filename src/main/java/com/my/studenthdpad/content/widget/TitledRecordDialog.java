/*
 * Adds nothing of its own; the constructor passes the title, context and content straight to the
 * dialog-package class, in that order.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;

/**
 * widget.dialog.TitledRecordDialog 在 widget 包下的名字。
 */
public class TitledRecordDialog extends com.my.studenthdpad.content.widget.dialog.TitledRecordDialog {

    public TitledRecordDialog(String title, Context context, String content) {
        super(title, context, content);
    }
}
