/*
 * Shows a check-box list of knowledge points from a PkCreateTrackBean.DataEntity, where
 * selectedKnowIds maps each checked row position to its knowledge id. Every check change updates
 * that map, applies a three-item limit and reports the ids as one comma-joined string to the
 * OnSelectionChangedListener. The map, not the recycled CheckBox, holds the selection: each bind
 * clears the box and checks it again only if its position is a key. mode picks how the limit
 * applies: mode 1 refuses a fourth pick before storing it, mode 2 stores it and then takes it
 * back, and other modes set no limit.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.PkCreateTrackBean;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowledgeCheckAdapter extends BaseAdapter {
    private Context context = null;
    private PkCreateTrackBean.DataEntity data = null;
    private boolean enabled = true;
    private StringBuffer buffer=new StringBuffer();
    private  Map<Integer,String> selectedKnowIds=new HashMap<>();
    private int mode;
    private OnSelectionChangedListener listener;

    public KnowledgeCheckAdapter(Context context, PkCreateTrackBean.DataEntity data,int mode,OnSelectionChangedListener listener){
        this.context = context;
        this.data = data;
        this.mode=mode;
        this.listener=listener;
    }

    @Override
    public int getCount() {
        if (data != null){
            return data.getList().size();
        }else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder2 holder ;
        if (convertView==null) {
            convertView=LayoutInflater.from(context).inflate(R.layout.item_pk_createtrack,parent,false);
            holder=new ViewHolder2();
            holder.checkBox= (CheckBox) convertView.findViewById(R.id.cb_pkcreatetrack_item);
            holder.tvTitle= (TextView) convertView.findViewById(R.id.tvtitle_pkcreatetrack_item);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder2) convertView.getTag();
        }

        holder.checkBox.setText(data.getList().get(position).getName());

// 最好是先把点击事件置为null，再设置是否被选中，否则因为tag的原因，点击事件会被触发
        holder.checkBox.setOnCheckedChangeListener(null);

        holder.checkBox.setChecked(false);
        // The loop repeats the same containsKey test, so the box ends checked only when its
        // position is a key; with an empty map the loop does not run and the box stays unchecked.
        for (int i=0;i<selectedKnowIds.size();i++){
            if (selectedKnowIds.containsKey(position)){
                holder.checkBox.setChecked(true);
            }

        }

        Logger.debug("BottomEvaluateGridViewAdapter","size:"+selectedKnowIds.size());

        final ViewHolder2 finalHolder = holder;
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                android.util.Log.d("BottomEvaluateGridViewA","onCheckedChanged() called with:  isChecked = ["+position +isChecked+"]");
                if (isChecked) {
                    // Calling setChecked(false) here fires this same listener again with isChecked
                    // false, which removes the position and notifies with the three earlier ids
                    // before this branch returns.
                    if (mode==1&&selectedKnowIds.size()>=3){
                        ToastUtil.showToast(context, "一次最多测评三个知识点，太多了我可就测不准喽~~");
                        finalHolder.checkBox.setChecked(false);
                        selectedKnowIds.remove(position);
                        return;
                    }else {
                        finalHolder.checkBox.setChecked(true);
                        // Falls back to getKnowIds when getKnowledgeId is null.
                        String knowledgeId = data.getList().get(position).getKnowledgeId()== null ? data.getList().get(position).getKnowIds(): data.getList().get(position).getKnowledgeId();
                        selectedKnowIds.put(position, knowledgeId);
                        Log.e("BottomEvaluateGridViewA", "onClickx: "+ position+"------"+selectedKnowIds.toString());

                        // In mode 2 the fourth id is stored first, so the size reads 4; unchecking
                        // then re-enters the listener, which drops that id and notifies with the
                        // earlier three.
                        if(mode==2&&selectedKnowIds.size()>3){
                                ToastUtil.showToast(context,"一次最多测评三个知识点，太多了我可就测不准喽~~");
                                finalHolder.checkBox.setChecked(false);
                                selectedKnowIds.remove(position);
                                return;
                        }
                    }
                }else {
                    finalHolder.checkBox.setChecked(false);
                    selectedKnowIds.remove(position);
                    Log.e("BottomEvaluateGridViewA", "onClickxx: "+ position+"------"+selectedKnowIds.toString());
                }

                notifySelectionChanged(selectedKnowIds);
            }
        });

        return convertView;
    }



    private class ViewHolder2{
        TextView tvTitle;
        CheckBox checkBox;

    }
    private void notifySelectionChanged(Map<Integer,String> selections) {
        if (listener==null){
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (selections==null) {
            listener.onSelectionChanged(builder.toString());
        }
        // Values come out in the HashMap's iteration order, which need not match the order in
        // which boxes were checked; the loop puts a comma only between entries, so ids k1 and k3
        // join as "k1,k3" with no trailing comma.
        List<String> selected=new ArrayList<String>(selections.values());
        if (selected!=null){
            int size = selected.size();
            for (int i = 0; i < size; i++) {
                builder.append(selected.get(i));
                if (i != size - 1) {
                    builder.append(",");
                }
            }
        }
        listener.onSelectionChanged(builder.toString());
    }
    public static interface OnSelectionChangedListener {
        void onSelectionChanged(String selection);
    }


}
