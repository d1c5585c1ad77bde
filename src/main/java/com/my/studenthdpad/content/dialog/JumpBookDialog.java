/*
 * Reads a page entry from a text field, passes it to BookInputListener when the jump button is
 * pressed, and then closes. The text travels as an unparsed string, and any conversion to a page
 * number is up to the listener. The cancel and dismiss listeners hide the soft keyboard so it does
 * not stay open after the dialog goes away.
 */
package com.my.studenthdpad.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.utils.DebouncedClickListener;

/*输入指定页码跳转到制定页面*/
public class JumpBookDialog extends Dialog {

    private EditText editText;
    private Button jumpButton;

    /**
     * Holds the last submitted text; it is set only in the jump handler.
     */
    private String inputText;

    public interface BookInputListener {
        void onBookInput(String bookId);
    }

    public JumpBookDialog(Context context, BookInputListener listener) {
        this(context, R.style.dialog, listener);
    }

    public JumpBookDialog(Context context, int themeResId, BookInputListener listener) {
        super(context, themeResId);

        // 加载自定义布局
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_jumpbook, null, false);
        // No size, gravity or animation is set, so the window takes the theme and layout defaults.
        setContentView(dialogView);

        // 初始化控件
        editText = dialogView.findViewById(R.id.edit_tracknum_dialog);
        jumpButton = dialogView.findViewById(R.id.button_dialogjumpbook);
        editText.setFocusable(true);

        // 设置按钮点击事件
        jumpButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Empty input is passed on as "". The listener runs before dismiss, so it sees the
                // dialog still showing.
                inputText = editText.getText().toString(); // 获取输入框内容
                if (listener != null) {
                    listener.onBookInput(inputText);    // 调用监听器回调
                }
                dismiss();  // 关闭对话框
            }
        });

        // 设置对话框取消事件
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Because cancel() also leads to dismiss, both listeners run on a cancel, and
                // hideSoftInputFromWindow is called twice.
                if (editText != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);  // 隐藏软键盘
                    }
                }
            }
        });

        // 设置对话框关闭事件
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A Dialog holds one dismiss listener, so replacing it from outside would drop
                // this keyboard hiding.
                if (editText != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);  // 隐藏软键盘
                    }
                }
            }
        });
    }
}
