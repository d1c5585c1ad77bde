/*
 * Shows the option letters of a wrong-book question and marks each letter that occurs in its
 * answer string answerbody1, for example "AC" for options A and C. Matching rows get white text on
 * the orange background; the rest get green text on the white background. Every branch sets both
 * the text color and the background, so a recycled row never keeps old colors. The row count comes
 * straight from getOptioncount.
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
import com.my.studenthdpad.content.entry.ErrBookListBean;

/**
 * 用于个人错题本的答案列表
 */

public class OptionAnswerAdapter extends BaseAdapter {

    private Context context = null;

    private ErrBookListBean.DataEntities.DataEntity question = null;

    private String[] options;

    private String[] letters = new String[] {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};

    public OptionAnswerAdapter(Context context, ErrBookListBean.DataEntities.DataEntity question) {
        this.context = context;
        this.question = question;
    }

    @Override
    public int getCount() {
        // Returns getOptioncount as it is; getView sizes options with the same value, so each
        // position has a letter.
        return question.getOptioncount();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class OptionViewHolder {
        ImageView icon;
        TextView text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_option_new, null);
            holder = new OptionViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_item_check);
            holder.text = (TextView) convertView.findViewById(R.id.tv_item_check);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }

        // Rebuilt on each call from the first getOptioncount letters; counts above 14 run past the
        // letters table.
        options = new String[question.getOptioncount()];

        for (int i = 0; i < question.getOptioncount(); i++) {
            options[i] = letters[i];
        }

        holder.text.setText(options[position]);
        // answerbody1 must be non-null here; OptionCheckAdapter checks for an empty answer first.
        char[] charAnswer = question.getAnswerbody1().toCharArray();
        if (charAnswer.length > 1) {
            // Two characters are compared one by one: with "BD", position 3 ("D") matches
            // charAnswer[1].
            if (charAnswer.length == 2) {
                if (options[position].equals(String.valueOf(charAnswer[0]))) {
                    holder.text.setTextColor(context.getResources().getColor(R.color.white));
                    holder.icon.setImageResource(R.drawable.item_checkbg_orange);
                } else if (options[position].equals(String.valueOf(charAnswer[1]))) {
                    holder.text.setTextColor(context.getResources().getColor(R.color.white));
                    holder.icon.setImageResource(R.drawable.item_checkbg_orange);
                } else {
                    holder.text.setTextColor(context.getResources().getColor(R.color.green_217541));
                    holder.icon.setImageResource(R.drawable.item_checkbg_white);
                }
            } else {
                // With three or more characters, every character is compared.
                if (options[position].equals(String.valueOf(charAnswer[0]))) {
                    holder.text.setTextColor(context.getResources().getColor(R.color.white));
                    holder.icon.setImageResource(R.drawable.item_checkbg_orange);
                } else if (options[position].equals(String.valueOf(charAnswer[1]))) {
                    holder.text.setTextColor(context.getResources().getColor(R.color.white));
                    holder.icon.setImageResource(R.drawable.item_checkbg_orange);
                } else if (String.valueOf(charAnswer, 2, charAnswer.length - 2).contains(options[position])) {
                    holder.text.setTextColor(context.getResources().getColor(R.color.white));
                    holder.icon.setImageResource(R.drawable.item_checkbg_orange);
                } else {
                    holder.text.setTextColor(context.getResources().getColor(R.color.green_217541));
                    holder.icon.setImageResource(R.drawable.item_checkbg_white);
                }
            }
        } else {
            // With one or zero characters the whole answer is compared, so "C" marks only position
            // 2, and an empty answer marks no row.
            if (options[position].equals(question.getAnswerbody1())) {
                holder.text.setTextColor(context.getResources().getColor(R.color.white));
                holder.icon.setImageResource(R.drawable.item_checkbg_orange);
            } else {
                holder.text.setTextColor(context.getResources().getColor(R.color.green_217541));
                holder.icon.setImageResource(R.drawable.item_checkbg_white);
            }
        }

        return convertView;
    }

}
