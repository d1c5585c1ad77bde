/*
 * Renders one tile per question in a group. Each tile shows its question number and an answered or
 * unanswered icon, chosen by looking up the question_id in the shared AppConfig.answerCache map.
 * The tile style follows the set's auto field. For "1" the icon goes in the image drawable and the
 * background is cleared. For "2" the icon goes in the background and the image is cleared, so a
 * recycled tile switching between the two never shows both icons. Tapping a tile stores the target
 * page in shared preferences. It then passes the host activity, which must be an
 * AnswerBeBeatenBackTiJiao, to the remove methods of four activity utilities.
 */
package com.my.studenthdpad.content.answerTest.adapter.beBeatenBackQuestion;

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
import com.my.studenthdpad.content.answerTest.AnswerBeBeatenBackTiJiao;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.utils.ActivityHolder;
import com.my.studenthdpad.content.utils.ActivityRegistry;
import com.my.studenthdpad.content.utils.ActivityStack;
import com.my.studenthdpad.content.utils.ActivityTracker;
import com.my.studenthdpad.content.utils.SharedPrefs;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {
    /**
     * Filled in the constructor from the window's default display.
     */
    DisplayMetrics displayMetrics;

    private List<AfterClassQuestionRsp.DataEntity.SetEntity> sets;
    private Context mContext;

    public ProductAdapter(Context context, List<AfterClassQuestionRsp.DataEntity.SetEntity> data) {
        this.mContext = context;
        this.sets = data;
        displayMetrics = new DisplayMetrics();
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        Activity activity = (Activity) mContext;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((ProductHolder) holder, position);
    }

    public ProductHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_product, parent, false);
        ProductHolder itemHolder = new ProductHolder(itemView);
        return itemHolder;
    }

    public void bindItem(ProductHolder viewHolder, final int position) {
        final AfterClassQuestionRsp.DataEntity.SetEntity set = sets.get(position);
        // Sets whose auto is neither "1" nor "2" get no icon or text from this method, so a
        // recycled tile keeps what it showed at its previous bind.
        if ("1".equals(set.getAuto())) {
            viewHolder.productImg.setBackgroundResource(0);
            // Answered means a cache entry exists for question_id and its answerbody1 differs from
            // the empty string; a question with no entry shows ico_kgwd.
            if (AppConfig.answerCache.containsKey(set.getQuestion_id()) && !AppConfig.answerCache.get(set.getQuestion_id()).getAnswerbody1().equals("")) {
                viewHolder.productImg.setImageResource(R.drawable.ico_kgyd);
                viewHolder.productNameTv.setText(set.getQuestion_no());
            } else {
                viewHolder.productImg.setImageResource(R.drawable.ico_kgwd);
                viewHolder.productNameTv.setText(set.getQuestion_no());
            }
        } else if ("2".equals(set.getAuto())) {
            viewHolder.productImg.setImageDrawable(null);
            // This branch reads the cache without a containsKey check, so an entry for question_id
            // must already exist. The tile counts as answered as soon as any one of
            // getStu_answer_src, getAnswerbody1, getStu_radio_src or getStu_video_src is
            // non-empty.
            if (TextUtils.isEmpty(AppConfig.answerCache.get(set.getQuestion_id()).getStu_answer_src()) && TextUtils.isEmpty(AppConfig.answerCache.get(set.getQuestion_id()).getAnswerbody1()) && TextUtils.isEmpty(AppConfig.answerCache.get(set.getQuestion_id()).getStu_radio_src()) && TextUtils.isEmpty(AppConfig.answerCache.get(set.getQuestion_id()).getStu_video_src())) {
                viewHolder.productImg.setBackgroundResource(R.drawable.ico_zgwd);
                viewHolder.productNameTv.setText("" + set.getQuestion_no());
            } else {
                viewHolder.productImg.setBackgroundResource(R.drawable.ico_zgyd);
                viewHolder.productNameTv.setText("" + set.getQuestion_no());
            }
        }
        // Both branches navigate to question_sort minus one, so a question with sort 3 stores page
        // 2.
        viewHolder.productImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.answerCache.containsKey(set.getQuestion_id()) && !AppConfig.answerCache.get(set.getQuestion_id()).getAnswerbody1().equals("")) {
                    jumpToQuestion(set.getQuestion_sort()-1);
                } else {
                    jumpToQuestion(set.getQuestion_sort()-1);
                }
            }
        });
    }
    private void jumpToQuestion(int pos) {
        // init runs with the HDPadUserSpCache name on every tap, ahead of the put that saves the
        // zero-based page under positionPage.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", pos);
        // Each of the four remove calls casts the context to AnswerBeBeatenBackTiJiao, so tiles
        // can only jump from that activity; from any other activity the first cast throws
        // ClassCastException.
        ActivityStack.remove((AnswerBeBeatenBackTiJiao) mContext);
        ActivityRegistry.remove((AnswerBeBeatenBackTiJiao) mContext);
        ActivityTracker.remove((AnswerBeBeatenBackTiJiao) mContext);
        ActivityHolder.remove((AnswerBeBeatenBackTiJiao) mContext);
    }

    @Override
    public int getItemCount() {
        return sets.size();
    }

    /**
     * Holds the item_product views: the question number label, the icon image and the titleState
     * text view.
     */
    class ProductHolder extends RecyclerView.ViewHolder {
        TextView productNameTv;
        ImageView productImg;
        TextView titleStateTv;

        public ProductHolder(View itemView) {
            super(itemView);
            productNameTv = (TextView) itemView.findViewById(R.id.productName_Tv);
            productImg = (ImageView) itemView.findViewById(R.id.productImg_Iv);
            titleStateTv = (TextView) itemView.findViewById(R.id.titleState);
        }
    }
}
