/*
 * Shows a centered confirm/cancel dialog with a caller-supplied title and its own
 * PointConfirmListener. Confirm only calls the listener and leaves the dialog open; cancel only
 * closes it and reports nothing. It is sized from the display metrics to half the width and a
 * quarter of the height.
 */
package com.my.studenthdpad.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.utils.DebouncedClickListener;

/*传入不同的标题显示不同的文字*/
public class PointDialog extends Dialog {

    private TextView tvTitle;
    private TextView confirmButton;
    private TextView cancelButton;
    /**
     * A one-method callback for the confirm button; unlike ConfirmCallback, it has no cancel
     * counterpart.
     */
    public interface PointConfirmListener {
        void onConfirm();
    }

    public PointDialog(Context context, String title, PointConfirmListener listener) {
        this(context, R.style.dialog, title, listener);
    }

    public PointDialog(Context context, int themeResId, String title, PointConfirmListener listener) {
        super(context, themeResId);

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_point, null, false);
        tvTitle = dialogView.findViewById(R.id.tv_title);
        confirmButton = dialogView.findViewById(R.id.tv_true_dialog);
        cancelButton = dialogView.findViewById(R.id.tv_false_dialog);

        setContentView(dialogView);
        // Outside taps do nothing, but the back key can still cancel without notifying the
        // listener.
        setCanceledOnTouchOutside(false);

        // 设置对话框大小
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        // A 1920 by 1200 screen gives a 960 by 300 dialog.
        int dialogWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        layoutParams.width = dialogWidth;
        layoutParams.height = (context.getResources().getDisplayMetrics().heightPixels / 4);
        dialogView.setLayoutParams(layoutParams);

        getWindow().setGravity(Gravity.CENTER); // 设置屏幕从中间显示
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        // 设置标题文本
        tvTitle.setText(title);

        // 确定按钮点击事件
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog is not dismissed here, so each further confirm press calls onConfirm
                // again unless the listener closes it.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        // 取消按钮点击事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback is made on cancel.
                dismiss();  // 关闭对话框
            }
        });
    }
}
