/*
 * Shows a confirm/cancel prompt from timer_pause_my_tijiao_dialog whose extra warning line appears
 * only when status is "overtime". The constructor stores the text and status. onCreate builds the
 * view, fills the content, swaps in the title field when it holds text, sets the warning's
 * visibility, and gives both buttons an id-based handler that calls the Listener. setListener
 * needs to come before the first tap.
 */
package com.my.studenthdpad.content.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.utils.StrUtils;

public class StatusDialog extends Dialog {
    private Context context;
    private Listener listener;
    private String content,status;
    /**
     * Read only in init; when StrUtils.isNullOrEmpty reports it empty, the title view keeps its
     * layout text.
     */
    private String title;
    public StatusDialog(Context context, String content, String status) {
        super(context, R.style.ConfirmDialog);
        this.context = context;
        this.content = content;
        this.status = status;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置提示框的布局
        init();
    }

    public void init() {
        //获取该View所在的布局
        View view = LayoutInflater.from(context).inflate(R.layout.timer_pause_my_tijiao_dialog, null);
        //将布局设置给Dialog
        setContentView(view);
        //获取布局中的控件
        TextView tv_warning = (TextView) view.findViewById(R.id.tv_warning_dialog_content);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_timer_dialog_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_timer_dialog_content);
        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_timer_dialog_proceed);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_timer_dialog_proceed_cancel);
        //设置提示信息内容
        tv_content.setText(content);
        // 设置标题
        if (!StrUtils.isNullOrEmpty(title)){
            tv_title.setText(""+title);
        }
        //给按钮设置响应事件
        btn_confirm.setOnClickListener(new ButtonClickListener());
        btn_cancel.setOnClickListener(new ButtonClickListener());
        // equals is called on the literal, so a null status counts as not overtime. The match is
        // exact and case-sensitive; for example "Overtime" hides the warning.
        if ("overtime".equals(status)) {
            tv_warning.setVisibility(View.VISIBLE);

        } else {
            tv_warning.setVisibility(View.GONE);
        }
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
            // Proceed maps to onConfirm and cancel to onCancel; the dialog is not dismissed here.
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
