/*
 * Shows a centered, half-screen message with a single confirm button that reports to
 * ConfirmCallback.onConfirm. Pressing confirm does not close the dialog and outside taps are
 * ignored, so it stays showing until the callback or a back-key cancel closes it. It shares the
 * dialog_overtime layout with OvertimeTipDialog.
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
import com.my.studenthdpad.content.utils.DialogHelper.ConfirmCallback;

/*传入不同的文字*/
public class OvertimeDialog extends Dialog {

    private TextView contentText;
    private TextView confirmButton;

    public OvertimeDialog(Context context, String content, ConfirmCallback callback) {
        this(context, R.style.dialog, content, callback);
    }

    public OvertimeDialog(Context context, int themeResId, String content, ConfirmCallback callback) {
        super(context, themeResId);
        // 初始化对话框布局
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_overtime, null, false);
        contentText = dialogView.findViewById(R.id.tv_content);
        confirmButton = dialogView.findViewById(R.id.tv_true_dialog);
        // 设置对话框属性
        setContentView(dialogView);
        // The back key can still cancel; this setting affects only taps outside the window.
        setCanceledOnTouchOutside(false);   // 点击外部区域是否关闭对话框

        // 设置对话框大小
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        // The dialog is half the screen width by half its height in pixels: 1920 by 1200 gives 960
        // by 600.
        int dialogWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        layoutParams.width = dialogWidth;
        layoutParams.height = (context.getResources().getDisplayMetrics().heightPixels / 2);
        dialogView.setLayoutParams(layoutParams);

        getWindow().setGravity(Gravity.CENTER); // 设置屏幕从中间显示
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        // 设置提示文本
        contentText.setText(content);

        // 设置确定按钮点击事件
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // There is no dismiss in this handler, so with a null callback the button does
                // nothing at all.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }
}
