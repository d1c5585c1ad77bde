/*
 * Shows a book's chapter tree of wrong-answer entries in an expandable list, with sections as
 * groups and their chapters as children. Each onResume creates a CdSectionListPresenter and
 * requests the tree. onCdSection copies the result into the section list and a parallel list of
 * chapter lists that the adapter shares, refreshes the list and expands every group. Tapping a
 * chapter opens ErrorBookActivity with that chapter's id and the "zhangjie" display mode.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ErrorBookActivity;
import com.my.studenthdpad.content.adapter.ChapterExpandableAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.entry.CdSectionListBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.CdSectionCallback;
import com.my.studenthdpad.content.presenter.CdSectionListPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChangeDisplySectionFragment extends BaseFragment implements CdSectionCallback{
    private CdSectionListPresenter presenter;

    @BindView(R.id.expandable_cdsection_fragment)
    ExpandableListView mExpandableListView;

    @BindView(R.id.tv_name_cdsection_fragment)TextView tvName;
    private ChapterExpandableAdapter adapter;
    /**
     * sections and mlist go to the adapter by reference, so they are cleared and refilled in
     * place, never replaced.
     */
    private List<CdSectionListBean.DataEntity.ListEntity> sections = new ArrayList<>();
    private List<List<CdSectionListBean.DataEntity.ListEntity.ChapterEntity>> mlist = new ArrayList<>();

    @Override
    public void initViews(View rootView, Bundle mbundle) {

        adapter = new ChapterExpandableAdapter(getActivity(), sections, mlist);
        mExpandableListView.setAdapter(adapter);
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // i is the group index and i1 the child index; out-of-range positions are ignored.
                // Both branches return false, leaving the click to default handling.
                if (mlist==null||mlist.size()==0||mlist.size()<=i||mlist.get(i)==null||mlist.get(i).size()<=i1){
                    return false;
                }else {
                    Intent intent=new Intent(mActivity,ErrorBookActivity.class);
                    intent.putExtra("subjectedid",mlist.get(i).get(i1).getId());
                    intent.putExtra("mdisply","zhangjie");
                    mActivity.startActivity(intent);
                    return false;
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        //获取章节树的错题列表
        presenter = new CdSectionListPresenter(this);
        presenter.loadSections(true, ApiParams.buildWrongTree());
    }

    @Override
    public void onCdSection(CdSectionListBean.DataEntity sections) {
        this.sections.clear();
        this.sections.addAll(sections.getList());
        mlist.clear();
        // mlist.get(i) ends up holding group i's chapters. Inserting at i into the list just
        // cleared is the same as appending.
        for (int i = 0; i < sections.getList().size(); i++) {
            List<CdSectionListBean.DataEntity.ListEntity.ChapterEntity> list= new ArrayList<>();
            for (int j = 0; j < sections.getList().get(i).getChapter().size(); j++) {
                list.add(sections.getList().get(i).getChapter().get(j));
            }
            mlist.add(i, list);
        }
        // An empty or null book name keeps the title that is already shown.
        if (!"".equals(sections.getBookname())&&sections.getBookname()!=null){
            tvName.setText(sections.getBookname());
        }
        adapter.notifyDataSetChanged();
        // Groups are expanded after notifyDataSetChanged so the list knows their count; with three
        // sections, groups 0 to 2 are expanded.
        if (mlist.size() > 0) {
            for (int i = 0; i < this.sections.size(); i++) {
                mExpandableListView.expandGroup(i);
            }
        }
        onFinish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cd_section;
    }

    @Override
    public void initData(Bundle mbundle) {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onLoadFailed() {

    }
}
