/*
 * Shows an alert with the caller's text and a cancel button, plus a confirm button only when
 * showConfirmButton is true. The constructor records the flag and text. onCreate inflates
 * smartpen_alert, applies the flag, and wires both buttons to one handler that forwards by view id
 * to the Listener. The listener must be set before a tap, and the dialog stays open unless the
 * listener closes it.
 */
package com.my.studenthdpad.content.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.my.studenthdpad.content.R;

public class SmartpenAlertDialog extends Dialog {
    private Context context;
    private boolean showConfirmButton;
    private Listener listener;
    private String content;

    public SmartpenAlertDialog(Context context, String content, boolean showConfirmButton) {
        super(context, R.style.ConfirmDialog);
        this.context = context;
        this.content = content;
        this.showConfirmButton = showConfirmButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置提示框的布局
        init();
    }

    public void init() {
        //获取该View所在的布局
        View view = LayoutInflater.from(context).inflate(R.layout.smartpen_alert, null);
        //将布局设置给Dialog
        setContentView(view);
        //获取布局中的控件
        TextView tv_title = (TextView) view.findViewById(R.id.tv_timer_dialog_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_timer_dialog_content);
        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_timer_dialog_proceed);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_timer_dialog_proceed_cancel);
        //设置提示信息内容
        tv_content.setText(content);
        // GONE rather than INVISIBLE, so a hidden confirm button also gives up its space; its
        // click handler is still attached but cannot be tapped while gone.
        if (!this.showConfirmButton) {
            btn_confirm.setVisibility(View.GONE);
        }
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
            // Proceed calls onConfirm and cancel calls onCancel; with showConfirmButton false,
            // only the cancel branch can fire.
            switch (view.getId()) {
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
