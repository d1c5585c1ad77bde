/*
 * Binds each study entry to one super_item row showing the student name, answer time, answer text,
 * an optional teacher remark, audio and video icons, three star ratings parsed from one
 * comma-separated string, and a five-column grid of marking images. Rows are recycled, so each
 * optional part has its visibility set on every bind. Taps on the audio or video icon go to the
 * listener given to setOnItemClickListener, together with the kind and the first source URL. items
 * may be null after setItems, and getItemCount treats that as an empty list.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerFg.superList;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.GlideRequestsUtil;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.adapter.SuperImgAdapter;
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

public class SuperListAdapter extends RecyclerView.Adapter {
	private Context context;

	List<AnalysisQuestionsRsp.DataEntity.SetEntity> items;
	List<AnalysisQuestionsRsp.DataEntity> dataList;
	/**
	 * Scratch values that every bindItemView call overwrites for the row being bound; they keep no
	 * per-row state between binds.
	 */
	private String realname;
	private String answertime;
	private String answerbody3;
	private String markingbody;
	private List<String> stu_radio_src;
	private List<String> videoSrcList;
	private String raty;
	private String image;
	/**
	 * Replaced with a new SuperImgAdapter for each row that has image URLs.
	 */
	private SuperImgAdapter imageAdapter;
	private SuperListItemClickListener itemClickListener;

	public SuperListAdapter(Context context) {
		this.context = context;
		// Starts empty, so getItemCount returns 0 before setItems is called.
		items = new ArrayList<>();
		dataList = new ArrayList<>();
	}

	/**
	 * Stores the caller's list by reference and redraws all rows; null is accepted and shows no
	 * rows.
	 */
	public void setItems(List<AnalysisQuestionsRsp.DataEntity.SetEntity> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemView((ViewHolder) holder, position);
	}

	public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.super_item, parent, false);
		return new ViewHolder(view);
	}

	public void bindItemView(final ViewHolder holder, final int position) {
		// Each getter indexes items again at position, so position must be below items.size().
		realname = items.get(position).getRealname();
		answertime = items.get(position).getAnswertime();
		answerbody3 = items.get(position).getAnswerbody3();
		markingbody = items.get(position).getMarkingbody();
		stu_radio_src = items.get(position).getStu_radio_src();
		videoSrcList = items.get(position).getStu_video_src();
		raty = items.get(position).getRaty();
		image = items.get(position).getTea_mark_src();

		// The "" prefix lets setText take a null value, which then shows as the text "null".
		holder.studentNameText.setText("" + realname);
		holder.answerTimeText.setText("" + answertime);
		holder.answerContentText.setText("" + answerbody3);
		// A recycled row may have shown a remark before, so the view is hidden explicitly when
		// markingbody is null or empty.
		if (!StrUtils.isNullOrEmpty(markingbody)) {
			holder.teacherMarkingText.setVisibility(View.VISIBLE);
			holder.teacherMarkingText.setText("老师评语 ：" + markingbody);
		} else {
			holder.teacherMarkingText.setVisibility(View.GONE);
		}

		//音视频
		final List<String> audioSources = stu_radio_src;
		if (audioSources != null && audioSources.size() > 0) {
			holder.audioLayout.setVisibility(View.VISIBLE);
			GlideRequestsUtil.getGlideRequests(context).load(R.drawable.icn_yp).into(holder.audioIcon);
		}else {
			holder.audioLayout.setVisibility(View.GONE);
		}
		if (videoSrcList != null && videoSrcList.size() > 0) {
			holder.videoLayout.setVisibility(View.VISIBLE);
			GlideRequestsUtil.getGlideRequests(context).load(R.drawable.icn_sp).into(holder.videoIcon);
		}else {
			holder.videoLayout.setVisibility(View.GONE);
		}
		holder.audioIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					// Only the first audio source is passed on: for ["a.mp3","b.mp3"] the listener
					// gets "a.mp3".
					itemClickListener.onItemClick(position, v,"audio" ,audioSources.get(0));
				}
			}
		});
		// Captured for the same reason as audioSources, so a tap sends this row's first video
		// source even after other rows have been bound.
		final List<String> videoSources = videoSrcList;
		holder.videoIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position, v,"video" ,videoSources.get(0));
				}
			}
		});

		if (!StrUtils.isNullOrEmpty(raty)) {
			// Expects exactly three integer parts: "4,3,5" sets knowledge to 4, step logic to 3
			// and quality to 5. Any other count hides the rating row, and each part must parse
			// with Integer.parseInt.
			String[] ratings = raty.split("\\,");
			if (ratings.length == 3) {
				holder.ratingLayout.setVisibility(View.VISIBLE);
				holder.knowledgeRatingBar.setSelectedNumber(Integer.parseInt(ratings[0]));
				holder.stepLogicRatingBar.setSelectedNumber(Integer.parseInt(ratings[1]));
				holder.qualityRatingBar.setSelectedNumber(Integer.parseInt(ratings[2]));
			} else {
				holder.ratingLayout.setVisibility(View.GONE);
			}
		} else {
			holder.ratingLayout.setVisibility(View.GONE);
		}

		if(image != null){
			// Each comma-separated part becomes one grid cell: "a.png,b.png" gives two images in a
			// five-column grid.
			String[] split = image.split("\\,");
			List<String> mListImageUrl = new ArrayList<String>();
			for (int i = 0;i<split.length;i++){
				mListImageUrl.add(split[i]);
			}
			imageAdapter = new SuperImgAdapter(context, mListImageUrl);
			holder.imageRecycler.setLayoutManager(new GridLayoutManager(context,5));
			holder.imageRecycler.setAdapter(imageAdapter);
		}else {
			// Clearing the adapter stops a recycled row from showing the images of the row it was
			// last bound to.
			holder.imageRecycler.setAdapter(null);
			holder.imageRecycler.setVisibility(View.VISIBLE);
			holder.starContainer.setVisibility(View.VISIBLE);
		}

		/*隐藏答卷时间*/
		if ("暂没有推荐的学霸作答信息".equals(answerbody3)){
			holder.starContainer.setVisibility(View.GONE);
			holder.imageRecycler.setVisibility(View.GONE);
			holder.studentNameText.setVisibility(View.GONE);
			holder.answerTimeText.setVisibility(View.GONE);
		}else {
			holder.starContainer.setVisibility(View.VISIBLE);
			holder.imageRecycler.setVisibility(View.VISIBLE);
			holder.studentNameText.setVisibility(View.VISIBLE);
			holder.answerTimeText.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public int getItemCount() {
		// items is null when setItems received null.
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView answerTimeText;
		public TextView studentNameText;
		public RecyclerView imageRecycler;
		public TextView answerContentText;
		public TextView teacherMarkingText;
		private RatingBar knowledgeRatingBar;
		private RatingBar stepLogicRatingBar;
		private RatingBar qualityRatingBar;
		private final LinearLayout starContainer;
		// 音频
		private ImageView audioIcon;
		private ImageView videoIcon;
		private LinearLayout audioLayout;
		private LinearLayout videoLayout;
		private LinearLayout ratingLayout;
		public ViewHolder(View itemView) {
			super(itemView);
			answerTimeText = (TextView) itemView.findViewById(R.id.superlearn_answer_time);
			studentNameText = (TextView) itemView.findViewById(R.id.superlearn_studentname);
            imageRecycler = (RecyclerView) itemView.findViewById(R.id.super_recyc);
			answerContentText = (TextView) itemView.findViewById(R.id.superlearn_answer_coon);

			knowledgeRatingBar = (RatingBar) itemView.findViewById(R.id.knowledge_using_ratingBar);
			stepLogicRatingBar = (RatingBar) itemView.findViewById(R.id.step_logic_ratingBar);
			qualityRatingBar = (RatingBar) itemView.findViewById(R.id.quality_ratingBar);
			starContainer = (LinearLayout) itemView.findViewById(R.id.starfen);

			teacherMarkingText = (TextView) itemView.findViewById(R.id.teacher_markingbody);
			audioIcon = (ImageView) itemView.findViewById(R.id.super_rideo);
			videoIcon = (ImageView) itemView.findViewById(R.id.super_video);
			audioLayout = (LinearLayout) itemView.findViewById(R.id.ll_video_src_1);
			videoLayout = (LinearLayout) itemView.findViewById(R.id.ll_video_src_2);
			ratingLayout = (LinearLayout) itemView.findViewById(R.id.super_start);
		}

	}

	public void setOnItemClickListener(SuperListItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface SuperListItemClickListener {
		void onItemClick(int pos, View mView,String name , String realname);
	}
}
