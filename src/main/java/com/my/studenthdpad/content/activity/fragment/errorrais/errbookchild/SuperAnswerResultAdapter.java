/*
 * Binds a list of SetEntity answer records to rows of the super_item layout. Each row shows the
 * student's name, answer time and answer text, plus a teacher comment when present, audio and
 * video icons, three star ratings and a five-column grid of marking images. RecyclerView's
 * onCreateViewHolder and onBindViewHolder hand off to buildViewHolder and bindViewHolder. setData
 * swaps in a new list and redraws everything. Taps on the audio or video icon go to the single
 * ItemClickListener, along with the row position, a flag of "audio" or "video" and the first
 * source string from that row.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild;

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
import com.my.studenthdpad.content.entry.ErrBookListBean.DataEntities.DataEntity;
import com.my.studenthdpad.content.entry.ErrBookListBean.DataEntities.DataEntity.SetEntity;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

public class SuperAnswerResultAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Rows to display. setData stores the caller's list reference, and a null list yields zero
     * rows through getItemCount.
     */
    List<SetEntity> data;
    List<DataEntity> sourceList;
    private ItemClickListener itemClickListener;
    /**
     * Reassigned on every bind that has marking images, so it holds only the adapter of the row
     * bound most recently.
     */
    private SuperImgAdapter imgAdapter;

    public SuperAnswerResultAdapter( Context context) {
        this.context = context;
        data = new ArrayList<>();
        sourceList = new ArrayList<>();
    }
    /**
     * Passing null is allowed; getItemCount then reports 0 and no row is bound.
     */
    public void setData(List<SetEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView answerTime;
        public TextView studentName;
        public RecyclerView imageList;
        public TextView answerContent;

        public TextView teacherComment;
        private RatingBar knowledgeRating, logicRating, qualityRating;
        private final LinearLayout starLayout;
        private LinearLayout audioContainer, videoContainer;
        private ImageView audioIcon,videoIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            answerTime =  itemView.findViewById(R.id.superlearn_answer_time);
            studentName =  itemView.findViewById(R.id.superlearn_studentname);
            imageList =  itemView.findViewById(R.id.super_recyc);
            answerContent =  itemView.findViewById(R.id.superlearn_answer_coon);
            knowledgeRating = itemView.findViewById(R.id.knowledge_using_ratingBar);
            logicRating = itemView.findViewById(R.id.step_logic_ratingBar);
            qualityRating = itemView.findViewById(R.id.quality_ratingBar);
            starLayout = itemView.findViewById(R.id.starfen);
            teacherComment = itemView.findViewById(R.id.teacher_markingbody);
            audioIcon = itemView.findViewById(R.id.super_rideo);
            videoIcon = itemView.findViewById(R.id.super_video);
            audioContainer = itemView.findViewById(R.id.ll_video_src_1);
            videoContainer = itemView.findViewById(R.id.ll_video_src_2);
        }
    }

    /**
     * The view is inflated against the parent for layout params but with attachToRoot false,
     * because RecyclerView attaches item views itself.
     */
    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.super_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Every optional view gets its visibility set on both branches, so a recycled holder never
     * shows the previous row's comment, icons or images.
     */
    public void bindViewHolder(ViewHolder holder, final int position) {
        holder.studentName.setText(data.get(position).getRealname());
        holder.answerTime.setText(data.get(position).getAnswertime());
        holder.answerContent.setText(data.get(position).getAnswerbody3());

        if (!StrUtils.isNullOrEmpty(data.get(position).getMarkingbody())) {  // 老师评语
            holder.teacherComment.setVisibility(View.VISIBLE);
            holder.teacherComment.setText("老师评语 ："+data.get(position).getMarkingbody());
        }else {
            holder.teacherComment.setVisibility(View.GONE);
        }
        // 音视频
        if (data.get(position).getStu_radio_src() != null && data.get(position).getStu_radio_src().size() > 0) {
            holder.audioContainer.setVisibility(View.VISIBLE);
            GlideRequestsUtil.getGlideRequests(context).load(R.drawable.icn_yp).into(holder.audioIcon);
        } else {
            holder.audioContainer.setVisibility(View.GONE);
        }
        if (data.get(position).getStu_video_src() != null && data.get(position).getStu_video_src().size() > 0) {
            holder.videoContainer.setVisibility(View.VISIBLE);
            GlideRequestsUtil.getGlideRequests(context).load(R.drawable.icn_sp).into(holder.videoIcon);
        } else {
            holder.videoContainer.setVisibility(View.GONE);
        }
        // The click reads data at click time using the position captured at bind. get(0) relies on
        // the icon's container being visible only when that list is non-empty.
        holder.audioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, v, "audio", data.get(position).getStu_radio_src().get(0));
                }
            }
        });
        holder.videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, v, "video", data.get(position).getStu_video_src().get(0));
                }
            }
        });
        // 评分
        String raty = data.get(position).getRaty();
        // The bars are cleared first so a recycled holder does not keep the previous row's scores.
        holder.knowledgeRating.setSelectedNumber(0);
        holder.logicRating.setSelectedNumber(0);
        holder.qualityRating.setSelectedNumber(0);
        // With no raty string, the bars keep the zero set just above.
        if (StrUtils.isNullOrEmpty(raty)) {

        } else {
            // Raty is a comma-separated list in the order knowledge, step logic, quality. For
            // example "4,3,5" sets the three bars to 4, 3 and 5. With fewer than three parts the
            // bars stay cleared.
            String[] ratys = raty.split("\\,");
            // Each of the first three parts must parse as an integer, or parseInt throws. Parts
            // after the third are ignored.
            if (ratys != null && ratys.length > 2) {
                holder.knowledgeRating.setSelectedNumber(Integer.parseInt(ratys[0]));
                holder.logicRating.setSelectedNumber(Integer.parseInt(ratys[1]));
                holder.qualityRating.setSelectedNumber(Integer.parseInt(ratys[2]));
            }
        }
        // 评析图片
        String tea_mark_src = data.get(position).getTea_mark_src();
        // Marking images come as one comma-separated string. For example, "a.jpg,b.jpg" becomes a
        // two-item list shown as two cells of a five-column grid.
        if (tea_mark_src != null) {
            String[] split = tea_mark_src.split("\\,");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                list.add(split[i]);
            }
            imgAdapter = new SuperImgAdapter(context, list);
            holder.imageList.setLayoutManager(new GridLayoutManager(context, 5));
            holder.imageList.setAdapter(imgAdapter);
            holder.imageList.setVisibility(View.VISIBLE);
            holder.starLayout.setVisibility(View.VISIBLE);

        } else {
            holder.imageList.setVisibility(View.VISIBLE);
            holder.starLayout.setVisibility(View.VISIBLE);
        }
        // 图片  评分  隐藏  解析
        if(data.get(position).getAnswerbody3().equals("暂没有推荐的学霸作答信息")){
            holder.starLayout.setVisibility(View.GONE);
            holder.imageList.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which lets setData accept null.
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }

    }
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * flag is "audio" or "video". The last argument is the first entry of that row's matching
     * source list.
     */
    public interface ItemClickListener {// 监听
        void onItemClick(int position, View view, String flag, String getStu_radio_src);
    }
    /**
     * The cast holds because onCreateViewHolder creates only this adapter's ViewHolder type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }
}
