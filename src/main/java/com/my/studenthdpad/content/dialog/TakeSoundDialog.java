/*
 * Drives a recording session from one start/stop button and shows the elapsed time, while the
 * listener does the actual work. Pressing the button flips isRunning, calls onStart2 or
 * onStop2("true"), swaps the label between start and end text, and resets seconds to 0. While
 * running, mHandler counts seconds up once per second and writes them through
 * TimeFormat.formatDuration. Stopping or dismissing removes the pending tick, so the count halts.
 */
package com.my.studenthdpad.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.TimeFormat;

public class TakeSoundDialog extends Dialog {
    private TextView confirmButton;
    private TextView contentText;
    private boolean isRunning;
    private int seconds;
    // 每秒更新一次录音时长
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                mHandler.removeMessages(2);
                // Pre-increment means the first tick, one second after start, shows 1 second
                // rather than 0.
                int time = ++seconds;
                String format = TimeFormat.formatDuration(time);
                contentText.setText(format);
                mHandler.sendEmptyMessageDelayed(2, 1000);
            }
            return false;
        }
    });

    public TakeSoundDialog(Context context, TakeSoundListener listener) {
        this(context, R.style.dialog, listener);
    }

    public TakeSoundDialog(Context context, int theme, TakeSoundListener listener) {
        super(context, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_takesound, null,
                false);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        confirmButton = (TextView) view.findViewById(R.id.tv_true_dialog);
        setContentView(view);
        setCanceledOnTouchOutside(false);// 外部不可触摸
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels * 1 / 4;
        params.height = context.getResources().getDisplayMetrics().heightPixels * 11 / 20;
        view.setLayoutParams(params);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With a null listener the button does nothing, not even start the timer.
                if (listener != null) {
                    if (isRunning) {
                        isRunning = false;
                        mHandler.removeMessages(2);
                        listener.onStop2("true");
                        confirmButton.setText("开始");
                        // seconds is cleared on stop and again on start, so each session counts
                        // from zero.
                        seconds = 0;
                    } else {
                        isRunning = true;
                        listener.onStart2();
                        confirmButton.setText("结束");
                        seconds = 0;
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mHandler != null) {
                    mHandler.removeMessages(2);
                }
                // Dismissal stops ticking and clears the count; onStop2 is not called here.
                seconds = 0;
            }
        });
    }

    /**
     * Callbacks from the start/stop button; this dialog always passes the string "true" to
     * onStop2.
     */
    public interface TakeSoundListener {
        void onStart2();

        void onStop2(String isSend);
    }
}
