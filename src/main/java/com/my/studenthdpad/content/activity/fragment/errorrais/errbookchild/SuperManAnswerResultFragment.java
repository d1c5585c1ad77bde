/*
 * Shows the study answers of one DataEntity in a vertical list through SuperAnswerResultAdapter,
 * with pull-to-refresh turned off. Tapping an audio icon opens a dialog holding the source string.
 * Tapping a video icon starts VideoMainActivity with the source as the "uri" extra. The answers
 * come only from the one-argument constructor; with the no-argument constructor, study stays null
 * and the list shows zero rows.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.entry.ErrBookListBean.DataEntities.DataEntity;
import com.my.studenthdpad.content.entry.ErrBookListBean.DataEntities.DataEntity.SetEntity;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.List;

@SuppressLint("ValidFragment")
public class SuperManAnswerResultFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    SuperAnswerResultAdapter adapter;
    View rootView;
    SwipeRefreshLayout swipe_refresh_layout;
    RecyclerView resultList;
    private AudioPlayer audioPlayer;
    private DataEntity dataEntity;
    List<SetEntity> study;

    public SuperManAnswerResultFragment() {
    }
    /**
     * Reads getStudy at once, so dataEntity must be non-null.
     */
    public SuperManAnswerResultFragment(DataEntity dataEntity) {
        this.dataEntity = dataEntity;
        study = dataEntity.getStudy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_eb_supermananswer, null);
        swipe_refresh_layout = rootView.findViewById(R.id.swipe_refresh_layout);
        resultList = rootView.findViewById(R.id.rv_superlist);
        init();
        // Refreshing is disabled after the listener is attached, so onRefresh is never reached
        // through the gesture.
        swipe_refresh_layout.setEnabled(false);
        initList();
        return rootView;
    }

    private void init() {
        swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_light);
        swipe_refresh_layout.setOnRefreshListener(this);
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        resultList.setLayoutManager(layoutManager);

        adapter = new SuperAnswerResultAdapter(getContext());
        adapter.setData(study);
        resultList.setAdapter(adapter);
        adapter.setItemClickListener(new SuperAnswerResultAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view, String flag, String getStu_radio_src) {
                // Empty or null sources and negative positions are dropped before any dialog or
                // activity is opened.
                if (getStu_radio_src == null || getStu_radio_src.isEmpty() || position < 0) {
                    return;
                }
                // Both branches show the same dialog with the source. The first audio tap also
                // creates the AudioPlayer kept in the field.
                if ("audio".equals(flag)) {   //  音频
                    if (audioPlayer != null) {
                        DialogManager.getInstance().showTwoFieldDialog(getContext(), getStu_radio_src, null);
                    } else {
                        audioPlayer = new AudioPlayer(getContext());
                        DialogManager.getInstance().showTwoFieldDialog(getContext(), getStu_radio_src, null);
                    }

                } else if ("video".equals(flag)) {   // 视频
                    if (getStu_radio_src.length() > 0) {
                        // The video source travels as the "uri" extra, and nothing else is passed
                        // to the activity.
                        Intent intent = new Intent(getContext(), VideoMainActivity.class);
                        intent.putExtra("uri", getStu_radio_src);
                        Log.e("superscholer", "播放视频: " + getStu_radio_src);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(getActivity(), "视频地址为空!");
                    }
                }
            }
        });
    }
    /**
     * Left empty; the refresh gesture is disabled in onCreateView.
     */
    @Override
    public void onRefresh() {

    }
}
