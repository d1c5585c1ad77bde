/*
 * Fills a grid with lettered option cells for one question, highlighting each letter that appears
 * in the question's answerbody1 text and styling each cell by the grid's checked state. The cell
 * count comes from the caller and the option letters from the entity's optioncount. getView hands
 * the current label to applyCheckedStyle through the shared optionLabel field, so
 * applyCheckedStyle must run right after getView sets that field.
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
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;

/**
 * 选项
 */
public class  AnswerOptionAdapter extends BaseAdapter {
    private Context mContext;
    private int size;
    GridView gridView;
    TextView optionLabel;
    ImageView checkImage;
    /**
     * Holds fourteen letters, so optioncount can be at most 14; a larger count makes the copy loop
     * below throw ArrayIndexOutOfBoundsException.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};
    private String[] options;
    private AfterClassQuestionRsp.DataEntity.SetEntity entry;

    public AnswerOptionAdapter(Context mContext, int size, GridView gridView,AfterClassQuestionRsp.DataEntity.SetEntity entity) {
        this.mContext = mContext;
        this.size = size;
        this.gridView = gridView;
        this.entry = entity;
    }

    public int getCount() {
        return size;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call and convertView is never reused, so no styling
        // carries over from an earlier cell.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_option, null);

         checkImage = (ImageView) convertView.findViewById(R.id.ctv_name);

            optionLabel = (TextView) convertView.findViewById(R.id.tv_option);
            // The letter comes from the position: position 2 gives 'c', which is shown as "C".
            optionLabel.setText(String.valueOf((char) ('a' + position)).toUpperCase());
            if (entry.getOptioncount() != null) {
                // optioncount must parse as an integer and be larger than the position, or parsing
                // or the lookup below throws. When optioncount is null, neither the highlight nor
                // the checked styling is applied.
                options = new String[Integer.parseInt(entry.getOptioncount())];
                for (int j = 0; j < Integer.parseInt(entry.getOptioncount()); j++) {
                    options[j] = letters[j];
                }
                // This is a substring match: with answerbody1 "AC", cells A and C get the orange
                // image.
                if (entry.getAnswerbody1().contains(options[position])){
                    optionLabel.setTextColor(mContext.getResources().getColor(R.color.white));
                    checkImage.setImageResource(R.drawable.item_checkbg_orange);
                }
                // Runs after the highlight, so its text color replaces the white set above. The
                // orange image stays, because this method sets the background, not the image.
                applyCheckedStyle(position, checkImage);

            }
        return convertView;
    }

    public void applyCheckedStyle(int position, ImageView con) {
        if (gridView.isItemChecked(position)) {
            con.setBackgroundResource(R.drawable.round_blue_o);
            optionLabel.setTextColor(mContext.getResources().getColor(R.color.tab_title_select));
        } else {
            con.setBackgroundResource(R.drawable.round_blue_z);
            optionLabel.setTextColor(mContext.getResources().getColor(R.color.white));

        }
    }

    public boolean areAllItemsEnabled() {
        return false;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    public boolean hasStableIds() {
        return true;
    }
}
