/*
 * Shows the option letters of a wrong-book question and marks each letter found in answerbody1, as
 * OptionAnswerAdapter does, but only after checking that the answer is non-empty. Matching rows
 * get white text on the orange background and other rows green text on the white background. With
 * a null or empty answer only the letter is set, so the row keeps whatever colors the layout or a
 * recycled view already had.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.ErrBookListBean;

/**
 * 错题本的选项列表，答案为空时不做高亮
 */

public class OptionCheckAdapter extends BaseAdapter {

    private Context context = null;

    private ErrBookListBean.DataEntities.DataEntity question = null;

    private String[] options;

    private String[] letters = new String[] {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};

    public OptionCheckAdapter(Context context, ErrBookListBean.DataEntities.DataEntity question) {
        this.context = context;
        this.question = question;
    }

    @Override
    public int getCount() {
        // The row count is getOptioncount as it is; getView builds the same number of letters, one
        // per position.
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

        // Rebuilt on each call; counts above 14 run past the letters table.
        options = new String[question.getOptioncount()];

        for (int i = 0; i < question.getOptioncount(); i++) {
            options[i] = letters[i];
        }

        holder.text.setText(options[position]);
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches toCharArray.
        if (!TextUtils.isEmpty(question.getAnswerbody1())) {
            char[] charAnswer = question.getAnswerbody1().toCharArray();
            if (charAnswer.length > 1) {
                if (charAnswer.length == 2) {
                    // Two characters are compared one by one: with "AC", position 2 ("C") matches
                    // charAnswer[1].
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
                    } else if (question.getAnswerbody1().contains(options[position])) {
                        holder.text.setTextColor(context.getResources().getColor(R.color.white));
                        holder.icon.setImageResource(R.drawable.item_checkbg_orange);
                    } else {
                        holder.text.setTextColor(context.getResources().getColor(R.color.green_217541));
                        holder.icon.setImageResource(R.drawable.item_checkbg_white);
                    }
                }
            } else {
                // A single character is compared with the whole answer, so "B" marks only position
                // 1.
                if (options[position].equals(question.getAnswerbody1())) {
                    holder.text.setTextColor(context.getResources().getColor(R.color.white));
                    holder.icon.setImageResource(R.drawable.item_checkbg_orange);
                } else {
                    holder.text.setTextColor(context.getResources().getColor(R.color.green_217541));
                    holder.icon.setImageResource(R.drawable.item_checkbg_white);
                }
            }
        }

        return convertView;
    }

}
