/*
 * Shows the study note for one question as text plus a four-column grid of images, and opens
 * editing and full-screen viewing from it. The constructor picks the request id, and onResume asks
 * the presenter for the note with that id on every resume. Results arrive in onLearnNotesList,
 * which refills the shared imageUrls list and refreshes the adapter built in onActivityCreated.
 * notesBean keeps the last note that was loaded. The add area starts LearnChooseImgActivity with
 * the current note, and tapping an image opens PhotoActivity at that image.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild;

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
import com.my.studenthdpad.content.entry.ErrBookListBean;
import com.my.studenthdpad.content.entry.LearnNotesListBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.LearnNotesListCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.LearnNotesListPresenter;
import com.my.studenthdpad.content.presenter.LearnNotesPresenter;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LearnNotesFragment extends Fragment implements LearnNotesListCallback {


    TextView notesTextView;


    GridView gridView;

    private RecyclerView mRv;

    ImageView notesImageView;

    /**
     * The adapter keeps this exact list instance, so it is only cleared and refilled in place and
     * never reassigned.
     */
    private List<String> imageUrls;

    private CommonAdapter<String> imageAdapter;

    /**
     * 学习笔记数据
     */
    LearnNotesListBean notesBean;

    LearnNotesListPresenter presenter;

    @SuppressLint("ValidFragment")
    public LearnNotesFragment(ErrBookListBean.DataEntities.DataEntity questionEntity) {
        this.questionEntity = questionEntity;
        if (questionEntity.getId() != null) {
            id = questionEntity.getId();
        } else {
            if (questionEntity.getQuestion_id() != null) {
                id = questionEntity.getQuestion_id();
            }
        }
    }

    /**
     * Key for the notes request in onResume. It is set only by the one-argument constructor.
     */
    String id;
    /**
     * 在此添加学习笔记
     */
    LinearLayout ll__addImage;
    private ErrBookListBean.DataEntities.DataEntity questionEntity;

    /**
     * With this constructor questionEntity and id stay null, so the add-note click returns at
     * once.
     */
    public LearnNotesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_eb_learnnotes, null);

        notesTextView = view.findViewById(R.id.tv_text);

        gridView = view.findViewById(R.id.gv_gridview);

        mRv = view.findViewById(R.id.mRv);

        ll__addImage = view.findViewById(R.id.ll__addImage);

        notesImageView = view.findViewById(R.id.iv_showImage);

        // The presenter is built here so it exists before onResume calls it.
        presenter = new LearnNotesPresenter(this);

        // The list is created before onActivityCreated so the adapter can wrap it. The
        // PhotoActivity click also casts it to ArrayList.
        imageUrls = new ArrayList<>();

        ll__addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (questionEntity == null) {
                    return;
                }
                // SharedPrefs is initialised on the named cache before reading. A missing subject
                // id becomes an empty string.
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                String subjectcd = (String) SharedPrefs.get("subjected_id", "");
                Activity activity = getActivity();
                Intent intent = new Intent(activity, LearnChooseImgActivity.class);
                intent.putExtra("subjectcd", subjectcd);
                // This sends getQuestion_id() even when id came from getId().
                intent.putExtra("quesid", questionEntity.getQuestion_id());
                // Before any note has loaded, an empty string is sent as the text.
                if (notesBean != null && notesBean.getData() != null) {
                    intent.putExtra("textInfo", notesBean.getData().getNotetext());
                } else {
                    intent.putExtra("textInfo", "");
                }

                // Only the first image URL is passed on. With no images, the extra is left out.
                if (imageUrls.size() > 0) {
                    intent.putExtra("picUrl", imageUrls.get(0));
                }
                activity.startActivity(intent);

            }
        });
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRv.setVisibility(View.VISIBLE);
        notesImageView.setVisibility(View.VISIBLE);
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        imageAdapter = new CommonAdapter<String>(getActivity(), R.layout.learnchoosegrid_item, imageUrls) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                ImageView img = ((ImageView) holder.getView(R.id.image_back_learnchoose_griditem));
                Glide.with(getActivity()).load(imageUrls.get(position)).into(img);
                // Every bound item writes the note text again, with the same value that
                // onLearnNotesList already set.
                notesTextView.setText(notesBean.getData().getNotetext());
            }

        };
        mRv.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getContext(), PhotoActivity.class);
                intent.putStringArrayListExtra("data", (ArrayList<String>) imageUrls);
                intent.putExtra("zyimgs", "nohead");
                // position is the tapped index in imageUrls, so PhotoActivity opens on that image
                // out of the whole list.
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    public void onLoadStart() {
    }

    public void onLoadFinish() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is made on every resume, so edits made in LearnChooseImgActivity show up on
        // return.
        presenter.onMapResult(true, ApiParams.buildNotes(id));
    }

    @Override
    public void onLearnNotesList(LearnNotesListBean data) {
        //清空数据源
        imageUrls.clear();
        // The list is cleared before this check. A null response therefore empties the grid but
        // leaves the old text and notesBean in place.
        if (data != null && data.getData() != null) {
            notesBean = data;
            //初始化TextView
            if (notesBean.getData().getNotetext() != null && notesBean.getData().getNotetext().length() > 0) {
                notesTextView.setText(data.getData().getNotetext());
            } else {
                notesTextView.setText("");
            }
            //初始化Image
            if (notesBean.getData().getNote_src() != null && notesBean.getData().getNote_src().size() > 0) {
                imageUrls.addAll(notesBean.getData().getNote_src());
            }
        }
        //刷新图片数据源
        imageAdapter.notifyDataSetChanged();
    }


    public void onEmptyData() {
    }

}
