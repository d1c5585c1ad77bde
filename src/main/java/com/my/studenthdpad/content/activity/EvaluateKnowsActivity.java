/*
 * Shows a tree of chapters or exam points for a diagnostic test, lets the student pick one, and
 * starts the answer screen for it. initData reads the "from" extra to choose which tree to request
 * from PkMainTreePresenter. The reply arrives in onPkMainTree and becomes Node rows for
 * ChapterListAdapter. A row click comes back through onChapterClick, which asks
 * PkCreateTrackPresenter for that item's details. onPkCreateTrack shows them in a dialog, and the
 * point chosen there arrives in onPointSelected. mcid carries the clicked id from the row click to
 * the launch.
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
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.dialog.BottomDialog;
import com.my.studenthdpad.content.entry.Node;
import com.my.studenthdpad.content.entry.PkCreateTrackBean;
import com.my.studenthdpad.content.entry.PkMainTreeBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.presenter.PkCreateTrackPresenter;
import com.my.studenthdpad.content.presenter.PkMainTreePresenter;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class EvaluateKnowsActivity extends BaseActivity implements BottomDialog.PointSelectListener, ChapterListAdapter.OnChapterClickListener,ViewCallbacks.PkCreateTrackCallback, ViewCallbacks.PkMainTreeCallback {
    private String fromType; //跳转的类型
    /**
     * Expected values of the "from" extra; any other value, or none, leaves the title unset,
     * requests no tree and leaves sourceType null.
     */
    private String chapterFlag = "zhangjie"; //章节
    private String pointFlag = "kaodian"; //考点
    /**
     * "1" for chapters and "2" for exam points; onChapterClick treats anything other than "1",
     * including null, as the exam-point case.
     */
    private String sourceType; //用来点评传入的数据类型
    private String myType; //记录类型
    /**
     * Id of the last clicked row, kept so onPointSelected can pass it on after the dialog.
     */
    private String mcid;
    private ChapterListAdapter knowsAdapter;
    private List<Node> mData = new ArrayList<>();
    private ViewCallbacks.PkMainTreeRequest chapterPresenter;
    private ViewCallbacks.PkCreateTrackRequest knowsPresenter;

    @BindView(R.id.recyclerview_evaluateknows_activity)
    ListView mListView;
    @BindView(R.id.tv_setTile)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_tongbu_evaluateknows_activity)
    TextView tvRecord;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate_knows;
    }


    @Override
    protected void initData() {
        // Clears the stored task name in the HDPadUserSpCache preferences before this flow starts.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("taskname","");
        Intent intent = getIntent();
        fromType = intent.getStringExtra("from");
        myType = intent.getStringExtra("mytype");
        chapterPresenter = new PkMainTreePresenter(this);
        if (chapterFlag.equals(fromType)) {
            tvTitle.setText("按章节诊断");
            sourceType = "1";
            //章节
            chapterPresenter.onMapResult(true, ApiParams.buildStudyBooks());
        } else if (pointFlag.equals(fromType)) {
            tvTitle.setText("按考点诊断");
            sourceType = "2";
            chapterPresenter.onMapResult(true, ApiParams.buildStudyKnows());
        }
        ivBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        // Opens the record screen and passes on the mytype extra this activity received.
        tvRecord.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(EvaluateKnowsActivity.this, AnalysisRecordActivity.class);
                intent.putExtra("mytype",myType);
                EvaluateKnowsActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onPkCreateTrack(PkCreateTrackBean pkCreateTrackBean) {
        // The dialog gets the constant 2 and this activity as its listener; the selection comes
        // back through onPointSelected.
        DialogManager.getInstance().showPkCreateDialog(mContext, pkCreateTrackBean, 2, this);
    }

    @Override
    public void onPkMainTree(PkMainTreeBean pkMainTreeBean) {
        // Nothing changes when the response, its data or its list is missing, so any earlier list
        // stays on screen.
        if(pkMainTreeBean !=null && pkMainTreeBean.getData() !=null && pkMainTreeBean.getData().getList() !=null){
            mData.clear();
            for(int i =0,len =pkMainTreeBean.getData().getList().size();i <len;i++){
                PkMainTreeBean.DataEntity.ListEntity listEntity = pkMainTreeBean.getData().getList().get(i);
                // Integer.parseInt on level and people throws NumberFormatException if either
                // value is null or not numeric.
                Node node = new Node(listEntity.getId(), listEntity.getPid()
                        , listEntity.getName(), Integer.parseInt(listEntity.getLevel())
                        ,listEntity.getGrade(),Integer.parseInt(listEntity.getPeople())
                        ,listEntity.getGradelel(),listEntity.getPeoplelel(),listEntity.getMax());

                mData.add(node);
            }
            // A new adapter is built on each reply; fromType lets it render chapters or points,
            // and this activity receives the row clicks.
            knowsAdapter = new ChapterListAdapter(mListView,getActivity(),fromType,mData,5,this);
            mListView.setAdapter(knowsAdapter);

        }
    }

    @Override
    public void onChapterClick(String allknow) {
        mcid = allknow;
        knowsPresenter = new PkCreateTrackPresenter(EvaluateKnowsActivity.this);
        // The same clicked id goes to the book-detail request for chapters or to the knowledge
        // request for exam points.
        if("1".equals(sourceType)){
            knowsPresenter.onMapResult(true, ApiParams.buildBookDetail(mcid));
        }else {
            knowsPresenter.onMapResult(true, ApiParams.buildPkKnowledge(mcid));
        }

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onPointSelected(String selectPoint) {
        // Closes the dialog, then starts the answer screen with fixed wherefrom and mytype values,
        // plus the clicked id, the selected point and the source type.
        DialogManager.getInstance().dismissPkCreateDialog();
        Intent intent = new Intent(EvaluateKnowsActivity.this, AnswerAfterclassZYActivity.class);
        intent.putExtra("wherefrom","xqcp");
        intent.putExtra("mytype","xqcp1");
        intent.putExtra("mcid",mcid);
        intent.putExtra("allknow",selectPoint);
        intent.putExtra("source",sourceType);
        startActivityForResult(intent,2);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 closes this screen; other results are ignored.
        if(requestCode == 3){
            finish();
        }
    }
}
