/*
 * Shows a title with confirm, cancel and close controls, and reports confirm or cancel through
 * ConfirmCallback. Confirm and cancel go through cancel(), while the close icon uses dismiss() and
 * reports nothing. The constructor takes the title before the theme id, unlike the other dialogs
 * here.
 */
package com.my.studenthdpad.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.DialogHelper.ConfirmCallback;

/*传入不同的标题显示不同的文字*/
public class SaveDialog extends Dialog {

    private TextView tvTitle;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * The close icon is an ImageView with its own click handler, separate from the two text
     * buttons.
     */
    private ImageView closeButton;

    public SaveDialog(Context context, String title, ConfirmCallback callback) {
        this(context, title, R.style.dialog, callback);
    }

    public SaveDialog(Context context, String title, int themeResId, ConfirmCallback callback) {
        super(context, themeResId);

        // 初始化对话框布局
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_issave, null, false);
        tvTitle = dialogView.findViewById(R.id.tv_title);
        confirmButton = dialogView.findViewById(R.id.tv_true_dialog);
        cancelButton = dialogView.findViewById(R.id.tv_false_dialog);
        closeButton = dialogView.findViewById(R.id.deletedialog);

        // 设置对话框属性
        setContentView(dialogView);
        setCanceledOnTouchOutside(false);   // 点击外部区域是否关闭对话框

        // 设置对话框大小
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        // With AppConfig at 1920 by 1200, the dialog is 960 by 480.
        int dialogWidth = AppConfig.width / 2;
        layoutParams.width = dialogWidth;
        layoutParams.height = (AppConfig.height * 2 / 5);
        dialogView.setLayoutParams(layoutParams);

        getWindow().setWindowAnimations(R.style.BottomDialog_Animation); // 设置屏幕从底部显示

        // 设置标题文本
        tvTitle.setText(title);

        // 设置关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() skips any OnCancelListener, so closing here does not count as a
                // cancel, and the callback is not called.
                dismiss();
            }
        });

        // 设置确认按钮点击事件
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // cancel() notifies any OnCancelListener before dismissing, so an outside cancel
                // listener also fires when the user confirms.
                cancel();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        // 设置取消按钮点击事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as confirm: the dialog is cancelled first, then onCancel runs.
                cancel();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
