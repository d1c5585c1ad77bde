/*
 * Draws one question cell per entry in a section's set: the question number plus an icon telling
 * whether an answer for it is stored in AppConfig.answerCache, the shared map keyed by question
 * id. Objective questions (auto "1") draw their icon as the image and subjective ones (auto "2")
 * as the background. Each branch clears the other slot so a reused cell does not show both icons.
 * Tapping a cell saves a zero-based page index under "positionPage" in the "HDPadUserSpCache"
 * shared preferences and then finishes every activity held by ActivityHolder.
 */
package com.my.studenthdpad.content.answerTest.adapter.hudpingPiGaiQuestion;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.utils.ActivityHolder;
import com.my.studenthdpad.content.utils.SharedPrefs;

import java.util.List;

/**
 * 综合列表适配器
 */
public class ProductAdapter extends RecyclerView.Adapter {
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> sets;
    private Context mContext;
    DisplayMetrics metrics;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ProductViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductHolder(parent, viewType);
    }

    /**
     * The context must be an Activity, because the constructor casts it to read the display
     * metrics into metrics.
     */
    public ProductAdapter(Context mContext,List<AfterClassQuestionRsp.DataEntity.SetEntity> sets) {
        this.mContext = mContext;
        this.sets = sets;
        metrics=new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }
    public ProductViewHolder createProductHolder(ViewGroup parent,int viewType){
        View v= LayoutInflater.from(mContext).inflate(R.layout.item_product,parent,false);
        return new ProductViewHolder(v);
    }

    public void bindItem(ProductViewHolder holder, final int position){
        final AfterClassQuestionRsp.DataEntity.SetEntity item=sets.get(position);
        // getAuto() must not be null, since equals is called on it. For any value other than "1"
        // or "2" neither branch runs, so the icon and number are not set by this bind.
        if (item.getAuto().equals("1")){
            // Clears any subjective icon left in the background by an earlier bind of this reused
            // holder.
            holder.imageView.setBackgroundResource(0);
            if (AppConfig.answerCache.containsKey(item.getQuestion_id())){
                // An objective question counts as answered only when its cached answerbody1 is
                // non-empty. Because equals is called on it, a cached entry needs a non-null
                // answerbody1 here.
                if (!AppConfig.answerCache.get(item.getQuestion_id()).getAnswerbody1().equals("")){
                    holder.imageView.setImageResource(R.drawable.ico_kgyd);
                    holder.nameText.setText(item.getQuestionno());
                }else{
                    holder.imageView.setImageResource(R.drawable.ico_kgwd);
                    holder.nameText.setText(item.getQuestionno());
                }
            }else{
                holder.imageView.setImageResource(R.drawable.ico_kgwd);
                holder.nameText.setText(item.getQuestionno());
            }

        }else if(item.getAuto().equals("2")){
            // The image slot is cleared so an objective icon from an earlier bind does not cover
            // the background icon.
            holder.imageView.setImageDrawable(null);
            // Here TextUtils.isEmpty is used, so a null answerbody1 counts as unanswered rather
            // than throwing.
            if (AppConfig.answerCache.get(item.getQuestion_id())==null){
                holder.imageView.setBackgroundResource(R.drawable.ico_zgwd);
                holder.nameText.setText(item.getQuestionno()+"");
            }else{
                if (TextUtils.isEmpty(AppConfig.answerCache.get(item.getQuestion_id()).getAnswerbody1())){
                    holder.imageView.setBackgroundResource(R.drawable.ico_zgwd);
                    holder.nameText.setText(item.getQuestionno()+"");
                }else{
                    holder.imageView.setBackgroundResource(R.drawable.ico_zgyd);
                    holder.nameText.setText(item.getQuestionno()+"");
                }
            }
        }
        // Whatever the cache holds, the tap opens page questionno minus one; for example,
        // questionno "3" stores index 2. A questionno that is not all digits makes parseInt throw
        // NumberFormatException.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.answerCache.containsKey(item.getQuestion_id())){
                    if (!AppConfig.answerCache.get(item.getQuestion_id()).getAnswerbody1().equals("")){
                        openPage(Integer.parseInt(item.getQuestionno())-1);
                   }else{
                        openPage(Integer.parseInt(item.getQuestionno())-1);
                    }
                }else{
                    openPage(Integer.parseInt(item.getQuestionno())-1);
                }

            }
        });
    }

    /**
     * The index is written before the activities are finished, so it is already stored when the
     * screens close.
     */
    private void openPage(int position){
        SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
        SharedPrefs.put("positionPage",position);
        ActivityHolder.finishAll();
    }
    @Override
    public int getItemCount() {
        // Precondition: sets must be non-null.
        return sets.size();
    }
    class ProductViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView nameText;
        TextView stateText;
        public ProductViewHolder(View itemView) {
            super(itemView);
            nameText= (TextView) itemView.findViewById(R.id.productName_Tv);
            imageView= (ImageView) itemView.findViewById(R.id.productImg_Iv);
            stateText= (TextView) itemView.findViewById(R.id.titleState);
        }
    }
}
