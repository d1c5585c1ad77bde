/*
 * Binds each question of a corrected set to a cell showing its question number and a result icon,
 * and opens a detail screen when the icon is tapped. The type, sid and uniqid given to the
 * constructor are shared by every cell. In openTypePage and openCorrectionDetail they decide which
 * activity starts and which id it receives. A tapped question is turned into a zero-based page
 * index before launch. Some paths also store that index in shared preferences under
 * "positionPage".
 */
package com.my.studenthdpad.content.adapter.recylerQuestion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.AnalysisActivity;
import com.my.studenthdpad.content.activity.BrushAnalyActivity;
import com.my.studenthdpad.content.activity.brushanswer.BrushAnswerPiGaiDetailActivity;
import com.my.studenthdpad.content.activity.ui.QuestionDingZhengDetailsActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean;
import com.my.studenthdpad.content.utils.SharedPrefs;

import java.util.List;

public class ZizhuProductAdapter extends RecyclerView.Adapter<ZizhuProductAdapter.ProductViewHolder> {
    private Context mContext;
    private List<BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity> items;
    /**
     * Page tag sent as "mytype"; it selects the launch branch in both openTypePage and
     * openCorrectionDetail.
     */
    private String type;
    /**
     * Set id sent as "sid"; in openTypePage's default branch a null sid makes the launch fall back
     * to uniqid.
     */
    private String sid;
    /**
     * Alternative id sent as "uniqid" by the "tzlx" branch, and by the default branch when sid is
     * null.
     */
    private String uniqid;

    DisplayMetrics displayMetrics;

    public ZizhuProductAdapter(Context context, List<BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity> items,String type,String sid,String uniqid) {
        this.mContext = context;
        this.items = items;
        this.type = type;
        this.sid = sid;
        this.uniqid = uniqid;
        // The context is cast to Activity to read the screen metrics, so it must be an Activity or
        // construction throws ClassCastException.
        displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    }

    //Called when RecyclerView needs a new RecyclerView.ViewHolder of the given type to represent an item
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_product,
                parent, false);
        ProductViewHolder mViewHolder = new ProductViewHolder(mView);
        return mViewHolder;
    }


    //Called by RecyclerView to display the data at the specified position
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        final  BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity entity = items.get(position);
        holder.nameText.setText("" + entity.getQuestionno() );
        // Auto-marked questions (auto "1") take their icon from judge: "1" gives icn_d, "2" gives
        // icn_c, and both hide stateText. Any other question shows ico_zgwd with the state text
        // visible in dark grey.
        if (entity.getAuto().equals("1")) {
            // A null judge clears the icon and its click listener, then returns before a new
            // listener is set, so the cell cannot be tapped.
            if(entity.getJudge()==null){
                holder.productImage.setImageDrawable(null);
                holder.productImage.setOnClickListener(null);
                return;
            }
            if(entity.getJudge().equals("1")){
                holder.productImage.setImageResource(R.drawable.icn_d);
                holder.stateText.setVisibility(View.GONE);
            }else if(entity.getJudge().equals("2")){
                holder.productImage.setImageResource(R.drawable.icn_c);
                holder.stateText.setVisibility(View.GONE);
            }
        } else {
            holder.productImage.setImageResource(R.drawable.ico_zgwd);
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setTextColor(Color.rgb(54, 54, 54));
        }
        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A question with neither judge nor judge2 equal to "1" goes to the correction
                // page indexed by question_sort; otherwise it goes to the analysis page indexed by
                // questionno. Both subtract one, so question 3 opens page index 2. Putting the
                // constant first keeps a null judge from throwing here.
                if(!"1".equals(entity.getJudge())&&!"1".equals(entity.getJudge2())){
                    openCorrectionDetail(entity.getQuestion_sort()-1);
                }else{
                    openTypePage(type,entity.getQuestionno()-1);
                }
            }
        });
    }

    //Returns the total number of items in the data set held by the adapter.
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the three views looked up once per inflated cell, so binding does not search the
     * layout again.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView productImage;
        TextView stateText;
        public ProductViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.productName_Tv);
            productImage = (ImageView) itemView.findViewById(R.id.productImg_Iv);
            stateText = (TextView) itemView.findViewById(R.id.titleState);
        }
    }

    private void openTypePage(String tag,int posi) {

        Log.e("ProductAdapter", "skip: " + tag);
        // A null tag launches nothing; the check must come before the switch, which would throw on
        // a null string.
        if(tag==null){
            return;
        }
        switch(tag) {
            case "xqcp1":
            case "xqcp2":
            case "xbbs1":
            case "xbbs2":
                // Stores the zero-based page in the "HDPadUserSpCache" preferences as well as in
                // the intent extra.
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("positionPage", posi);
                Intent intent1 = new Intent(ApplicationHelper.context, AnalysisActivity.class);
                intent1.putExtra("sid", sid);
                intent1.putExtra("mytype", tag);
                intent1.putExtra("posi", posi);
                mContext.startActivity(intent1);
                break;
            // The "tzlx" tag sends uniqid rather than sid and uses startActivity, so no result
            // comes back.
            case "tzlx":
                Intent intent2 = new Intent(ApplicationHelper.context, BrushAnalyActivity.class);
                intent2.putExtra("uniqid", uniqid);
                intent2.putExtra("mytype", tag);
                intent2.putExtra("posi", posi);
                mContext.startActivity(intent2);
                break;
            default:
                // Every other tag starts BrushAnalyActivity for a result with request code 2,
                // sending sid when present and uniqid otherwise. mContext must be a
                // BrushAnswerPiGaiDetailActivity for the cast to succeed.
                if(sid!=null){
                    Log.e("ProductAdapter", "OnClick: 1");
                    Intent intent3 = new Intent(ApplicationHelper.context, BrushAnalyActivity.class);
                    intent3.putExtra("sid", sid);
                    intent3.putExtra("mytype", tag);
                    intent3.putExtra("posi", posi);
                    ((BrushAnswerPiGaiDetailActivity)mContext).startActivityForResult(intent3, 2);
                }else{
                    Log.e("ProductAdapter", "OnClick: 2");
                    Intent intent = new Intent(ApplicationHelper.context, BrushAnalyActivity.class);
                    intent.putExtra("uniqid", uniqid);
                    intent.putExtra("mytype", tag);
                    intent.putExtra("posi", posi);
                    ((BrushAnswerPiGaiDetailActivity)mContext).startActivityForResult(intent, 2);
                }
                break;
        }
    }

    /**
     * 跳转到错题详细页（错题订正等）
     */
    private void openCorrectionDetail(int posi) {
        // Only xbbs1 and xbbs2 open the correction page; for any other type the tap does nothing.
        switch (type) {
            case "xbbs1":
            case "xbbs2":
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("positionPage", posi);
                Intent intent = new Intent(mContext, QuestionDingZhengDetailsActivity.class);
                intent.putExtra("sid", sid);
                intent.putExtra("mytype", type);
                // The page opens in a new task and is kept out of the recent-apps list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent);
                break;
        }
    }
}
