/*
 * Shows one report row per entry: a title, three icons chosen from the power1, power2 and power3
 * codes, and a rating bar set from the level. onCreateViewHolder inflates the row and caches its
 * views in sheetViewHolder. onBindViewHolder reads the entry at the position and maps each code
 * onto the same set of four drawables.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.SupplementaryStudyPlanBean;
import com.my.studenthdpad.content.widget.RatingBar;

import java.util.List;

public class DiagnoseReportSheetAdapter extends RecyclerView.Adapter
{
    private Context context;
    /**
     * The adapter keeps the caller's list reference; onBindViewHolder and getItemCount both read
     * it directly.
     */
    private List<SupplementaryStudyPlanBean.DataEntity> list;
    private String sid;


    public DiagnoseReportSheetAdapter(Context context, String sid, List<SupplementaryStudyPlanBean.DataEntity> list)
    {
        this.context = context;
        this.list = list;
        this.sid = sid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with the parent but without attaching lets the row use the RecyclerView's
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.diagnose_report_sheet_item_layout, parent, false);
        return new sheetViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        sheetViewHolder sheetHolder = (sheetViewHolder) holder;
        sheetHolder.getTitleView().setText(list.get(position).getTitle());
        // Codes "1" to "4" each pick a drawable; any other code leaves the icon the recycled
        // holder last showed, and a null code throws NullPointerException in the switch.
        switch (list.get(position).getPower1())
        {
            case "1":
                sheetHolder.getPower1Icon().setImageResource(R.drawable.master);
                break;
            case "2":
                sheetHolder.getPower1Icon().setImageResource(R.drawable.warn);
                break;
            case "3":
                sheetHolder.getPower1Icon().setImageResource(R.drawable.not_master);
                break;
            case "4":
                sheetHolder.getPower1Icon().setImageResource(R.drawable.not_ask);
                break;
        }
        // Same code-to-drawable mapping as power1, applied to the second icon.
        switch (list.get(position).getPower2())
        {
            case "1":
                sheetHolder.getPower2Icon().setImageResource(R.drawable.master);
                break;
            case "2":
                sheetHolder.getPower2Icon().setImageResource(R.drawable.warn);
                break;
            case "3":
                sheetHolder.getPower2Icon().setImageResource(R.drawable.not_master);
                break;
            case "4":
                sheetHolder.getPower2Icon().setImageResource(R.drawable.not_ask);
                break;
        }
        // Same mapping again, applied to the third icon.
        switch (list.get(position).getPower3())
        {
            case "1":
                sheetHolder.getPower3Icon().setImageResource(R.drawable.master);
                break;
            case "2":
                sheetHolder.getPower3Icon().setImageResource(R.drawable.warn);
                break;
            case "3":
                sheetHolder.getPower3Icon().setImageResource(R.drawable.not_master);
                break;
            case "4":
                sheetHolder.getPower3Icon().setImageResource(R.drawable.not_ask);
                break;
        }
        // The level must be a numeric string; for example "3" selects 3 on the rating bar, while
        // non-numeric text throws NumberFormatException.
        sheetHolder.getRatingBar().setSelectedNumber(Integer.valueOf(list.get(position).getLevel()));
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflation, so binding does not repeat the findViewById
     * calls.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder
    {
        public final View mView;
        public final TextView titleView;
        public final ImageView power1Icon;
        public final ImageView power2Icon;
        public final ImageView power3Icon;
        public final RatingBar ratingBar;

        public sheetViewHolder(View view)
        {
            super(view);
            mView = view;
            titleView = (TextView) view.findViewById(R.id.tv_sheetRow1);
            // These ids name ImageViews in the row layout, as the casts require.
            power1Icon = (ImageView) view.findViewById(R.id.tv_sheetRow2);
            power2Icon = (ImageView) view.findViewById(R.id.tv_sheetRow3);
            power3Icon = (ImageView) view.findViewById(R.id.tv_sheetRow4);
            ratingBar = (RatingBar) view.findViewById(R.id.dialognose_report_ratingBar);
        }

        public TextView getTitleView()
        {
            return titleView;
        }

        public ImageView getPower1Icon()
        {
            return power1Icon;
        }

        public ImageView getPower2Icon()
        {
            return power2Icon;
        }

        public ImageView getPower3Icon()
        {
            return power3Icon;
        }

        public RatingBar getRatingBar()
        {
            return ratingBar;
        }
    }
}
