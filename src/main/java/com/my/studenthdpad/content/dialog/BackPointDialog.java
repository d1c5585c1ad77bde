/*
 * Shows a confirmation dialog whose title text comes from the caller, and reports a confirm press
 * through ConfirmCallback.onConfirm. The whole dialog is built in the constructor, so it can be
 * shown as soon as it exists. The cancel button only closes it and never calls the callback.
 */
package com.my.studenthdpad.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.DialogHelper.ConfirmCallback;

/*传入不同的标题显示不同的文字*/
public class BackPointDialog extends Dialog {

    private TextView tvTitle;
    private TextView confirmButton;
    private TextView cancelButton;

    /**
     * Uses R.style.dialog as the theme and otherwise behaves like the four-argument constructor.
     */
    public BackPointDialog(Context context, String title, ConfirmCallback callback) {
        this(context, R.style.dialog, title, callback);
    }

    public BackPointDialog(Context context, int themeResId, String title, ConfirmCallback callback) {
        super(context, themeResId);

        // 初始化对话框布局
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_backpoint, null, false);
        tvTitle = dialogView.findViewById(R.id.tv_title);
        confirmButton = dialogView.findViewById(R.id.tv_true_dialog);
        cancelButton = dialogView.findViewById(R.id.tv_false_dialog);

        // 设置对话框属性
        setContentView(dialogView);
        // Only outside taps are blocked here; the back key can still cancel the dialog, which
        // closes it without calling the callback.
        setCanceledOnTouchOutside(false);   // 点击外部区域是否关闭对话框

        // 设置对话框大小
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        // Layout params are read only after setContentView, because a view inflated with a null
        // root has none until it is attached. The size comes from AppConfig, so 1920 by 1200 gives
        // a dialog of 960 by 300.
        int dialogWidth = AppConfig.width / 2;
        layoutParams.width = dialogWidth;
        layoutParams.height = (AppConfig.height / 4);
        dialogView.setLayoutParams(layoutParams);

        getWindow().setWindowAnimations(R.style.BottomDialog_Animation); // 设置屏幕从底部显示

        // 设置标题文本
        tvTitle.setText(title);

        // 设置确定按钮点击事件
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // dismiss runs before onConfirm, so the callback runs with this dialog already
                // closing. A null callback just closes it.
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        // 设置取消按钮点击事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
