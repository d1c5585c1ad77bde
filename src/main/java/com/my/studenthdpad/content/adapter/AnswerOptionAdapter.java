/*
 * Lists a question's answer options as lettered checkboxes and highlights the letters that appear
 * in the question's answer string. The number of rows comes from the question's option-count
 * string, and each row's letter is taken by position from a fixed A–N table. getView reuses row
 * views through a holder kept in the view tag. It then paints each row as chosen (white text on
 * the orange background) or not chosen (green text on the white background).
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
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;

public class AnswerOptionAdapter extends BaseAdapter {
    private Context context = null;
    private AnalysisQuestionsRsp.DataEntity question = null;
    /**
     * Fourteen letters, so an option count above 14 would index past the end of this table when
     * options is filled.
     */
    private String[] LABELS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};
    private String[] options;


    public AnswerOptionAdapter(Context context, AnalysisQuestionsRsp.DataEntity question) {
        this.context = context;
        this.question = question;
    }

    @Override
    public int getCount() {
        // Parsed on every call, so the option count must be a numeric string.
        return Integer.parseInt(question.getOptioncount());
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the option letter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OptionViewHolder holder;
        // A row is inflated only when ListView supplies no recycled view, and the holder stored in
        // the tag saves repeating findViewById on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_option_new, null);
            holder = new OptionViewHolder();
            holder.checkImage = (ImageView) convertView.findViewById(R.id.img_item_check);
            holder.checkText = (TextView) convertView.findViewById(R.id.tv_item_check);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        // Rebuilt on every getView call, so for an option count of 4 it holds A, B, C, D and
        // options[position] is this row's letter.
        options = new String[Integer.parseInt(question.getOptioncount())];
        for (int i = 0; i < Integer.parseInt(question.getOptioncount()); i++) {
            options[i] = LABELS[i];
        }
        holder.checkText.setText(options[position]);

        // Each answer character is a chosen letter. Two-character answers are matched by both
        // characters, and longer answers by all of their characters.
        char[] answers = question.getAnswerbody1().toCharArray();
        // Every branch below sets both the text color and the background, because a recycled row
        // still shows the previous row's state.
        if (answers.length > 1) {
            if (answers.length == 2) {
                if (options[position].equals(String.valueOf(answers[0]))) {
                    holder.checkText.setTextColor(context.getResources().getColor(R.color.white));
                    holder.checkImage.setImageResource(R.drawable.item_checkbg_orange);
                } else if (options[position].equals(String.valueOf(answers[1]))) {
                    holder.checkText.setTextColor(context.getResources().getColor(R.color.white));
                    holder.checkImage.setImageResource(R.drawable.item_checkbg_orange);
                } else {
                    holder.checkText.setTextColor(context.getResources().getColor(R.color.green_217541));
                    holder.checkImage.setImageResource(R.drawable.item_checkbg_white);
                }

            } else {
                if (options[position].equals(String.valueOf(answers[0]))) {
                    holder.checkText.setTextColor(context.getResources().getColor(R.color.white));
                    holder.checkImage.setImageResource(R.drawable.item_checkbg_orange);
                } else if (options[position].equals(String.valueOf(answers[1]))) {
                    holder.checkText.setTextColor(context.getResources().getColor(R.color.white));
                    holder.checkImage.setImageResource(R.drawable.item_checkbg_orange);
                } else if (question.getAnswerbody1().indexOf(options[position], 2) >= 0) {
                    holder.checkText.setTextColor(context.getResources().getColor(R.color.white));
                    holder.checkImage.setImageResource(R.drawable.item_checkbg_orange);
                } else {
                    holder.checkText.setTextColor(context.getResources().getColor(R.color.green_217541));
                    holder.checkImage.setImageResource(R.drawable.item_checkbg_white);
                }
            }

        } else {
            // Reached for one-character and empty answers, and an empty answer matches no letter,
            // so every option shows as not chosen.
            if (options[position].equals(question.getAnswerbody1())) {
                holder.checkText.setTextColor(context.getResources().getColor(R.color.white));
                holder.checkImage.setImageResource(R.drawable.item_checkbg_orange);
            } else {
                holder.checkText.setTextColor(context.getResources().getColor(R.color.green_217541));
                holder.checkImage.setImageResource(R.drawable.item_checkbg_white);
            }
        }


        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Caches one row's checkbox background image and letter text.
     */
    private class OptionViewHolder {
        ImageView checkImage;
        TextView checkText;
    }
}
