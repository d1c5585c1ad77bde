/*
 * Binds a list of top-student answers to RecyclerView rows. Each row shows the student's name,
 * answer time, answer text, the teacher's remark, three star ratings, teacher-marked images and
 * audio and video icons. A caller fills the adapter through setStudyList, which swaps in the list
 * and redraws every row. onCreateViewHolder and onBindViewHolder hand their work to
 * inflateViewHolder and bindItem. A tap on an audio or video icon is passed, with the row position
 * and the first media URL, to the listener set by setOnMediaClickListener; with no listener set
 * the tap does nothing.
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

//学霸作答列表适配器
public class SuperfuheListAdapter extends RecyclerView.Adapter {
    private  Context context;
    /**
     * Source of every row; getItemCount returns its size, or 0 when a caller has set it to null.
     */
    List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean.StudyBeanX> studyList;
    List<AnalysisQuestionsRsp.DataEntity> dataList;
    /**
     * The fields from realname down to superImgAdapter hold only the row bound most recently;
     * bindItem overwrites all of them on each call, so they carry no per-row state between
     * bindings.
     */
    private String realname;//学生姓名
    private String answertime;//作答时间
    private String answerbody3;//作答本文
    private String image;//教师作评图片
    private String raty;//评星
    private String markingbody;//评语
    private List<String> stu_radio_src;//作答语音
    private List<String> stuVideoSrc;//作答视频
    private SuperImgAdapter superImgAdapter;

    public SuperfuheListAdapter(Context context) {
        this.context = context;
        studyList = new ArrayList<>();
        dataList = new ArrayList<>();
    }

    /**
     * Stores the given list itself rather than a copy, then redraws all rows; null is accepted and
     * shows an empty list.
     */
    public void setStudyList(List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean.StudyBeanX> studyList) {
        this.studyList = studyList;
        notifyDataSetChanged();
    }
//    通过inflate填充RecyclerView的适配器项视图，返回相应的viewholder对象
    public SuperfuheListAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
       LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The row is inflated with attachToRoot false, because RecyclerView attaches row views to
        // itself.
        View view = layoutInflater.inflate(R.layout.super_item, parent, false);
        return new ViewHolder(view);
    }

    //    绑定项目数据
    public void bindItem(ViewHolder holder, final int position) {
        // 填充数据
        realname = studyList.get(position).getRealname();
        // bindItem reads every value of the row into the shared fields first, then sets the texts,
        // the remark, audio and video visibility, the ratings and the image grid; the placeholder
        // check at the end runs last, so its visibility choices win over the image branch.
        answertime = studyList.get(position).getAnswertime();
        answerbody3 = studyList.get(position).getAnswerbody3();
        markingbody = studyList.get(position).getMarkingbody();
        stu_radio_src = studyList.get(position).getStu_radio_src();
        stuVideoSrc = studyList.get(position).getStu_video_src();
        raty = studyList.get(position).getRaty();
        image = studyList.get(position).getTea_mark_src();

        holder.studentNameText.setText(""+realname);
        holder.answerTimeText.setText(""+ answertime);
        holder.answerContentText.setText(""+answerbody3);
        // The remark line is hidden when the remark is null or empty, so a recycled row never
        // keeps an earlier row's remark.
        if (!StrUtils.isNullOrEmpty(markingbody)) {
            holder.teacherMarkingText.setVisibility(View.VISIBLE);
            holder.teacherMarkingText.setText("老师评语 ："+ markingbody);
        } else {
            holder.teacherMarkingText.setVisibility(View.GONE);
        }
        //作答语音
        if (stu_radio_src != null && stu_radio_src.size()>0) {
            // Reached only when the audio list has at least one entry; a null or empty list hides
            // the whole layout instead, and the video block below follows the same rule.
            holder.audioLayout.setVisibility(View.VISIBLE);
            GlideRequestsUtil.getGlideRequests(context).load(R.drawable.icn_yp).into(holder.audioIcon);
        } else {
            holder.audioLayout.setVisibility(View.GONE);
        }

        //作答视频
        if (stuVideoSrc != null && stuVideoSrc.size()>0) {
            holder.videoLayout.setVisibility(View.VISIBLE);
            GlideRequestsUtil.getGlideRequests(context).load(R.drawable.icn_sp).into(holder.videoIcon);
        } else {
            holder.videoLayout.setVisibility(View.GONE);
        }



        // Copied into a final local so the click handler keeps this row's list; by the time of a
        // tap the shared field may hold another row's list, and position is final for the same
        // reason.
        final List audioList = stu_radio_src;
        holder.audioIcon.setOnClickListener(new View.OnClickListener() {
            //点击事件 播放语音文件
            @Override
            public void onClick(View v) {
                if (mediaClickListener != null) {
                    mediaClickListener.onMediaClick(position, v, "audio", (String) audioList.get(0));
                }
            }
        });

        final  List videoList = stuVideoSrc;
        holder.videoIcon.setOnClickListener(new View.OnClickListener() {
            //点击事件 播放视频文件
            @Override
            public void onClick(View v) {
                if (mediaClickListener != null) {
                    mediaClickListener.onMediaClick(position, v, "video", (String) videoList.get(0));
                }
            }
        });
        //  老师评星：三项评分以逗号分隔，空项按0处理
        if (!StrUtils.isNullOrEmpty(raty)) {
            // The limit -1 keeps trailing empty parts: "4,5," gives ["4","5",""], so the third bar
            // gets 0, whereas a plain split would return only two parts. Exactly three parts are
            // read, so the value needs at least two commas, and each non-empty part must parse as
            // an integer.
            String[] radioArray = raty.split("\\,", -1);
            holder.knowledgeRatingBar.setSelectedNumber(Integer.parseInt(!StrUtils.isNullOrEmpty(radioArray[0]) ? radioArray[0] : "0"));
            holder.stepLogicRatingBar.setSelectedNumber(Integer.parseInt(!StrUtils.isNullOrEmpty(radioArray[1]) ? radioArray[1] : "0"));
            holder.qualityRatingBar.setSelectedNumber(Integer.parseInt(!StrUtils.isNullOrEmpty(radioArray[2]) ? radioArray[2] : "0"));
        }
        //展示并处理作业详情图片
        if (image != null ){
            // Images are comma-separated; "a.png,b.png" yields two cells in a five-column grid. A
            // new SuperImgAdapter is built on each binding and replaces any adapter left on a
            // recycled row.
            String[] imgArray = image.split("\\,");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < imgArray.length; i++) {
                list.add(imgArray[i]);
            }

            superImgAdapter = new SuperImgAdapter(context, list);
            holder.imageRecycler.setLayoutManager(new GridLayoutManager(context, 5));
            holder.imageRecycler.setAdapter(superImgAdapter);
        } else {
            holder.imageRecycler.setVisibility(View.VISIBLE);
            holder.starContainer.setVisibility(View.VISIBLE);
        }
        // When the answer body equals this placeholder text there is no real answer to show, so
        // name, time, stars and images are hidden; otherwise all four are shown, which also undoes
        // a hide left on a recycled row.
        if ( "暂没有推荐的学霸作答信息".equals(answerbody3) ) {
            holder.starContainer.setVisibility(View.GONE);
            holder.imageRecycler.setVisibility(View.GONE);
            holder.studentNameText.setVisibility(View.GONE);
            holder.answerTimeText.setVisibility(View.GONE);
        } else {
            holder.starContainer.setVisibility(View.VISIBLE);
            holder.imageRecycler.setVisibility(View.VISIBLE);
            holder.studentNameText.setVisibility(View.VISIBLE);
            holder.answerTimeText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (studyList != null) {
            return studyList.size();
        }
        return 0;
    }

    /**
     * audioIcon sits inside audioLayout, and videoIcon inside videoLayout. The three rating bars
     * are knowledgeRatingBar, stepLogicRatingBar and qualityRatingBar.
     */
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
        private ImageView videoIcon;
        private ImageView audioIcon;
        private LinearLayout audioLayout;
        private LinearLayout videoLayout;

        public ViewHolder(View view) {
            super(view);
            this.answerTimeText = (TextView) view.findViewById(R.id.superlearn_answer_time);
            this.studentNameText = (TextView) view.findViewById(R.id.superlearn_studentname);
            this.imageRecycler = (RecyclerView) view.findViewById(R.id.super_recyc);
            this.answerContentText = (TextView) view.findViewById(R.id.superlearn_answer_coon);
            this.knowledgeRatingBar = (RatingBar) view.findViewById(R.id.knowledge_using_ratingBar);
            this.stepLogicRatingBar = (RatingBar) view.findViewById(R.id.step_logic_ratingBar);
            this.qualityRatingBar = (RatingBar) view.findViewById(R.id.quality_ratingBar);
            this.starContainer = (LinearLayout) view.findViewById(R.id.starfen);
            this.teacherMarkingText = (TextView) view.findViewById(R.id.teacher_markingbody);
            this.audioIcon = (ImageView) view.findViewById(R.id.super_rideo);
            this.videoIcon= (ImageView) view.findViewById(R.id.super_video);
            this.audioLayout = (LinearLayout) view.findViewById(R.id.ll_video_src_1);
            this.videoLayout= (LinearLayout) view.findViewById(R.id.ll_video_src_2);
        }
    }



    /**
     * Null until setOnMediaClickListener is called; the click handlers read it on each tap, so a
     * listener set after binding still receives taps.
     */
    private MediaClickListener mediaClickListener;
    //接口回调，设置播放语音和视频监听事件
    public interface  MediaClickListener{
        /**
         * type is "audio" or "video" as passed by bindItem, and url is the first entry of that
         * row's matching list.
         */
        public void onMediaClick(int position, View view, String type, String url);
    }
    //    自定义item事件监听，设置好监听器
    public void setOnMediaClickListener(MediaClickListener mediaClickListener) {
        this.mediaClickListener = mediaClickListener;
    }
}
