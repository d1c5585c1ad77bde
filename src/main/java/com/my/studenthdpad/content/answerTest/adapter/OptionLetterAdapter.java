/*
 * Shows a grid of option cells lettered by position. Each cell's ring background and text color
 * follow whether the grid currently marks that position as checked. The constructor's size fixes
 * the cell count, and getView passes its label to applyCheckedStyle through the optionLabel field,
 * so the styling must run right after the label is set.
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

/**
 * 选项
 */
public class OptionLetterAdapter extends BaseAdapter {
    private Context mContext;
    private int size;
    GridView gridView;
    TextView optionLabel;

    public OptionLetterAdapter(Context mContext, int size, GridView gridView) {
        this.mContext = mContext;
        this.size = size;
        this.gridView = gridView;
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
        // Inflates a new cell on every call instead of reusing convertView, so each cell starts
        // from the layout's defaults.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_option, null);

        ImageView checkImage = (ImageView) convertView.findViewById(R.id.ctv_name);

            optionLabel = (TextView) convertView.findViewById(R.id.tv_option);
            // Only positions 0 through 6 get the letters A to G; with a larger size, later cells
            // keep the layout's default text.
            switch (position){
                case 0:
                    optionLabel.setText("A");
                    break;
                case 1:
                    optionLabel.setText("B");
                    break;
                case 2:
                    optionLabel.setText("C");
                    break;
                case 3:
                    optionLabel.setText("D");
                    break;
                case 4:
                    optionLabel.setText("E");
                    break;
                case 5:
                    optionLabel.setText("F");
                    break;
                case 6:
                    optionLabel.setText("G");
                    break;
            }
            // The checked state is read from the grid when the cell is built, so a change shows
            // only after the grid asks for the cell again.
            applyCheckedStyle(position, checkImage);
            optionLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        return convertView;
    }

    /**
     * Checked cells get round_blue_z with white text and the rest get round_blue_o with
     * colorBluetext, the reverse of the pairing in AnswerOptionAdapter's method of the same name.
     */
    public void applyCheckedStyle(int position, View con) {
        if (gridView.isItemChecked(position)) {
            con.setBackgroundResource(R.drawable.round_blue_z);
            optionLabel.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            con.setBackgroundResource(R.drawable.round_blue_o);
            optionLabel.setTextColor(mContext.getResources().getColor(R.color.colorBluetext));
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
