/*
 * Renders the rows of a tree list whose expansion and node bookkeeping live in TreeListAdapter;
 * this class only builds each Node's row. A row shows the name indented by node type, a rating bar
 * driven by the node's level value and a report label chosen by its record flag. Clicking a row
 * stores the node name under "chaptername" in SharedPrefs and then hands the node id to the
 * OnChapterClickListener, if one was given.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.Node;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.RatingBar;

import java.util.List;

public class ChapterListAdapter extends TreeListAdapter {
    private final class ChapterViewHolder {
        TextView title;
        TextView reportButton;
        RatingBar ratingBar ;
        LinearLayout ll_learn;
    }

    private Context context;
    private OnChapterClickListener listener2;

    public ChapterListAdapter(ListView tree, Context context, String TableName, List<Node> nodes, int defaultExpandLevel, OnChapterClickListener listener) {
        super(tree, context, nodes, defaultExpandLevel);
        this.context=context;
        this.listener2 = listener;

    }

    @Override
    public View getNodeView(final Node node, int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder = null;
        if (convertView == null) {
            // inflater is inherited from TreeListAdapter.
            convertView = inflater.inflate(R.layout.item_evaluate_knows, parent, false);
            holder = new ChapterViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvtitle_pkmain_item);
            holder.reportButton = (TextView) convertView.findViewById(R.id.tvclassquesnum_pkmain_item);
            holder.ratingBar= (RatingBar) convertView.findViewById(R.id.evaluate_ratingBar);
            holder.ll_learn= (LinearLayout) convertView.findViewById(R.id.ll_learn);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }
        holder.ll_learn.setVisibility(View.GONE);
        // Indentation marks depth: type 2 gets five leading spaces and type 3 gets ten, so a type
        // 3 node named "Unit" shows as ten spaces then "Unit"; type 1 and any other type get none.
        switch (node.getType()){
            case 1:
                holder.title.setText(node.getName());
                break;
            case 2:
                holder.title.setText("     "+node.getName());
                break;
            case 3:
                holder.title.setText("          "+node.getName());
                break;
            default:
                holder.title.setText(node.getName());
                break;
        }

        holder.reportButton.setVisibility(View.VISIBLE);
        holder.ratingBar.setVisibility(View.VISIBLE);
        holder.ratingBar.setSelectedNumber(Integer.valueOf(node.getPeoplelel()));
        // A record of 0 shows the undiagnosed label with no click action set here; any other value
        // shows the latest-report label, which only raises a short toast when tapped.
        if (node.getRecord()==0) {
            holder.reportButton.setText(context.getResources().getString(R.string.undiagnose));
        }else {
            holder.reportButton.setText(context.getResources().getString(R.string.view_latest_report));
            holder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "查看最近报告", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // The row listener is set again on each bind so that it captures the node now shown, not
        // the one the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is saved before the callback runs, so a listener that reads
                // "chaptername" sees this chapter.
                SharedPrefs.put("chaptername",node.getName()+"");
                if (listener2!=null){
                    listener2.onChapterClick(node.getId());
                }
            }
        });

        return convertView;
    }

    public interface OnChapterClickListener {
        void onChapterClick(String chapterId);
    }

}
