/*
 * Shows a grid of question numbers for an after-class question set, each with an icon that
 * reflects whether the question has an answer in AppConfig.answerCache. The constructor drops
 * questions whose basetype is "9", and every position in the adapter indexes that filtered list.
 * For each row, bindProductItem resets the recycled holder, then picks an icon from the auto flag,
 * the basetype and the cached answer fields. Tapping the icon stores a zero-based page index in
 * SharedPrefs and removes the hosting activity from ActivityStack.
 */
package com.my.studenthdpad.content.answerTest.adapter.recylerQuestion;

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
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ActivityStack;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter  {

    private Context mContext;

    /**
     * Only these rows are shown, so adapter positions refer to this list and not to the list
     * passed in.
     */
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> filteredSets = new ArrayList<>();

    DisplayMetrics displayMetrics;

    /**
     * The context must be an Activity, because it is cast to one here and again when a row is
     * tapped; any other Context throws ClassCastException.
     */
    public ProductAdapter(Context context, List<AfterClassQuestionRsp.DataEntity.SetEntity> itemList) {
        super();

        mContext = context;
        // 跳过 basetype 为 "9" 的题目
        for (int i = 0; i < itemList.size(); i++) {
            // Example: input basetypes ["1","9","3"] give two rows, and position 1 is the third
            // input item. A null basetype is kept, because the literal is on the left of equals.
            if (!"9".equals(itemList.get(i).getBasetype())) {
                filteredSets.add(itemList.get(i));
            }
        }

        // Fills displayMetrics from the activity's default display.
        displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored, so every row gets a ProductViewHolder; the cast in onBindViewHolder
        // depends on this.
        return inflateHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Relies on inflateHolder being the only source of holders for this adapter.
        bindProductItem((ProductViewHolder) holder, position);
    }

    public ProductViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Reads the cache by setEntry.getId() for every check, so a row's icon changes only when the
     * adapter rebinds after the cache changes.
     */
    public void bindProductItem(ProductViewHolder holder, int position) {
        final AfterClassQuestionRsp.DataEntity.SetEntity setEntry = filteredSets.get(position);
        String basetype = setEntry.getBasetype();
        String auto = setEntry.getAuto();
        // Clearing both the image and the background matters because different branches set
        // different ones: a recycled holder could otherwise show one question's image under
        // another's background.
        holder.statusImage.setImageDrawable(null);
        holder.statusImage.setBackgroundResource(0);
        holder.nameText.setText(setEntry.getQuestionno() + "");
        holder.statusImage.setOnClickListener(null);
        // Rows with no answerCache entry return here, after the holder has been reset. A
        // recycled holder therefore keeps nothing it last showed.
        if (setEntry == null || AppConfig.answerCache.get(setEntry.getId()) == null) return;

        Log.e("ProductAdapter", "auto " + setEntry.getAuto());
        // auto "1" chooses by basetype. Basetypes other than "1" to "5", or a null basetype, leave
        // the icon blank, but the row still gets a click listener.
        if ("1".equals(auto)) {
            if (basetype != null) {
                switch (basetype) {
                    case "1":// 单选题
                    case "2":// 多选题
                        // Basetypes "1", "2" and "5" draw with setImageResource and count as
                        // answered when answerbody1 is non-empty. Basetypes "3" and "4" draw with
                        // setBackgroundResource instead.
                        if (AppConfig.answerCache.containsKey(setEntry.getId()) && !TextUtils.isEmpty(AppConfig.answerCache.get(setEntry.getId()).getAnswerbody1())) {
                            holder.statusImage.setImageResource(R.drawable.ico_kgyd);
                            holder.nameText.setText(setEntry.getQuestionno());
                        } else {
                            holder.statusImage.setImageResource(R.drawable.ico_kgwd);
                            holder.nameText.setText(setEntry.getQuestionno());
                        }
                        break;
                    case "3":
                        // An optioncount of "1" means the question is checked by its own
                        // answerbody1. Any other value, including null, goes to the per-child
                        // check below.
                        if ("1".equals(setEntry.getOptioncount())) {
                            if (AppConfig.answerCache.containsKey(setEntry.getId()) && !TextUtils.isEmpty(AppConfig.answerCache.get(setEntry.getId()).getAnswerbody1())) {
                                holder.statusImage.setBackgroundResource(R.drawable.ico_zgyd);
                                holder.nameText.setText(setEntry.getQuestionno() + "");
                            } else {
                                holder.statusImage.setBackgroundResource(R.drawable.ico_zgwd);
                                holder.nameText.setText(setEntry.getQuestionno() + "");
                            }

                        } else { // 含多个小题：任一小题已作答即视为已答
                            Log.e("ProductAdapter", "onBindViewHolder: " + AppConfig.answerCache);
                            // Answered when at least one child entry in getList() has a non-empty
                            // answerbody1. Example: three children where only the second holds "B"
                            // stops the loop at i = 1 and shows ico_zgyd. A null or empty list
                            // shows ico_zgwd.
                            if (AppConfig.answerCache.containsKey(setEntry.getId()) && AppConfig.answerCache.get(setEntry.getId()) != null && AppConfig.answerCache.get(setEntry.getId()).getList() != null  && !AppConfig.answerCache.get(setEntry.getId()).getList().isEmpty()) {
                                int size = AppConfig.answerCache.get(setEntry.getId()).getList().size();
                                // The flag is a field shared across binds, so it has to be reset
                                // here before each scan.
                                hasChildAnswer = false;
                                for (int i = 0; i < size; i++) {
                                    if (!TextUtils.isEmpty(AppConfig.answerCache.get(setEntry.getId()).getList().get(i).getAnswerbody1())) {
                                        hasChildAnswer = true;
                                        break;
                                    }
                                }
                                if (hasChildAnswer) {
                                    holder.statusImage.setBackgroundResource(R.drawable.ico_zgyd);
                                    holder.nameText.setText(setEntry.getQuestionno() + "");
                                } else {
                                    holder.statusImage.setBackgroundResource(R.drawable.ico_zgwd);
                                    holder.nameText.setText(setEntry.getQuestionno() + "");
                                }
                            } else {
                                holder.statusImage.setBackgroundResource(R.drawable.ico_zgwd);
                                holder.nameText.setText(setEntry.getQuestionno() + "");
                            }
                        }
                        break;
                    case "4":
                        if (AppConfig.answerCache.containsKey(setEntry.getId()) && !TextUtils.isEmpty(AppConfig.answerCache.get(setEntry.getId()).getAnswerbody1())) {
                            holder.statusImage.setBackgroundResource(R.drawable.ico_zgyd);
                            holder.nameText.setText(setEntry.getQuestionno() + "");
                        } else {
                            holder.statusImage.setBackgroundResource(R.drawable.ico_zgwd);
                            holder.nameText.setText(setEntry.getQuestionno() + "");
                        }
                        break;
                    case "5":
                        if (AppConfig.answerCache.containsKey(setEntry.getId()) && !TextUtils.isEmpty(AppConfig.answerCache.get(setEntry.getId()).getAnswerbody1())) {
                            holder.statusImage.setImageResource(R.drawable.ico_kgyd);
                            holder.nameText.setText(setEntry.getQuestionno());

                        } else {
                            holder.statusImage.setImageResource(R.drawable.ico_kgwd);
                            holder.nameText.setText(setEntry.getQuestionno());

                        }
                        break;
                }
            }
        } else if ("2".equals(auto)) {
            // auto "2" counts as answered if any one of the four fields stu_radio_src,
            // stu_video_src, stu_answer_src or answerbody1 is non-empty. Auto values other than
            // "1" and "2" set no icon.
            if (AppConfig.answerCache.get(setEntry.getId()) != null) {
                // 当前问题是否已经作答
                if (StrUtils.isNullOrEmpty(AppConfig.answerCache.get(setEntry.getId()).getStu_radio_src())
                        && StrUtils.isNullOrEmpty(AppConfig.answerCache.get(setEntry.getId()).getStu_video_src())
                        && StrUtils.isNullOrEmpty(AppConfig.answerCache.get(setEntry.getId()).getStu_answer_src())
                        && StrUtils.isNullOrEmpty(AppConfig.answerCache.get(setEntry.getId()).getAnswerbody1())) {
                    holder.statusImage.setBackgroundResource(R.drawable.ico_zgwd);
                    holder.nameText.setText(setEntry.getQuestionno() + "");
                } else {
                    holder.statusImage.setBackgroundResource(R.drawable.ico_zgyd);
                    holder.nameText.setText(setEntry.getQuestionno() + "");
                }

            }
        }
        // This is reached only for rows that have a cache entry, so rows without one stay
        // unclickable after the reset above.
        holder.statusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: question_sort 5 stores page 4. When question_sort is 0, question_no is
                // parsed instead, so "3" stores page 2.
                if (setEntry.getQuestion_sort() != 0) {
                    savePositionAndOpen(setEntry.getQuestion_sort() - 1);
                } else {
                    // A question_no that is not a decimal integer throws NumberFormatException
                    // here.
                    savePositionAndOpen(Integer.parseInt(setEntry.getQuestion_no()) - 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredSets.size();
    }

    /**
     * The views are looked up by ID once per inflated row and reused on every bind.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder  {

        TextView nameText;
        ImageView statusImage;
        TextView stateText;

        public ProductViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.productName_Tv);
            statusImage = (ImageView) itemView.findViewById(R.id.productImg_Iv);
            stateText = (TextView) itemView.findViewById(R.id.titleState);
        }
    }

    /**
     * Only the multi-child branch of basetype "3" uses this flag, as scratch state.
     */
    boolean hasChildAnswer;

    /**
     * Points SharedPrefs at the "HDPadUserSpCache" store and writes the index under "positionPage"
     * before the activity is removed, so whatever reads that key afterwards sees the new value.
     */
    private void savePositionAndOpen(int position1) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", position1);
        ActivityStack.remove((Activity) mContext);
    }
}
