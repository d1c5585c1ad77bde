/*
 * Renders one row per SupplementaryStudyPlanBean.DataEntity, with a title and three status icons
 * driven by power1, power2 and power3. Each power code from 1 to 6 picks an icon. Tapping an icon
 * shows a toast or opens an analysis screen for result, passing sid, the row's knowId and the
 * tapped column number. Codes 2 and 3 open AnswerAnalysisActivity with request code 1, and code 5
 * opens LiftingAnswerAnalysisActivity with request code 2, so the host activity can tell the two
 * apart in onActivityResult.
 */
package com.my.studenthdpad.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.answeranalysis.AnswerAnalysisActivity;
import com.my.studenthdpad.content.activity.evaluationreport.LiftingAnswerAnalysisActivity;
import com.my.studenthdpad.content.entry.SupplementaryStudyPlanBean;

import java.util.List;

public class SheetAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Passed unchanged as the sid extra to every activity launched from a row.
     */
    private String sid;

    public SheetAdapter(Context context,String sid,List<SupplementaryStudyPlanBean.DataEntity> list) {
        this.context = context;
        this.list = list;
        this.sid = sid;
    }

    /**
     * Rows to show, one per entry; the adapter keeps the caller's list by reference.
     */
    private List<SupplementaryStudyPlanBean.DataEntity> list;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the RecyclerView supplies the layout
        // params and attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sheet_item_layout, parent, false);
        return new sheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only sheetViewHolder instances.
        final sheetViewHolder sheetViewHolder = (SheetAdapter.sheetViewHolder) holder;
        sheetViewHolder.getTitleView().setText(list.get(position).getTitle());

        // power1 must be non-null, since a switch on a String calls hashCode on it. A code outside
        // 1 to 6 matches no case and sets no image, so the icon keeps whatever the recycled view
        // last showed.
        switch (list.get(position).getPower1()){
            case "1":
                sheetViewHolder.getRow1Icon().setImageResource(R.drawable.master);
                break;
            case "2":
                sheetViewHolder.getRow1Icon().setImageResource(R.drawable.warn);
                break;
            case "3":
                sheetViewHolder.getRow1Icon().setImageResource(R.drawable.not_master);
                break;
            case "4":
                sheetViewHolder.getRow1Icon().setImageResource(R.drawable.not_ask);
                break;
            case "5":
                sheetViewHolder.getRow1Icon().setImageResource(R.drawable.promote_uncompleted);
                break;
            case "6":
                sheetViewHolder.getRow1Icon().setImageResource(R.drawable.promote_completed);
                break;
        }

        // Same code-to-icon mapping as for power1, applied to the second icon.
        switch (list.get(position).getPower2()){
            case "1":
                sheetViewHolder.getRow2Icon().setImageResource(R.drawable.master);
                break;
            case "2":
                sheetViewHolder.getRow2Icon().setImageResource(R.drawable.warn);
                break;
            case "3":
                sheetViewHolder.getRow2Icon().setImageResource(R.drawable.not_master);
                break;
            case "4":
                sheetViewHolder.getRow2Icon().setImageResource(R.drawable.not_ask);
                break;
            case "5":
                sheetViewHolder.getRow2Icon().setImageResource(R.drawable.promote_uncompleted);
                break;
            case "6":
                sheetViewHolder.getRow2Icon().setImageResource(R.drawable.promote_completed);
                break;
        }

        // Same mapping again, for power3 and the third icon.
        switch (list.get(position).getPower3()){
            case "1":
                sheetViewHolder.getRow3Icon().setImageResource(R.drawable.master);
                break;
            case "2":
                sheetViewHolder.getRow3Icon().setImageResource(R.drawable.warn);
                break;
            case "3":
                sheetViewHolder.getRow3Icon().setImageResource(R.drawable.not_master);
                break;
            case "4":
                sheetViewHolder.getRow3Icon().setImageResource(R.drawable.not_ask);
                break;
            case "5":
                sheetViewHolder.getRow3Icon().setImageResource(R.drawable.promote_uncompleted);
                break;
            case "6":
                sheetViewHolder.getRow3Icon().setImageResource(R.drawable.promote_completed);
                break;
        }

        // Listeners are replaced on every bind and capture this bind's position. Example: a tap on
        // row 4's first icon reads list.get(4).getPower1().
        sheetViewHolder.getRow1Icon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads power1 at click time rather than reusing the value used for the icon,
                // so an entry changed since binding decides the action.
                switch (list.get(position).getPower1()){
                    case "1":
                        Toast.makeText(context,"已经掌握",Toast.LENGTH_SHORT).show();
                        break;
                    // Codes 2 and 3 share one action: open AnswerAnalysisActivity with power "1",
                    // naming the first column.
                    case "2":
                    case "3":
                        Intent intent = new Intent(context,AnswerAnalysisActivity.class);
                        intent.putExtra("sid",sid);
                        intent.putExtra("knowledgeId",list.get(position).getKnowId());
                        // The next line casts context to Activity, so the adapter must be built
                        // with an Activity context. Request code 1 marks this launch as an
                        // analysis result.
                        intent.putExtra("power","1");
                        ((Activity)context).startActivityForResult(intent,1);
                        break;
                    case "4":
                        Toast.makeText(context,"不做要求",Toast.LENGTH_SHORT).show();
                        break;
                    // Code 5 opens LiftingAnswerAnalysisActivity with the same extras and request
                    // code 2.
                    case "5":
                        Intent intent1 = new Intent(context,LiftingAnswerAnalysisActivity.class);
                        intent1.putExtra("sid",sid);
                        intent1.putExtra("knowledgeId",list.get(position).getKnowId());
                        intent1.putExtra("power","1");
                        ((Activity)context).startActivityForResult(intent1,2);
                        break;
                    case "6":
                        Toast.makeText(context,"已经完成提升",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        // Same actions as for the first icon, but driven by power2, with power "2" sent as the
        // column.
        sheetViewHolder.getRow2Icon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (list.get(position).getPower2()){
                    case "1":
                        Toast.makeText(context,"已经掌握",Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                    case "3":
                        Intent intent = new Intent(context,AnswerAnalysisActivity.class);
                        intent.putExtra("sid",sid);
                        intent.putExtra("knowledgeId",list.get(position).getKnowId());
                        intent.putExtra("power","2");
                        ((Activity)context).startActivityForResult(intent,1);
                        break;
                    case "4":
                        Toast.makeText(context,"不做要求",Toast.LENGTH_SHORT).show();
                        break;
                    case "5":
                        Intent intent1 = new Intent(context,LiftingAnswerAnalysisActivity.class);
                        intent1.putExtra("sid",sid);
                        intent1.putExtra("knowledgeId",list.get(position).getKnowId());
                        intent1.putExtra("power","2");
                        ((Activity)context).startActivityForResult(intent1,2);
                        break;
                    case "6":
                        Toast.makeText(context,"已经完成提升",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        // Same actions again, driven by power3, with power "3" sent as the column.
        sheetViewHolder.getRow3Icon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (list.get(position).getPower3()){
                    case "1":
                        Toast.makeText(context,"已经掌握",Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                    case "3":
                        Intent intent = new Intent(context,AnswerAnalysisActivity.class);
                        intent.putExtra("sid",sid);
                        intent.putExtra("knowledgeId",list.get(position).getKnowId());
                        intent.putExtra("power","3");
                        ((Activity)context).startActivityForResult(intent,1);
                        break;
                    case "4":
                        Toast.makeText(context,"不做要求",Toast.LENGTH_SHORT).show();
                        break;
                    case "5":
                        Intent intent1 = new Intent(context,LiftingAnswerAnalysisActivity.class);
                        intent1.putExtra("sid",sid);
                        intent1.putExtra("knowledgeId",list.get(position).getKnowId());
                        intent1.putExtra("power","3");
                        ((Activity)context).startActivityForResult(intent1,2);
                        break;
                    case "6":
                        Toast.makeText(context,"已经完成提升",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the title and the three icons once per inflated row. The title sits in tv_sheetRow1
     * and the icons in tv_sheetRow2 to tv_sheetRow4, so icon n has the row id n+1; for example,
     * row2Icon is tv_sheetRow3.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView titleView;
        public final ImageView row1Icon;
        public final ImageView row2Icon;
        public final ImageView row3Icon;

        public sheetViewHolder(View view) {
            super(view);
            mView = view;
            titleView = (TextView) view.findViewById(R.id.tv_sheetRow1);
            row1Icon = (ImageView) view.findViewById(R.id.tv_sheetRow2);
            row2Icon = (ImageView) view.findViewById(R.id.tv_sheetRow3);
            row3Icon = (ImageView) view.findViewById(R.id.tv_sheetRow4);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public ImageView getRow1Icon() {
            return row1Icon;
        }

        public ImageView getRow2Icon() {
            return row2Icon;
        }

        public ImageView getRow3Icon() {
            return row3Icon;
        }
    }
}
