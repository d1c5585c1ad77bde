/*
 * Shows one card per sub-question, covering a student's first answer, their correction and the
 * teacher's marking for that sub-question. setSubQuestions supplies the list and triggers a
 * rebind, and bindItem fills each card from one SubQuestionsBean. Each media strip is a horizontal
 * TestImageShowAdapter holding images, then audio, then video. Taps on a strip are forwarded to
 * the outer OnItemClickListener along with the tapped item's path. A CheckBox on each card
 * switches between the answer sections and the marking section, both when the card is bound and
 * whenever the user toggles it.
 */
package com.my.studenthdpad.content.adapter.Jiexi;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.MediaItem;
import com.my.studenthdpad.content.adapter.TestImageShowAdapter;
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row uses the single layout jiexi_myanswer_adapter, so no view types are distinguished.
 */
public class MyFuHeAnswerAdapter extends RecyclerView.Adapter<MyFuHeAnswerAdapter.ViewHolder> {

    /**
     * Used to inflate rows and to build the LinearLayoutManager of each inner media strip.
     */
    private Context mContext;
    /**
     * Scratch reference that is reassigned for each media strip built in bindItem, so after a bind
     * it points at whichever strip was built last.
     */
    private TestImageShowAdapter imageAdapter;
    /**
     * Scratch list that is rebuilt before every strip and inside every tap callback, and shared by
     * all rows. Callbacks rebuild it instead of reading it, because later strips overwrite it.
     */
    private List<MediaItem> imageItems;
    /**
     * May stay null, and every forward checks for that, so taps on media are simply ignored
     * without a listener.
     */
    private OnItemClickListener onItemClickListener; // 回调
    /**
     * Not private, and replaced wholesale by setSubQuestions. Its size is the item count.
     */
    List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean> subQuestions;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All binding logic lives in bindItem, which is public so it can be called directly.
        bindItem(holder,position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    /**
     * The list starts empty so getItemCount returns 0 until setSubQuestions supplies data.
     */
    public MyFuHeAnswerAdapter(Context mContext){
        this.mContext=mContext;
        subQuestions=new ArrayList<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    /**
     * Passing false for attachToRoot lets RecyclerView attach the row itself while the parent's
     * layout params still apply.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.jiexi_myanswer_adapter, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Binds three regions in order (correction, first answer, marking) and then sets visibility
     * from the toggle's current checked state. The checkbox listener is installed last, so state
     * changes made here never fire the previous row's listener with new data.
     */
    public void bindItem(final ViewHolder holder, final int position) {
        // 题号
        String question_no = subQuestions.get(position).getQuestion_no();
        // For example, question_no "3" is shown as "第 3 题". A null number is shown as "null"
        // through string concatenation.
        holder.questionNumberText.setText("第 "+question_no+" 题");

        // 更正文字答案、语音、视频答案
        final String answerBody2= subQuestions.get(position).getAnswerbody2();
        final String answerSrc2 = subQuestions.get(position).getStu_answer_src2();
        final List<String> videoSrc2= subQuestions.get(position).getStu_video_src2();
        final List<String> radioSrc2= subQuestions.get(position).getStu_radio_src2();
        // The correction region is filled only if at least one of its four sources has content.
        // Otherwise its views keep whatever a recycled holder showed before; visibility is handled
        // later.
        if (!StrUtils.isNullOrEmpty(answerBody2) || !StrUtils.isNullOrEmpty(answerSrc2) ||
                (radioSrc2 !=null && radioSrc2.size()>0) || (videoSrc2 !=null && videoSrc2.size() > 0)){
            // The correction shows update_time as its timestamp, the same value the marking
            // section uses.
            holder.answerTime2Text.setText(subQuestions.get(position).getUpdate_time()+"");
            holder.answerBody2Text.setText(StrUtils.isNullOrEmpty(answerBody2)?"":answerBody2);

            // 取更正作答的图片，視頻，音頻
            holder.answerImagesRecycler2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // Each bind creates a fresh strip adapter, so a recycled holder never shows media left
            // over from another question.
            imageAdapter = new TestImageShowAdapter();
            holder.answerImagesRecycler2.setAdapter(imageAdapter);
            imageAdapter.setMode(1);
            imageAdapter.setImagePrefix("nohead");
            imageItems = new ArrayList<MediaItem>();
            if(!StrUtils.isNullOrEmpty(answerSrc2)) {
                // Splits on commas, so "a.jpg,b.jpg" gives two image items. With a leading comma,
                // String.split yields an empty first path. Trailing empty strings are dropped.
                String[] answerSrcs = answerSrc2.split("\\,");
                for(int i=0;i<answerSrcs.length;i++) {
                    imageItems.add(new MediaItem("image", answerSrcs[i]));
                }
            }
            // The order of images, then audio, then video fixes the indexes. With two images and
            // one audio clip, strip position 2 is the audio.
            if (radioSrc2 !=null && radioSrc2.size()>0) {
                for (String s : radioSrc2)
                    imageItems.add(new MediaItem("audio", s));
            }
            if (videoSrc2 !=null && videoSrc2.size() > 0) {
                for (String s : videoSrc2)
                    imageItems.add(new MediaItem("video", s));
            }

            // 设置回调
            imageAdapter.setOnItemClickListener(new TestImageShowAdapter.OnItemActionListener() {
                // The list is rebuilt from the captured sources at tap time, in the same order as
                // at bind time. The strip position therefore indexes the same item even though the
                // shared field now holds a later strip's list.
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position, String data) {
                    // 取更正作答的图片，視頻，音頻
                    imageItems = new ArrayList<MediaItem>();
                    if(!StrUtils.isNullOrEmpty(answerSrc2)) {
                        String[] answerSrcs = answerSrc2.split("\\,");
                        for(int i=0;i<answerSrcs.length;i++) {
                            imageItems.add(new MediaItem("image", answerSrcs[i]));
                        }
                    }
                    if (radioSrc2 !=null && radioSrc2.size()>0) {
                        for (String s : radioSrc2)
                            imageItems.add(new MediaItem("audio", s));
                    }
                    if (videoSrc2 !=null && videoSrc2.size() > 0) {
                        for (String s : videoSrc2)
                            imageItems.add(new MediaItem("video", s));
                    }
                    if (onItemClickListener != null) {
                        // The position here is the inner strip's position, not the question row's.
                        // The forwarded path is that media item's path.
                        onItemClickListener.onItemClick(itemView, holder, position, data, imageItems.get(position).getPath());
                    }
                }

                @Override
                public void onItemDelete(int position, String data) {
                }
            });

            // Items are set after the listener, so the strip is complete when it first lays out.
            imageAdapter.setItems(imageItems);
        }


        // 原始答案及答案范例、语音、视频
        // 第一次作答的文字答案和文字范例
        String answerBody1= subQuestions.get(position).getAnswerbody1();
        String answerSrc1 = subQuestions.get(position).getStu_answer_src();
        List<String> videoSrc1= subQuestions.get(position).getStu_video_src();
        List<String> radioSrc1= subQuestions.get(position).getStu_radio_src();
        // This is the negation of the content test used for the correction, applied to the
        // first-answer fields. It decides the no-answer placeholder.
        if (StrUtils.isNullOrEmpty(answerBody1) && StrUtils.isNullOrEmpty(answerSrc1) &&
                (radioSrc1 ==null || (radioSrc1 !=null && radioSrc1.size()<=0)) && (videoSrc1 ==null || videoSrc1.size() <= 0)){
            // This visibility is provisional. The toggle block at the end of bindItem sets
            // noAnswerLayout again.
            holder.noAnswerLayout.setVisibility(View.VISIBLE);

        }else {
            holder.noAnswerLayout.setVisibility(View.GONE);

            // The first answer uses answertime, while the correction and the marking use
            // update_time.
            holder.answerTime1Text.setText(subQuestions.get(position).getAnswertime()+"");
            holder.answerBody1Text.setText(StrUtils.isNullOrEmpty(answerBody1)?"":answerBody1);

            // 取第一次作答的图片，視頻，音頻
            holder.answerImagesRecycler1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // A second adapter replaces the scratch field. The correction strip keeps its own
            // adapter through its RecyclerView.
            imageAdapter = new TestImageShowAdapter();
            holder.answerImagesRecycler1.setAdapter(imageAdapter);
            imageAdapter.setMode(1);
            imageAdapter.setImagePrefix("nohead");
            imageItems = new ArrayList<MediaItem>();
            if(!StrUtils.isNullOrEmpty(answerSrc1)) {
                String[] answerSrcs = answerSrc1.split("\\,");
                for(int i=0;i<answerSrcs.length;i++) {
                    imageItems.add(new MediaItem("image", answerSrcs[i]));
                }
            }
            if (radioSrc1 !=null && radioSrc1.size()>0) {
                for (String s : radioSrc1)
                    imageItems.add(new MediaItem("audio", s));
            }
            if (videoSrc1 !=null && videoSrc1.size() > 0) {
                for (String s : videoSrc1)
                    imageItems.add(new MediaItem("video", s));
            }

            // 设置回调
            imageAdapter.setOnItemClickListener(new TestImageShowAdapter.OnItemActionListener() {
                // Mirrors the correction callback but rebuilds from the first-answer sources, so
                // each strip reports paths from its own media.
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position, String data) {
                    // 取第一次作答的图片，視頻，音頻
                    imageItems = new ArrayList<MediaItem>();
                    if(!StrUtils.isNullOrEmpty(answerSrc1)) {
                        String[] answerSrcs = answerSrc1.split("\\,");
                        for(int i=0;i<answerSrcs.length;i++) {
                            imageItems.add(new MediaItem("image", answerSrcs[i]));
                        }
                    }
                    if (radioSrc1 !=null && radioSrc1.size()>0) {
                        for (String s : radioSrc1)
                            imageItems.add(new MediaItem("audio", s));
                    }
                    if (videoSrc1 !=null && videoSrc1.size() > 0) {
                        for (String s : videoSrc1)
                            imageItems.add(new MediaItem("video", s));
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(itemView, holder, position, data, imageItems.get(position).getPath());
                    }
                }

                @Override
                public void onItemDelete(int position, String data) {
                }
            });

            // When this branch is skipped, answerImagesRecycler1 keeps whatever adapter it last
            // had on a recycled holder.
            imageAdapter.setItems(imageItems);
        }

        // 阅卷信息
        // 老师批阅的文字答案，老师的评分和答案范例图片
        String markingBody= subQuestions.get(position).getMarkingbody();
        // Expected as three comma-separated scores for knowledge use, step logic and quality.
        String ratingText= subQuestions.get(position).getRaty();
        String teacherMarkSrc= subQuestions.get(position).getTea_mark_src();
        // A null teacher name is shown as "null" through string concatenation.
        holder.realNameText.setText(subQuestions.get(position).getRealname()+"");
        holder.markingTimeText.setText(subQuestions.get(position).getUpdate_time()+"");
        // The marking section repeats the student's first text answer, not the correction.
        holder.markingAnswerText.setText(StrUtils.isNullOrEmpty(answerBody1)?"":answerBody1);
        // 批阅评语是否显示
        if (!StrUtils.isNullOrEmpty(markingBody)){
            // The comment block is shown only for a non-empty marking body and hidden otherwise.
            holder.noMarkingBodyLayout.setVisibility(View.VISIBLE);
            holder.markingBodyText.setText(markingBody);
        }else {
            holder.noMarkingBodyLayout.setVisibility(View.GONE);
        }
        // 评分是否显示
        if (ratingText!=null){
            // "3,4,5" sets the three bars to 3, 4 and 5. "3,,5" keeps an empty middle field, which
            // becomes 0. "3,4," drops the trailing empty field, gives length 2, and hides the
            // ratings.
            String[] ratings=ratingText.split(",");

            //是否设置过评分
            if (ratings.length==3){
                holder.ratingLayout.setVisibility(View.VISIBLE);
                // An empty field defaults to "0". A non-numeric field makes Integer.parseInt throw
                // NumberFormatException during binding.
                holder.knowledgeRatingBar.setSelectedNumber(Integer.parseInt(!StrUtils.isNullOrEmpty(ratings[0])?ratings[0]:"0"));
                holder.stepLogicRatingBar.setSelectedNumber(Integer.parseInt(!StrUtils.isNullOrEmpty(ratings[1])?ratings[1]:"0"));
                holder.qualityRatingBar.setSelectedNumber(Integer.parseInt(!StrUtils.isNullOrEmpty(ratings[2])?ratings[2]:"0"));
            }else {
                holder.ratingLayout.setVisibility(View.GONE);
            }
        }else {
            holder.ratingLayout.setVisibility(View.GONE);
        }

        // 老师的答案范例图片
        holder.markingImagesRecycler.setVisibility(View.VISIBLE);
        // Teacher images win. If there are none, the student's first-answer images are shown
        // instead. If there are none of those either, the strip is hidden.
        if (!StrUtils.isNullOrEmpty(teacherMarkSrc)){
            // 老师的答案范例图片
            holder.markingImagesRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            imageAdapter = new TestImageShowAdapter();
            holder.markingImagesRecycler.setAdapter(imageAdapter);
            imageAdapter.setMode(1);
            imageAdapter.setImagePrefix("nohead");
            imageItems = new ArrayList<MediaItem>();
            // teacherMarkSrc is known to be non-empty here, so it is split directly with no empty
            // check.
            String[] answerSrcs = teacherMarkSrc.split("\\,");
            for(int i=0;i<answerSrcs.length;i++) {
                imageItems.add(new MediaItem("image", answerSrcs[i]));
            }
            imageAdapter.setItems(imageItems);
        }else {// 如果没有老師範例圖片顯示 學生的圖片
            // 取第一次作答的图片
            holder.markingImagesRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            imageAdapter = new TestImageShowAdapter();
            holder.markingImagesRecycler.setAdapter(imageAdapter);
            imageAdapter.setMode(1);
            imageAdapter.setImagePrefix("nohead");
            imageItems = new ArrayList<MediaItem>();
            if(!StrUtils.isNullOrEmpty(answerSrc1)) {
                String[] src1 = answerSrc1.split("\\,");
                for(int i=0;i<src1.length;i++) {
                    imageItems.add(new MediaItem("image", src1[i]));
                }
            } else {
                // Only the first-answer images are considered for this fallback. Audio and video
                // are never shown in the marking strip.
                holder.markingImagesRecycler.setVisibility(View.GONE);
            }
            // An empty list is still set, so a hidden strip holds no stale items.
            imageAdapter.setItems(imageItems);
        }




        // 根据勾选状态切换作答信息与阅卷信息
        if (holder.answerToggleCheckBox.isChecked()) {
            // The checkbox keeps its checked state when a holder is recycled. Visibility is
            // therefore derived from that state on every bind, not assumed to be unchecked.
            holder.markingLayout.setVisibility(View.GONE);
            // When checked, the correction region appears only if it has content, using the same
            // four-way test that guarded its filling.
            if (StrUtils.isNullOrEmpty(answerBody2) && StrUtils.isNullOrEmpty(answerSrc2) &&
                    (radioSrc2 ==null || (radioSrc2 !=null && radioSrc2.size()<=0)) && (videoSrc2 ==null || videoSrc2.size() <= 0)){
                holder.correctionLayout.setVisibility(View.GONE);
            }
            else {
                holder.correctionLayout.setVisibility(View.VISIBLE);
            }

            // No first answer shows the placeholder and hides the answer region. Any first-answer
            // content does the reverse.
            if (StrUtils.isNullOrEmpty(answerBody1) && StrUtils.isNullOrEmpty(answerSrc1) &&
                    (radioSrc1 ==null || (radioSrc1 !=null && radioSrc1.size()<=0)) && (videoSrc1 ==null || videoSrc1.size() <= 0)){
                holder.noAnswerLayout.setVisibility(View.VISIBLE);
                holder.submitLayout.setVisibility(View.GONE);
            }else {
                holder.submitLayout.setVisibility(View.VISIBLE);
                holder.noAnswerLayout.setVisibility(View.GONE);
            }

        } else {
            // When unchecked, only the marking section is shown, whatever content the answers
            // have.
            holder.markingLayout.setVisibility(View.VISIBLE);
            holder.submitLayout.setVisibility(View.GONE);
            holder.correctionLayout.setVisibility(View.GONE);
            holder.noAnswerLayout.setVisibility(View.GONE);
        }

        // 切换作答信息与阅卷信息，点击事件
        holder.answerToggleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Repeats the visibility rules of the bind-time block for a user toggle. It also
            // updates the checkbox label, which the bind-time block does not set.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The label names the view a further tap would switch to.
                    holder.answerToggleCheckBox.setText("显示阅卷信息  >>>");
                    holder.markingLayout.setVisibility(View.GONE);
                    if (StrUtils.isNullOrEmpty(answerBody2) && StrUtils.isNullOrEmpty(answerSrc2) &&
                            (radioSrc2 ==null || (radioSrc2 !=null && radioSrc2.size()<=0)) && (videoSrc2 ==null || videoSrc2.size() <= 0)){
                        holder.correctionLayout.setVisibility(View.GONE);
                    }else {
                        holder.correctionLayout.setVisibility(View.VISIBLE);
                    }
                    if (StrUtils.isNullOrEmpty(answerBody1) && StrUtils.isNullOrEmpty(answerSrc1) &&
                            (radioSrc1 ==null || (radioSrc1 !=null && radioSrc1.size()<=0)) && (videoSrc1 ==null || videoSrc1.size() <= 0)){
                        holder.noAnswerLayout.setVisibility(View.VISIBLE);
                    }else {
                        // submitLayout is only made visible here. The no-answer branch leaves it
                        // as it was.
                        holder.submitLayout.setVisibility(View.VISIBLE);
                        holder.noAnswerLayout.setVisibility(View.GONE);
                    }

                } else {
                    // Unchecking hides all three answer-related regions and shows the marking
                    // section.
                    holder.answerToggleCheckBox.setText("显示作答信息  >>>");
                    holder.markingLayout.setVisibility(View.VISIBLE);
                    holder.submitLayout.setVisibility(View.GONE);
                    holder.correctionLayout.setVisibility(View.GONE);
                    holder.noAnswerLayout.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if setSubQuestions was given null.
        return subQuestions.size();
    }


    public void setSubQuestions(List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean> subQuestions) {
        // The caller's list is held by reference. Later changes to it need another notify call
        // before rows reflect them.
        this.subQuestions = subQuestions;
        // Rebinds every row, which rebuilds every media strip.
        notifyDataSetChanged();
    }

    /**
     * 回调接口
     */
    public interface OnItemClickListener {
        /**
         * position and tag come from the inner media strip, and Src is the path of the media item
         * at that position.
         */
        void onItemClick(View v, RecyclerView.ViewHolder holder, int position, String tag, String Src);
    }


    /**
     * Caches every view bindItem touches, so each row calls findViewById only once, at creation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView questionNumberText;
        private final CheckBox answerToggleCheckBox;
        private final LinearLayout noAnswerLayout;
        private final LinearLayout correctionLayout;
        private final RecyclerView answerImagesRecycler2;
        private final TextView answerBody2Text;
        private final TextView answerTime2Text;
        private final LinearLayout submitLayout;
        private final RecyclerView answerImagesRecycler1;
        private final TextView answerBody1Text;
        private final TextView answerTime1Text;
        private final LinearLayout markingLayout;
        private final TextView realNameText;
        private final TextView markingTimeText;
        private final TextView markingAnswerText;
        private final RecyclerView markingImagesRecycler;
        private final TextView markingBodyText;
        private final LinearLayout ratingLayout;
        private final RelativeLayout noMarkingBodyLayout;
        private final RatingBar knowledgeRatingBar;
        private final RatingBar stepLogicRatingBar;
        private final RatingBar qualityRatingBar;

        public ViewHolder(View view) {
            // The casts below assume the layout's view types. A mismatch fails here with
            // ClassCastException, not later during binding.
            super(view);
            //第几题
            questionNumberText= (TextView) view.findViewById(R.id.jiexi_answer_number);
            // 根据标识显示批阅信息和作答信息
            answerToggleCheckBox= (CheckBox) view.findViewById(R.id.jiexi_fuhe_check);
            //未作答
            noAnswerLayout = (LinearLayout) view.findViewById(R.id.jiexi_fuhe_nothing);
            //订正区
            correctionLayout = (LinearLayout) view.findViewById(R.id.jiexi_fuhe_ll_dingzheng);
            //更正题目
            answerImagesRecycler2 = (RecyclerView) view.findViewById(R.id.jiexi_fuhe_rv_ab2);
            answerBody2Text = (TextView) view.findViewById(R.id.jiexi_fuhe_tv_ab2);
            answerTime2Text = (TextView) view.findViewById(R.id.jiexi_fuhe_tv_ab2_time);

            //作答区
            submitLayout = (LinearLayout) view.findViewById(R.id.jiexi_fuhe_ll_tijiao);
            //作答答案
            answerImagesRecycler1 = (RecyclerView) view.findViewById(R.id.jiexi_fuhe_rv_ab1);
            answerBody1Text = (TextView) view.findViewById(R.id.jiexi_fuhe_tv_ab1);
            answerTime1Text = (TextView) view.findViewById(R.id.jiexi_fuhe_tv_ab1_time);

            //批阅区
            markingLayout = (LinearLayout) view.findViewById(R.id.jiexi_fuhe_ll_piyue);
            //老师姓名
            realNameText = (TextView) view.findViewById(R.id.jiexi_fuhe_tv_realname);
            //阅卷时间
            markingTimeText = (TextView) view.findViewById(R.id.jiexi_fuhe_tv_py_time);
            //学生答案
            markingAnswerText = (TextView) view.findViewById(R.id.jiexi_fuhe_tv_py_answer);
            //老师范例
            markingImagesRecycler = (RecyclerView) view.findViewById(R.id.jiexi_fuhe_rv_py);
            // 评语
            noMarkingBodyLayout = (RelativeLayout) view.findViewById(R.id.fueh_jiexi_rv_nomarkingbody);
            markingBodyText = (TextView) view.findViewById(R.id.jiexi_fuhe_tv_py_markingbody);

            // 评分
            ratingLayout = (LinearLayout) view.findViewById(R.id.jiexi_fuhe_ll_start);
            knowledgeRatingBar = (RatingBar) view.findViewById(R.id.knowledge_using_ratingBar);
            stepLogicRatingBar = (RatingBar) view.findViewById(R.id.step_logic_ratingBar);
            qualityRatingBar = (RatingBar) view.findViewById(R.id.quality_ratingBar);
        }
    }
}
