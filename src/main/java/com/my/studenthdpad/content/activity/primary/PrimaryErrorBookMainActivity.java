/*
 * Shows a subject list beside a content area and swaps in a fresh PrimaryErrorMainFragment for
 * whichever subject is picked. initData styles the title bar, asks the presenter for the current
 * term's subjects, and builds the RecyclerView over dataList. The presenter answers through
 * onPeriodKnowledgeList, which refills dataList in place and, on the first answer only, opens
 * subject 0. A tap marks the item selected, replaces the fragment and stores the subject code
 * under "subjected_id" in the "HDPadUserSpCache" preferences. onPeriodKnowledgeList calls adapter
 * methods, so it relies on initRecyclerView having run first.
 */
package com.my.studenthdpad.content.activity.primary;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.errorrais.PrimaryErrorMainFragment;
import com.my.studenthdpad.content.adapter.XueKeListAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.PeriodKnowledge;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PeriodKnowledgeCallback;
import com.my.studenthdpad.content.presenter.PeriodKnowledgePresenter;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class PrimaryErrorBookMainActivity extends BaseActivity implements PeriodKnowledgeCallback {

    /**
     * Filled in from the layout by PrimaryErrorBookMainActivity_ViewBinding and nulled again by
     * its unbind.
     */
    @BindView(R.id.layout_study_root)
    LinearLayout layoutStudyRoot;
    @BindView(R.id.tv_setTile)
    TextView tvSetTile;
    @BindView(R.id.ll_right)
    LinearLayout layoutRight;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.rv_XueKelist)
    RecyclerView rv_XueKelist;
    @BindView(R.id.content_fg)
    FrameLayout mContent;
    private PeriodKnowledgePresenter presenter;
    private XueKeListAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is only ever cleared and refilled;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<PeriodKnowledge.DataEntity> dataList = new ArrayList<>();
    /**
     * Index of the last tapped subject.
     */
    private int newPosition;
    /**
     * Makes only the first delivered list auto-open subject 0; later lists keep whatever fragment
     * is showing.
     */
    private boolean firstLoad = true;
    /**
     * Subject code of the last saved position; null until saveSubject first succeeds.
     */
    String subjectCode = null;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_primary_error_book_main;
    }
    @Override
    protected void initData() {
        // The layout has two views with id iv_back, one under ll_title and one under
        // layout_study_root, so each is looked up through its own parent.
        ImageView iv_back_title = (ImageView) findViewById(R.id.ll_title).findViewById(R.id.iv_back);
        ImageView iv_backs = (ImageView) findViewById(R.id.layout_study_root).findViewById(R.id.iv_back);

        // Only the title-bar back arrow stays: the inner one is hidden and the title one gets a
        // white icon and closes the screen.
        iv_backs.setVisibility(View.GONE);
        iv_back_title.setImageResource(R.drawable.back_white2);
        layoutStudyRoot.setBackgroundResource(R.color.white);


        tvSetTile.setText("错题本");
        tvSetTile.setTextColor(getResources().getColor(R.color.white));

        layoutRight.setVisibility(View.GONE);

        presenter = new PeriodKnowledgePresenter(this);
        if (presenter != null) {
            // Requests the subject list for AppConfig.termId; the result comes back through
            // onPeriodKnowledgeList.
            presenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(AppConfig.termId));
        }

        iv_back_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setupRefresh();
    }

    private void setupRefresh() {

        // Pull-to-refresh is switched off, so the refresh layout only wraps the list.
        swipe_refresh_layout.setEnabled(false);
        initRecyclerView();

    }

    private void initRecyclerView() {
        //设置布局管理LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_XueKelist.setLayoutManager(layoutManager);

        // The adapter reads dataList directly, which is why onPeriodKnowledgeList only needs
        // notifyDataSetChanged after refilling it.
        adapter = new XueKeListAdapter(this, dataList);
        //将适配器绑定到recyclerview
        rv_XueKelist.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores positions outside the current list, e.g. a tap on position 3 when only 2
                // subjects are loaded does nothing.
                if (position >= 0 && position < dataList.size()) {
                    newPosition = position;
                    adapter.setSelectedPosition(position);
                    showFragment(position);
                    saveSubject(position);
                }
            }
        });
    }

    /**
     * 展示fragment
     *
     * @param position
     */
    private void showFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A new fragment with no arguments is made on every call; the only per-position value is
        // the tag.
        PrimaryErrorMainFragment fragment = new PrimaryErrorMainFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in content_fg; the tag is the position as text,
        // e.g. position 2 gives tag "2".
        fragmentTransaction.replace(R.id.content_fg, fragment, position + "");
        // Commits even after the activity's state has been saved, e.g. when the list arrives while
        // the screen is in the background; the change can then be lost if the activity is
        // restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void saveSubject(int position) {
        if (position >= 0 && position < dataList.size()) {
            subjectCode = dataList.get(position).getSubjectcd();

            // Opens the same preferences file the home screen writes to before storing the key.
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            SharedPrefs.put("subjected_id", subjectCode);
            Logger.debug("LogUtils:UserAfterclassZYActivity", "学科:subjected_id = " + subjectCode);
        }
    }
    @Override
    public void onPeriodKnowledgeList(List<PeriodKnowledge.DataEntity> datas) {

        // datas must not be null, since addAll would throw on it.
        dataList.clear();
        dataList.addAll(datas);
        // With an empty list, showFragment(0) still runs but saveSubject(0) fails its bounds
        // check, so no subject code is stored.
        if (firstLoad) {
            firstLoad = false;
            showFragment(0);
            saveSubject(0);
        }
        adapter.notifyDataSetChanged();
        // Ends the load through the empty onFinish hook below.
        onFinish();
    }

    @Override
    public void onFinish() {

    }
}
