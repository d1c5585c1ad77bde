/*
 * Lists a tree of entries for the "xbbs1" and "xbbs2" types, fetched through PkMainTreePresenter.
 * initData sets the title and sends the request that matches the "mytype" extra. onPkMainTree
 * turns each returned entry into a Node and hands the whole list to a new ChapterListAdapter. The
 * record link opens AnalysisRecordActivity with the same type.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.ChapterListAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.entry.Node;
import com.my.studenthdpad.content.entry.PkMainTreeBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkMainTreeCallback;
import com.my.studenthdpad.content.mvp.contract.callbacks.PkMainTreeLoader;
import com.my.studenthdpad.content.presenter.PkMainTreePresenter;
import com.my.studenthdpad.content.utils.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class BrushDetailActivity extends BaseActivity implements PkMainTreeCallback {
    @BindView(R.id.recyclerview_pkmain_activity)
    ListView listView;
    @BindView(R.id.tv_setTile)
    TextView tvTitle;
    @BindView(R.id.tv_tongbu_pkmain_activity)
    TextView tvRecord;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private PkMainTreeLoader presenter;
    private List<Node> mData = new ArrayList<>();
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brush_detail;
    }

    @Override
    protected void initData() {
        ivBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        type = getIntent().getStringExtra("mytype");
        // Any other type leaves presenter null and sends no request, so the list stays empty.
        if ("xbbs1".equals(type)) {
            tvTitle.setText("同步必刷题");
            presenter = new PkMainTreePresenter(this);
            presenter.onMapResult(true, ApiParams.buildStudyBooks());
        } else if ("xbbs2".equals(type)) {
            tvTitle.setText("高考必刷题");
            presenter = new PkMainTreePresenter(this);
            presenter.onMapResult(true, ApiParams.buildStudyKnows());
        }

        // The type is passed on, so the record screen receives the same "mytype" value.
        tvRecord.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                //答题记录
                Intent intent = new Intent(BrushDetailActivity.this, AnalysisRecordActivity.class);
                intent.putExtra("mytype", type);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPkMainTree(PkMainTreeBean treeBean) {
        // A response without data leaves the current nodes and adapter unchanged.
        if (treeBean.getData() == null) return;
        // Cleared first, so each response replaces the previous nodes rather than adding to them.
        mData.clear();
        // level and people go through Integer.parseInt, which throws NumberFormatException for
        // null or non-numeric text and so aborts the rebuild midway.
        for (int m = 0; m < treeBean.getData().getList().size(); m++) {
            PkMainTreeBean.DataEntity.ListEntity listEntity = treeBean.getData().getList().get(m);
            mData.add(new Node(listEntity.getId(),
                    listEntity.getPid(),
                    listEntity.getName(),
                    Integer.parseInt(listEntity.getLevel()),
                    listEntity.getGrade(),
                    Integer.parseInt(listEntity.getPeople()),
                    listEntity.getGradelel(),
                    listEntity.getPeoplelel(),
                    listEntity.getMax()));
        }
        // Each response installs a new adapter built from the rebuilt nodes and the current type.
        listView.setAdapter(new ChapterListAdapter(listView, getActivity(), type, mData, 5, null));
    }

    /**
     * Nothing to refresh on completion; the list changes only in onPkMainTree.
     */
    @Override
    public void onFinish() {

    }
}
