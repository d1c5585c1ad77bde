/*
 * Warns about accumulated study time in a non-cancelable dialog shown as a system-level overlay,
 * in one of two modes chosen by type. Type 2 shows a reminder with an acknowledge button. Type 3
 * hides the button and starts a three-second ExitCountdown that writes the remaining seconds; when
 * it finishes, it dismisses through DialogManager and exits the app. diffVal is a count of
 * seconds, turned into text in whole seconds, minutes or hours by integer division. Any other type
 * leaves the texts as the layout sets them and starts no countdown.
 */
package com.my.studenthdpad.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.config.application.PadApplication;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

public class StudyTimeDialog extends Dialog{
    //退出应用倒计时
    private ExitCountdown countdown = new ExitCountdown();
    public StudyTimeDialog(Context context,int type,int diffVal) {
        super(context);
        configure(context,type,diffVal);
    }

    private void configure(final Context context, int type, int diffVal) {
        View view = getLayoutInflater().inflate(R.layout.toast_study_time_dialog_layout, null,
                false);
        setContentView(view);
        // Back and outside touches cannot close it; type 2 closes through the button, type 3
        // through the countdown.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Overlay window types let the dialog appear above other windows without an activity; both
        // need the overlay permission, and from Android 8.0 TYPE_APPLICATION_OVERLAY is the type
        // ordinary apps must use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        lp.gravity = Gravity.CENTER;
        // Half the screen in each direction, so 1920 by 1200 becomes 960 by 600.
        lp.width = context.getResources().getDisplayMetrics().widthPixels /2;
        lp.height = context.getResources().getDisplayMetrics().heightPixels / 2;
        window.setAttributes(lp);
        view.setLayoutParams(view.getLayoutParams());
        view.setBackground(null);
        setContentView(view);
        TextView content_tv = view.findViewById(R.id.study_time_tv);
        TextView countDownTv = view.findViewById(R.id.tv_countDown);
        Button knownBtn = view.findViewById(R.id.study_time_btn_known);
        switch (type) {
            case 2:
                countDownTv.setVisibility(View.GONE);
                knownBtn.setVisibility(View.VISIBLE);
                // Under 60 is shown in seconds, 60 to 3599 in whole minutes, 3600 and up in whole
                // hours; 150 shows 2 minutes and 7300 shows 2 hours, because the division drops
                // the remainder.
                if (diffVal<60){
                    content_tv.setText("您累计学习时间已经超过"+diffVal+"秒，请您适当活动一下吧！");
                }else if (diffVal>=60&& diffVal<3600){
                    // Exactly 60 gets its own fixed text, which matches what 60/60 would produce.
                    if (diffVal==60){
                        content_tv.setText("您累计学习时间已经超过1分钟，请您适当活动一下吧！");
                    }else {
                        int minute=diffVal/60;
                        content_tv.setText("您累计学习时间已经超过"+minute+"分钟，请您适当活动一下吧！");
                    }
                }else {
                    if (diffVal==3600){
                        content_tv.setText("您累计学习时间已经超过1小时，请您适当活动一下吧！");
                    }else {
                        int hour=diffVal/3600;
                        content_tv.setText("您累计学习时间已经超过"+hour+"小时，请您适当活动一下吧！");
                    }
                }
                break;
            case 3:
                countDownTv.setVisibility(View.VISIBLE);
                knownBtn.setVisibility(View.GONE);
                // The text view must be set before start, because onTick writes to it.
                countdown.setCountdownText(countDownTv);
                countdown.start();
                if (diffVal<60){
                    content_tv.setText("您累计学习时间已经超过"+diffVal+"秒，将强制退出应用！");
                }else if (diffVal>=60&& diffVal<3600){
                    if (diffVal==60){
                        content_tv.setText("您累计学习时间已经超过1分钟，将强制退出应用！");
                    }else {
                        int minute=diffVal/60;
                        content_tv.setText("您累计学习时间已经超过"+minute+"分钟，将强制退出应用！");
                    }
                }else {
                    if (diffVal==3600){
                        content_tv.setText("您累计学习时间已经超过1小时，将强制退出应用！");
                    }else {
                        int hour=diffVal/3600;
                        content_tv.setText("您累计学习时间已经超过"+hour+"小时，将强制退出应用！");
                    }
                }
                break;
            default:
                break;
        }
        // The button is wired for every type, but only type 2 makes it visible; it closes through
        // the same DialogManager call the countdown uses, not through dismiss().
        knownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissNumberDialog();
            }
        });
    }
    class ExitCountdown extends CountDownTimer {
        private TextView countdownText;

        public ExitCountdown() {
            // 3000 ms in total with a tick every 1000 ms; the shown number is the remaining time
            // divided as integers, so 2990 ms left shows 2.
            super(3000, 1000);
        }

        public void setCountdownText(TextView content) {
            this.countdownText = content;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countdownText.setText( millisUntilFinished / 1000 + "秒后自动关闭应用");
        }

        @Override
        public void onFinish() {
            // Dismisses first, so the overlay is closed before the application exits.
            DialogManager.getInstance().dismissNumberDialog();
            PadApplication.getInstance2().exit();
        }
    }
}
