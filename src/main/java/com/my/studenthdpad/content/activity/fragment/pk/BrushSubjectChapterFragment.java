/*
 * Shows a chapter or knowledge-point list for one practice type and starts an answering session
 * from a tapped row. initData reads the "mytype" argument, and loadChapters asks
 * PkMainTreePresenter for the list. onPkMainTree copies the result into list and refreshes the
 * adapter. A tap on a clickable row either opens AnswerAfterclassZYActivity at once or asks
 * PkCreateTrackPresenter for practice data, which onPkCreateTrack shows in a dialog. The dialog's
 * choice comes back through onPointSelected, which opens the same activity, so chapterId and
 * sourceType must be set before that request is sent.
 */
package com.my.studenthdpad.content.activity.fragment.pk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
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

public class BrushSubjectChapterFragment extends BaseFragment implements
        BottomDialog.PointSelectListener,
        PkCreateTrackCallback,
        PkMainTreeCallback {
    private CommonAdapter<PkMainTreeBean.DataEntity.ListEntity> adapter;
    /**
     * Set to "1" for type xbbs1 and "2" for xbbs2 each time a request or launch happens, and sent
     * as the "source" extra.
     */
    private String sourceType;//来自同步练或考点


    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.tv_topic_info)
    TextView tvTopicInfo;
    @BindView(R.id.ll_learn)
    LinearLayout ll_learn;

    /**
     * Backing list shared with the adapter; onPkMainTree clears and refills it in place and never
     * replaces it, so the adapter keeps seeing the same instance.
     */
    private ArrayList<PkMainTreeBean.DataEntity.ListEntity> list;

    private LoadingDialog loadingDialog;
    //章节、考点
    private IPkMainTreePresenter chapterPresenter;
    //练习
    private IPkCreateTrackPresenter practicePresenter;
    /**
     * Practice type read from the "mytype" argument; for any value other than "xbbs1" or "xbbs2",
     * loadChapters and loadPracticeQuestions send no request.
     */
    private String type;
    /**
     * Id of the row whose practice data was last requested; onPointSelected sends it as the "mcid"
     * extra.
     */
    private String chapterId;

    private LinearLayout llAll;
    private LinearLayout.LayoutParams layoutParams;

    /**
     * The type goes into the arguments bundle so that initData can read it, including after the
     * fragment is recreated.
     */
    public static BrushSubjectChapterFragment newInstance(String type) {
        BrushSubjectChapterFragment fragment = new BrushSubjectChapterFragment();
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
        ll_learn.setVisibility(View.VISIBLE);
        tvTopic.setText("题量");
        tvTopicInfo.setVisibility(View.VISIBLE);
        llAll = (LinearLayout) view.findViewById(R.id.ll_all);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(20, 20, 20, 0);//4个参数按顺序分别是左、上、右、下
        llAll.setLayoutParams(layoutParams);
        list = new ArrayList<>();
        //设置其布局管理器
        lv.setLayoutManager(new LinearLayoutManager(mActivity,OrientationHelper.VERTICAL,false));
        lv.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // Each row shows the item's name, indented by its level, and clickable items also show a
        // rating and a people/grade count.
        adapter = new CommonAdapter<PkMainTreeBean.DataEntity.ListEntity>(mActivity, R.layout.item_evaluate_knows, list) {
            @Override
            protected void convert(ViewHolder holder, PkMainTreeBean.DataEntity.ListEntity o, int position) {
                final String subjected_id = (String) SharedPrefs.get("subjected_id", "");
                TextView tv = holder.getView(R.id.tvtitle_pkmain_item);
                TextView tv1 = holder.getView(R.id.tvclassquesnum_pkmain_item);
                RatingBar ratingBar1 = holder.getView(R.id.evaluate_ratingBar);
                String level = o.getLevel();
                // Rows without a level return before any view is set.
                if (level == null) {
                    return;
                }

                // Level "2" adds five leading spaces and level "3" adds ten, so a level-3 item
                // shows ten spaces and then its name; any other level shows the bare name.
                switch (level) {
                    case "1":
                        tv.setText(o.getName());
                        break;
                    case "2":
                        tv.setText("     " + o.getName());
                        break;
                    case "3":
                        tv.setText("          " + o.getName());
                        break;
                    default:
                        tv.setText(o.getName() + "");
                        break;
                }

                // Only items whose allow_click is "1" show the rating and count; the click handler
                // applies the same test.
                if ("1".equals(o.getAllow_click())) {
                    ratingBar1.setVisibility(View.VISIBLE);
                    tv1.setVisibility(View.VISIBLE);
                    // getPeoplelel must hold a decimal integer string, or Integer.valueOf throws
                    // NumberFormatException; with people 12 and grade 30 the count reads "12/30".
                    ratingBar1.setSelectedNumber(Integer.valueOf(o.getPeoplelel()));
                    tv1.setText(o.getPeople() + "/" + o.getGrade());
                } else {
                    ratingBar1.setVisibility(View.GONE);
                    tv1.setVisibility(View.GONE);
                }
            }
        };

        lv.setAdapter(adapter);
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Taps are ignored while AppConfig reports no network, and also when position is
                // outside the list, for example position 3 in a three-item list.
                if (!AppConfig.isNetworkOk) {
                    return;
                }
                if (list == null || list.isEmpty() || list.size() <= position || position < 0) {
                    return;
                }

                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                String subjected_id = (String) SharedPrefs.get("subjected_id", "");
                // Taps on rows that are not clickable do nothing.
                if ("1".equals(list.get(position).getAllow_click())) {
                    // For xbbs1 under one of the five listed subject ids, the practice request and
                    // dialog are skipped and the activity opens at once with the row's knowIds as
                    // "allknow". Every other clickable case goes through loadPracticeQuestions.
                    if ("xbbs1".equals(type)) {
                        if ("302".equals(subjected_id)
                                || "303".equals(subjected_id)
                                || "307".equals(subjected_id)
                                || "402".equals(subjected_id)
                                || "403".equals(subjected_id)) {
                            sourceType = "1";
                            String knowIds = list.get(position).getKnowIds();
                            // Stores the launch time under "evaluateAnswerStartTime", as
                            // onPointSelected also does.
                            SharedPrefs.put("evaluateAnswerStartTime", AppConfig.formatMonthDayTime(System.currentTimeMillis()));
                            Intent intent = new Intent(mActivity, AnswerAfterclassZYActivity.class);
                            intent.putExtra("wherefrom", "ririqing");
                            intent.putExtra("mytype", type);
                            intent.putExtra("mcid", list.get(position).getId());
                            intent.putExtra("allknow", knowIds);
                            intent.putExtra("source", sourceType);
                            // Both launch paths use request code 2.
                            startActivityForResult(intent, 2);
                            return;
                        }
                    }
                    loadPracticeQuestions(position);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Saves the row name under "chaptername" and its id in chapterId, then requests book detail
     * (xbbs1) or knowledge data (xbbs2) for that id; the answer arrives in onPkCreateTrack. The
     * presenter is created once and reused.
     */
    private void loadPracticeQuestions(int position) {
        SharedPrefs.put("chaptername", list.get(position).getName() + "");
        chapterId = list.get(position).getId();
        if (practicePresenter == null) {
            practicePresenter = new PkCreateTrackPresenter(this);
        }
        if ("xbbs1".equals(type)) {
            sourceType = "1";
            practicePresenter.onMapResult(true, ApiParams.buildBookDetail(chapterId));
        } else if ("xbbs2".equals(type)) {
            sourceType = "2";
            practicePresenter.onMapResult(true, ApiParams.buildPkKnowledge(chapterId));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without arguments, type stays null and nothing is loaded.
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("mytype");
            loadChapters();
        }
    }

    @Override
    public void onPkCreateTrack(PkCreateTrackBean entry) {
        // The dialog appears only while the host activity is not finishing; this fragment is
        // passed as the PointSelectListener, so the choice returns to onPointSelected.
        if (!getActivity().isFinishing()) {
            DialogManager.getInstance().showPkCreateDialog(mActivity, entry, 2, this);
        }
    }


    @Override
    public void onFinish() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the create dialog so it does not stay up after the fragment is destroyed.
        if (DialogManager.getInstance() != null) {
            DialogManager.getInstance().dismissPkCreateDialog();
        }
    }

    @Override
    public void onPkMainTree(PkMainTreeBean entry3) {
        // A null response, or missing data or list, leaves the current rows as they are instead of
        // clearing them.
        if (entry3 == null || entry3.getData() == null || entry3.getData().getList() == null) {
            return;
        }
        // The list is cleared and refilled in place because the adapter holds this same list.
        list.clear();
        list.addAll(entry3.getData().getList());
        Log.e(TAG, "updatePkMainTreeBeanRspList: " + list.size());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog; hideLoading dismisses only the one created last.
        loadingDialog = LoadingDialog.create(getActivity());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void onDataReady() {

    }


    /**
     * Public so that BrushSubjectFragment.reload can refresh the list; requests study books for
     * xbbs1 and study knowledge points for xbbs2, reusing one presenter.
     */
    public void loadChapters() {
        if (chapterPresenter == null) {
            chapterPresenter = new PkMainTreePresenter(this);
        }
        if ("xbbs1".equals(type)) {
            sourceType = "1";
            chapterPresenter.onMapResult(true, ApiParams.buildStudyBooks());
        } else if ("xbbs2".equals(type)) {
            sourceType = "2";
            chapterPresenter.onMapResult(true, ApiParams.buildStudyKnows());
        }
    }

    @Override
    public void onPointSelected(String bigPoint) {
        // The dialog closes first, even when no point was chosen; an empty bigPoint ends here
        // without a launch.
        DialogManager.getInstance().dismissPkCreateDialog();
        if (TextUtils.isEmpty(bigPoint)) {
            return;
        }
        SharedPrefs.put("evaluateAnswerStartTime", AppConfig.formatMonthDayTime(System.currentTimeMillis()));
        Intent intent = new Intent(mActivity, AnswerAfterclassZYActivity.class);
        intent.putExtra("wherefrom", "ririqing");
        intent.putExtra("mytype", type);
        // chapterId and sourceType hold the values stored by the loadPracticeQuestions call that
        // led to this dialog.
        intent.putExtra("mcid", chapterId);
        intent.putExtra("allknow", bigPoint);
        intent.putExtra("source", sourceType);
        startActivityForResult(intent, 2);
    }
}
