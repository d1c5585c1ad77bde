/*
 * Shows one option cell for each QuestBean, labelled with that bean's getOptionD text. The list is
 * public and is read on every call, so replacing or changing it changes the cell count and labels
 * the next time the grid redraws.
 */
package com.my.studenthdpad.content.answerTest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.answerTest.QuestBean;

import java.util.List;

/**
 * 答案选项
 */
public class QuestBeanGridAdapter extends BaseAdapter {
    private Context mContext;
    public List<QuestBean> questBeans;
    GridView gridView;


    public QuestBeanGridAdapter(Context mContext, List<QuestBean> questBeans, GridView gridView) {
        this.mContext = mContext;
        this.questBeans = questBeans;
        this.gridView = gridView;
    }

    public int getCount() {

        // The list must be non-null, or this call throws NullPointerException; an empty list shows
        // no cells.
        return questBeans.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is ignored, so each cell starts
        // from the layout's defaults.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_option, null);
        ImageView checkImage = (ImageView) convertView.findViewById(R.id.ctv_name);
        TextView optionLabel = (TextView) convertView.findViewById(R.id.tv_option);
        optionLabel.setText(questBeans.get(position).getOptionD());
        optionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    public boolean areAllItemsEnabled() {
        return false;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * getItemId returns the position, so a stable id belongs to a slot in the grid, not to the
     * bean in that slot.
     */
    public boolean hasStableIds() {
        return true;
    }
}
