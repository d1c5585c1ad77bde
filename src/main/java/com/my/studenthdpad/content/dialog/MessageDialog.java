/*
 * Shows a plain message dialog sized to two thirds of the screen width and one third of its
 * height, with a single confirm button.
 */
package com.my.studenthdpad.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

/**
 * Describe: 系统默认弹窗
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context, String content) {
        super(context);
        initView(context, content);
    }

    /**
     * setContentView has to run before the layout params are read, because the inflated view gets
     * them only once it is attached.
     */
    private void initView(Context context, String content) {
        View view = getLayoutInflater().inflate(R.layout.toast_dialog_layout, null, false);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        layoutParams.height = context.getResources().getDisplayMetrics().heightPixels / 3;
        view.setLayoutParams(layoutParams);
        TextView viewById = view.findViewById(R.id.tv_content);
        viewById.setText(content);
        Button button = view.findViewById(R.id.btn_confirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not dismiss this instance directly; closing is left to the
                // shared DialogManager.
                DialogManager.getInstance().dismissRemindDialog();
            }
        });
    }

}
