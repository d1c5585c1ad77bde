/*
 * Shows a learner's saved note for one analysed question, as text plus a single-column list of
 * images, and opens an editing screen that is prefilled with that note. onCreateView inflates the
 * layout, and onActivityCreated binds the views and an adapter over imageUrls. onResume then asks
 * a LearnNotesPresenter for the notes of the question id. The presenter reports back through
 * onLearnNotesList, which refills the shared imageUrls list and the text. That callback uses the
 * adapter and text view built in onActivityCreated.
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
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;
import com.my.studenthdpad.content.entry.LearnNotesListBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.LearnNotesListCallback;
import com.my.studenthdpad.content.mvp.contract.callbacks.LearnNotesLoader;
import com.my.studenthdpad.content.presenter.LearnNotesPresenter;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TabNotesSimpleFragment extends Fragment implements LearnNotesListCallback {
    private static final String TAG = "TabNotesSimpleFragment";
    LinearLayout ll__addImage;
    View rootView;
    /**
     * URL of the image row bound last by the adapter; it is reset to null on each load and sent to
     * the editor as "picUrl".
     */
    String currentImageUrl;
    private AnalysisQuestionsRsp.DataEntity questionData;
    LearnNotesLoader presenter;
    TextView noteTextView;
    GridView imageGridView;
    private List<String> imageUrls;
    private CommonAdapter<String> imageAdapter;
    private RecyclerView mRv;
    private LearnNotesListBean notesData;
    ImageView showImageView;

    /**
     * The system recreates fragments through the no-argument constructor, which leaves
     * questionData null, so onResume and the add-image click then do nothing.
     */
    @SuppressLint("ValidFragment")
    public TabNotesSimpleFragment(AnalysisQuestionsRsp.DataEntity questionData) {
        this.questionData = questionData;
    }

    public TabNotesSimpleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_notesmple, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (questionData != null) {
            // A new presenter is built and the notes are requested on every resume, so the note is
            // reloaded each time the fragment comes back to the foreground.
            presenter = new LearnNotesPresenter(this);
            presenter.onMapResult(true, ApiParams.buildNotes(questionData.getId()));

            // The prefs store is initialised before reading, and the subject id falls back to ""
            // when it has not been saved.
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            String subjectId = (String) SharedPrefs.get("subjected_id", "");

            // the token is masked so it does not end up in the log
            Logger.debug("LogUtils:" + TAG, HostHelper.getHost() + "?service=App.Wrong.GetNotes&token=***" + "&subjectcd=" + subjectId + "&question_id=" + questionData.getId());
            // Hands the same question to NotesChooseImgActivity through a static setter.
            NotesChooseImgActivity.setQuestionData(questionData);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageUrls = new ArrayList<>();
        noteTextView = (TextView) rootView.findViewById(R.id.tv_text);
        imageGridView = (GridView) rootView.findViewById(R.id.gv_gridview);
        mRv = (RecyclerView) rootView.findViewById(R.id.mRv);
        ll__addImage = (LinearLayout) rootView.findViewById(R.id.ll__addImage);
        showImageView = (ImageView) rootView.findViewById(R.id.iv_showImage);
        final ImageView image_add = (ImageView) getActivity().findViewById(R.id.iv_imageAdd);
        ll__addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (questionData == null)
                    return;
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                String subjectId = (String) SharedPrefs.get("subjected_id", "");
                Activity activity = getActivity();

                Intent intent = new Intent(activity, LearnChooseImgActivity.class);
                intent.putExtra("subjectcd", subjectId);
                intent.putExtra("quesid", questionData.getId());
                // Before any notes have loaded, or when the response had no data, the editor gets
                // empty text instead of null.
                if (notesData == null || notesData.getData() == null) {
                    intent.putExtra("textInfo", "");
                } else {
                    intent.putExtra("textInfo", notesData.getData().getNotetext());
                }
                // This is null when no image row has been bound yet.
                intent.putExtra("picUrl", currentImageUrl);
                activity.startActivity(intent);
            }
        });

        mRv.setVisibility(View.VISIBLE);
        showImageView.setVisibility(View.GONE);

        // A span count of 1 lays the images out in one column.
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        imageAdapter = new CommonAdapter<String>(getActivity(), R.layout.learnchoosegrid_item, imageUrls) {
            @Override
            protected void convert(ViewHolder viewHolder, String s, int position) {
                ImageView imageView = (ImageView) viewHolder.getView(R.id.image_back_learnchoose_griditem);
                // Each bind overwrites this field. If the URLs a and b are bound in that order, it
                // ends up holding b.
                currentImageUrl = imageUrls.get(position);
                Glide.with(getActivity()).load(imageUrls.get(position)).into(imageView);
                // Rows only exist after onLearnNotesList has stored notesData, so each bind also
                // rewrites the note text from that response.
                noteTextView.setText(notesData.getData().getNotetext());
            }
        };
        mRv.setAdapter(imageAdapter);
    }

    @Override
    public void onLearnNotesList(LearnNotesListBean learnNotesList) {
        notesData = learnNotesList;

        // The old images are cleared and the list is refreshed before the null check, so a null or
        // empty response still removes the previous images.
        imageUrls.clear();
        currentImageUrl = null;
        imageAdapter.notifyDataSetChanged();
        if (learnNotesList == null || learnNotesList.getData() == null)
            return;

        // Both null and zero-length note text leave the text view empty.
        if (learnNotesList.getData().getNotetext() != null && learnNotesList.getData().getNotetext().length() > 0) {
            noteTextView.setText(learnNotesList.getData().getNotetext());
        } else {
            noteTextView.setText("");
        }

        // The image URLs are appended in the order the response lists them. Then the list is
        // refreshed again.
        if (learnNotesList.getData().getNote_src() != null && learnNotesList.getData().getNote_src().size() > 0) {
            imageUrls.addAll(learnNotesList.getData().getNote_src());
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Empty handler with no effect.
     */
    public void onSaveStart() {

    }

    /**
     * Empty handler with no effect.
     */
    public void onSaveEnd() {

    }

    /**
     * Empty handler with no effect.
     */
    public void onLoadEnd() {

    }

    /**
     * Required by LearnNotesListCallback; it does nothing here.
     */
    @Override
    public void onFinish() {

    }

}
