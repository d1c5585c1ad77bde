/*
 * Shows a read-only list of answers in a RecyclerView, built from the DataEntity handed to the
 * constructor. onCreateView inflates the layout, turns off pull-to-refresh and picks one of two
 * adapters: SuperbaseAdapter with one row per sub-question, or SuperListAdapter with one row per
 * study entry. Both setup methods attach a click handler that receives a media kind ("audio" or
 * "video") and a source string. Audio sources open a dialog through DialogManager, and video
 * sources start VideoMainActivity with the source under the "uri" extra.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerFg;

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
import com.my.studenthdpad.content.activity.fragment.zuoye.answerFg.superList.SuperListAdapter;
import com.my.studenthdpad.content.activity.fragment.zuoye.answerFg.superList.SuperbaseAdapter;
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.List;

public class TabSuperScholarDifficultFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Null when the no-argument constructor was used, so onCreateView checks it before reading the
	 * base type.
	 */
	private AnalysisQuestionsRsp.DataEntity dataEntity;
	List<AnalysisQuestionsRsp.DataEntity.SetEntity> study;
	SwipeRefreshLayout swipe_refresh_layout;
    RecyclerView recyclerView;
	View rootView;
	private AudioPlayer audioPlayer;
	/**
	 * dataEntity must not be null here, because getStudy() is called on it at once.
	 */
	@SuppressLint("ValidFragment")
	public TabSuperScholarDifficultFragment(AnalysisQuestionsRsp.DataEntity dataEntity) {
		this.dataEntity = dataEntity;
		study = dataEntity.getStudy();
	}

	/**
	 * Leaves dataEntity and study null, so onCreateView shows an empty list.
	 */
	public TabSuperScholarDifficultFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_viewpager_jiexi_superdifficult, container, false);
		swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_superlist);
		setupRefreshLayout();
		// The refresh listener is registered, but swiping is turned off, so a user gesture never
		// reaches onRefresh.
		swipe_refresh_layout.setEnabled(false);
		// Base type "9" lists the answers per sub-question
        if (dataEntity != null && dataEntity.getBasetype() != null && "9".equals(dataEntity.getBasetype())) {
            setupSubQuestionList();
        }else{
            setupStudyList();
        }
		return rootView;
	}

    private void setupSubQuestionList() {
		List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean> sub_questions = dataEntity.getSub_questions();
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        SuperbaseAdapter superbaseAdapter = new SuperbaseAdapter(getContext());
		// SuperbaseAdapter.getItemCount has no null check, so a null sub-question list is skipped
		// and the adapter keeps its own empty list.
		if (sub_questions != null) {
			superbaseAdapter.setQuestions(sub_questions);
		}

		recyclerView.setAdapter(superbaseAdapter);
		// The listener is set after setAdapter. This works because the adapter reads its listener
		// field when a tap happens, not when a row is bound.
		superbaseAdapter.setOnItemClickListener(new SuperbaseAdapter.SuperbaseItemClickListener() {
			@Override
			public void onItemClick(int pos, View mView,String name ,String realname) {
				// Taps with no source string or a negative position are dropped before any dialog
				// or activity is started.
				if (realname == null || realname.isEmpty() || pos < 0) {
					return;
				}
				// Both branches show the same dialog with the source string; the first audio tap
				// also creates the audioPlayer field.
				if ("audio".equals(name)) {
					if (audioPlayer != null) {
						DialogManager.getInstance().showTwoFieldDialog(getContext(), realname, null);
					} else {
						audioPlayer = new AudioPlayer(getContext());
						DialogManager.getInstance().showTwoFieldDialog(getContext(), realname, null);
					}
				}else if ("video".equals(name)) {
					if (realname.length() > 0) {
						// The source string goes to VideoMainActivity under the "uri" key, so the
						// receiving side must read that same key.
						Intent intent = new Intent(getContext(), VideoMainActivity.class);
						intent.putExtra("uri", realname);
						Log.e("superscholer","播放视频: "+realname);
						startActivity(intent);
					} else {
						ToastUtil.showToast(getActivity(), "视频地址为空!");
					}
				}
			}
		});
	}

	private void setupRefreshLayout() {
		swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_blue_light);
		swipe_refresh_layout.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {

	}

    private void setupStudyList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        SuperListAdapter superListAdapter = new SuperListAdapter(getContext());
		// study is null when the no-argument constructor was used; SuperListAdapter.getItemCount
		// returns 0 for a null list, so no rows are shown.
		superListAdapter.setItems(study);
		recyclerView.setAdapter(superListAdapter);
		// Taps are handled the same way as in the sub-question list: audio opens the dialog and
		// video starts VideoMainActivity.
		superListAdapter.setOnItemClickListener(new SuperListAdapter.SuperListItemClickListener() {
			@Override
			public void onItemClick(int pos, View mView, String name, String realname) {
				if (realname == null || realname.isEmpty() || pos < 0) {
					return;
				}
				if ("audio".equals(name)) {
					if (audioPlayer != null) {
						DialogManager.getInstance().showTwoFieldDialog(getContext(), realname, null);
					} else {
						audioPlayer = new AudioPlayer(getContext());
						DialogManager.getInstance().showTwoFieldDialog(getContext(), realname, null);
					}
				}else if ("video".equals(name)) {
					if (realname.length() > 0) {
                        Intent intent = new Intent(getContext(), VideoMainActivity.class);
						intent.putExtra("uri", realname);
						Log.e("superscholer","播放视频: "+realname);
                        startActivity(intent);
					} else {
						ToastUtil.showToast(getActivity(), "视频地址为空!");
					}
				}
			}
		});
	}

}
