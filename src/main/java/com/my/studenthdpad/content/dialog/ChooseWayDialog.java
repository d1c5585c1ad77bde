/*
 * Builds a centered dialog with a name field and a spinner of target entries, and returns the
 * typed name and the chosen entry's id through ChooseWayListener. The type string decides which of
 * the two input rows is visible and how tall the dialog is. The spinner's entries come from the
 * caller's dataList after one extra entry titled 外层目录 is appended to it. The selected position is
 * then mapped back into that same list to get the id. The caller's list is changed in place:
 * confirming leaves the appended entry in it, and cancelling empties it.
 */
package com.my.studenthdpad.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.WorkShopMsgBean;
import com.my.studenthdpad.content.utils.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/*自定义选择附加功能类*/
public class ChooseWayDialog extends Dialog {
    private EditText editText;  // 输入框
    private TextView confirmButton;
    private TextView cancelButton;
    private LinearLayout fileLayout;
    private LinearLayout nameLayout;
    private Spinner waySpinner;
    /**
     * Id of the dataList entry at the spinner's current position; null until the spinner reports a
     * selection.
     */
    private String selectedId;
    /**
     * Titles are kept in the same order as dataList, so spinner position i always matches
     * dataList.get(i).
     */
    private List<String> items = new ArrayList<>();

    public interface ChooseWayListener {
        void onConfirm(String fileName, String parentId);   // 确认按钮点击回调

        void onCancel2(); // 取消按钮点击回调
    }

    public ChooseWayDialog(Context context,
                           String type,
                           List<WorkShopMsgBean.DataBean> dataList,
                           ChooseWayListener listener) {
        this(context, type, dataList, R.style.dialog, listener);
    }

    public ChooseWayDialog(Context context,
                           String type,
                           List<WorkShopMsgBean.DataBean> dataList,
                           int themeResId,
                           ChooseWayListener listener) {
        super(context, themeResId);

        // 初始化对话框布局
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_chooseway, null, false);
        setContentView(dialogView);
        setCanceledOnTouchOutside(false);   // 点击外部区域是否关闭对话框

        // 设置对话框布局参数
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        nameLayout = dialogView.findViewById(R.id.ll_name);
        fileLayout = dialogView.findViewById(R.id.ll_chooseway_file);
        editText = dialogView.findViewById(R.id.et_chooseway_name);
        confirmButton = dialogView.findViewById(R.id.tv_chooseway_confirm);
        cancelButton = dialogView.findViewById(R.id.tv_chooseway_cancle);
        waySpinner = dialogView.findViewById(R.id.spinner_chooseway);

        // Only "false", "falsetwo" and "true" change visibility; any other type keeps the
        // visibility set in the layout XML.
        if ("false".equals(type)) {
            fileLayout.setVisibility(View.GONE);
        } else if ("falsetwo".equals(type)) {
            nameLayout.setVisibility(View.GONE);
        } else if ("true".equals(type)) {
            fileLayout.setVisibility(View.VISIBLE);
        }

        // 初始化下拉项
        dataList.add(new WorkShopMsgBean.DataBean("0", "0", "外层目录"));
        // The extra entry is added to the caller's list before the titles are copied, so dataList
        // must be mutable. The entry shows last in the spinner, and building a second dialog from
        // the same list appends it again.
        for (int i = 0; i < dataList.size(); i++) {
            items.add(dataList.get(i).getTitle());
        }
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(
                context, android.R.layout.simple_spinner_item, items);
        waySpinner.setAdapter(categoryAdapter);

        // 根据 type 调整对话框大小
        if ("true".equals(type)) {
            // Integer math multiplies before dividing, so a 1920 by 1200 screen gives 768 by 500
            // here. "falsetwo" gives 768 by 300, and every other type gives 768 by 400.
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 5;
            layoutParams.height = context.getResources().getDisplayMetrics().heightPixels * 5 / 12;
        } else if ("falsetwo".equals(type)) {
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 5;
            layoutParams.height = context.getResources().getDisplayMetrics().heightPixels * 1 / 4;
        } else {
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 5;
            layoutParams.height = context.getResources().getDisplayMetrics().heightPixels * 1 / 3;
        }
        dialogView.setLayoutParams(layoutParams);

        getWindow().setGravity(Gravity.CENTER);  // 设置屏幕从中间显示
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);   // 设置动画

        // 设置下拉框选择事件
        waySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Relies on items and dataList sharing indices, including the appended last entry.
                selectedId = dataList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // 设置确认按钮事件
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    // The name is passed even when it is empty or its row is hidden, and
                    // selectedId may still be null. The dialog closes after the callback returns.
                    listener.onConfirm(editText.getText().toString(), selectedId);
                }
                dismiss(); // 关闭对话框
            }
        });

        // 设置取消按钮事件
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCancel2();
                }
                dismiss(); // 关闭对话框
                // Clearing happens after dismiss and empties the caller's own list, removing both
                // its entries and the appended one.
                dataList.clear();
            }
        });
    }
}
