/*
 * Presents a two-button finish prompt built from the timer_piyue_finish_dialog layout, with the
 * given text in its content view. Construction only records the context and text, and onCreate
 * builds the view. Each button tap is forwarded by id to the Listener set through setListener,
 * which must be in place before the user taps and which decides whether the dialog closes.
 */
package com.my.studenthdpad.content.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.my.studenthdpad.content.R;

public class PauseFinishDialog extends Dialog {
    private Context context;
    private Listener listener;
    private String content;
    public PauseFinishDialog(Context context, String content) {
        super(context, R.style.ConfirmDialog);
        this.context = context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置提示框的布局
        init();
    }

    /**
     * Runs from onCreate, after the constructor has set context and content; the title view is
     * found but left as the layout defines it.
     */
    public void init() {
        //获取该View所在的布局
        View view = LayoutInflater.from(context).inflate(R.layout.timer_piyue_finish_dialog, null);
        //将布局设置给Dialog
        setContentView(view);
        //获取布局中的控件
        TextView tv_title = (TextView) view.findViewById(R.id.tv_timer_dialog_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_timer_dialog_content);
        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_timer_dialog_proceed);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_timer_dialog_proceed_cancel);
        //设置提示信息内容
        tv_content.setText(content);
        //给按钮设置响应事件
        btn_confirm.setOnClickListener(new ButtonClickListener());
        btn_cancel.setOnClickListener(new ButtonClickListener());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
    /**
     * 取消和确定按钮点击事件
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Proceed calls onConfirm and cancel calls onCancel; the dialog stays open unless the
            // listener dismisses it.
            switch (view.getId()){
                case R.id.btn_timer_dialog_proceed:                //确定
                    listener.onConfirm();//点击事件后需要实现的方法
                    break;
                case R.id.btn_timer_dialog_proceed_cancel:            //取消
                    listener.onCancel();
                    break;
            }
        }
    }


    public interface Listener {
        void onConfirm();

        void onCancel();
    }

}
