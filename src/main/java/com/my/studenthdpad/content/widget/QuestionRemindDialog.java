/*
 * Adds nothing of its own; the constructor passes the context, content and hint text straight to
 * the dialog-package class.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;

/**
 * widget.dialog.QuestionRemindDialog 在 widget 包下的名字。
 */
public class QuestionRemindDialog extends com.my.studenthdpad.content.widget.dialog.QuestionRemindDialog {

    public QuestionRemindDialog(Context context, String content, String hint) {
        super(context, content, hint);
    }
}
