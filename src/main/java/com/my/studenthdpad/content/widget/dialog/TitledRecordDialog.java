/*
 * Builds the same confirm/cancel prompt as RecordPauseDialog from timer_pause_record_dialog, but
 * can also replace the title text. The constructor takes the title first, then the context and
 * content. onCreate inflates the layout, sets the content, wires both buttons to an id-based
 * handler calling the RecordListener, and puts the title in only when it has characters.
 * setListener should be called before the user taps.
 */
package com.my.studenthdpad.content.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.my.studenthdpad.content.R;

public class TitledRecordDialog extends Dialog {
    private Context context;
    private RecordListener listener;
    /**
     * The "" default is overwritten by the constructor argument, so the length check in init sees
     * whatever the caller passed.
     */
    private String title="";
    private String content;
    public TitledRecordDialog(String title, Context context, String content) {
        super(context, R.style.ConfirmDialog);
        this.title =title;
        this.context = context;
        this.content = content;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置提示框的布局
        init();
    }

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
        // For an empty string the layout's own title stays: "" leaves it, while "Record" replaces
        // it.
        if(title.length()>0){
            tv_title.setText(title);
        }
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
            // Proceed leads to onConfirm and cancel to onCancel; the dialog is not closed here.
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
