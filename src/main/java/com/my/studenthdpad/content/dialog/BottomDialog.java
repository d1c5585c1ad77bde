/*
 * Shows a sheet at the bottom of the screen, full width and half the screen height, with a grid of
 * knowledge points taken from a PkCreateTrackBean. It reports the chosen point when the start
 * button is pressed. The grid's KnowledgeCheckAdapter gets this dialog as its
 * OnSelectionChangedListener and pushes each selection into selectedPoint. The start button reads
 * that field and passes it to PointSelectListener. The dialog does not dismiss itself after
 * reporting.
 */
package com.my.studenthdpad.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.KnowledgeCheckAdapter;
import com.my.studenthdpad.content.entry.PkCreateTrackBean;
import com.my.studenthdpad.content.utils.DebouncedClickListener;

/*自定义从底部弹出的对话框*/
public class BottomDialog extends Dialog implements KnowledgeCheckAdapter.OnSelectionChangedListener {
    private GridView gridView;
    private TextView startButton;
    /**
     * Null until the adapter reports a selection; afterwards it holds the last id passed to
     * onSelectionChanged.
     */
    private String selectedPoint;   // 选中的知识点

    // 知识点选择监听器
    public interface PointSelectListener {
        void onPointSelected(String pointId);
    }

    public BottomDialog(Context context,
                        PkCreateTrackBean trackBean,
                        int numColumns, PointSelectListener listener) {
        this(context, R.style.dialog, trackBean, numColumns, listener);
    }

    public BottomDialog(Context context,
                        int themeResId, PkCreateTrackBean trackBean,
                        int numColumns, PointSelectListener listener) {
        super(context, themeResId);

        // 加载自定义布局
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_bottom, null, false);
        setContentView(dialogView);

        // 设置对话框宽度和高度
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        // Width is the full screen width and height is half the screen height, in pixels: a 1200
        // by 1920 screen gives a 1200 by 960 sheet. The params are read after setContentView, when
        // the view has them.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = context.getResources().getDisplayMetrics().heightPixels / 2;
        dialogView.setLayoutParams(layoutParams);

        // 设置对话框位置和动画效果
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 设置屏幕从底部显示
        window.setWindowAnimations(R.style.BottomDialog_Animation);

        // 查找布局中的控件
        gridView = dialogView.findViewById(R.id.gridview_bottom_dialog);
        startButton = dialogView.findViewById(R.id.tv_startanswer_bottom_dialog);

        // 设置适配器
        gridView.setAdapter(new KnowledgeCheckAdapter(context, trackBean.getData(), numColumns, this));

        // 设置按钮点击事件
        startButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // TextUtils.isEmpty covers both null and "", so pressing start before any
                // selection shows the toast and reports nothing.
                if (TextUtils.isEmpty(selectedPoint)) {
                    Toast toast = Toast.makeText(context, "请选知识点进行测试~~", Toast.LENGTH_SHORT);
                    // The offsets are in pixels from the centre: 50 to the right and 100 down.
                    toast.setGravity(Gravity.CENTER, 50, 100);
                    toast.show();
                    return;
                }
                Log.e("BottomDialog", "onNoDoubleClick: " + selectedPoint);
                // listener is called without a null check, so callers must pass one. The dialog
                // stays showing after this call.
                listener.onPointSelected(selectedPoint); // 调用监听回调
            }
        });
    }

    @Override
    public void onSelectionChanged(String pointId) {
        selectedPoint = pointId; // 记录当前选中的知识点
    }
}
