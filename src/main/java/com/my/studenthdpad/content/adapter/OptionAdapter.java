/*
 * Shows a single-choice option list for a question set, one row per letter from A up to the option
 * count. The letter equal to answerbody1 gets the orange background, the row passed to
 * setSelectedPosition gets the filled blue mark, and the rest keep the blue outline.
 * setSelectedPosition redraws the list through notifyDataSetChanged.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;

public class OptionAdapter extends BaseAdapter {

    private Context context = null;

    private AfterClassQuestionRsp.DataEntity.SetEntity set = null;

    private String[] options;

    /**
     * Option letters run from A to N, so option counts above 14 cannot be mapped.
     */
    private String[] letters = new String[] {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public OptionAdapter(Context context, AfterClassQuestionRsp.DataEntity.SetEntity set) {
        this.context = context;
        this.set = set;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // optioncount is a numeric string; when it is null the list shows 2 rows.
        return Integer.parseInt(set.getOptioncount() == null ? "2" :set.getOptioncount());
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by every getView call and reassigned before each use.
     */
    OptionViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new OptionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_option, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.ctv_name);
            holder.text = (TextView) convertView.findViewById(R.id.tv_option);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }

        // Defaults are applied first so that a null optioncount, which skips the block below,
        // still leaves the row in the plain state.
        holder.text.setTextColor(context.getResources().getColor(R.color.tab_title_select));
        holder.icon.setImageResource(R.drawable.round_blue_o);

        if (set.getOptioncount() != null) {
            options = new String[Integer.parseInt(set.getOptioncount())];

            for (int i = 0; i < Integer.parseInt(set.getOptioncount()); i++) {
                options[i] = letters[i];
            }
            holder.text.setText(options[position]);

            // The answer check comes before the selection check, so with answer "B" and selected
            // position 1 the row stays orange.
            if (options[position].equals(set.getAnswerbody1())) {
                holder.text.setTextColor(context.getResources().getColor(R.color.white));
                holder.icon.setImageResource(R.drawable.item_checkbg_orange);
            } else {
                if (selectedPosition == position) {
                    holder.text.setTextColor(context.getResources().getColor(R.color.white));
                    holder.icon.setImageResource(R.drawable.round_blue_z);
                } else {
                    holder.text.setTextColor(context.getResources().getColor(R.color.tab_title_select));
                    holder.icon.setImageResource(R.drawable.round_blue_o);
                }
            }
        }

        return convertView;
    }

    public class OptionViewHolder {
        ImageView icon;
        TextView text;
    }

}
