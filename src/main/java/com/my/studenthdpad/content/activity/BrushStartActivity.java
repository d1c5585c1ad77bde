/*
 * Lets a student pick knowledge points and then opens the answering screen with them. initData
 * reads cid and mytype from the launching intent, sends one of two requests built from cid through
 * a PkCreateTrackPresenter, and wires the list, the select-all box and the per-item callback.
 * onPkCreateTrack fills the list and marks every id as selected. From then on the item and
 * select-all listeners keep three things in step: the selectedKnowledge map, each item's select
 * flag and the select-all box. The create-task click joins the selected ids and passes them on
 * with cid, source and mytype.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.viewHolder.PkCreateTrackAdapter;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.PkCreateTrackBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkCreateTrackCallback;
import com.my.studenthdpad.content.presenter.PkCreateTrackPresenter;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrushStartActivity extends BaseActivity implements PkCreateTrackCallback {

    private ImageView iv_back;

    private TextView tv_setTile;
    private TextView tvTitle;
    private CheckBox cbPkcreatetrackAll;
    private RecyclerView recyclerView;

    /**
     * Backs the adapter; it is refilled in place by onPkCreateTrack and read by both checkbox
     * listeners.
     */
    private List<PkCreateTrackBean.DataEntity.ListEntity> mData = new ArrayList<>();
    private PkCreateTrackAdapter adapter;
    private MapResultCallback presenter;
    private String cid;
    private TextView tvChoose;
    private String myType;
    private StringBuffer knowledgeIds = new StringBuffer();
    private String diff = "0";
    /**
     * Selected knowledge ids, stored as both key and value, so a duplicate id takes a single entry
     * and the values can be joined directly when the task is created.
     */
    private Map<String,String> selectedKnowledge = new HashMap<>();
    private String allKnow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brush_start;
    }

    @Override
    protected void initData() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_setTile = (TextView) findViewById(R.id.tv_setTile);
        tvTitle = (TextView) findViewById(R.id.tv_title_brushstart_activity);
        tvChoose = (TextView) findViewById(R.id.tv_choose_create_activity);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_brushstart_track_activity);
        cbPkcreatetrackAll = (CheckBox) findViewById(R.id.cb_pkcreatetrack_all);
        tv_setTile.setText("必刷题");

        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
        myType = intent.getStringExtra("mytype");

        // Checked before its listener is attached, so no callback runs here; the matching ids are
        // only added when the list arrives in onPkCreateTrack.
        cbPkcreatetrackAll.setChecked(true);

        // Only these two mytype values start a request; for any other value presenter and source
        // stay null and the list stays empty.
        if ("xbbs1".equals(myType)){

            source = "1";

            presenter = new PkCreateTrackPresenter(this);
            presenter.onMapResult(true, ApiParams.buildBookDetail(cid));

        }else if ("xbbs2".equals(myType)){

            source = "2";

            presenter = new PkCreateTrackPresenter(this);
            presenter.onMapResult(true, ApiParams.buildPkKnowledge(cid));

        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PkCreateTrackAdapter(this, mData, selectedKnowledge);
        recyclerView.setAdapter(adapter);

        iv_back.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        cbPkcreatetrackAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Log.e("BrushStartActivity","onCheckedChanged() called with: buttonView isChecked = [" + isChecked + "]");

                // Checking marks every item and puts every id in the map; unchecking clears both.
                // Calls to setChecked from onItemChecked also land here, at a point where the map
                // is already full or already empty.
                if (isChecked){

                    for (PkCreateTrackBean.DataEntity.ListEntity listEntity : mData){
                        selectedKnowledge.put(listEntity.getKnowledgeId(),listEntity.getKnowledgeId());

                        listEntity.setSelect(true);
                    }
                }else {
                    for (PkCreateTrackBean.DataEntity.ListEntity listEntity : mData){
                        listEntity.setSelect(false);
                    }
                    selectedKnowledge.clear();
                }

                for (PkCreateTrackBean.DataEntity.ListEntity listEntity : mData){
                    Log.e("BrushStartActivity", "onCheckedChanged: " + listEntity.isSelect());
                }

                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemCheckedChangedListener(new PkCreateTrackAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, boolean is) {

                // Ignores callbacks while the list is empty or for a position outside it.
                if (mData == null || mData.size() == 0) return;

                if (position >=0 && position < mData.size()) {

                    Log.d("BrushStartActivity", "onItemChecked() called with: position = [" + position + "], is = [" + is + "]");

                    if (mData.get(position) != null){

                        mData.get(position).setSelect(is);

                        // The map only changes when the id is not already in the requested state.
                        // Example with three items, all selected: unchecking one leaves size 2 and
                        // the all box stays checked; unchecking the other two reaches size 0 and
                        // unchecks it; rechecking all three reaches size 3 and checks it again. If
                        // two items share an id, the map never reaches mData.size(), so the box is
                        // not rechecked this way.
                        boolean s = selectedKnowledge.containsKey(mData.get(position).getKnowledgeId());
                        if (is){
                            if (!s){
                                selectedKnowledge.put(mData.get(position).getKnowledgeId(),mData.get(position).getKnowledgeId());
                                if (selectedKnowledge.size() == mData.size()){
                                    cbPkcreatetrackAll.setChecked(true);
                                }
                            }
                        }else {
                            if (s){
                                selectedKnowledge.remove(mData.get(position).getKnowledgeId());
                                Log.e("BrushStartActivity", "onItemClick: qudiao");
                                if (selectedKnowledge.size() == 0){
                                    cbPkcreatetrackAll.setChecked(false);
                                }
                            }
                        }
                    }
                }

            }

        });
    }

    @Override
    public void onPkCreateTrack(PkCreateTrackBean data) {

        // Clears and refills the list object that was passed to the adapter constructor instead of
        // assigning a new one.
        mData.clear();
        mData.addAll(data.getData().getList());
        adapter.notifyDataSetChanged();

        tvTitle.setText(data.getData().getKnowname());

        // The cache store is initialised before each read or write in these screens; the chapter
        // name is saved and the task name emptied.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("chaptername",data.getData().getKnowname());
        SharedPrefs.put("taskname","");

        // Every loaded id starts selected, matching the select-all box checked in initData.
        // Entries already in the map are not removed here.
        int listSize = data.getData().getList().size();
        for (int i = 0; i < listSize; i++) {
            selectedKnowledge.put(data.getData().getList().get(i).getKnowledgeId(),
                    data.getData().getList().get(i).getKnowledgeId());
        }
    }

    /**
     * Set in initData from mytype, to "1" or "2", and sent as the source extra.
     */
    private String source;

    @OnClick
    public void onClick(View view) {

        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String subjectedid = (String) SharedPrefs.get("subjected_id", "");

        switch (view.getId()) {

            case R.id.tv_createtask_create_activity:

                // An empty selection shows a toast and stops before any navigation.
                if (selectedKnowledge.isEmpty()){
                    ToastUtil.showToast(this,"请您选择知识点");
                    return;
                }

                // 将选中的知识点 id 拼接为逗号分隔的字符串
                allKnow = selectedKnowledge.values().toString().replace("[","").replace("]","");

                // allKnow comes from the map's toString, so ids 12 and 7 become "[12, 7]" and then
                // "12, 7". There is a space after each comma, and the ids follow the map's
                // iteration order, not the order they were selected in.
                Intent intent = new Intent(BrushStartActivity.this, AnswerAfterclassZYActivity.class);
                intent.putExtra("wherefrom", "ririqing");
                intent.putExtra("mcid", cid);
                intent.putExtra("allknow", allKnow);
                intent.putExtra("source", source);
                intent.putExtra("mytype", myType);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onFinish() {

    }
}
