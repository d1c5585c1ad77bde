/*
 * Lets the user pick one of four timetable backgrounds and reports the choice to TimetableListener
 * as a number from 1 to 4. Each of the four layouts has its own click handler that passes a fixed
 * number and then closes the dialog. Tapping outside closes it without any report.
 */
package com.my.studenthdpad.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.my.studenthdpad.content.R;

/*对话框点击图片返回position*/
public class TimetableBgDialog extends Dialog {

    /**
     * The four tappable areas map to 1, 2, 3 and 4 in declaration order. The numbers are 1-based,
     * not list positions.
     */
    private LinearLayout bgOne;
    private LinearLayout bgTwo;
    private LinearLayout bgThree;
    private LinearLayout bgFour;

    public interface TimetableListener {
        /**
         * Receives 1 for bgOne through 4 for bgFour.
         */
        void onTimetableSelected(int index);
    }

    public TimetableBgDialog(Context context, TimetableListener listener) {
        this(context, R.style.dialog, listener);
    }

    public TimetableBgDialog(Context context, int themeResId, TimetableListener listener) {
        super(context, themeResId);

        // 初始化对话框布局
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_changetimetablebg, null, false);
        bgOne = dialogView.findViewById(R.id.timetable_bgone);
        bgTwo = dialogView.findViewById(R.id.timetable_bgtwo);
        bgThree = dialogView.findViewById(R.id.timetable_bgthree);
        bgFour = dialogView.findViewById(R.id.timetable_bgfour);
        // 设置对话框属性
        setContentView(dialogView);
        // Unlike the other dialogs here, an outside tap cancels this one, and no selection is sent
        // in that case.
        setCanceledOnTouchOutside(true);    // 点击外部区域是否关闭对话框

        // 设置对话框大小
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        int dialogWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        layoutParams.width = dialogWidth;
        // A 1920 by 1200 screen gives 960 by 720; multiplying by 3 before dividing by 5 keeps the
        // integer result exact.
        layoutParams.height = (context.getResources().getDisplayMetrics().heightPixels * 3/ 5);
        dialogView.setLayoutParams(layoutParams);

        getWindow().setGravity(Gravity.CENTER);    // 设置屏幕从中间显示
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        // 为每个布局设置点击事件
        bgOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, and a null listener just closes the dialog.
                if (listener != null) {
                    listener.onTimetableSelected(1);
                }
                dismiss(); // 关闭对话框
            }
        });
        bgTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimetableSelected(2);
                }
                dismiss();
            }
        });
        bgThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimetableSelected(3);
                }
                dismiss();
            }
        });
        bgFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimetableSelected(4);
                }
                dismiss();
            }
        });
    }
}
