/*
 * Shows one tab of the PK contest as a flat, indented list of tree entries fetched through a
 * presenter. newInstance stores a type key, initData reads it back, and loadData sends the
 * chapter-tree request for "zhangjie" or the knowledge-point request for "kaodian". The presenter
 * answers through onPkMainTree, which refills the list the adapter renders and notifies the
 * adapter. Tapping a row marked allow_click "1" opens PkCreateTrackActivity for VIP users. The
 * list and adapter are created in initViews, so a reply must not arrive before that has run.
 */
package com.my.studenthdpad.content.activity.fragment.pk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.PkCreateTrackActivity;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.presenter.PkMainTreePresenter;
import com.my.studenthdpad.content.entry.Node;
import com.my.studenthdpad.content.entry.PkMainTreeBean;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.DebouncedItemClickListener;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.my.studenthdpad.content.widget.pk.ProgressLinearLayout;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkMainTreeCallback;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.api.ApiParams;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：章节pk赛
 */
public class PkChapterFragment extends BaseFragment implements PkMainTreeCallback {
    /**
     * Not bound by annotation, unlike lv; initViews looks it up by id.
     */
    LinearLayout llAll;
    /**
     * 总的列表
     */
    @BindView(R.id.lv)
    RecyclerView lv;
    private LoadingDialog loadingDialog;
    /**
     * The same instance is handed to the adapter, so a refresh clears and refills it in place
     * instead of replacing it.
     */
    private List<PkMainTreeBean.DataEntity.ListEntity> list;
    private List<Node> mData;
    private CommonAdapter<PkMainTreeBean.DataEntity.ListEntity> adapter;
    /**
     * Either "zhangjie" or "kaodian", taken from the arguments and passed on with a row click.
     */
    private String type;
    private LinearLayout.LayoutParams layoutParams;

    /**
     * The type goes under the key "mytype", which initData reads back.
     */
    public static PkChapterFragment newInstance(String type) {
        PkChapterFragment fragment = new PkChapterFragment();
        Bundle args = new Bundle();
        args.putString("mytype", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created on the first loadData call and reused afterwards.
     */
    private MapResultCallback presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.only_listview;
    }


    @Override
    public void initViews(View view, Bundle bundle) {
        llAll = view.findViewById(R.id.ll_all);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins are in pixels: 20 on the left, top and right, and none at the bottom.
        layoutParams.setMargins(20, 20, 20, 0);
        llAll.setLayoutParams(layoutParams);
        list = new ArrayList<>();
        lv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        lv.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        // The adapter renders the shared list, so it shows whatever onPkMainTree last put into it.
        adapter = new CommonAdapter<PkMainTreeBean.DataEntity.ListEntity>(mActivity, R.layout.item_pk_chapter, list) {
            @Override
            protected void convert(ViewHolder holder, PkMainTreeBean.DataEntity.ListEntity o, int position) {
                TextView tvtitle_pkmain_item = holder.getView(R.id.tvtitle_pkmain_item);
                TextView tvmyquesnum_pkmain_item = holder.getView(R.id.tvmyquesnum_pkmain_item);
                TextView tvclassquesnum_pkmain_item = holder.getView(R.id.tvclassquesnum_pkmain_item);
                TextView tvsecond_pkmain_item = holder.getView(R.id.tvsecond_pkmain_item);
                ProgressLinearLayout progresssecond_pkmain_item = holder.getView(R.id.progresssecond_pkmain_item);

                String level = o.getLevel();
                // A row with no level gets no text or visibility changes at all.
                if (level == null) {
                    return;
                }
                // The level sets the indent: "1" gets no prefix, "2" gets five spaces and "3" gets
                // ten. For example, level "3" with name "Ratio" shows as ten spaces followed by
                // "Ratio". Any other level is shown without an indent.
                switch (level) {
                    case "1":
                        tvtitle_pkmain_item.setText(o.getName());
                        break;
                    case "2":
                        tvtitle_pkmain_item.setText("     " + o.getName());
                        break;
                    case "3":
                        tvtitle_pkmain_item.setText("          " + o.getName());
                        break;
                    default:
                        tvtitle_pkmain_item.setText(o.getName());
                        break;
                }

                // The four stat views are hidden with INVISIBLE, not GONE, so locked rows keep the
                // same height and alignment as open rows.
                if ("1".equals(o.getAllow_click())) {
                    tvmyquesnum_pkmain_item.setVisibility(View.VISIBLE);
                    tvclassquesnum_pkmain_item.setVisibility(View.VISIBLE);
                    progresssecond_pkmain_item.setVisibility(View.VISIBLE);
                    tvsecond_pkmain_item.setVisibility(View.VISIBLE);
                    tvmyquesnum_pkmain_item.setText(String.valueOf(o.getPeople()));
                    // The grade is shown when present; otherwise the rotation value is shown.
                    if (o.getGrade() == null) {
                        tvclassquesnum_pkmain_item.setText(String.valueOf(o.getRotation()));
                    } else {
                        tvclassquesnum_pkmain_item.setText(String.valueOf(o.getGrade()));
                    }
                    // One value drives both the bar and its label, so a value of 40 sets the bar
                    // to 40 and shows "40%".
                    progresssecond_pkmain_item.setProgress(o.getPeoplelel());
                    tvsecond_pkmain_item.setText(o.getPeoplelel() + "%");

                } else {
                    tvmyquesnum_pkmain_item.setVisibility(View.INVISIBLE);
                    tvclassquesnum_pkmain_item.setVisibility(View.INVISIBLE);
                    progresssecond_pkmain_item.setVisibility(View.INVISIBLE);
                    tvsecond_pkmain_item.setVisibility(View.INVISIBLE);

                }
            }
        };
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Non-VIP users get no response to a tap.
                if (AppConfig.isVipUser) {
                    // Rejects a position that no longer fits the list, for example after a refresh
                    // has shrunk it.
                    if (list == null || list.isEmpty() || list.size() <= position || position < 0)
                        return;
                    SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                    String subjectId = (String) SharedPrefs.get("subjected_id", "");
                    String allow_click = list.get(position).getAllow_click();
                    // Only rows whose allow_click is "1" open the track screen.
                    if ("1".equals(allow_click)) {
                        Intent intent = new Intent(mActivity, PkCreateTrackActivity.class);
                        intent.putExtra("cid", list.get(position).getId());
                        intent.putExtra("type", type);
                        mActivity.startActivity(intent);
                    }

                }

            }
        });
        lv.setAdapter(adapter);

    }

    @Override
    public void initData(Bundle arguments) {
        mData = new ArrayList<>();
        Bundle bundle = getArguments();
        // Without arguments, type stays null and no request is sent.
        if (bundle != null) {
            type = bundle.getString("mytype");
            loadData();

        }

    }

    /**
     * Also called by PkFragment.refreshData. A type other than the two known keys sends no
     * request.
     */
    public void loadData() {
        if (presenter == null) {
            presenter = new PkMainTreePresenter(this);
        }
        if ("zhangjie".equals(type)) {
            presenter.onMapResult(true, ApiParams.buildPkBook());
        } else if ("kaodian".equals(type)) {
            presenter.onMapResult(true, ApiParams.buildPkKnows());
        }
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog, and hideLoading dismisses only the most recent one.
        loadingDialog = LoadingDialog.create(getActivity());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onPkMainTree(PkMainTreeBean pkMainTreeBean) {
        onFinish();
        Log.e(TAG, "updatePkMainTreeBeanRspList: " + pkMainTreeBean.toString());
        // Only a ret of 200 replaces the rows; any other reply leaves the current list on screen.
        // When the data is null, the list is left empty after the clear.
        if (pkMainTreeBean.getRet() == 200) {
            list.clear();
            if (pkMainTreeBean.getData() != null) {
                list.addAll(pkMainTreeBean.getData().getList());
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the fragment.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * Empty, so the call at the start of onPkMainTree has no effect.
     */
    @Override
    public void onFinish() {

    }

    @Override
    public void onLoadFailed() {

    }


}
