/*
 * Supplies list rows that show each file name with a format label taken from the name's extension.
 * The row count, item values and row text all come from fileNames, indexed by position. Each new
 * row is inflated once and its child views are cached in a holder kept as the view's tag, so
 * recycled rows skip the lookups. The label is chosen by testing the lower-cased name's ending
 * against a fixed chain of extensions, where the first match wins, with a fallback label when
 * nothing matches.
 */
package com.my.studenthdpad.content.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.SourseInfoRsp;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SourseInfoRsp.DataEntity.ListEntity> sourceList;
    /**
     * Display names, one per row; getCount, getItem and the row text all index this list by
     * position, so it must hold an entry for every row shown.
     */
    private ArrayList<String> fileNames;

    /**
     * Both lists are kept by reference, so later changes the caller makes to them show up on the
     * next layout pass; the inflater is built once from the context.
     */
    public FileListAdapter(Context context, List<SourseInfoRsp.DataEntity.ListEntity> sourceList, ArrayList<String> fileNames) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.sourceList = sourceList;
        this.fileNames = fileNames;
    }

    @Override
    public int getCount() {
        return fileNames.size();
    }

    @Override
    public Object getItem(int position) {
        return fileNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id follows the slot and not the file when fileNames
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder = null;
        String truthFileName = "";
        // A null convertView means there is no recycled row: inflate with attachToRoot false so
        // the list attaches it itself, then look up the child views once and store them in the
        // tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_pdf_word_list, parent, false);
            viewHolder = new ViewHolder2();

            viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_root);
            viewHolder.frameRoot = (RelativeLayout) convertView.findViewById(R.id.fg_root);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.tvContent);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.tv_taskType);
            viewHolder.sizeText = (TextView) convertView.findViewById(R.id.tv_Size);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder from the branch above, so no findViewById
            // calls are needed.
            viewHolder = (ViewHolder2) convertView.getTag();
        }
        SourseInfoRsp.DataEntity.ListEntity listEntity = null;
        for (int i = 0; i < sourceList.size(); i++) {
            listEntity = sourceList.get(i);
            String fileName = listEntity.getTitle();
        }
        // Each pass reads the entry at position, so both the shown text and the lower-cased copy
        // used for matching come from fileNames.get(position).
        for (int i = 0; i < fileNames.size(); i++) {
            truthFileName = fileNames.get(position).toLowerCase();
            viewHolder.contentText.setText(fileNames.get(position));
        }
        // Matching uses the lower-cased name with endsWith, so a name such as Report.PDF becomes
        // report.pdf and gets the pdf label; only the suffix is checked, so the dot before it is
        // not required.
        if (truthFileName.endsWith("pdf")) {
            viewHolder.typeText.setText("格式: pdf");
        } else if (truthFileName.endsWith("jpg") || truthFileName.endsWith("jpeg")) {
            viewHolder.typeText.setText("格式: jpg");
        } else if (truthFileName.endsWith("png")) {
            viewHolder.typeText.setText("格式: png");
        } else if (truthFileName.endsWith("png")) {
            viewHolder.typeText.setText("格式: png");
        } else if (truthFileName.endsWith("gif")) {
            viewHolder.typeText.setText("格式: gif");
        } else if (truthFileName.endsWith("bmp")) {
            viewHolder.typeText.setText("格式: bmp");
        } else if (truthFileName.endsWith("doc") ||
                truthFileName.endsWith("docx") ||
                truthFileName.endsWith("DOC") ||
                truthFileName.endsWith("DOCX")) {
            viewHolder.typeText.setText("格式: doc");
        } else if (truthFileName.endsWith("xlsx")) {
            viewHolder.typeText.setText("格式: xlsx");
        } else if (truthFileName.endsWith("m4a") || truthFileName.endsWith("mp3") || truthFileName.endsWith("wav")) {
            // Reached for the m4a, mp3 and wav endings, which all show the same audio label, while
            // the next branch groups mp4 and 3gp under one video label.
            viewHolder.typeText.setText("格式: mp3");
        } else if (truthFileName.endsWith("mp4") || truthFileName.endsWith("3gp")) {
            viewHolder.typeText.setText("格式: mp4");
        } else if (truthFileName.endsWith("wmv")) {
            viewHolder.typeText.setText("格式: wmv");
        } else if (truthFileName.endsWith("avi")) {
            viewHolder.typeText.setText("格式: avi");
        } else if (truthFileName.endsWith("rmvb")) {
            viewHolder.typeText.setText("格式: rmvb");
        } else if (truthFileName.endsWith("ppt")) {
            viewHolder.typeText.setText("格式: ppt");
        } else if (truthFileName.endsWith("swf")) {
            viewHolder.typeText.setText("格式: swf");
        } else {
            // A name whose ending matches none of the branches above, including a name with no
            // extension, gets the not-supported text.
            viewHolder.typeText.setText("不支持打开");
        }

        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row needs no lookups; getView writes only
     * contentText and typeText.
     */
    private class ViewHolder2 {
        RelativeLayout rootLayout;
        RelativeLayout frameRoot;

        TextView contentText;
        TextView typeText;
        TextView sizeText;
    }
}
