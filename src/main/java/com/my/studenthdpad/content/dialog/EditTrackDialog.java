/*
 * Asks the user for a code in a text field and hands the typed text to TrackInputListener when
 * confirm is pressed. Confirm does not close the dialog, so it stays up until cancel, the back key
 * or the caller closes it. Both the cancel and dismiss paths hide the soft keyboard from the
 * field's window.
 */
package com.my.studenthdpad.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.utils.DebouncedClickListener;

/*输入编号的对话框*/
public class EditTrackDialog extends Dialog {
    private EditText editText;  // 输入框
    private TextView confirmButton;
    private TextView cancelButton;
    /**
     * Holds only the most recent text sent on confirm.
     */
    private String inputText;

    // 监听用户输入
    public interface TrackInputListener {
        void onTrackInput(String trackCode);
    }

    public EditTrackDialog(Context context, TrackInputListener listener) {
        this(context, R.style.dialog, listener);
    }

    public EditTrackDialog(Context context, int themeResId, TrackInputListener listener) {
        super(context, themeResId);

        // 加载对话框布局
        setContentView(getLayoutInflater().inflate(R.layout.dialog_edittrack, null, false));

        // 初始化控件
        editText = findViewById(R.id.edit_tracknum_dialog);
        // Dialog.findViewById searches the content view, so these lookups must come after
        // setContentView or they return null.
        confirmButton = findViewById(R.id.tv_true_dialog);
        cancelButton = findViewById(R.id.tv_false_dialog);
        editText.setFocusable(true);

        // 设置确定按钮点击事件
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The text is passed as typed, including an empty string; no trimming or check is
                // done here.
                inputText = editText.getText().toString();  // 获取输入的内容
                if (listener != null) {
                    listener.onTrackInput(inputText);   // 通过监听器返回输入
                }
            }

        });

        // 设置取消按钮点击事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(); // 取消对话框
            }
        });

        // 对话框取消时关闭软键盘
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // cancel() ends in dismiss(), so on a cancel both this listener and the dismiss
                // listener run, and hideSoftInputFromWindow is called twice.
                if (editText != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);  // 关闭软键盘
                    }
                }
            }
        });

        // 对话框关闭时关闭软键盘
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A Dialog keeps a single dismiss listener. A later setOnDismissListener from
                // outside replaces this one, and the keyboard is then no longer hidden on close.
                if (editText != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);  // 关闭软键盘
                    }
                }
            }
        });
    }
}
