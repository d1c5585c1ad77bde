/*
 * Abstract ListView adapter for a tree of Node objects that shows only the visible ones. The
 * constructor prepares the input nodes, has TreeUtils produce the full ordered node list and its
 * visible subset, and installs an item-click listener on the given ListView. Count, items and
 * views all come from visibleNodes, and subclasses draw each row in getNodeView.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.my.studenthdpad.content.entry.Node;
import com.my.studenthdpad.content.utils.TreeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeListAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater inflater;

    /**
     * Indexed by list position, so a click at position p reports visibleNodes.get(p).
     */
    protected List<Node> visibleNodes = new ArrayList<Node>();
    protected List<Node> allNodes = new ArrayList<Node>();
    private int expandLevel = 0;
    /**
     * Stays -1 when the four-argument constructor is used.
     */
    private int iconExpand = -1;
    private int iconNoExpand = -1;

    public TreeListAdapter(ListView listView, Context context,
                             List<Node> nodes, int defaultExpandLevel,
                             int expandIcon, int noExpandIcon) {
        iconExpand=expandIcon;
        iconNoExpand=noExpandIcon;
        // Clears each input node's children and gives it the icons before TreeUtils.flattenTree
        // runs, so no child links left from earlier use remain on the input.
        for (Node n:nodes){
            n.getChildren().clear();
            n.iconExpand=iconExpand;
            n.iconNoExpand=iconNoExpand;
        }
        expandLevel = defaultExpandLevel;
        mContext = context;
        allNodes = TreeUtils.flattenTree(nodes, expandLevel);
        visibleNodes = TreeUtils.getVisibleNodes(allNodes);
        inflater = LayoutInflater.from(mContext);
        // Installs the click handling on the ListView itself, replacing any item-click listener
        // set on it earlier; clicks are ignored until setOnTreeNodeClickListener is called.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener != null)
                    listener.onClick(visibleNodes.get(position), position);
            }
        });
    }

    public interface OnTreeNodeClickListener{
        void onClick(Node node, int position);
    }

    private OnTreeNodeClickListener listener;

    public void setOnTreeNodeClickListener(
            OnTreeNodeClickListener listener){
        this.listener = listener;
    }


    public TreeListAdapter(ListView listView, Context context,
                             List<Node> nodes, int defaultExpandLevel) {
        // Passes -1 for both icon resources.
        this(listView, context, nodes, defaultExpandLevel, -1, -1);
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change whenever visibleNodes changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = visibleNodes.get(position);
        return getNodeView(node,position,convertView,parent);
    }

    /**
     * @param node 插入的节点
     * @param position 节点所在的位置
     * @param convertView 适配器提供一个旧视图
     * @param parent 视图将附加到父视图
     */
    public abstract View getNodeView(Node node, int position, View convertView, ViewGroup parent);
}
