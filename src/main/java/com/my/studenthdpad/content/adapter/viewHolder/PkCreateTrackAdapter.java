/*
 * Lists knowledge points as check boxes and allows at most three to be checked at once. Checked
 * rows are tracked by adapter position in checkedKnowledgeIds, while the caller's map, keyed by
 * knowledge id, is read on every bind. The caller hears about each change through
 * OnItemCheckedListener.
 */
package com.my.studenthdpad.content.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.PkCreateTrackBean.DataEntity.ListEntity;
import com.my.studenthdpad.content.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PkCreateTrackAdapter extends RecyclerView.Adapter<PkCreateTrackAdapter.MyViewHolder> {
	private Context context;
	/**
	 * This map is shared with the caller, and a row shows as checked only while it holds that
	 * row's knowledge id.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private List<ListEntity> mData;
	private boolean enabled = true;
	// 存储被选中的知识点id
	private Map<Integer,String> checkedKnowledgeIds = new HashMap<Integer, String>();

	public PkCreateTrackAdapter(Context context, List<ListEntity> mData, Map<String, String> map) {
		super();
		this.context = context;
		this.mData = mData;
		this.map = map;
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public PkCreateTrackAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		MyViewHolder holder = null;
		View view = LayoutInflater.from(context).inflate(R.layout.item_pk_createtrack1, null);
		holder = new MyViewHolder(view);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		 holder.checkBox.setText(mData.get(position).getName());
		 // Every bind restores the box from the stored selection for this position, unless the
		 // caller's map has dropped that id since (e.g. select-all was cleared).
		 boolean checked = checkedKnowledgeIds.containsKey(position) && map.containsKey(mData.get(position).getKnowledgeId());
		 if (!checked) {
			 checkedKnowledgeIds.remove(position);
		 }
		 // A recycled holder still carries the previous row's listener, so it is detached first;
		 // otherwise setChecked would report the change against the wrong position.
		 holder.checkBox.setOnCheckedChangeListener(null);
		 holder.checkBox.setChecked(checked);
		 holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					// 判断是否超过三个
					if (checkedKnowledgeIds.size()>=3) {
						ToastUtil.showToast(context,"一次最多测评三个知识点哦");
						holder.checkBox.setChecked(false);
						map.remove(position);
						return;
					} else {
						// The box is already checked, so this call changes nothing and does not
						// fire the listener again.
						holder.checkBox.setChecked(true);
						checkedKnowledgeIds.put(position,mData.get(position).getKnowledgeId());
					}
				} else {
					holder.checkBox.setChecked(false);
					checkedKnowledgeIds.remove(position);
					Log.e("PkCreateTrackAdapter", "onClickxx: " + position + "------" + checkedKnowledgeIds.toString());
				}
				// This fires for both checks and unchecks. The caller must keep its map in step,
				// because a bind drops any selection whose knowledge id is missing from the map.
				if (itemCheckedListener != null) {
					itemCheckedListener.onItemChecked(position, isChecked);
				}
			}
		});
	}

	/** item点击监听 */
	private OnItemCheckedListener itemCheckedListener;
	
	public void setOnItemCheckedChangedListener(OnItemCheckedListener itemCheckedListener){
		this.itemCheckedListener = itemCheckedListener;
	}
	
	public interface OnItemCheckedListener {
		void onItemChecked(int position, boolean isChecked);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		CheckBox checkBox;

		public MyViewHolder(View itemView){
			super(itemView);

			checkBox = (CheckBox) itemView.findViewById(R.id.cb_pkcreatetrack_item);
		}
	}

}
