/*
 * Renders one tile per question in a group with its question number and an answered or unanswered
 * icon, looking each question up in AppConfig.answerCache by its id. The icon rule depends first
 * on the set's auto field and, for auto "1", on basetype and optioncount. Single-answer cases test
 * the entry's answerbody1. A basetype "3" question whose optioncount is not "1" counts as answered
 * when any child in its cached list has a non-empty answerbody1. Basetypes 1, 2 and 5 draw the
 * icon as the image and clear the background, while the others do the reverse. Tapping any tile
 * saves the target page and passes the host AnswerDingZhengTiJiao activity to the remove methods
 * of four activity utilities.
 */
package com.my.studenthdpad.content.answerTest.adapter.dingzhengQuestion;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
        // Requires an Activity context; any other Context throws ClassCastException here.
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
    /**
     * This is a field shared across binds rather than a local, so bindItem resets it to false
     * before each child scan; otherwise a previous tile's result would carry over.
     */
    boolean anyChildAnswered;
    public void bindItem(ProductHolder viewHolder, final int position) {
        final AfterClassQuestionRsp.DataEntity.SetEntity set = sets.get(position);
        // basetype is consulted only when auto is "1". A null or unlisted basetype there sets no
        // icon or text, so a recycled tile keeps what it showed at its previous bind.
        String basetype = set.getBasetype();
        String auto = set.getAuto();
        if ("1".equals(auto)) {
            if (basetype != null) {
                switch (basetype) {
                    case "1":
                    case "2":
                    case "5":
                        // Clearing the background matters for recycled holders that last showed a
                        // background icon from another branch; the other branches clear the image
                        // drawable for the same reason.
                        viewHolder.productImg.setBackgroundResource(0);
                        // The cache is keyed by set.getId() here. TextUtils.isEmpty treats null
                        // and "" alike, so an entry with a null answerbody1 shows ico_kgwd.
                        if (AppConfig.answerCache.containsKey(set.getId()) &&
                                !TextUtils.isEmpty(AppConfig.answerCache.get(set.getId()).getAnswerbody1())) {
                            viewHolder.productImg.setImageResource(R.drawable.ico_kgyd);
                            viewHolder.productNameTv.setText(set.getQuestion_no());
                        } else {
                            viewHolder.productImg.setImageResource(R.drawable.ico_kgwd);
                            viewHolder.productNameTv.setText(set.getQuestion_no());
                        }
                        break;
                    case "3":
                        viewHolder.productImg.setImageDrawable(null);
                        // When optioncount is "1", the entry's own answerbody1 is the answer. Any
                        // other value, including null, falls through to the child-list check
                        // below.
                        if ("1".equals(set.getOptioncount())){
                            if (AppConfig.answerCache.containsKey(set.getId()) &&
                                    !TextUtils.isEmpty(AppConfig.answerCache.get(set.getId()).getAnswerbody1())) {
                                viewHolder.productImg.setBackgroundResource(R.drawable.ico_zgyd);
                                viewHolder.productNameTv.setText("" + set.getQuestion_no());
                            } else {
                                viewHolder.productImg.setBackgroundResource(R.drawable.ico_zgwd);
                                viewHolder.productNameTv.setText("" + set.getQuestion_no());
                            }
                        }else {
                            // Writes the whole cache map to the error log every time a tile of
                            // this kind is bound.
                            Log.e("ProductAdapter", "onBindViewHolder: "+AppConfig.answerCache);
                            // The conditions are checked left to right, so a missing key, a null
                            // entry, a null list or an empty list all lead to the unanswered icon
                            // in the final else without an exception.
                            if (AppConfig.answerCache.containsKey(set.getId())&&AppConfig.answerCache.get(set.getId())!=null&&
                                    AppConfig.answerCache.get(set.getId()).getList()!=null&&
                                    !AppConfig.answerCache.get(set.getId()).getList().isEmpty()
                                    ) {
                                        int size = AppConfig.answerCache.get(set.getId()).getList().size();
                                        anyChildAnswered = false;
                                        // Example: for three children whose answerbody1 values are
                                        // "", "B" and null, the flag is set at i = 1, the loop
                                        // stops, and the tile shows ico_zgyd.
                                        for (int i = 0; i < size; i++) {
                                                // One child with a non-empty answerbody1 is enough
                                                // to mark the tile answered, so the loop stops there.
                                                if( !TextUtils.isEmpty(AppConfig.answerCache.get(set.getId()).getList().get(i).getAnswerbody1())){
                                                    anyChildAnswered = true;
                                                    break;
                                                }
                                        }
                                if(anyChildAnswered){
                                    viewHolder.productImg.setBackgroundResource(R.drawable.ico_zgyd);
                                    viewHolder.productNameTv.setText("" + set.getQuestion_no());
                                }else {
                                    viewHolder.productImg.setBackgroundResource(R.drawable.ico_zgwd);
                                    viewHolder.productNameTv.setText("" + set.getQuestion_no());
                                }
                            } else {
                                viewHolder.productImg.setBackgroundResource(R.drawable.ico_zgwd);
                                viewHolder.productNameTv.setText("" + set.getQuestion_no());
                            }
                        }
                        break;
                    case "4":
                        // Uses the same answerbody1 test as the single-option case, with the icon
                        // drawn as the background.
                        viewHolder.productImg.setImageDrawable(null);
                        if (AppConfig.answerCache.containsKey(set.getId()) &&
                                !TextUtils.isEmpty(AppConfig.answerCache.get(set.getId()).getAnswerbody1())) {
                            viewHolder.productImg.setBackgroundResource(R.drawable.ico_zgyd);
                            viewHolder.productNameTv.setText("" + set.getQuestion_no());
                        } else {
                            viewHolder.productImg.setBackgroundResource(R.drawable.ico_zgwd);
                            viewHolder.productNameTv.setText("" + set.getQuestion_no());
                        }
                        break;
                }
            }
        } else if ("2".equals(auto)) {
            viewHolder.productImg.setImageDrawable(null);
            // This branch has no containsKey or null check, so an entry for set.getId() must exist
            // before binding. The tile shows ico_zgwd only when all four fields are empty.
            if (TextUtils.isEmpty(AppConfig.answerCache.get(set.getId()).getStu_radio_src()) &&
                    TextUtils.isEmpty(AppConfig.answerCache.get(set.getId()).getStu_video_src()) &&
                    TextUtils.isEmpty(AppConfig.answerCache.get(set.getId()).getStu_answer_src()) &&
                    TextUtils.isEmpty(AppConfig.answerCache.get(set.getId()).getAnswerbody1())) {
                viewHolder.productImg.setBackgroundResource(R.drawable.ico_zgwd);
                viewHolder.productNameTv.setText("" + set.getQuestion_no());
            } else {
                viewHolder.productImg.setBackgroundResource(R.drawable.ico_zgyd);
                viewHolder.productNameTv.setText("" + set.getQuestion_no());
            }
        }
        // Every tile navigates the same way whether answered or not; question_sort 1 is saved as
        // page 0.
        viewHolder.productImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToQuestion(set.getQuestion_sort()-1);
            }
        });
    }

    private void jumpToQuestion(int pos) {
        // init runs on every tap before put. The page is written before the activity is handed to
        // the remove calls.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", pos);
        // Each cast requires the adapter's context to be an AnswerDingZhengTiJiao; from any other
        // activity the first cast throws ClassCastException.
        ActivityStack.remove((AnswerDingZhengTiJiao) mContext);
        ActivityRegistry.remove((AnswerDingZhengTiJiao) mContext);
        ActivityTracker.remove((AnswerDingZhengTiJiao) mContext);
        ActivityHolder.remove((AnswerDingZhengTiJiao) mContext);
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
