/*
 * Feeds a two-level expandable list in which each group row shows a section name and each child
 * row shows a chapter name plus, when positive, its wrong-question count. The groups and children
 * lists run in parallel: children.get(i) holds the chapters under groups.get(i), so both must keep
 * the same length and be indexed together. Rows are inflated once and then rebound through holder
 * objects kept in each view's tag. Group and child ids are their plain positions.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.CdSectionListBean;

import java.util.ArrayList;
import java.util.List;

public class ChapterExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The empty lists created here are replaced in the constructor by the caller's own lists, so
     * later edits to those lists show up once the caller notifies the adapter of a data change.
     */
    private List<CdSectionListBean.DataEntity.ListEntity> groups = new ArrayList<CdSectionListBean.DataEntity.ListEntity>();
    private List<List<CdSectionListBean.DataEntity.ListEntity.ChapterEntity>> children = new ArrayList<List<CdSectionListBean.DataEntity.ListEntity.ChapterEntity>>();

    public interface OnGroupItemClickListener {
    }

    private OnGroupItemClickListener itemClickListener;

    public ChapterExpandableAdapter(Context context, List<CdSectionListBean.DataEntity.ListEntity> groups,
                        List<List<CdSectionListBean.DataEntity.ListEntity.ChapterEntity>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up the inner list by group position, so every group needs a matching entry in
        // children, even if that entry is an empty list.
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only childPosition is used, so children in different groups share ids; for example, the
        // first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder = null;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // stored in the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cd_section_group, parent, false);
            groupHolder = new GroupViewHolder();
            groupHolder.groupName = (TextView) convertView.findViewById(R.id.tv_group);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        // Text is set on every call because a recycled view still shows the name of the group it
        // held before.
        groupHolder.groupName.setText(groups.get(groupPosition).getName());
        return convertView;
    }

    static class GroupViewHolder {
        TextView groupName;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cd_section_child, parent, false);
            childHolder = new ChildViewHolder();
            childHolder.childName = (TextView) convertView.findViewById( R.id.tv_child );
            childHolder.wrongNum = (TextView) convertView.findViewById( R.id.tv_child_wrongnum );
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }

        childHolder.childName.setText(children.get(groupPosition).get(childPosition).getName());
        String strWrongNum = children.get(groupPosition).get(childPosition).getNum();
        // num is a numeric string and is shown only when above 0, e.g. "3" gives "错题数：3". Null or
        // "0" clears the text, and a non-numeric value throws NumberFormatException.
        if (strWrongNum != null && Integer.parseInt(strWrongNum) > 0){
            childHolder.wrongNum.setText("错题数：" + strWrongNum);
        } else {
            // Clearing matters for the same reason: a recycled row would otherwise keep another
            // chapter's count.
            childHolder.wrongNum.setText("");
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ChildViewHolder {
        TextView childName;
        TextView wrongNum;
    }

    public void setOnItemClickListener(OnGroupItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
