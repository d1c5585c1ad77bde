/*
 * Shows a subject list next to a ZYAfterclassFragment for the selected subject. initData sets the
 * device code to "primary", styles the title bar, wires the book-store and workshop buttons, and
 * requests the subject list for AppConfig.termId. onPeriodKnowledgeList refills the shared
 * knowledgeList; on the first response it shows fragment 0 and stores that subject's code. Tapping
 * a subject records its position, may send a count update, swaps the fragment and saves the
 * subject code. onBaseResult reloads the list afterwards. The "HDPadUserSpCache" prefs file holds
 * the saved subject id and a page number that is reset when the screen finishes.
 */
package com.my.studenthdpad.content.activity.primary;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.BookStoreActivity;
import com.my.studenthdpad.content.activity.WorkShopMainActivity;
import com.my.studenthdpad.content.activity.fragment.zuoye.ZYAfterclassFragment;
import com.my.studenthdpad.content.adapter.XueKeListAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.BaseBean;
import com.my.studenthdpad.content.entry.PeriodKnowledge;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BaseResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PeriodKnowledgeCallback;
import com.my.studenthdpad.content.presenter.CdTaskListPresenter;
import com.my.studenthdpad.content.presenter.PeriodKnowledgePresenter;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-课后作业列表
 */

public class PrimaryUserAfterclassZYActivity extends BaseActivity implements PeriodKnowledgeCallback, BaseResultCallback {

    @BindView(R.id.layout_study_root)
    LinearLayout layoutStudyRoot;
    @BindView(R.id.tv_setTile)
    TextView tvSetTile;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.rv_XueKelist)
    RecyclerView rv_XueKelist;
    @BindView(R.id.content_fg)
    FrameLayout mContent;
    @BindView(R.id.ll_right)
    LinearLayout layoutRight;
    @BindView(R.id.iv_lookCaoGao)
    ImageView imgShujia;
    @BindView(R.id.iv_lookTijiao)
    ImageView imgWorkShop;
    /**
     * Last tapped list index. It starts at 0, which matches the fragment shown on first load, and
     * onRestart reuses it.
     */
    private int newPosition;
    private PeriodKnowledgePresenter periodKnowledgePresenter;
    private MapResultCallback cdTaskListPresenter;
    /**
     * Passed to the adapter at setup; replies refill this same list, which is then followed by
     * notifyDataSetChanged.
     */
    private List<PeriodKnowledge.DataEntity> knowledgeList = new ArrayList();
    private XueKeListAdapter adapter;
    /**
     * Only the first subject-list reply selects subject 0. Later reloads from onBaseResult keep
     * the fragment the user chose.
     */
    private boolean isFirstLoad = true;
    /**
     * Holds the subject code last written to prefs by saveSubjectId.
     */
    String subjectCode = null;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Replaces the content with a new fragment for the last tapped subject each time the
        // activity comes back to the front.
        showFragment(newPosition);
    }

    @Override
    protected void initData() {
        // Sets a global value that other screens read from AppConfig.
        AppConfig.deviceCode = "primary";

        ImageView ivBack = (ImageView) findViewById(R.id.ll_title).findViewById(R.id.iv_back);
        // The back icon found under layout_study_root is hidden. The one under ll_title gets the
        // white image and the finish listener.
        ImageView img_back = (ImageView) findViewById(R.id.layout_study_root).findViewById(R.id.iv_back);
        img_back.setVisibility(View.GONE);
        ivBack.setImageResource(R.drawable.back_white2);
        layoutStudyRoot.setBackgroundResource(R.color.white);
        tvSetTile.setText("学习园地");
        tvSetTile.setTextColor(getResources().getColor(R.color.white));
        layoutRight.setVisibility(View.VISIBLE);
        imgShujia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PrimaryUserAfterclassZYActivity.this, BookStoreActivity.class);
                startActivity(i);
            }
        });
        imgWorkShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PrimaryUserAfterclassZYActivity.this, WorkShopMainActivity.class);
                startActivity(i);
            }
        });
        periodKnowledgePresenter = new PeriodKnowledgePresenter(this);
        // Kept as the MapResultCallback interface; only onMapResult is used, from the item click
        // handler.
        cdTaskListPresenter = new CdTaskListPresenter(this);
        if (periodKnowledgePresenter != null) {
            periodKnowledgePresenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(AppConfig.termId));
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen and consumes the event, so the default back handling
        // does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_primary_user_afterclass_zy;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the global scene and login states to "0" after teardown.
        AppConfig.sceneState = "0";
        AppConfig.loginState = "0";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page number is reset only when the activity is really finishing, not when another
        // screen covers it.
        if (isFinishing()) {
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            SharedPrefs.put("pageNum", "0");
        }
    }

    private void initPage() {
        // Pull-to-refresh is turned off. The list only reloads through initData and onBaseResult.
        swipe_refresh_layout.setEnabled(false);
        setupList();
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");

        // The token in the logged URL is masked.
        Logger.debug("LogUtils:UserAfterclassZYActivity", HostHelper.getHost()+
                "?service=App.Knowledge.GetSubject&token=***");

    }


    /**
     * 设置列表
     */
    private void setupList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_XueKelist.setLayoutManager(layoutManager);
        adapter = new XueKeListAdapter(this, knowledgeList);
        rv_XueKelist.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores out-of-range positions before newPosition or the selection is changed.
                if (position < 0 || position >= knowledgeList.size()) {
                    return;
                }
                newPosition = position;
                adapter.setSelectedPosition(position);
                if (knowledgeList == null || knowledgeList.size() <= 0) {
                    return;
                }
                // Sends the count update only for a positive numeric count: "3" sends it, while
                // "0" or null does not. A non-numeric string makes parseInt throw
                // NumberFormatException.
                if (knowledgeList.get(position).getCount() != null && Integer.parseInt(knowledgeList.get(position).getCount()) > 0) {
                    cdTaskListPresenter.onMapResult(true, ApiParams.buildStudentCountUpdate(knowledgeList.get(position).getSubjectcd()));
                }
                // The fragment is shown before the subject id is saved.
                showFragment(position);
                saveSubjectId(position);
            }
        });
    }

    /**
     * 重新加载学科列表
     */
    @Override
    public void onBaseResult(BaseBean bean) {
        // A new presenter is created for each result, and the full subject list is requested
        // again.
        periodKnowledgePresenter = new PeriodKnowledgePresenter(this);
        periodKnowledgePresenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(AppConfig.termId));
    }

    /**
     * The incoming list replaces the shared contents, which the adapter then redraws.
     */
    @Override
    public void onPeriodKnowledgeList(List<PeriodKnowledge.DataEntity> list) {
        knowledgeList.clear();
        knowledgeList.addAll(list);
        if (isFirstLoad) {
            isFirstLoad = false;
            //默认显示第一门课程
            showFragment(0);
            //保存第一门课程id值
            saveSubjectId(0);
        }
        adapter.notifyDataSetChanged();
        onFinish();
    }

    /**
     * 显示对应的Fragment
     */
    private void showFragment(int index) {

        // Each call builds a new fragment tagged with the index as text (for example "2"), and
        // replace removes the one shown before. commitAllowingStateLoss lets this run after state
        // is saved, such as from onRestart or a network reply, without an IllegalStateException.
        FragmentManager m = getSupportFragmentManager();
        ZYAfterclassFragment fragment = new ZYAfterclassFragment();
        FragmentTransaction ft = m.beginTransaction();
        fragment.setTabIndex(index);
        ft.replace(R.id.content_fg, fragment, index + "");
        ft.commitAllowingStateLoss();

    }

    /**
     * 保存学科ID值
     */

    private void saveSubjectId(int position) {
        // Negative positions save nothing. With an empty list the loop body never runs and the
        // previous subjectCode is written: after an empty first load, saveSubjectId(0) stores
        // null.
        if (position >= 0) {

            for (int m = 0; m < knowledgeList.size(); m++) {

                subjectCode = knowledgeList.get(position).getSubjectcd();
            }

            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            SharedPrefs.put("subjected_id", subjectCode);
            Logger.debug("LogUtils:UserAfterclassZYActivity", "学科:subjected_id = " + subjectCode);
        }
    }

    /**
     * Empty; it is called at the end of onPeriodKnowledgeList.
     */
    @Override
    public void onFinish() {

    }
}
