/*
 * Shows a pager of question-analysis pages, one AnswerKeyFragment per entry the presenter returns,
 * with previous and next buttons and a "current/total" counter. initData reads the launch extras,
 * picks a request by the "mytype" extra and hands it to ErrBookListResultPresenter. The presenter
 * answers through onErrBookListEntities, which rebuilds the pages, and through onFinish, which
 * refreshes the PageLoadingController. The buttons and the page listener share the position field,
 * and the buttons read dataList, so they act on whichever list arrived last. Leaving by the back
 * icon or the back key may post a FinishEvent, and confirming the last-page dialog returns result
 * code 3.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild.AnswerKeyFragment;
import com.my.studenthdpad.content.adapter.ErrorOldViewPagerAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.ErrBookListBean;
import com.my.studenthdpad.content.entry.FinishEvent;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ErrBookListLoader;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ErrBookListResultCallback;
import com.my.studenthdpad.content.presenter.ErrBookListResultPresenter;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.widget.dialog.TitledRecordDialog;
import com.my.studenthdpad.content.widget.loadmore.PageLoadingController;

import java.util.ArrayList;
import java.util.List;

public class BrushAnalyActivity extends BaseActivity implements ErrBookListResultCallback {
    @BindView(R.id.viewpage_errorbook_activity)
    ViewPager mViewPager;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.btn_previous)
    Button btn_previous;
    @BindView(R.id.tv_numfirst)
    TextView tvNowNum;
    @BindView(R.id.btn_nums)
    TextView tvAllNum;
    @BindView(R.id.tv_setTile)
    TextView tvSetTile;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;

    private List<Fragment> fragments = new ArrayList<>();
    private ErrorOldViewPagerAdapter adapter;
    private List<ErrBookListBean.DataEntities.DataEntity> dataList = new ArrayList<>();
    private int position = 1;//当前位置
    /**
     * Page to open once data arrives, taken from the "posi" extra; 0 means start at the first
     * page.
     */
    private int initialPosition = 0;
    private PageLoadingController pagerHelper;
    /**
     * Set only when a loaded list has exactly one entry, true if that entry's judge value is "1";
     * other list sizes leave it unchanged. It decides whether leaving posts a FinishEvent.
     */
    private boolean isJudged;
    private ErrBookListLoader presenter;
    private String sid;
    private String uniqid;
    /**
     * Request kind from the "mytype" extra: "xqcp1", "pk" or anything else; it is also sent back
     * in the result intent and in FinishEvent.
     */
    private String type;
    private String roomnum;
    private String quesId;

    private final String TAG = "BrushAnalyActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brush_analy;
    }

    @Override
    protected void initData() {
        tvSetTile.setText("试题解析");
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        btn_previous.setVisibility(View.INVISIBLE);
        // Retry picks the same request as the end of initData, except that a null or empty type
        // still falls through to the sid/uniqid branch here, while initData sends nothing for it.
        pagerHelper = new PageLoadingController(BrushAnalyActivity.this, mViewPager) {
            @Override
            public void onRetry() {
                //解析
                if ("xqcp1".equals(type)) {
                    presenter.onMapResult(true, ApiParams.buildEvaParse(sid));
                } else if ("pk".equals(type)) {
                    // A pk request goes out only when roomnum is all digits; otherwise nothing is
                    // requested and no data arrives.
                    if (StrUtils.isDigits(roomnum)) {
                        presenter.onMapResult(true, ApiParams.buildPkParse(roomnum));
                    }
                } else { // 正常的解析
                    Log.e(TAG, "initView: sid" + sid + "=====mUniqid" + uniqid);
                    // sid takes precedence, so uniqid is used only when no "sid" extra was passed.
                    if (sid != null) {
                        presenter.onMapResult(true, ApiParams.buildStudyParse(sid));
                    } else {
                        presenter.onMapResult(true, ApiParams.buildWrongParse(uniqid));
                    }
                }
            }
        };
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page the button opens the finish dialog instead of moving; with 5
                // entries this happens at position 4.
                if (position == dataList.size() - 1) {
                    showFinishDialog();
                } else {
                    // setCurrentItem notifies PageChangeListener, which updates position and the
                    // counter, and the two lines after it write the counter again from that field.
                    mViewPager.setCurrentItem(position + 1);
                    tvNowNum.setText("" + (position + 1));
                    tvAllNum.setText("/" + dataList.size());
                }
            }
        });
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page nothing happens; otherwise the index is decremented before the
                // move, so position already matches the target page.
                if (position <= 0) {
                    return;
                } else {
                    position = position - 1;
                }
                mViewPager.setCurrentItem(position);
                tvNowNum.setText("" + (position + 1));
                tvAllNum.setText("/" + dataList.size());
            }
        });
        // The presenter must exist before the requests below and before any retry, since both call
        // it.
        presenter = new ErrBookListResultPresenter(this);
        Intent intent = getIntent();
        sid = intent.getStringExtra("sid");
        initialPosition = intent.getIntExtra("posi", 0);
        uniqid = intent.getStringExtra("uniqid");
        type = intent.getStringExtra("mytype"); //根据类型判断
        roomnum = intent.getStringExtra("roomnum");
        quesId = intent.getStringExtra("quesid");
        // With no "mytype" extra, no request is made here, so the pager stays empty until a retry.
        if (!StrUtils.isNullOrEmpty(type)) {
            if ("xqcp1".equals(type)) {
                presenter.onMapResult(true,ApiParams.buildEvaParse(sid));
            } else if ("pk".equals(type)) {
                if (StrUtils.isDigits(roomnum)) {
                    presenter.onMapResult(true,ApiParams.buildPkParse(roomnum));
                }
            } else {
                Log.e(TAG, "initView: sid" + sid + "=====mUniqid" + uniqid);
                if (sid != null) {
                    presenter.onMapResult(true,ApiParams.buildStudyParse(sid));
                } else {
                    presenter.onMapResult(true,ApiParams.buildWrongParse(uniqid));
                }
            }
        }
    }

    // 已经看到最后一共 导致finish
    private void showFinishDialog() {
        int size = dataList.size();
        int position2 = position;
        // Cancel only closes the dialog and stays on the last page; confirm ends the activity with
        // result code 3 and the type under "mytype".
        final TitledRecordDialog finishDialog = new TitledRecordDialog("提示", getActivity(), "已经最后一道题了，是否再看看呢？");
        finishDialog.setCancelable(false);
        finishDialog.show();
        finishDialog.setListener(new TitledRecordDialog.RecordListener() {
            @Override
            public void onCancel() {
                finishDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                finishDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("mytype", type);
                BrushAnalyActivity.this.setResult(3, intent);
                BrushAnalyActivity.this.finish();
            }
        });
    }


    /**
     * Keeps the shared position field, the counter, the previous button's visibility and the next
     * button's label in step with the page shown. With 5 entries, page 4 shows "5" and "/5" and
     * the label "完成", and page 0 hides the previous button.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            Log.e(TAG, "onPageSelected: " + position);
            BrushAnalyActivity.this.position = position;
            tvNowNum.setText("" + (position + 1));
            tvAllNum.setText("/" + dataList.size());
            if (position == 0) {
                btn_previous.setVisibility(View.INVISIBLE);
            } else {
                btn_previous.setVisibility(View.VISIBLE);
            }
            btnNext.setText(position == dataList.size() - 1 ? "完成" : "下一题");
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The view binding wires this to the back icon only; any other id falls through to the default
     * case.
     */
    @OnClick
    public void onClick(View view) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String staticInfo = (String) SharedPrefs.get("subjected_id", "");
        switch (view.getId()) {
            case R.id.iv_back:
                // FinishEvent is posted only for a judged single-entry list, and always before the
                // activity closes.
                if (isJudged) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new FinishEvent(0, quesId, type));
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key repeats the back icon's handling and returns true, so the default
        // back handling in super is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isJudged) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new FinishEvent(0, quesId, type));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callback from the presenter, also called at the end of onErrBookListEntities; pagerHelper is
     * null only before initData creates it.
     */
    @Override
    public void onFinish() {
        if (pagerHelper != null)
            pagerHelper.refreshVisibility();
    }

    /**
     * The whole-bean result is ignored; only the entities callback fills the pager.
     */
    @Override
    public void onErrBookList(ErrBookListBean bean) {

    }
    /**
     * Holds the last entry turned into a fragment by the loop in onErrBookListEntities.
     */
    ErrBookListBean.DataEntities.DataEntity currentEntity;
    @Override
    public void onErrBookListEntities(ErrBookListBean.DataEntities entities) {
        Log.e(TAG, "updateErrBookList: " + dataList.size());
        dataList.clear();
        fragments.clear();
        dataList.addAll(entities.getList());
        // An empty result hides the top bar layout.
        if (dataList == null || dataList.isEmpty()) {
            ll_top.setVisibility(View.GONE);
        }
        if (dataList != null && dataList.size() == 1) {
            if (btnNext != null) {
                btnNext.setVisibility(View.INVISIBLE);
            } else {
                btnNext.setVisibility(View.VISIBLE);
            }
            if ("1".equals(dataList.get(0).getJudge())) {
                isJudged = true;
            } else {
                isJudged = false;
            }
        }
        int size = dataList.size();
        // One fragment per entry in list order, so a page index equals its list index.
        for (int i = 0; i < size; i++) {
            currentEntity = dataList.get(i);
            fragments.add(new AnswerKeyFragment(currentEntity));
        }
        adapter = new ErrorOldViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // Opens at the "posi" page; posi 2 shows page 2 with the counter at "3".
        if (initialPosition != 0) {
            mViewPager.setCurrentItem(initialPosition);
            tvNowNum.setText("" + (initialPosition + 1));
        } else {
            mViewPager.setCurrentItem(0);
            // selecting page 0 again fires no page change, so the index is reset here
            position = 0;
            tvNowNum.setText("" + (position + 1));
        }
        tvAllNum.setText("/" + dataList.size());
        // Refreshes the loading controller once the pages are in place.
        onFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isJudged = false;
    }
}
