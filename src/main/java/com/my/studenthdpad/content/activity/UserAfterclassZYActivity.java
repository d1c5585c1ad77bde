/*
 * Homework-by-subject screen: a vertical list of subjects beside a ZYAfterclassFragment for the
 * chosen subject in content_fg. initData creates the two presenters and prepares the list. Each
 * onResume requests the term's subjects, and onPeriodKnowledgeList refills knowledgeList, shows
 * the first subject only on the first result, and refreshes the adapter. A click shows that
 * subject's fragment and stores its code under "subjected_id"; when its count is positive it also
 * sends a count update, whose reply in onBaseResult triggers a fresh subject request.
 */
package com.my.studenthdpad.content.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.zuoye.ZYAfterclassFragment;
import com.my.studenthdpad.content.adapter.XueKeListAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.GlobalConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.BaseBean;
import com.my.studenthdpad.content.entry.PeriodKnowledge;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BaseResultCallback;
import com.my.studenthdpad.content.mvp.contract.callback.CountUpdatePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PeriodKnowledgeCallback;
import com.my.studenthdpad.content.presenter.CdTaskListPresenter;
import com.my.studenthdpad.content.presenter.PeriodKnowledgePresenter;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class UserAfterclassZYActivity
        extends BaseActivity
        implements PeriodKnowledgeCallback, BaseResultCallback {


    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.rv_XueKelist)
    RecyclerView rv_XueKelist;
    @BindView(R.id.content_fg)
    FrameLayout mContent;



    /**
     * Index of the last clicked subject; it stays 0 until a click, so onRestart shows the first
     * subject by default.
     */
    private int newPosition;
    /**
     * 学科
     */
    private XueKeListAdapter subjectAdapter;
    private CountUpdatePresenter knowledgePresenter;
    /**
     * Backing data for the subject list; refilled in place on each result and read by index on
     * clicks.
     */
    private List<PeriodKnowledge.DataEntity> knowledgeList = new ArrayList<>();
    private PeriodKnowledgePresenter afterclassPresenter;
    private boolean isFirstLoad = true; // 添加一个标志，用于判断是否是第一次加载

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_zy;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the stopped state builds a new fragment for newPosition; onResume then
        // reloads the subject list.
        showFragment(newPosition);
    }
    @Override
    protected void initData() {
        // The presenters must exist before onResume, which makes the first subject request;
        // fetchSubjects itself sends nothing, only preparing the list and logging.
        afterclassPresenter = new PeriodKnowledgePresenter(this);
        knowledgePresenter = new CdTaskListPresenter(this);
        fetchSubjects();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (afterclassPresenter != null) {
            // Runs each time the screen comes to the foreground, including the first, so subjects
            // and their counts are reloaded every time.
            afterclassPresenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(GlobalConfig.termId));
        }
    }


    /**
     * @param view 接收所有的点击事件
     */
    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 课程列表
     */
    private void showFragment(int position) {
        FragmentManager manager = getSupportFragmentManager();  //获取Fragment管理类
        ZYAfterclassFragment zyAfterclassFragment = new ZYAfterclassFragment();
        FragmentTransaction transaction = manager.beginTransaction();  //开启事务
        zyAfterclassFragment.setTabIndex(position);
        // Each call replaces the shown fragment with a new one tagged with the position as text, e.g. "2".
        // commitAllowingStateLoss lets this run even after the state was saved, as it can from
        // onRestart.
        transaction.replace(R.id.content_fg, zyAfterclassFragment, position + "");
        transaction.commitAllowingStateLoss();
    }


    private void fetchSubjects() {
        // Pull-to-refresh is turned off; reloading happens through onResume and onBaseResult
        // instead.
        swipe_refresh_layout.setEnabled(false);
        setupRecyclerView();
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        // 日志中不输出 token 明文
        String requestUrl = HostHelper.getHost() + "?service=App.Knowledge.GetSubject&token=" + (token == null ? "null" : "***");
        Logger.debug("LogUtils:UserAfterclassZYActivity",requestUrl);

    }

    /**
     * 初始化RecyclerView
     */
    private void setupRecyclerView() {
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_XueKelist.setLayoutManager(layout);
        subjectAdapter = new XueKeListAdapter(this, knowledgeList);
        rv_XueKelist.setAdapter(subjectAdapter);
        subjectAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rejects positions outside the current list, so the get calls below stay in
                // range.
                if (position < 0 || position >= knowledgeList.size()) return;

                newPosition = position;

                subjectAdapter.setSelectedPosition(position);
                if (knowledgeList != null &&knowledgeList.size()>0) {
                    PeriodKnowledge.DataEntity item = knowledgeList.get(position);

                    // count must be a decimal integer string for parseInt. A null count or a count
                    // of 0 skips only the update request; the fragment is still shown and the
                    // subject saved.
                    if (item.getCount() != null && Integer.parseInt(item.getCount())>0) {
                        knowledgePresenter.onMapResult(true, ApiParams.buildStudentCountUpdate(knowledgeList.get(position).getSubjectcd()));
                    }
                    showFragment(position);

                    saveSubjectId(position);
                }
            }
        });


    }

    @Override
    public void onBaseResult(BaseBean baseRsp) {
        // A new presenter is built and the subject list requested again, so the list reflects the
        // update just sent.
        afterclassPresenter = new PeriodKnowledgePresenter(this);
        afterclassPresenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(GlobalConfig.termId));
    }

    /**
     * 网络请求得到的数据
     */
    @Override
    public void onPeriodKnowledgeList(List<PeriodKnowledge.DataEntity> periodKnowledgeList) {
        // Cleared and refilled rather than reassigned, keeping the same list object that was set
        // up with the adapter.
        knowledgeList.clear();

        knowledgeList.addAll(periodKnowledgeList);

        //首次获取到数据加载碎片
        if(isFirstLoad) {
            // Clearing the flag here means later results, from onResume or onBaseResult, keep the
            // fragment the user chose.
            isFirstLoad = false;
            showFragment(0);
            saveSubjectId(0);
        }

        subjectAdapter.notifyDataSetChanged();
        onFinish();
    }
    String currentSubjectCd=null;
    /**
     * Stores the code of the subject at position under "subjected_id"; a negative position saves
     * nothing. With an empty list nothing is read, so the current currentSubjectCd is written,
     * which is null on the first load.
     */
    private void saveSubjectId(int position){

        if(position >= 0){
            for (int i = 0; i < knowledgeList.size(); i++) {
                currentSubjectCd=knowledgeList.get(position).getSubjectcd();
            }


            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            SharedPrefs.put("subjected_id", currentSubjectCd);

            Logger.debug("LogUtils:UserAfterclassZYActivity","学科:subjected_id = "+currentSubjectCd);
        }

    }

    @Override
    public void onFinish() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 关闭当前 Activity
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing is true only when the activity is closing for good, so pageNum is reset to
        // "0" then, but kept while another screen merely covers this one.
        if (isFinishing()) { // 检查 Activity 是否将要结束
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            SharedPrefs.put("pageNum", "0");
        }
    }
}
