/*
 * Shows a list of subjects and, in the content_fg container, a YXPreclassFragment for the chosen
 * subject. initData sets up the refresh control and the list, then asks PeriodKnowledgePresenter
 * for the subject list of AppConfig.termId. Before any data arrives, it shows the fragment for
 * index 0. The presenter is given this activity as its callback, and onPeriodKnowledgeList refills
 * dataList, which is the list the adapter was built on. Tapping a row marks it selected, swaps in
 * a fragment for that index and stores that row's subject code in shared preferences under
 * subjected_id.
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
import com.my.studenthdpad.content.activity.fragment.yuxi.YXPreclassFragment;
import com.my.studenthdpad.content.adapter.XueKeListAdapter;
import com.my.studenthdpad.content.api.ApiParams;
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

/**
 * 用户-模块-课前预习
 */

public class UserPreClassYXActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ViewCallbacks.PeriodKnowledgeCallback {

    /**
     * The fields marked with BindView are filled from the layout's ids by
     * UserPreClassYXActivity_ViewBinding, and its unbind sets them back to null.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.rv_XueKelist)
    RecyclerView rv_XueKelist;
    /**
     * Created in setupRecyclerView around dataList, so it sees changes to that list once
     * notifyDataSetChanged is called.
     */
    XueKeListAdapter subjectAdapter;
    @BindView(R.id.content_fg)
    FrameLayout mContent;
    /**
     * The activity owns this one list and hands it to the adapter. onPeriodKnowledgeList clears
     * and refills it in place rather than assigning a new list, so the adapter keeps reading the
     * same object.
     */
    private List<PeriodKnowledge.DataEntity> dataList = new ArrayList<>();
    /**
     * Null until initData2 creates it; onRefresh then reuses the same instance.
     */
    private PeriodKnowledgePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preclass_yx;
    }

    /**
     * initData2 has to run first, because it creates the adapter and the presenter. The index 0
     * fragment is shown straight away, so the first subject's content appears without a tap, even
     * while the list is still empty.
     */
    @Override
    protected void initData() {
        initData2();
        //展示第一个学科对应的fragment
        showFragment("0");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreClassYXActivity.this.finish();
            }
        });
    }

    /**
     * Builds a new YXPreclassFragment on each call and passes the tag on as its class type; for
     * example, tag "3" leads to setClassType("3"). Only "0" to "8" set a type, and any other tag
     * leaves the fragment's default. The tag is also the name the fragment is registered under in
     * the manager.
     */
    private void showFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        YXPreclassFragment fragment = new YXPreclassFragment();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (tag.equals("0")) {
            fragment.setClassType("0");
        } else if (tag.equals("1")) {
            fragment.setClassType("1");
        } else if (tag.equals("2")) {
            fragment.setClassType("2");
        } else if (tag.equals("3")) {
            fragment.setClassType("3");
        } else if (tag.equals("4")) {
            fragment.setClassType("4");
        } else if (tag.equals("5")) {
            fragment.setClassType("5");
        } else if (tag.equals("6")) {
            fragment.setClassType("6");
        } else if (tag.equals("7")) {
            fragment.setClassType("7");
        } else if (tag.equals("8")) {
            fragment.setClassType("8");
        }

        // replace removes earlier fragments from content_fg, so only the newest fragment stays
        // in the container.
        fragmentTransaction.replace(R.id.content_fg, fragment, tag);// 替换（必须：根布局，要跳转的界面）（可有：标识）
        // commit only schedules the transaction, so the fragment swap happens later on the main
        // thread, not inside this call.
        fragmentTransaction.commit();
    }

    /**
     * The refresh control and the adapter are set up before the load starts, so subjectAdapter is
     * not null when onPeriodKnowledgeList calls notifyDataSetChanged.
     */
    private void initData2() {
        setupRefresh();
        // The refresh listener has just been attached, but the layout is disabled here, so the
        // pull gesture cannot start onRefresh while it stays disabled.
        swipe_refresh_layout.setEnabled(false);
        setupRecyclerView();

        presenter = new PeriodKnowledgePresenter(this);
        // The request is built from AppConfig.termId, with true as the first argument, the same
        // call that onRefresh repeats.
        presenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(AppConfig.termId));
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
        // Positions 0 to 8 all run the same two steps. A position above 8 only moves the selection
        // mark and changes neither the fragment nor the stored subject.
        subjectAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                subjectAdapter.setSelectedPosition(position);
                switch (position) {
                    case 0:
                        // The fragment swap is queued before the preference is written. For
                        // position 2 the tag is "2" and the stored code is dataList.get(2)'s.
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
     * Reads the subject code at index subjectid and writes it to the HDPadUserSpCache preferences
     * under subjected_id. Each pass of the loop does the same lookup, so the result matches a
     * single lookup. When dataList is empty the loop never runs and null is stored. When the list
     * is not empty, it must hold an entry at subjectid.
     */
    private void saveSubjectId(int subjectid) {
        String Subjectcd = null;
        for (int i = 0; i < dataList.size(); i++) {
            Subjectcd = dataList.get(subjectid).getSubjectcd();
        }
        //第二个参数为SP文件名
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("subjected_id", Subjectcd);
        Logger.debug("LogUtils:UserPreClassYXActivity", "学科:" + "subjected_id = " + Subjectcd);
    }

    @Override
    public void onRefresh() {
        // Fetches the same subject list as initData2, and the answer again arrives in
        // onPeriodKnowledgeList.
        presenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(AppConfig.termId));
    }

    /**
     * Replaces dataList's contents and has the adapter redraw; an empty result leaves the list
     * empty. The fragment shown and the stored subject are not changed here.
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
