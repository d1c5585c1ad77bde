/*
 * Shows a list of subjects: each row has an icon chosen from the last character of the subject
 * code, the subject name, and a badge shown when the count is above zero. One row is marked as
 * selected by its background. selectedPosition starts at 0, and setSelectedPosition moves it and
 * rebinds every row. When AppConfig.deviceCode is "primary", both the row layout and the selected
 * background use the primary variants. Item storage and the row-click listener are inherited from
 * BaseListAdapter, and taps report the tapped adapter position.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.viewHolder.XueKeListItemViewHolder;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.entry.PeriodKnowledge;

import java.util.List;

public class XueKeListAdapter extends BaseListAdapter<PeriodKnowledge.DataEntity> {


    private Context context;
    /**
     * Index of the highlighted row. Taps do not change it here, so the listener's owner must call
     * setSelectedPosition.
     */
    private int selectedPosition=0;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }



    public XueKeListAdapter(Context context, List<PeriodKnowledge.DataEntity> list) {
        super(context,list);
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view;
        if ("primary".equals(AppConfig.deviceCode)) {
            view = LayoutInflater.from(context).inflate(R.layout.primary_xueke_item, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.xueke_item, parent, false);
        }
        XueKeListItemViewHolder viewHolder = new XueKeListItemViewHolder(view);
        // Attached once per created view. getAdapterPosition is read at tap time, so the reported
        // position follows the holder when it is rebound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(viewHolder.getAdapterPosition());
                }
            }
        });
        return viewHolder;
    }
    /**
     * Written on every bind before it is read, so no value carries over from one row to the next.
     */
    int status = 0;
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, PeriodKnowledge.DataEntity item) {
        if (holder instanceof XueKeListItemViewHolder){
            XueKeListItemViewHolder objectHolder = (XueKeListItemViewHolder)holder;
            String subjectcd = item.getSubjectcd();
            String count = item.getCount();
            // When present, count must be an integer string. When it is null, the badge keeps the
            // visibility left by the previous item in this recycled view.
            if (count!=null){
                if (Integer.parseInt(item.getCount())>0){
                    objectHolder.numText.setVisibility(View.VISIBLE);
                }else {
                    objectHolder.numText.setVisibility(View.GONE);
                }
            }

            // Only the last character counts: for example, "0103" ends in "3" and gets icn_yy.
            // subjectcd must be non-empty. A last character of "0" or a non-digit matches no case,
            // so the icon keeps whatever the recycled view showed.
            String s = subjectcd.substring(subjectcd.length() - 1);

            switch (s){
                case "1":
                    objectHolder.iconImage.setImageResource(R.drawable.icn_sx);
                    break;
                case "2":
                    objectHolder.iconImage.setImageResource(R.drawable.icn_yw);
                    break;
                case "3":
                    objectHolder.iconImage.setImageResource(R.drawable.icn_yy);
                    break;
                case "4":
                    objectHolder.iconImage.setImageResource(R.drawable.icn_wl);
                    break;
                case "5":
                    objectHolder.iconImage.setImageResource(R.drawable.icn_hx);
                    break;
                case "6":
                    objectHolder.iconImage.setImageResource(R.drawable.icn_sw);
                    break;
                case "7":
                    objectHolder.iconImage.setImageResource(R.drawable.icn_zz);
                    break;
                case "8":
                    objectHolder.iconImage.setImageResource(R.drawable.icn_ls);
                    break;
                case "9":
                    objectHolder.iconImage.setImageResource(R.drawable.icn_dl);
                    break;
            }
            // The background set here for the first row is decided again by the selection check
            // that follows.
            if (position == 0) {

                objectHolder.iconNameText.setText(item.getSubjectname());
                if ("primary".equals(AppConfig.deviceCode)) {
                    objectHolder.root.setBackgroundResource(R.drawable.ic_2);
                }else {
                    objectHolder.root.setBackgroundResource(R.drawable.ic_1);
                }
                objectHolder.userRootLayout.setBackgroundResource(R.drawable.rectangle_zz);
            }

            // Unselected rows clear both backgrounds with 0, because a recycled view may still
            // carry the selected look.
            if (selectedPosition == position) {//选中的item改变背景
                status = 1;
                if ("primary".equals(AppConfig.deviceCode)){
                    objectHolder.root.setBackgroundResource(R.drawable.ic_2);
                }else {
                    objectHolder.root.setBackgroundResource(R.drawable.ic_1);
                }
                objectHolder.userRootLayout.setBackgroundResource(R.drawable.rectangle_zz);
            } else {
                status = 2;
                objectHolder.root.setBackgroundResource(0);
                objectHolder.userRootLayout.setBackgroundResource(0);
            }
            // Status 1 applies the selected backgrounds again and sets the name; status 2 only
            // sets the name.
            if (status==1){
                objectHolder.iconNameText.setText(item.getSubjectname());
                if ("primary".equals(AppConfig.deviceCode)){
                    objectHolder.root.setBackgroundResource(R.drawable.ic_2);
                }else {
                    objectHolder.root.setBackgroundResource(R.drawable.ic_1);
                }
                objectHolder.userRootLayout.setBackgroundResource(R.drawable.rectangle_zz);
            }else if (status==2){
                objectHolder.iconNameText.setText(item.getSubjectname());
            }else {
                objectHolder.iconNameText.setText(item.getSubjectname());
                objectHolder.root.setBackgroundResource(0);
                objectHolder.userRootLayout.setBackgroundResource(0);
            }

        }
    }
}
