/*
 * Shows a one-button notice with a checkbox and mirrors the checkbox into the remindDisabled flag.
 * The first constructor string goes into the title view and the second into the second content
 * view, while the middle content view keeps its layout text. init reads the checkbox once when the
 * view is built and then follows every toggle. Only the confirm button is wired, and it calls
 * ConfirmListener.onConfirm without passing the flag along.
 */
package com.my.studenthdpad.content.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.utils.ToastUtil;

public class QuestionRemindDialog extends Dialog {
    private Context context;
    private ConfirmListener listener;
    private String content,hint;
    /**
     * Package-private, so code in this package can read it after confirm; it starts false and then
     * holds the last checkbox state.
     */
    Boolean remindDisabled =false;//设置不在通知
    public QuestionRemindDialog(Context context, String content,String hint) {
        super(context, R.style.ConfirmDialog);
        this.context = context;
        this.content = content;
        this.hint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置提示框的布局
        init();

    }

    public void init() {
        //获取该View所在的布局
        View view = LayoutInflater.from(context).inflate(R.layout.question_remind_dialog, null);
        //将布局设置给Dialog
        setContentView(view);
        //获取布局中的控件
        TextView tv_title = (TextView) view.findViewById(R.id.tv_timer_dialog_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_timer_dialog_content);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_timer_dialog_content2);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_isCheck);
        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_timer_dialog_proceed);
        //设置提示信息内容
        tv_title.setText(content);
        tv_hint.setText(hint);
        //给按钮设置响应事件
        btn_confirm.setOnClickListener(new ButtonClickListener());
        // Reads the state the layout gives the checkbox before any user input, so a box checked by
        // default sets the flag and shows the toast as soon as the view is built.
        if(checkBox.isChecked()){
            remindDisabled =true;
            ToastUtil.showToast(context,"不在提醒!");
        }else {
            remindDisabled=false;
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle overwrites the flag; only turning it on shows the toast.
                remindDisabled = isChecked;
                if(isChecked){
                    ToastUtil.showToast(context,"不在提醒!");
                }
            }
        });
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
    /**
     * 确定按钮点击事件
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Only the proceed button has this handler, so onConfirm is the single callback, and
            // the checkbox state is not passed to it.
            if(R.id.btn_timer_dialog_proceed==view.getId()){
                listener.onConfirm();
            }
        }
    }


    public interface ConfirmListener {
        void onConfirm();
    }

}
