/*
 * Shows a list of the classes in AppConfig.classList and lets the user pick one, keeping the pick
 * in shared AppConfig fields rather than inside the dialog. Tapping a row writes that row's
 * classid to AppConfig.className and its classname to AppConfig.schoolId. It then redraws the
 * list, so the row whose classid equals AppConfig.className is highlighted. Confirm dismisses the
 * dialog and passes those two AppConfig values to the listener; cancel dismisses it and calls
 * onCancel3. Because the selection lives in AppConfig, it outlasts the dialog and is what later
 * readers of those fields see.
 */
package com.my.studenthdpad.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.LoginSuccessRsp;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 说明：选择班级
 */

public class ClassSelectDialog extends Dialog {
    private RecyclerView mRecyclerView;
    private CommonAdapter classAdapter;
    private TextView confirmButton;
    private TextView cancelButton;

    /**
     * Uses the shared dialog style; the listener may be null, in which case both buttons only
     * dismiss.
     */
    public ClassSelectDialog(Context context, ClassSelectListener listener) {
        this(context, R.style.dialog, listener);
    }

    public ClassSelectDialog(Context context, int theme, ClassSelectListener listener) {
        super(context, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_showclass, null,
                false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_showclass_dialog);
        confirmButton = (TextView) view.findViewById(R.id.tv_true_dialog);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel_dialog);
        setContentView(view);
        setCanceledOnTouchOutside(false);// 外部不可触摸
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Size comes from AppConfig.width and AppConfig.height, not the display metrics, so those
        // must be set before construction; with 1920 by 1200 the dialog is 960 by 800.
        params.width = AppConfig.width / 2;
        params.height = AppConfig.height * 2 / 3;
        view.setLayoutParams(params);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismiss runs before the callback, so the listener sees the dialog already
                // closing.
                dismiss();
                if (listener != null) {
                    listener.onClassSelected(AppConfig.className, AppConfig.schoolId);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel3();
                }
            }
        });
        //设置RecyclerView的内容
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Rows are drawn from AppConfig.classList as it is when the dialog is built.
        classAdapter = new CommonAdapter<LoginSuccessRsp.DataEntity.ClasslistBean>(context, R.layout.include_showclass, AppConfig.classList) {

            @Override
            protected void convert(ViewHolder holder, LoginSuccessRsp.DataEntity.ClasslistBean classlistBean, int position) {
                TextView textView = (TextView) holder.getView(R.id.tvtitle);
                // AppConfig.className must be non-null here or equals throws; for example, "c2"
                // highlights only the row whose classid is "c2", with a blue background and white
                // text.
                if (AppConfig.className.equals(AppConfig.classList.get(position).getClassid())) {
                    holder.getView(R.id.ll_quesiton).setBackground(context.getResources().getDrawable(R.drawable.bg_blue));
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.getView(R.id.ll_quesiton).setBackground(context.getResources().getDrawable(R.drawable.bg_corners));
                    textView.setTextColor(context.getResources().getColor(R.color.black));
                }
                textView.setText(classlistBean.getClassname());
            }
        };

        mRecyclerView.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards against a negative adapter position and an empty list before indexing.
                if (position >= 0 && AppConfig.classList.size() > 0) {
                    AppConfig.className = AppConfig.classList.get(position).getClassid();
                    AppConfig.schoolId = AppConfig.classList.get(position).getClassname();
                    // A full rebind is needed so the previously highlighted row loses its blue
                    // background, not only so the tapped row gains it.
                    classAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    /**
     * Implemented by the caller; onClassSelected receives the current AppConfig.className and
     * AppConfig.schoolId, in that order.
     */
    public interface ClassSelectListener {
        //点击确定按钮时触发的事件
        void onClassSelected(String className, String schoolId);

        void onCancel3();
    }
}
