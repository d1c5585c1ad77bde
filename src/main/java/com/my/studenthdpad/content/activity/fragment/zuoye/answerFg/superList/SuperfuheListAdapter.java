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
    /**
     * The fields below hold the values of the row being bound and are overwritten on every bind,
     * so they never describe one row for long.
     */
    private  Context context;
    List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean.StudyBeanX> studyList;
    List<AnalysisQuestionsRsp.DataEntity> dataList;
    private String realname;//学生姓名
    private String answertime;//作答时间
    private String answerbody3;//作答本文
    private String image;//教师作评图片
    private String raty;//评星
    private String markingbody;//评语
    private List<String> stu_radio_src;//作答语音
    private List<String> stuVideoSrc;//作答视频
    private SuperImgAdapter superImgAdapter;

    /**
     * Both lists start empty, so the adapter shows no rows until setStudyList is called.
     */
    public SuperfuheListAdapter(Context context) {
        this.context = context;
        studyList = new ArrayList<>();
        dataList = new ArrayList<>();
    }

    /**
     * The list is stored as given, not copied. Null is allowed and shows zero rows.
     */
    public void setStudyList(List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean.StudyBeanX> studyList) {
        this.studyList = studyList;
        notifyDataSetChanged();
    }
//    通过inflate填充RecyclerView的适配器项视图，返回相应的viewholder对象
    public SuperfuheListAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
       LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.super_item, parent, false);
        return new ViewHolder(view);
    }

    //    绑定项目数据
    public void bindItem(ViewHolder holder, final int position) {
        // 填充数据
        realname = studyList.get(position).getRealname();
        answertime = studyList.get(position).getAnswertime();
        answerbody3 = studyList.get(position).getAnswerbody3();
        markingbody = studyList.get(position).getMarkingbody();
        stu_radio_src = studyList.get(position).getStu_radio_src();
        stuVideoSrc = studyList.get(position).getStu_video_src();
        raty = studyList.get(position).getRaty();
        image = studyList.get(position).getTea_mark_src();

        holder.bRl.setText(""+realname);
        holder.bRk.setText(""+ answertime);
        holder.bRn.setText(""+answerbody3);
        if (!StrUtils.isNullOrEmpty(markingbody)) {
            holder.bRo.setVisibility(View.VISIBLE);
            holder.bRo.setText("老师评语 ："+ markingbody);
        } else {
            holder.bRo.setVisibility(View.GONE);
        }
        //作答语音
        if (stu_radio_src != null && stu_radio_src.size()>0) {
            holder.bRv.setVisibility(View.VISIBLE);
            GlideRequestsUtil.getGlideRequests(context).load(R.drawable.icn_yp).into(holder.bRu);
        } else {
            holder.bRv.setVisibility(View.GONE);
        }

        //作答视频
        if (stuVideoSrc != null && stuVideoSrc.size()>0) {
            holder.bRw.setVisibility(View.VISIBLE);
            GlideRequestsUtil.getGlideRequests(context).load(R.drawable.icn_sp).into(holder.bRt);
        } else {
            holder.bRw.setVisibility(View.GONE);
        }



        // The click handler keeps this local copy, because the field will hold another row's list
        // by the time of the click. Only the first entry is passed on.
        final List audioList = stu_radio_src;
        holder.bRu.setOnClickListener(new View.OnClickListener() {
            //点击事件 播放语音文件
            @Override
            public void onClick(View v) {
                if (mediaClickListener != null) {
                    mediaClickListener.onMediaClick(position, v, "audio", (String) audioList.get(0));
                }
            }
        });

        final  List videoList = stuVideoSrc;
        holder.bRt.setOnClickListener(new View.OnClickListener() {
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
            String[] radioArray = raty.split("\\,", -1);
            holder.bRp.setSelectedNumber(Integer.parseInt(!StrUtils.isNullOrEmpty(radioArray[0]) ? radioArray[0] : "0"));
            holder.bRq.setSelectedNumber(Integer.parseInt(!StrUtils.isNullOrEmpty(radioArray[1]) ? radioArray[1] : "0"));
            holder.bRr.setSelectedNumber(Integer.parseInt(!StrUtils.isNullOrEmpty(radioArray[2]) ? radioArray[2] : "0"));
        }
        //展示并处理作业详情图片
        if (image != null ){
            String[] imgArray = image.split("\\,");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < imgArray.length; i++) {
                list.add(imgArray[i]);
            }

            superImgAdapter = new SuperImgAdapter(context, list);
            holder.bRm.setLayoutManager(new GridLayoutManager(context, 5));
            holder.bRm.setAdapter(superImgAdapter);
        } else {
            holder.bRm.setVisibility(View.VISIBLE);
            holder.bRs.setVisibility(View.VISIBLE);
        }
        // This check runs last, so it decides the final visibility of name, time, images and stars
        // for every row. The placeholder answer text hides them all.
        if ( "暂没有推荐的学霸作答信息".equals(answerbody3) ) {
            holder.bRs.setVisibility(View.GONE);
            holder.bRm.setVisibility(View.GONE);
            holder.bRl.setVisibility(View.GONE);
            holder.bRk.setVisibility(View.GONE);
        } else {
            holder.bRs.setVisibility(View.VISIBLE);
            holder.bRm.setVisibility(View.VISIBLE);
            holder.bRl.setVisibility(View.VISIBLE);
            holder.bRk.setVisibility(View.VISIBLE);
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
     * Field to view mapping: bRu is the audio icon inside bRv, and bRt is the video icon inside
     * bRw. The three rating bars are bRp, bRq and bRr.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView bRk;
        public TextView bRl;
        public RecyclerView bRm;
        public TextView bRn;
        public TextView bRo;
        private RatingBar bRp;
        private RatingBar bRq;
        private RatingBar bRr;
        private final LinearLayout bRs;
        private ImageView bRt;
        private ImageView bRu;
        private LinearLayout bRv;
        private LinearLayout bRw;

        public ViewHolder(View view) {
            super(view);
            this.bRk = (TextView) view.findViewById(R.id.superlearn_answer_time);
            this.bRl = (TextView) view.findViewById(R.id.superlearn_studentname);
            this.bRm = (RecyclerView) view.findViewById(R.id.super_recyc);
            this.bRn = (TextView) view.findViewById(R.id.superlearn_answer_coon);
            this.bRp = (RatingBar) view.findViewById(R.id.knowledge_using_ratingBar);
            this.bRq = (RatingBar) view.findViewById(R.id.step_logic_ratingBar);
            this.bRr = (RatingBar) view.findViewById(R.id.quality_ratingBar);
            this.bRs = (LinearLayout) view.findViewById(R.id.starfen);
            this.bRo = (TextView) view.findViewById(R.id.teacher_markingbody);
            this.bRu = (ImageView) view.findViewById(R.id.super_rideo);
            this.bRt= (ImageView) view.findViewById(R.id.super_video);
            this.bRv = (LinearLayout) view.findViewById(R.id.ll_video_src_1);
            this.bRw= (LinearLayout) view.findViewById(R.id.ll_video_src_2);
        }
    }



    private MediaClickListener mediaClickListener;
    //接口回调，设置播放语音和视频监听事件
    public interface  MediaClickListener{
        /**
         * The type is either "audio" or "video". The url is the first entry of that row's list.
         */
        public void onMediaClick(int position, View view, String type, String url);
    }
    //    自定义item事件监听，设置好监听器
    public void setOnMediaClickListener(MediaClickListener mediaClickListener) {
        this.mediaClickListener = mediaClickListener;
    }
}
