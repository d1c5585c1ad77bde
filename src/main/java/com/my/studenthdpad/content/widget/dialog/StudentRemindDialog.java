/*
 * Shows a one-button notice with a checkbox that, if ticked when confirm is tapped, saves a
 * "noRemind" flag to shared preferences. The constructor stores the text and hint. onCreate
 * inflates student_remind_dialog and fills the content and hint views. It then wraps the confirm
 * button in a listener that handles the checkbox first and passes the tap to ButtonClickListener,
 * which calls ConfirmListener.onConfirm. The checkbox is read only at that tap.
 */
package com.my.studenthdpad.content.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;

public class StudentRemindDialog extends Dialog {
    private Context context;
    private ConfirmListener listener;
    private String content,hint;
    Boolean remindDisabled =false;//设置不在通知
    public StudentRemindDialog(Context context, String content,String hint) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.student_remind_dialog, null);
        //将布局设置给Dialog
        setContentView(view);
        //获取布局中的控件
        TextView tv_title = (TextView) view.findViewById(R.id.tv_timer_dialog_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_timer_dialog_content);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_timer_dialog_content2);
        // final so the anonymous click listener below can read the box at tap time.
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_isCheck);
        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_timer_dialog_proceed);
        //设置提示信息内容
        tv_content.setText(content);
        tv_hint.setText(hint);
        //给按钮设置响应事件
        final ButtonClickListener buttonClickListener = new ButtonClickListener();
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a ticked box writes the preference. An unticked one just clears the
                // in-memory flag and never writes false, so a value saved on an earlier confirm
                // remains.
                if(checkBox.isChecked()){
                    remindDisabled =true;
                    SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                    SharedPrefs.put("noRemind",true);
                    ToastUtil.showToast(context,"不在提醒!");
                }else {
                    remindDisabled=false;
                }
                // Called last, so the preference is written before onConfirm runs; the id check in
                // the handler passes because this view is the proceed button.
                buttonClickListener.onClick(v);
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
            if(R.id.btn_timer_dialog_proceed==view.getId()){
                listener.onConfirm();
            }
        }
    }


    public interface ConfirmListener {
        void onConfirm();
    }

}
