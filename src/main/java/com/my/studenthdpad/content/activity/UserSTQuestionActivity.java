/*
 * Shows a list of subjects next to an STQuestionFragment in content_fg, with one fragment per
 * chosen list index. initData sets up the disabled refresh control and the list, and asks
 * PeriodKnowledgePresenter for the subject list built from AppConfig.deviceType. It also selects
 * the HDPadUserSpCache preference file and logs the subject service address, then shows the
 * fragment for index 0 at once. The presenter reports back through onPeriodKnowledgeList, which
 * refills the dataList shared with the adapter. A tap on a row selects it, replaces the fragment
 * with one for that index and saves the row's subject code under subjected_id.
 */
package com.my.studenthdpad.content.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.shuati.STQuestionFragment;
import com.my.studenthdpad.content.adapter.XueKeListAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.PeriodKnowledge;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.presenter.PeriodKnowledgePresenter;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class UserSTQuestionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ViewCallbacks.PeriodKnowledgeCallback {

    /**
     * These four view fields are assigned by UserSTQuestionActivity_ViewBinding and set back to
     * null by its unbind.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.rv_XueKelist)
    RecyclerView rv_XueKelist;
    /**
     * Built in setupRecyclerView over the same dataList object, so list changes show up after
     * notifyDataSetChanged.
     */
    XueKeListAdapter subjectAdapter;
    @BindView(R.id.content_fg)
    FrameLayout mContent;
    /**
     * This one list is shared with the adapter. It is refilled in place, never reassigned, so the
     * adapter keeps its reference to it.
     */
    private List<PeriodKnowledge.DataEntity> dataList = new ArrayList<>();
    /**
     * Assigned in initData3 and reused by onRefresh; it is null before that.
     */
    private PeriodKnowledgePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_st;
    }

    /**
     * initData3 must run before showFragment, because it creates the adapter and presenter that
     * the rest of the screen relies on. Index 0 is shown without waiting for the subject list to
     * load.
     */
    @Override
    protected void initData() {
        initData3();
        //展示第一个学科对应的fragment
        showFragment("0");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSTQuestionActivity.this.finish();
            }
        });
    }

    /**
     * Creates a new STQuestionFragment on every call and passes the tag through as its level; for
     * example, tag "5" gives setLevel("5"). Tags outside "0" to "8" set no level. The same tag is
     * the name the fragment is registered under.
     */
    private void showFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        STQuestionFragment fragment = new STQuestionFragment();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (tag.equals("0")) {
            fragment.setLevel("0");
        } else if (tag.equals("1")) {
            fragment.setLevel("1");
        } else if (tag.equals("2")) {
            fragment.setLevel("2");
        } else if (tag.equals("3")) {
            fragment.setLevel("3");
        } else if (tag.equals("4")) {
            fragment.setLevel("4");
        } else if (tag.equals("5")) {
            fragment.setLevel("5");
        } else if (tag.equals("6")) {
            fragment.setLevel("6");
        } else if (tag.equals("7")) {
            fragment.setLevel("7");
        } else if (tag.equals("8")) {
            fragment.setLevel("8");
        }

        // replace removes the fragments already in content_fg, so only the new one is shown.
        fragmentTransaction.replace(R.id.content_fg, fragment, tag);// 替换（必须：根布局，要跳转的界面）（可有：标识）
        // commit queues the transaction, and the swap is carried out later on the main thread.
        fragmentTransaction.commit();
    }

    /**
     * The adapter exists before the load is requested, so the callback's notifyDataSetChanged has
     * an adapter to call. The subject list is requested with AppConfig.deviceType.
     */
    private void initData3() {
        setupRefresh();
        // The layout is disabled right after its listener is set, so pulling down does not reach
        // onRefresh while it stays disabled.
        swipe_refresh_layout.setEnabled(false);
        setupRecyclerView();

        presenter = new PeriodKnowledgePresenter(this);
        presenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(AppConfig.deviceType));


        //第二个参数为SP文件名
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // Logs the service address built from HostHelper.getHost(). It does not affect the request
        // itself.
        Logger.debug("LogUtils:UserSTQuestionActivity", HostHelper.getHost() + "?service=App.Knowledge.GetSubject");

    }

    private void setupRefresh() {
        swipe_refresh_layout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_light);
        swipe_refresh_layout.setOnRefreshListener(this);
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_XueKelist.setLayoutManager(manager);
        subjectAdapter = new XueKeListAdapter(this, dataList);
        rv_XueKelist.setAdapter(subjectAdapter);
        // Each case from 0 to 8 runs the same two steps. Other positions update only the selection
        // mark.
        subjectAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                subjectAdapter.setSelectedPosition(position);
                switch (position) {
                    case 0:
                        // The fragment change is queued first, then the subject code is stored.
                        // Tapping row 4 shows level "4" and saves dataList.get(4)'s code.
                        showFragment("" + position);
                        saveSubjectId(position);
                        break;
                    case 1:
                        showFragment("" + position);
                        saveSubjectId(position);
                        break;
                    case 2:
                        showFragment("" + position);
                        saveSubjectId(position);
                        break;
                    case 3:
                        showFragment("" + position);
                        saveSubjectId(position);
                        break;
                    case 4:
                        showFragment("" + position);
                        saveSubjectId(position);
                        break;
                    case 5:
                        showFragment("" + position);
                        saveSubjectId(position);
                        break;
                    case 6:
                        showFragment("" + position);
                        saveSubjectId(position);
                        break;
                    case 7:
                        showFragment("" + position);
                        saveSubjectId(position);
                        break;
                    case 8:
                        showFragment("" + position);
                        saveSubjectId(position);
                        break;
                }
            }
        });
    }

    /**
     * Looks up the subject code of row subjectid and stores it under subjected_id in
     * HDPadUserSpCache. The loop repeats one identical lookup, so its result equals a single
     * lookup. With an empty dataList the loop is skipped and null is written. A non-empty list
     * must contain index subjectid.
     */
    private void saveSubjectId(int subjectid) {
        String Subjectcd = null;
        for (int i = 0; i < dataList.size(); i++) {
            Subjectcd = dataList.get(subjectid).getSubjectcd();
        }
        //第二个参数为SP文件名
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("subjected_id", Subjectcd);
        Logger.debug("LogUtils:UserSTQuestionActivity", "学科:" + "subjected_id = " + Subjectcd);
    }

    @Override
    public void onRefresh() {
        // Asks for the same deviceType-based subject list as initData3; the answer comes back
        // through onPeriodKnowledgeList.
        presenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(AppConfig.deviceType));
    }

    /**
     * Clears and refills dataList and then redraws the adapter. The fragment on screen and the
     * stored subject stay as they were.
     */
    @Override
    public void onPeriodKnowledgeList(List<PeriodKnowledge.DataEntity> dataEntityList) {
        dataList.clear();
        dataList.addAll(dataEntityList);
        subjectAdapter.notifyDataSetChanged();
        onFinish();
    }

    @Override
    public void onFinish() {

    }
}
