/*
 * Shows a list of question cells for an answer sheet; a tap records the chosen index and removes
 * the host activity from the app's activity-tracking utilities. Each SetEntity's auto field picks
 * the rule. A "1" item counts as answered when its answerbody1 in AppConfig.answerCache is
 * non-empty, and a "2" item when either stu_answer_src or answerbody1 is. Tapping any cell toasts
 * "已答" or "未答", saves the position under "positionPage" in shared preferences, and passes the
 * context to four tracking utilities. The adapter must therefore be built with an
 * AnswerDingZhengTiJiao activity.
 */
package com.my.studenthdpad.content.adapter;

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
import com.my.studenthdpad.content.answerTest.AnswerDingZhengTiJiao;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.utils.ActivityHolder;
import com.my.studenthdpad.content.utils.ActivityRegistry;
import com.my.studenthdpad.content.utils.ActivityStack;
import com.my.studenthdpad.content.utils.ActivityTracker;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;

import java.util.List;

public class BrushProductAdapter extends RecyclerView.Adapter<BrushProductAdapter.ProductViewHolder> {

    private Context mContext;
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> dataList;
    DisplayMetrics displayMetrics;

    /**
     * context must be an Activity, since its window manager fills the display metrics. volist is
     * stored by reference, so later changes to the caller's list show here.
     */
    public BrushProductAdapter(Context context, List<AfterClassQuestionRsp.DataEntity.SetEntity> volist) {
        this.mContext = context;
        this.dataList = volist;
        displayMetrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        bindProduct(holder, position);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createProductViewHolder(parent, viewType);
    }

    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product, parent, false);
        return new ProductViewHolder(view);
    }

    public void bindProduct(ProductViewHolder holder, final int position) {
        final AfterClassQuestionRsp.DataEntity.SetEntity setEntity= dataList.get(position);
        // Items whose auto is neither "1" nor "2" get no image or text here, so a reused holder
        // keeps whatever it showed before.
        if(setEntity.getAuto().equals("1")){
            // Answered means a cache entry whose answerbody1 is not "". For example, "C" gives
            // ico_kgyd, while a missing entry gives round.
            if(AppConfig.answerCache.containsKey(setEntity.getQuestion_id()) && !AppConfig.answerCache.get(setEntity.getQuestion_id()).getAnswerbody1().equals("")){
                holder.productImage.setImageResource(R.drawable.ico_kgyd);
                holder.productName.setText(setEntity.getQuestionno());
            }else{
                holder.productImage.setImageResource(R.drawable.round);
                holder.productName.setText(setEntity.getQuestionno());
            }
        }else if(setEntity.getAuto().equals("2")){
            // TextUtils.isEmpty treats null and "" alike, so a "2" item is unanswered when it has
            // no entry or both fields are empty. An entry with only stu_answer_src set shows
            // ico_zgyd.
            if(AppConfig.answerCache.get(setEntity.getQuestion_id()) == null || (TextUtils.isEmpty(AppConfig.answerCache.get(setEntity.getQuestion_id()).getStu_answer_src()) && TextUtils.isEmpty(AppConfig.answerCache.get(setEntity.getQuestion_id()).getAnswerbody1()))){
                holder.productImage.setBackgroundResource(R.drawable.ico_zgwd);
                holder.productName.setText(setEntity.getQuestionno()+"");
            }else{
                holder.productImage.setBackgroundResource(R.drawable.ico_zgyd);
                holder.productName.setText(setEntity.getQuestionno()+"");
            }
        }

        // Uses the position captured at bind time. The toast test looks only at answerbody1, so a
        // "2" item with only stu_answer_src toasts "未答". Both branches save the same position.
        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.answerCache.containsKey(setEntity.getQuestion_id()) && !AppConfig.answerCache.get(setEntity.getQuestion_id()).getAnswerbody1().equals("")){
                    ToastUtil.showToast(mContext, "已答");
                    savePositionAndNotify(position);
                }else{
                    ToastUtil.showToast(mContext, "未答");
                    savePositionAndNotify(position);
                }
            }
        });
    }

    private void savePositionAndNotify(int position) {
        // Points SharedPrefs at the "HDPadUserSpCache" store before writing, so the index is saved
        // there under "positionPage".
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", position);

        // Each cast throws ClassCastException unless mContext is an AnswerDingZhengTiJiao. The
        // same activity object goes to all four utilities.
        ActivityStack.remove((AnswerDingZhengTiJiao) mContext);
        ActivityRegistry.remove((AnswerDingZhengTiJiao) mContext);
        ActivityTracker.remove((AnswerDingZhengTiJiao) mContext);
        ActivityHolder.remove((AnswerDingZhengTiJiao) mContext);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * stateText is looked up here but bindProduct never writes it.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView productName;
        ImageView productImage;
        TextView stateText;

        public ProductViewHolder(View view) {
            super(view);
            productName = (TextView) view.findViewById(R.id.productName_Tv);
            productImage = (ImageView) view.findViewById(R.id.productImg_Iv);
            stateText = (TextView) view.findViewById(R.id.titleState);
        }
    }
}
