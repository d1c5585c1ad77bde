/*
 * Shows a confirm/cancel dialog with a caller-supplied title and reports either choice through
 * ConfirmCallback. It dismisses itself before calling onConfirm or onCancel, so the callback runs
 * after the close has been requested. Its size comes from AppConfig rather than from the display
 * metrics.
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
public class GoHistoryDialog extends Dialog {

    private TextView tvTitle;
    private TextView confirmButton;
    private TextView cancelButton;

    public GoHistoryDialog(Context context, String title, ConfirmCallback callback) {
        this(context, R.style.dialog, title, callback);
    }

    public GoHistoryDialog(Context context, int themeResId, String title, ConfirmCallback callback) {
        super(context, themeResId);

        // 初始化对话框布局
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_gohistory, null, false);
        tvTitle = dialogView.findViewById(R.id.tv_title);
        confirmButton = dialogView.findViewById(R.id.tv_true_dialog);
        cancelButton = dialogView.findViewById(R.id.tv_false_dialog);

        // 设置对话框属性
        setContentView(dialogView);
        // Outside taps are ignored, but a back-key cancel still closes the dialog without calling
        // onCancel.
        setCanceledOnTouchOutside(false);   // 点击外部区域是否关闭对话框

        // 设置对话框大小
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        // The size is half of AppConfig.width by two fifths of AppConfig.height: 1920 by 1200
        // gives 960 by 480. Multiplying before dividing keeps the integer result exact here.
        int dialogWidth = AppConfig.width / 2;
        layoutParams.width = dialogWidth;
        layoutParams.height = (AppConfig.height * 2/ 5 );
        dialogView.setLayoutParams(layoutParams);

        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);    // 设置屏幕从底部显示

        // 设置标题文本
        if (null != title){
            tvTitle.setText(title);
        }

        // 设置确定按钮点击事件
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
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
                // Unlike confirm, cancel uses a plain OnClickListener rather than
                // DebouncedClickListener.
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
