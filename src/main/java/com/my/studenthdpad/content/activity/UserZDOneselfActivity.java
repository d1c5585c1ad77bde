/*
 * Lists subjects beside a ZDPersonalFragment in content_fg, choosing the fragment by the selected
 * list index. initData prepares the disabled refresh control and the list, requests the subject
 * list built from AppConfig.deviceType, selects the HDPadUserSpCache preference file and logs the
 * service address. It then shows the index 0 fragment at once. Each time onPeriodKnowledgeList
 * receives data, it refills the shared dataList and stores the first entry's subject code before
 * redrawing. A tap selects a row, swaps in its fragment and stores that row's code under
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
import com.my.studenthdpad.content.activity.fragment.zhenduan.ZDPersonalFragment;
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

/**
 * 用户-ZD(诊断)-自主诊断
 */
public class UserZDOneselfActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ViewCallbacks.PeriodKnowledgeCallback {

    /**
     * Filled by UserZDOneselfActivity_ViewBinding from the layout ids and set back to null by its
     * unbind.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.rv_XueKelist)
    RecyclerView rv_XueKelist;
    /**
     * Created in setupRecyclerView around dataList; it reflects list changes after
     * notifyDataSetChanged.
     */
    XueKeListAdapter subjectAdapter;
    @BindView(R.id.content_fg)
    FrameLayout mContent;
    /**
     * The one list handed to the adapter. onPeriodKnowledgeList changes its contents in place, so
     * the adapter's reference stays valid.
     */
    private List<PeriodKnowledge.DataEntity> dataList = new ArrayList<>();
    private PeriodKnowledgePresenter presenter;
    /**
     * Holds the last code read by saveSubjectId. Because it is a field, it keeps its previous
     * value when a later call finds dataList empty.
     */
    String subjectCd = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_zd;
    }

    /**
     * initData4 must come first, because it builds the adapter and presenter. Index 0 is shown
     * straight away, before any subject data has arrived.
     */
    @Override
    protected void initData() {
        initData4();
        //展示第一个学科对应的fragment
        showFragment("0");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserZDOneselfActivity.this.finish();
            }
        });
    }

    /**
     * Each call creates a new ZDPersonalFragment whose type code equals the tag; for example, "7"
     * gives setTypeCode("7"). Tags outside "0" to "8" leave the code unset. The tag also names the
     * fragment in the manager.
     */
    private void showFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        ZDPersonalFragment fragment = new ZDPersonalFragment();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (tag.equals("0")) {
            fragment.setTypeCode("0");
        } else if (tag.equals("1")) {
            fragment.setTypeCode("1");
        } else if (tag.equals("2")) {
            fragment.setTypeCode("2");
        } else if (tag.equals("3")) {
            fragment.setTypeCode("3");
        } else if (tag.equals("4")) {
            fragment.setTypeCode("4");
        } else if (tag.equals("5")) {
            fragment.setTypeCode("5");
        } else if (tag.equals("6")) {
            fragment.setTypeCode("6");
        } else if (tag.equals("7")) {
            fragment.setTypeCode("7");
        } else if (tag.equals("8")) {
            fragment.setTypeCode("8");
        }

        // replace removes earlier fragments in content_fg, so only the newest one is shown.
        fragmentTransaction.replace(R.id.content_fg, fragment, tag);// 替换（必须：根布局，要跳转的界面）（可有：标识）
        // commit schedules the replacement, which runs later on the main thread rather than during
        // this call.
        fragmentTransaction.commit();
    }

    /**
     * The adapter is created before the request goes out, so notifyDataSetChanged in the callback
     * has an adapter to work on.
     */
    private void initData4() {
        setupRefresh();
        // With the layout disabled, the pull gesture does not fire onRefresh, even though the
        // listener has been set.
        swipe_refresh_layout.setEnabled(false);
        setupRecyclerView();

        presenter = new PeriodKnowledgePresenter(this);
        presenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(AppConfig.deviceType));


        //第二个参数为SP文件名
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        Logger.debug("LogUtils:UserZDOneselfActivity", HostHelper.getHost() + "?service=App.Knowledge.GetSubject");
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
        // Cases 0 to 8 do the same thing. A position above 8 changes only the selection mark.
        subjectAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                subjectAdapter.setSelectedPosition(position);
                switch (position) {
                    case 0:
                        // The fragment swap is queued before the code is saved; tapping row 1
                        // shows type code "1" and stores dataList.get(1)'s code.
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
     * Copies the subject code of row subjectid into the subjectCd field and then into
     * HDPadUserSpCache under subjected_id. The loop performs one identical lookup on each pass. If
     * dataList is empty, the loop does not run, so the stored value is whatever subjectCd already
     * held, which is null on the first load. A non-empty list must hold index subjectid.
     */
    private void saveSubjectId(int subjectid) {
        for (int i = 0; i < dataList.size(); i++) {
            subjectCd = dataList.get(subjectid).getSubjectcd();
        }
        //第二个参数为SP文件名
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("subjected_id", subjectCd);
        Logger.debug("LogUtils:UserAfterclassZYActivity", "学科:" + "subjected_id = " + subjectCd);
    }

    /**
     * The request here is built by buildKnowledgeList, not by the deviceType-based
     * buildSubjectList call used in initData4. Its result arrives in onPeriodKnowledgeList as
     * well.
     */
    @Override
    public void onRefresh() {
        presenter.loadPeriodKnowledge(true, ApiParams.buildKnowledgeList());
    }

    /**
     * After refilling dataList, it stores row 0's code before redrawing, so each load resets
     * subjected_id to the first subject, matching the index 0 fragment shown at start. The
     * selection mark itself is not moved here.
     */
    @Override
    public void onPeriodKnowledgeList(List<PeriodKnowledge.DataEntity> dataEntityList) {
        dataList.clear();
        dataList.addAll(dataEntityList);
        saveSubjectId(0);
        subjectAdapter.notifyDataSetChanged();
        onFinish();
    }

    @Override
    public void onFinish() {

    }
}
