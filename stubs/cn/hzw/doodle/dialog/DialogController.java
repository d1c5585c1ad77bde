// Stand-in for Doodle's DialogController (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/** Dialogs of the drawing board. */
public class DialogController {

    /**
     * Asks for a text (starting from text). On OK the sure listener gets the input field, whose
     * tag holds the entered text; on cancel the cancel listener gets it.
     */
    public static Dialog showInputTextDialog(Activity activity, String text, final View.OnClickListener sureListener,
                                             final View.OnClickListener cancelListener) {
        final EditText input = new EditText(activity);
        if (text != null) {
            input.setText(text);
            input.setSelection(text.length());
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        input.setTag(input.getText().toString());
                        if (sureListener != null) {
                            sureListener.onClick(input);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (cancelListener != null) {
                            cancelListener.onClick(input);
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
