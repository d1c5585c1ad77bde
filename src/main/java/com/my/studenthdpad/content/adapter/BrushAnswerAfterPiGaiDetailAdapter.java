/*
 * Binds each graded question-set entry to a numbered marker cell in a RecyclerView list built on
 * BaseListAdapter. onCreateItemViewHolder inflates the score-bearing cell layout and sets a click
 * that reports the holder's current adapter position to the inherited itemClickListener.
 * bindItemViewHolder then uses the entry's new_type to choose between the small round icon and the
 * long layout. Entries of type "选择题" get an icon picked by judge. Other entries show a score taken
 * from answerJson when that string is non-empty, and otherwise a long image picked by fill.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BrushAnswerAfterPiGaiDetailAdapter extends BaseListAdapter<BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity> {
    private Context context;
    View itemView;
    /**
     * Gson text of a map from string keys to UploadAnswerAll values; while it is the empty string,
     * bindItemViewHolder uses the fill-based branch for non-"选择题" entries.
     */
    private String answerJson = "";

    /**
     * Passes null for both base-class arguments; being protected, it can only be called from this
     * package or a subclass.
     */
    protected BrushAnswerAfterPiGaiDetailAdapter() {
        super(null, null);
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {

        // The itemView field is overwritten on every inflate, so it refers only to the most
        // recently created cell; each holder keeps its own reference, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_roundyellow_havescorelist, viewGroup, false);
        final AnswerIjJiaoViewHolder holder = new AnswerIjJiaoViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation because one
                // holder is rebound to many positions; getAdapterPosition returns
                // RecyclerView.NO_POSITION when the holder is not bound to an item.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity entity) {
        // Holders of any other type are left unchanged.
        if (holder instanceof AnswerIjJiaoViewHolder) {
            AnswerIjJiaoViewHolder viewHolder = (AnswerIjJiaoViewHolder) holder;

            // Choice entries show the round icon and hide the long layout; judge "1" uses icn_d,
            // while "2" and "3" share icn_c, and any other judge value changes only the two
            // visibilities set here.
            if ("选择题".equals(entity.getNew_type())) {
                viewHolder.iconImage.setVisibility(View.VISIBLE);
                viewHolder.longLayout.setVisibility(View.GONE);
                if ("1".equals(entity.getJudge())) {
                    viewHolder.iconImage.setBackgroundResource(R.drawable.icn_d);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(entity.getQuestionno() + "");

                } else if ("2".equals(entity.getJudge())) {

                    viewHolder.iconImage.setBackgroundResource(R.drawable.icn_c);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(entity.getQuestionno() + "");
                } else if ("3".equals(entity.getJudge())) {

                    viewHolder.iconImage.setBackgroundResource(R.drawable.icn_c);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(entity.getQuestionno() + "");

                }


            } else {
                viewHolder.iconImage.setVisibility(View.GONE);
                viewHolder.longLayout.setVisibility(View.VISIBLE);
                // The JSON is parsed again on every bind; the map keys are ignored and only the
                // values are scanned for this entry's question.
                if (answerJson.length()>0){
                    // Show the score of the uploaded answer that belongs to this question
                    Gson gson = new Gson();
                    Map<String, UploadAnswerAll> map = gson.fromJson(answerJson, new TypeToken<HashMap<String, UploadAnswerAll>>() {
                    }.getType());

                    Collection<UploadAnswerAll> answer = map.values();
                    for (UploadAnswerAll uploadAnswerAll : answer) {
                        // Matches pid against question_id, so pid must be non-null or equals
                        // throws; if several values match, each one overwrites the texts and the
                        // last match wins.
                        if (uploadAnswerAll.getPid().equals(entity.getQuestion_id())){
                            viewHolder.longImage.setBackgroundResource(R.drawable.rectanglenull);
                            viewHolder.rootLayout.setVisibility(View.VISIBLE);
                            viewHolder.idText.setVisibility(View.VISIBLE);
                            // The score text is answerbody1 followed by "分", for example
                            // answerbody1 "5" shows "5分".
                            viewHolder.scoreText.setText(uploadAnswerAll.getAnswerbody1()+ "分");
                            viewHolder.idText.setText(entity.getQuestionno() + "");
                        }

                    }

                }else {
                    // Without answerJson, fill "1" puts ico_zgyd and fill "2" puts ico_zgwd on the
                    // long image; scoreText is not written on this path.
                    if ("1".equals(entity.getFill())) {
                        viewHolder.longImage.setBackgroundResource(R.drawable.ico_zgyd);
                        viewHolder.rootLayout.setVisibility(View.VISIBLE);
                        viewHolder.idText.setVisibility(View.VISIBLE);
                        viewHolder.idText.setText(entity.getQuestionno() + "");
                    } else if ("2".equals(entity.getFill())) {
                        viewHolder.longImage.setBackgroundResource(R.drawable.ico_zgwd);
                        viewHolder.rootLayout.setVisibility(View.VISIBLE);
                        viewHolder.idText.setVisibility(View.VISIBLE);
                        viewHolder.idText.setText(entity.getQuestionno() + "");
                    }
                }

            }
        }
    }

    /**
     * Looks up the cell's child views once per inflation so that binds do not call findViewById
     * again; longLayout is private but still reachable from the outer class, which shows or hides
     * it by question type.
     */
    public class AnswerIjJiaoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public ImageView iconImage;
        public ImageView longImage;
        public TextView idText;
        public TextView scoreText;
        private RelativeLayout longLayout;


        public AnswerIjJiaoViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.rl_item_root);
            iconImage = (ImageView) view.findViewById(R.id.iv_img);
            longLayout = (RelativeLayout) view.findViewById(R.id.relative_long);
            longImage = (ImageView) view.findViewById(R.id.iv_imglong);
            idText = (TextView) view.findViewById(R.id.tv_id);
            scoreText = (TextView) view.findViewById(R.id.tv_score);
        }
    }


}
