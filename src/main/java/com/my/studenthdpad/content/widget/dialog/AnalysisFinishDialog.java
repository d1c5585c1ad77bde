/*
 * Shows a themed prompt with caller-supplied text and confirm and cancel buttons, and reports
 * which one was tapped. The constructor only stores the context and text. onCreate then inflates
 * the layout, puts the text into the content view and gives both buttons a handler that routes by
 * view id to the AnalysisListener. setListener has to run before the first tap, since the handler
 * calls the listener directly and the dialog does not close itself.
 */
package com.my.studenthdpad.content.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.my.studenthdpad.content.R;

public class AnalysisFinishDialog extends Dialog{
    private Context context;
    private AnalysisListener listener;
    private String content;

    /**
     * Only stores the values; the view is built later in onCreate, so the text is read when the
     * dialog is first created.
     */
    public AnalysisFinishDialog(Context context, String content){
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
     * looked up but keeps the text the layout gives it.
     */
    public void init() {
        //获取该View所在的布局
        View view = LayoutInflater.from(context).inflate(R.layout.timer_pause_jiexi_finish_dialog, null);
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

    public void setListener(AnalysisListener listener) {
        this.listener = listener;
    }
    /**
     * 取消和确定按钮点击事件
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Routes by the tapped view's id: proceed maps to onConfirm, cancel to onCancel, and
            // any other id is ignored.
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


    public interface AnalysisListener {
        void onConfirm();

        void onCancel();
    }

}
