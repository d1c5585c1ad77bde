/*
 * Shows a report page for one task. The page URL and title arrive through onMineLearn and load
 * into the WebView. A ranking list arrives through onStudentRecord and is kept for a popup.
 * initData reads the ids from the launching Intent, sets up the WebView, then starts both
 * presenter requests, each keyed by taskMngId. Tapping the ranking row calls showPopupWindow,
 * which does nothing until a ranking is stored; otherwise it dims the window, filters the students
 * by task state and lists them with rank badges, and the dim is undone when the popup is
 * dismissed.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MineLearnCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.StudentRecordCallback;
import com.my.studenthdpad.content.presenter.MineLearnPresenter;
import com.my.studenthdpad.content.presenter.StudentRecordPresenter;
import com.my.studenthdpad.content.entry.MineLearnBean;
import com.my.studenthdpad.content.entry.StudentRecordBean;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class JingjiReportActivity extends BaseActivity implements MineLearnCallback, StudentRecordCallback {
    @BindView(R.id.iv_back)
    ImageView imgBack;

    @BindView(R.id.tv_title_jingjireport)
    TextView tvTitle;

    @BindView(R.id.linear_paiming_jingjireport)
    LinearLayout layoutPaiming;

    @BindView(R.id.webview_jingjireport)
    WebView mWebView;

    private String taskId;
    /**
     * Key sent with both the ranking and the report request; it stays null if the Intent has no
     * "taskmngid" extra.
     */
    private String taskMngId;
    private String taskType;
    private MineLearnPresenter mineLearnPresenter;
    private StudentRecordPresenter studentRecordPresenter;

    /**
     * Holds the last ranking response whose data was non-null. It is null until onStudentRecord
     * gets one, and while it is null showPopupWindow returns without opening.
     */
    private StudentRecordBean studentRecord;
    private List<StudentRecordBean.DataBean> dataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jingji_report;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // These extra keys must match the ones the launching code puts in; a missing extra leaves
        // its field null.
        taskId = intent.getStringExtra("taskid");
        taskMngId = intent.getStringExtra("taskmngid");
        taskType = intent.getStringExtra("taskType");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置https支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same view and returning true keeps clicked links inside
                // the WebView instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });

        studentRecordPresenter = new StudentRecordPresenter(this);
        // Asks for the ranking list; the result comes back in onStudentRecord.
        studentRecordPresenter.loadStudentRecord(ApiParams.buildPkRank(taskMngId));

        mineLearnPresenter = new MineLearnPresenter(this);
        // Asks for the report; the result comes back in onMineLearn, carrying the page URL and
        // task name.
        mineLearnPresenter.onMapResult(false, ApiParams.buildPkReport(taskMngId));

        //显示排名
        layoutPaiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });
    }

    /**
     * @param bgAlpha 设置屏幕透明度0.0-1.0 1表示完全不透明
     */
    private void setWindowAlpha(Float bgAlpha) {
        // Alpha applies to the whole activity window. FLAG_DIM_BEHIND is added on every call and
        // never cleared here, so passing 1f resets only the alpha.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private void showPopupWindow(View view) {
        // A tap that comes before any ranking has been stored is ignored.
        if (studentRecord == null || studentRecord.getData() == null) {
            return;
        }
        //设置contentView
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with a null root, so the popup's size comes from the width and height set
        // below.
        View contentView = layoutInflater.inflate(R.layout.popup_jingji, null, false);

        RecyclerView student_rv = (RecyclerView) contentView.findViewById(R.id.pop_student_rv);
        // The last argument makes the popup focusable, so it takes key input, including the back
        // key.
        PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setTouchable(true);
        int windowsHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Example: a 1600 px high, 2560 px wide display gives a popup 1200 px high and 1280 px
        // wide.
        int realTimeHeight = windowsHeight * 3 / 4;
        int realTimeWidth = getWindowManager().getDefaultDisplay().getWidth() * 1 / 2;
        mPopWindow.setWidth(realTimeWidth);
        mPopWindow.setHeight(realTimeHeight);
        //设置背景颜色变暗
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Dims the activity while the popup is open; the dismiss listener below sets it back to
        // 1f.
        setWindowAlpha(0.5f);
        //设置PopupWindow显示位置 居中显示
        mPopWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        student_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        student_rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        //筛选状态
        List<StudentRecordBean.DataBean> datas = new ArrayList<>();
        for (int i = 0; i < studentRecord.getData().size(); i++) {
            // Keeps only entries whose taskstate is not "1", "2" or "4". A null taskstate is kept,
            // because equals is called on the literal.
            if (!"1".equals(studentRecord.getData().get(i).getTaskstate()) && !"2".equals(studentRecord.getData().get(i).getTaskstate()) && !"4".equals(studentRecord.getData().get(i).getTaskstate())) {
                datas.add(studentRecord.getData().get(i));
            }
        }

        student_rv.setAdapter(new CommonAdapter<StudentRecordBean.DataBean>(this, R.layout.item_pop_student_rv, datas) {
            @Override
            protected void convert(ViewHolder holder, StudentRecordBean.DataBean bean, int p) {
                String consumingtime = bean.getConsumingtime();
                // A null or empty consumingtime shows "00:00". Otherwise the value is parsed as an
                // int and passed to TimeFormat.formatDuration.
                String time = StrUtils.isNullOrEmpty(bean.getConsumingtime()) ? "00:00" : TimeFormat.formatDuration(Integer.parseInt(consumingtime));
                holder.setText(R.id.item_student_record_reanlname, "" + bean.getRealname());
                holder.setText(R.id.item_student_record_time, "" + time);
                holder.setText(R.id.item_student_record_scoure, bean.getSum_score() + "分");
                // Ranks 1 to 3 get their own badge drawables and empty text. Any other rank shows
                // its number on a shared badge.
                if (bean.getRank() == 1) {
                    holder.setText(R.id.item_student_record_rank, "");
                    holder.getView(R.id.item_student_record_rank).setBackground(getResources().getDrawable(R.drawable.icon_student_record_no1));
                } else if (bean.getRank() == 2) {
                    holder.setText(R.id.item_student_record_rank, "");
                    holder.getView(R.id.item_student_record_rank).setBackground(getResources().getDrawable(R.drawable.icon_student_record_no2));
                } else if (bean.getRank() == 3) {
                    holder.setText(R.id.item_student_record_rank, "");
                    holder.getView(R.id.item_student_record_rank).setBackground(getResources().getDrawable(R.drawable.icon_student_record_no3));

                } else {
                    holder.setText(R.id.item_student_record_rank, "" + bean.getRank());
                    holder.getView(R.id.item_student_record_rank).setBackground(getResources().getDrawable(R.drawable.icon_student_record_other));

                }
            }
        });
        // Restores full opacity whenever the popup closes, however it was dismissed.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                setWindowAlpha(1f);
            }
        });

    }

    @Override
    public void onMineLearn(MineLearnBean bean) {
        // When data is null, the page and title stay as they were. resumeTimers resumes JavaScript
        // timers for every WebView in the process before the URL loads.
        if (bean.getData() != null) {
            //webView 加载链接
            mWebView.resumeTimers();
            mWebView.loadUrl(bean.getData().getUrl());
            tvTitle.setText("" + bean.getData().getTaskname());
        }
    }

    /**
     * Required by the callback interface; this activity does nothing here.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void onStudentRecord(StudentRecordBean studentRecord) {
        // A null response or null data is ignored, so any ranking already stored stays usable for
        // the popup.
        if (studentRecord != null && studentRecord.getData() != null) {
            this.studentRecord = studentRecord;
            dataList = studentRecord.getData();
        }
    }
}
