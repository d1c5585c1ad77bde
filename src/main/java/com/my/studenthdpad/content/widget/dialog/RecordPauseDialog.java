/*
 * Builds a confirm/cancel prompt from timer_pause_record_dialog with the caller's text;
 * TitledRecordDialog uses the same layout. The text is kept from the constructor until onCreate
 * inflates the view. Both buttons then share one id-based handler that calls the RecordListener
 * directly, so setListener belongs before the first tap, and closing the dialog is left to the
 * listener.
 */
package com.my.studenthdpad.content.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.my.studenthdpad.content.R;

public class RecordPauseDialog extends Dialog {
    private Context context;
    private RecordListener listener;
    private String content;
    public RecordPauseDialog(Context context,String content) {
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
     * Only the content view gets text; the title view is found but keeps its layout value.
     */
    public void init() {
        //获取该View所在的布局
        View view = LayoutInflater.from(context).inflate(R.layout.timer_pause_record_dialog, null);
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

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }
    /**
     * 取消和确定按钮点击事件
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Two ids are handled: proceed leads to onConfirm and cancel to onCancel, while taps
            // on anything else fall through.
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


    public interface RecordListener {
        void onConfirm();

        void onCancel();
    }

}
