/*
 * Shows the student's note for one analysed question: its text and a four-column grid of image
 * thumbnails. onCreateView only inflates the layout. onActivityCreated then looks up the views and
 * builds the adapter over imagePaths, and each onResume asks LearnNotesPresenter for the note of
 * the current question id. Results arrive through onLearnNotesList, the LearnNotesListCallback
 * method, which refills the shared imagePaths list and refreshes the adapter. A click on the add
 * area starts LearnChooseImgActivity with the question id, note text and picUrl; a click on a
 * thumbnail starts PhotoActivity with all the paths.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerFg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.LearnChooseImgActivity;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;
import com.my.studenthdpad.content.entry.LearnNotesListBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.LearnNotesListCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.presenter.LearnNotesPresenter;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 学情分析解析
 * 笔记
 */

public class TabNotesDifficultFragment extends Fragment implements LearnNotesListCallback {
    View rootView;
    TextView noteTextView;
    GridView gridView;
    /**
     * Backing list for imageAdapter; onLearnNotesList fills it in place, so the adapter sees the
     * changes once notifyDataSetChanged runs.
     */
    private List<String> imagePaths;
    private CommonAdapter<String> imageAdapter;
    private RecyclerView mRv;
    MapResultCallback presenter;
    LinearLayout ll__addImage;
    ImageView showImageView;
    private AnalysisQuestionsRsp.DataEntity questionData;
    /**
     * Latest response, kept so the add-area click can pass the current note text on.
     */
    private LearnNotesListBean notesData;
    /**
     * Rewritten in convert with the path of the row bound most recently, and reset to null with
     * each new response.
     */
    String picUrl ;

    @SuppressLint("ValidFragment")
    public TabNotesDifficultFragment(AnalysisQuestionsRsp.DataEntity questionData) {
        this.questionData = questionData;
    }

    public TabNotesDifficultFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_notesmple, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(questionData != null){
            // A new presenter and a new request are made on every resume, so the note is fetched
            // again after returning from either launched activity.
            presenter = new LearnNotesPresenter(this);
            presenter.onMapResult(true, ApiParams.buildNotes(questionData.getId()));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is created here, before onResume can send a request whose result is written
        // into it.
        imagePaths = new ArrayList<>();
        noteTextView = (TextView) rootView.findViewById(R.id.tv_text);
        gridView = (GridView) rootView.findViewById(R.id.gv_gridview);
        mRv = (RecyclerView) rootView.findViewById(R.id.mRv);
        ll__addImage = (LinearLayout) rootView.findViewById(R.id.ll__addImage);
        showImageView = (ImageView) rootView.findViewById(R.id.iv_showImage);
        ImageView imageAdd = (ImageView) getActivity().findViewById(R.id.iv_imageAdd);
        ll__addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subject id is read from the HDPadUserSpCache preferences, falling back to an
                // empty string when none is stored.
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                String subjectId = (String) SharedPrefs.get("subjected_id",  "");
                Activity activity = getActivity();
                Intent intent = new Intent(activity, LearnChooseImgActivity.class);
                intent.putExtra("subjectcd", subjectId);
                // Without question data the click does nothing, and the intent built above is
                // simply dropped.
                if (questionData == null) {
                    return;
                }
                intent.putExtra("quesid", questionData.getId());
                // An empty string stands in for the note text until a note with data has arrived.
                if(notesData != null && notesData.getData() != null) {
                    intent.putExtra("textInfo", notesData.getData().getNotetext());
                }else {
                    intent.putExtra("textInfo", "");
                }
                intent.putExtra("picUrl", picUrl);
                activity.startActivity(intent);
            }
        });
        mRv.setVisibility(View.VISIBLE);
        showImageView.setVisibility(View.VISIBLE);
        // Thumbnails are laid out four to a row.
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        imageAdapter = new CommonAdapter<String>(getActivity(), R.layout.learnchoosegrid_item,
                imagePaths) {
            @Override
            protected void convert(ViewHolder holder, String o, int position) {
                ImageView imageBack = holder.getView(R.id.image_back_learnchoose_griditem);
                // Each bind overwrites picUrl, so after a refresh it holds whichever path was
                // bound last.
                picUrl = imagePaths.get(position);
                Glide.with(getActivity()).load(imagePaths.get(position)).into(imageBack);
            }
        };

        mRv.setAdapter(imageAdapter);
        //设置条目点击事件
        imageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(
                        getContext(),
                        PhotoActivity.class);
                // The cast holds because imagePaths is only ever the ArrayList created in
                // onActivityCreated.
                intent.putStringArrayListExtra("data", (ArrayList<String>) imagePaths);
                intent.putExtra("zyimgs", "nohead");
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }


    @Override
    public void onLearnNotesList(LearnNotesListBean notesBean) {
        // The path list and picUrl are reset even for a null response, and the adapter is
        // refreshed in either case.
        notesData = notesBean;
        // Clearing before adding makes each response replace the old images rather than add to
        // them.
        imagePaths.clear();
        picUrl=  null;
        if(notesBean != null && notesBean.getData() != null ) {
            // Null or empty text clears the label, so text from an earlier note does not stay on
            // screen.
            if(notesBean.getData().getNotetext() != null && notesBean.getData().getNotetext().length() >0){
                noteTextView.setText(notesBean.getData().getNotetext());
            }else {
                noteTextView.setText("");
            }
            if(notesBean.getData().getNote_src() != null && notesBean.getData().getNote_src().size() > 0){
                imagePaths.addAll(notesBean.getData().getNote_src());
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * The callback's loading hooks are left empty, so no indicator is shown while the request
     * runs.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onFinish() {
    }

    public void hideError() {
    }
}
