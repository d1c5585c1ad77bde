/*
 * Shows a diagnosis list of chapters or knowledge points, chosen by the "mytype" argument, and
 * starts the answer screen for a tapped row. initData reads the argument and calls loadData, which
 * picks a request by page type and sets sourceType. The tree presenter's result arrives in
 * onPkMainTree and refills the list that the adapter renders. A clickable row either opens
 * AnswerAfterclassZYActivity directly or goes through loadDetail, whose result in onPkCreateTrack
 * opens a point dialog that reports back to onPointSelected. The list, selectedId, name and
 * sourceType are shared across these callbacks, so a tap must set selectedId and name before
 * onPointSelected runs.
 */
package com.my.studenthdpad.content.activity.fragment.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.ChapterListAdapter;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.dialog.BottomDialog;
import com.my.studenthdpad.content.entry.PkCreateTrackBean;
import com.my.studenthdpad.content.entry.PkMainTreeBean;
import com.my.studenthdpad.content.mvp.contract.interfaces.IPkCreateTrackPresenter;
import com.my.studenthdpad.content.mvp.contract.interfaces.IPkMainTreePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkCreateTrackCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkMainTreeCallback;
import com.my.studenthdpad.content.presenter.PkCreateTrackPresenter;
import com.my.studenthdpad.content.presenter.PkMainTreePresenter;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.DebouncedItemClickListener;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.RatingBar;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is both presenters' callback and the dialog's listener, so tree data, track data
 * and the chosen points all come back to this object.
 */
public class EvaluationChapterFragment extends BaseFragment implements BottomDialog.PointSelectListener, ChapterListAdapter.OnChapterClickListener, PkCreateTrackCallback, PkMainTreeCallback {

    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.ll_learn)
    LinearLayout ll_learn;
    /**
     * Unlike lv and ll_learn, this has no binding and is looked up by hand in initViews.
     */
    LinearLayout rootLayout;
    /**
     * Either "xqcp1" or "xqcp2" from the arguments; loadData sends no request for any other value.
     */
    private String pageType;
    /**
     * The same list object is handed to the adapter, so onPkMainTree changes its contents in place
     * rather than replacing it.
     */
    private List<PkMainTreeBean.DataEntity.ListEntity> list;
    private CommonAdapter<PkMainTreeBean.DataEntity.ListEntity> adapter;
    private IPkMainTreePresenter treePresenter;
    private IPkCreateTrackPresenter trackPresenter;
    /**
     * Id of the row last passed to loadDetail, later sent as "mcid" from onPointSelected.
     */
    private String selectedId;
    private LoadingDialog loadingDialog;
    private String name;
    private LinearLayout.LayoutParams layoutParams;
    String subjectId;
    /**
     * Either "1" or "2", set by loadData and by the direct-open branch. It picks the request in
     * loadDetail and is forwarded as the "source" extra.
     */
    private String sourceType;

    /**
     * The type is stored under "mytype", the key initData reads back.
     */
    public static EvaluationChapterFragment newInstance(String type) {

        EvaluationChapterFragment fragment = new EvaluationChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mytype", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.evaluation_only_listview;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        list = new ArrayList<>();
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_all);
        ll_learn.setVisibility(View.GONE);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins are in pixels: 20 on the left, top and right, and none at the bottom.
        layoutParams.setMargins(20, 20, 20, 0);

        rootLayout.setLayoutParams(layoutParams);
        lv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        lv.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));

        // Prefs are opened here so that convert can read "subjected_id" while binding rows.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");

        adapter = new CommonAdapter<PkMainTreeBean.DataEntity.ListEntity>(mActivity, R.layout.item_evaluate_knows, list) {

            @Override
            protected void convert(ViewHolder holder, PkMainTreeBean.DataEntity.ListEntity item, int position) {
                // Read again for every bound row, so a change of subject shows on the next bind.
                String subjectId = (String) SharedPrefs.get("subjected_id", "");

                TextView tvtitle_pkmain_item = holder.getView(R.id.tvtitle_pkmain_item);
                RatingBar evaluate_ratingBar = holder.getView(R.id.evaluate_ratingBar);
                // This is the row's own view, separate from the fragment's ll_learn field.
                View ll_learn = holder.getView(R.id.ll_learn);
                ll_learn.setVisibility(View.GONE);

                String level = item.getLevel();
                // A row without a level returns before its title and rating bar are set.
                if (level == null) {
                    return;
                }
                // Deeper levels are indented with leading spaces: level "2" gets five and level
                // "3" gets ten, so a level-3 item named "A" shows as ten spaces then "A". Any
                // other level shows the bare name.
                switch (level) {
                    case "1":
                        tvtitle_pkmain_item.setText(item.getName());
                        break;
                    case "2":
                        tvtitle_pkmain_item.setText("     " + item.getName());
                        break;
                    case "3":
                        tvtitle_pkmain_item.setText("          " + item.getName());
                        break;
                    default:
                        tvtitle_pkmain_item.setText("" + item.getName());
                        break;
                }

                // Only rows with allow_click "1" get a rating. Peoplelel is parsed as an integer
                // for the bar. Level-1 rows under subject "402" or "403" hide the bar but keep its
                // space.
                if ("1".equals(item.getAllow_click())) {
                    evaluate_ratingBar.setSelectedNumber(Integer.valueOf(item.getPeoplelel()));
                    if ("1".equals(item.getLevel()) && ("402".equals(subjectId) || "403".equals(subjectId))) {
                        evaluate_ratingBar.setVisibility(View.INVISIBLE);
                    } else {
                        evaluate_ratingBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    evaluate_ratingBar.setVisibility(View.INVISIBLE);
                }

            }
        };

        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Taps do nothing while offline.
                if (AppConfig.isOnline) {
                    if (list == null || list.isEmpty()) return;
                    // Guards against a stale position after onPkMainTree has replaced the list
                    // contents.
                    if (list.size() <= position || position < 0) return;
                    name = list.get(position).getName();
                    SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                    String subjectId = (String) SharedPrefs.get("subjected_id", "");

                    // Rows whose allow_click is not "1" ignore the tap.
                    if ("1".equals(list.get(position).getAllow_click())) {
                        // For these subjects the chapter diagnosis opens the answer screen directly
                        if ("xqcp1".equals(pageType) && ("302".equals(subjectId) || "303".equals(subjectId) || "402".equals(subjectId) || "403".equals(subjectId))) {
                            // Forced to "1" so the answer screen receives the same source as a
                            // chapter page.
                            sourceType = "1";
                            String knowIds = list.get(position).getKnowIds();
                            Intent intent = new Intent(mActivity, AnswerAfterclassZYActivity.class);
                            intent.putExtra("wherefrom", "xqcp");
                            intent.putExtra("mytype", "xqcp1");
                            intent.putExtra("mcid", list.get(position).getId());
                            intent.putExtra("allknow", knowIds);
                            intent.putExtra("source", sourceType);

                            // The start time is saved before launching so the answer flow can read
                            // it.
                            SharedPrefs.put("evaluateAnswerStartTime", AppConfig.formatMonthDayTime(System.currentTimeMillis()));

                            startActivityForResult(intent, 2);
                        } else {
                            loadDetail(position);
                        }
                    }
                }
            }
        });

        lv.setAdapter(adapter);
    }

    /**
     * The caller has already checked that position is inside the list.
     */
    private void loadDetail(int position) {
        selectedId = list.get(position).getId();
        if (trackPresenter == null) {
            trackPresenter = new PkCreateTrackPresenter(this);
        }
        trackPresenter = new PkCreateTrackPresenter(this);
        // "1" requests the book detail, and anything else requests the knowledge detail. For
        // example, a fragment built with "xqcp2" has sourceType "2" and so calls buildPkKnowledge.
        if ("1".equals(sourceType)) {
            trackPresenter.onMapResult(true, ApiParams.buildBookDetail(selectedId));
        } else {
            trackPresenter.onMapResult(true, ApiParams.buildPkKnowledge(selectedId));
        }
    }

    /**
     * Without arguments, pageType stays null and nothing is loaded.
     */
    @Override
    public void initData(Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageType = arguments.getString("mytype");
            loadData();
        }
    }

    /**
     * Reached after the dialog opened by onPkCreateTrack reports a selection. It closes that
     * dialog and sends the chosen points as "allknow", with selectedId and sourceType from the
     * earlier tap.
     */
    @Override
    public void onPointSelected(String points) {
        DialogManager.getInstance().dismissPkCreateDialog();

        Intent intent = new Intent(mActivity, AnswerAfterclassZYActivity.class);
        intent.putExtra("wherefrom", "xqcp");
        intent.putExtra("mytype", "xqcp1");
        intent.putExtra("mcid", selectedId);
        intent.putExtra("allknow", points);
        intent.putExtra("source", sourceType);

        // Only this path stores the row name under "znName"; the direct-open branch does not.
        SharedPrefs.put("znName", name);
        SharedPrefs.put("evaluateAnswerStartTime", AppConfig.formatMonthDayTime(System.currentTimeMillis()));

        startActivityForResult(intent, 2);
    }

    @Override
    public void onPkCreateTrack(PkCreateTrackBean data) {
        // Passing this as the listener routes the user's selection back to onPointSelected.
        DialogManager.getInstance().showPkCreateDialog(mActivity, data, 1, this);
    }

    @Override
    public void onChapterClick(String id) {

    }

    @Override
    public void onPkMainTree(PkMainTreeBean data) {
        // A null at any level keeps the current rows unchanged.
        if (data == null || data.getData() == null || data.getData().getList() == null) {
            return;
        }
        list.clear();
        list.addAll(data.getData().getList());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog and overwrites the field, so hideLoading only reaches the
        // latest one.
        loadingDialog = LoadingDialog.create(getActivity());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onFinish() {
    }

    public void onLoadFinished() {
    }

    /**
     * Also called from EvaluationFragment.refresh. The presenter is created once and reused.
     */
    public void loadData() {
        if (treePresenter == null) {
            treePresenter = new PkMainTreePresenter(this);
        }
        Log.e(TAG, "net: " + pageType);
        subjectId = (String) SharedPrefs.get("subjected_id", "");
        // "xqcp1" loads books with sourceType "1", and "xqcp2" loads knowledge points with
        // sourceType "2".
        if ("xqcp1".equals(pageType)) {
            sourceType = "1";
            treePresenter.onMapResult(true, ApiParams.buildEvaBooks());
        } else if ("xqcp2".equals(pageType)) {
            sourceType = "2";
            treePresenter.onMapResult(true, ApiParams.buildEvaKnows());
        }
    }
}
