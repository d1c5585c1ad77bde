/*
 * Holds the views of one student-list row: the item layout, the student's name and two text
 * fields, looked up once so that binding can set them directly.
 */
package com.my.studenthdpad.content.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;

public class ShowStudentListItemViewHolder extends RecyclerView.ViewHolder {
	public LinearLayout itemLayout;
	public TextView stuNameText;
	public TextView beReadText;
	public TextView taskTeacherText;

	public ShowStudentListItemViewHolder(View itemView){
		super(itemView);

		// Each cast throws ClassCastException if the layout's view with that id is of another
		// type.
		itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_layout);
		stuNameText = (TextView) itemView.findViewById(R.id.tv_stuName);
		beReadText = (TextView) itemView.findViewById(R.id.tv_beRead);
		taskTeacherText = (TextView) itemView.findViewById(R.id.tv_taskTeacher);
	}
}
