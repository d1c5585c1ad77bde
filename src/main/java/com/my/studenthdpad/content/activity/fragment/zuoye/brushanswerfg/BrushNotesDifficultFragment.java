/*
 * Shows the student's note for one question: its text and a four-column grid of images, a button
 * that opens the image chooser to edit the note, and a tap on an image that opens a viewer. Views
 * and the adapter are set up in onActivityCreated, which the Android lifecycle runs before
 * onResume. onResume then creates a LearnNotesPresenter with this fragment as its callback and
 * requests the note for the question's id. onLearnNotesList takes the note, replaces imageList and
 * refreshes the adapter. imageList, learnNotesListBean and picUrl are shared by that callback, the
 * adapter's bind method and the click handlers.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.brushanswerfg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.presenter.LearnNotesPresenter;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 刷题难题笔记：展示笔记文字与图片
 */

public class BrushNotesDifficultFragment extends Fragment implements LearnNotesListCallback {

    View rootView;
    MapResultCallback presenter;
    TextView textTv;
    GridView gridView;
    private RecyclerView mRv;
    private CommonAdapter<String> imageAdapter;
    private List<String> imageList;
    ImageView showImageIv;
    LinearLayout ll__addImage;
    /**
     * Null when built with the no-argument constructor; then onResume sends no request and the
     * add-image click returns without doing anything.
     */
    private ErrBookListBean.DataEntities.DataEntity dataEntity;
    private LearnNotesListBean learnNotesListBean;
    /**
     * Reset to null for each loaded note and overwritten each time a grid item is bound, so it
     * holds the URL of the most recently bound item, which is what the chooser receives.
     */
    String picUrl;

    @SuppressLint("ValidFragment")
    public BrushNotesDifficultFragment(ErrBookListBean.DataEntities.DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }

    public BrushNotesDifficultFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_notesmple, container, false);
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the note is fetched again, for example after returning from the
        // chooser started below, and a new presenter is built each time.
        if (dataEntity != null) {
            presenter = new LearnNotesPresenter(this);
            presenter.onMapResult(true, ApiParams.buildNotes(dataEntity.getId()));
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created as an ArrayList before any request goes out in onResume; the viewer click below
        // casts it back to ArrayList.
        imageList = new ArrayList<>();
        // textTv and gridView are looked up in this fragment's own layout (rootView).
        textTv = (TextView) rootView.findViewById(R.id.tv_text);
        gridView = (GridView) rootView.findViewById(R.id.gv_gridview);
        mRv = (RecyclerView) rootView.findViewById(R.id.mRv);
        ll__addImage = (LinearLayout) rootView.findViewById(R.id.ll__addImage);
        showImageIv = (ImageView) rootView.findViewById(R.id.iv_showImage);
        ImageView imageAdd = (ImageView) getActivity().findViewById(R.id.iv_imageAdd);
        ll__addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject id is read from shared preferences, with an empty string when it is
                // absent. It is passed to the chooser together with the question id, the current
                // note text (empty when no note has been loaded) and picUrl.
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                String subjectcd = (String) SharedPrefs.get("subjected_id", "");

                //跳转到选图界面，带上笔记文字和图片地址
                Activity context = BrushNotesDifficultFragment.this.getActivity();
                if (dataEntity == null) {
                    return;
                }
                Intent intentImage = new Intent(context, LearnChooseImgActivity.class);
                intentImage.putExtra("subjectcd", subjectcd);
                intentImage.putExtra("quesid", dataEntity.getId());
                if (learnNotesListBean != null && learnNotesListBean.getData() != null) {
                    intentImage.putExtra("textInfo", learnNotesListBean.getData().getNotetext());
                } else {
                    intentImage.putExtra("textInfo", "");
                }
                intentImage.putExtra("picUrl", picUrl);
                context.startActivity(intentImage);
            }
        });
        mRv.setVisibility(View.VISIBLE);
        showImageIv.setVisibility(View.VISIBLE);
        // Four images per row.
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        imageAdapter = new CommonAdapter<String>(getActivity(), R.layout.learnchoosegrid_item, imageList) {


            @Override
            protected void convert(ViewHolder viewHolder, String o, int i) {
                final ImageView gridViewImage = viewHolder.getView(R.id.image_back_learnchoose_griditem);
                // Each bind also rewrites the note text from learnNotesListBean, so binding
                // depends on a note having been received; items exist only after onLearnNotesList
                // fills imageList, which keeps this order.
                picUrl = imageList.get(i);
                Log.e("fffd", "getView:--- " + picUrl);
                Glide.with(BrushNotesDifficultFragment.this.getActivity()).load(imageList.get(i)).into(gridViewImage);
                textTv.setText(learnNotesListBean.getData().getNotetext());
            }
        };
        mRv.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(BrushNotesDifficultFragment.this.getContext(), PhotoActivity.class);
                // The viewer receives the full list and the tapped position, so it can open at
                // that image.
                intent.putStringArrayListExtra("data", (ArrayList<String>) imageList);
                intent.putExtra("zyimgs", "nohead");//用于标识不同类型的标记
                // 打开图片查看器
                intent.putExtra("position", position);
                BrushNotesDifficultFragment.this.startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });

    }


    @Override
    public void onLearnNotesList(LearnNotesListBean bean) {
        // Clearing first makes a reload replace the images instead of adding to them. A null bean
        // or null data leaves the grid empty and the note text unchanged.
        learnNotesListBean = bean;
        imageList.clear();
        picUrl = null;
        if (bean != null && bean.getData() != null) {
            if (bean.getData().getNotetext() != null && bean.getData().getNotetext().length() > 0) {
                textTv.setText(bean.getData().getNotetext());
            } else {
                textTv.setText("");
            }
            if (bean.getData().getNote_src() != null && bean.getData().getNote_src().size() > 0) {
                imageList.addAll(bean.getData().getNote_src());
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Loading, finish and kicked-out notifications from the callback interface are ignored by this
     * fragment.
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

    @Override
    public void showKickedOutDialog() {

    }


}
