/*
 * Shows the same centered, half-screen dialog_overtime message as OvertimeDialog but with no
 * callback; its button only closes it. Outside taps are ignored, so the button or the back key
 * closes it.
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

/*超时提示对话框*/
public class OvertimeTipDialog extends Dialog {

    private TextView contentText;
    /**
     * The only control wired here; no cancel view is looked up.
     */
    private TextView confirmButton;

    public OvertimeTipDialog(Context context, String content) {
        this(context, R.style.dialog, content);
    }

    public OvertimeTipDialog(Context context, int themeResId, String content) {
        super(context, themeResId);

        // 加载对话框布局
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_overtime, null, false);
        contentText = dialogView.findViewById(R.id.tv_content);
        confirmButton = dialogView.findViewById(R.id.tv_true_dialog);

        // 设置窗口属性
        setContentView(dialogView);
        setCanceledOnTouchOutside(false);   // 点击外部不关闭对话框

        // 设置对话框大小
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        // A 1920 by 1200 screen gives a 960 by 600 dialog.
        int dialogWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        layoutParams.width = dialogWidth;
        layoutParams.height = (context.getResources().getDisplayMetrics().heightPixels / 2);
        dialogView.setLayoutParams(layoutParams);

        getWindow().setGravity(Gravity.CENTER);     // 设置屏幕从中间显示
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);    // 动画效果

        // 设置提示内容
        contentText.setText(content);

        // 确定按钮点击事件
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Nothing is reported to the caller. A caller that needs to know when the dialog
                // closes must attach its own dismiss listener.
                dismiss();  // 关闭对话框
            }
        });
    }
}
