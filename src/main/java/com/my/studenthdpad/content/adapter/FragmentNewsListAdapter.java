/*
 * Lists subject book entries and shows a toggled, highlighted state for the row chosen through
 * setSelectedPosition. setSelectedPosition records the row, clears the previous row's flag, marks
 * the choice pending and rebinds all rows. The pending row's next bind flips its flag in
 * selectedFlags, recolours it and reports the change through onItemChecked. Later binds only
 * redraw from the flag. Rows 0 to 3 keep an image visible, and all other rows hide it.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.viewHolder.SubjextBookListItemViewHolder;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.entry.SubjectBookRsp;
import com.my.studenthdpad.content.utils.ToastUtil;

import java.util.List;

/**
 * Item clicks go to itemClickListener with the holder's adapter position, while selection state
 * lives in selectedFlags, selectedPosition and selectionPending.
 */
public class FragmentNewsListAdapter extends BaseListAdapter<SubjectBookRsp.DataEntity>
{
    private Context context;
    public FragmentNewsListAdapter(Context context, List<SubjectBookRsp.DataEntity> list)
    {
        super(context,list);
        this.context=context;
        // Field initializers run before the constructor body, so selectedFlags already exists here
        // even though it is declared below.
        for(int index=0;index<10000;index++)
        {
            selectedFlags[index]=0;
        }
    }
    /**
     * One flag per position, 1 meaning toggled on; positions of 10000 or more would throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] selectedFlags=new int[10000];

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent)
    {

        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_yumen_news_list, parent, false);
        final SubjextBookListItemViewHolder itemHolder= new SubjextBookListItemViewHolder(view);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (itemClickListener != null)
                {
                    // The position is read at click time, so it stays right after items move.
                    itemClickListener.onItemClick(itemHolder.getAdapterPosition());
                }
            }
        });

        return itemHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, final SubjectBookRsp.DataEntity dataEntity)
    {
        final int i=position;
        if(viewHolder instanceof SubjextBookListItemViewHolder)
        {
            final SubjextBookListItemViewHolder itemHolder= (SubjextBookListItemViewHolder) viewHolder;
            itemHolder.titleText.setText(dataEntity.getLevel1());
            itemHolder.descText.setText(dataEntity.getRight());
            // Every row starts with the plain background, and only the selected row overrides it
            // below.
            itemHolder.rootLayout.setBackgroundColor(Color.parseColor("#E7F3FF"));
            // The first four positions always end with the image visible.
            if(position==0||position==1||position==2||position==3)
            {
                itemHolder.yishuaImage.setVisibility(View.VISIBLE);
                itemHolder.yishuaImage.setImageResource(R.drawable.yishua);
                // The first bind of the selected row after setSelectedPosition flips its flag
                // between 0 and 1. It calls onItemChecked twice, first with false and then with the
                // new state; later rebinds only show the current state. itemCheckedListener must be
                // set before this runs.
                if (selectedPosition == position && !selectionPending) {
                    itemHolder.rootLayout.setBackgroundColor(Color.parseColor(selectedFlags[position] == 1 ? "#EEE8AA" : "#E7F3FF"));
                } else if (selectedPosition == position) {
                    selectionPending = false;
                    itemHolder.yishuaImage.setVisibility(View.INVISIBLE);
                    itemHolder.rootLayout.setBackgroundColor(Color.parseColor("#EEE8AA"));
                    itemHolder.yishuaImage.setVisibility(View.VISIBLE);
                    itemHolder.yishuaImage.setImageResource(R.drawable.yishua);

                    itemCheckedListener.onItemChecked(itemHolder.getAdapterPosition(),false);
                    ToastUtil.showToast(context,"我选中第"+i+"个图书！");

                    // Toggle example: selecting row 2 while its flag is 0 sets it to 1 and reports
                    // true, and selecting row 2 again sets it back to 0 and reports false.
                    if (selectedFlags[position] == 0) {
                        itemHolder.yishuaImage.setVisibility(View.INVISIBLE);
                        itemHolder.rootLayout.setBackgroundColor(Color.parseColor("#EEE8AA"));
                        itemHolder.yishuaImage.setVisibility(View.VISIBLE);
                        itemHolder.yishuaImage.setImageResource(R.drawable.yishua);
                        selectedFlags[position] = 1;

                        itemCheckedListener.onItemChecked(itemHolder.getAdapterPosition(),true);
                        ToastUtil.showToast(context,"选中第"+i+"个图书！");
                    } else {
                        itemHolder.yishuaImage.setVisibility(View.INVISIBLE);
                        itemHolder.rootLayout.setBackgroundColor(Color.parseColor("#E7F3FF"));
                        itemHolder.yishuaImage.setVisibility(View.VISIBLE);
                        itemHolder.yishuaImage.setImageResource(R.drawable.yishua);
                        selectedFlags[position] = 0;

                        itemCheckedListener.onItemChecked(itemHolder.getAdapterPosition(),false);
                        ToastUtil.showToast(context,"取消选中第"+i+"个图书！");
                    }
                }
            }
            else {
                // Same selection handling as for the first four rows, except that the image stays
                // hidden.
                if (selectedPosition == position && !selectionPending) {
                    itemHolder.yishuaImage.setVisibility(View.INVISIBLE);
                    itemHolder.rootLayout.setBackgroundColor(Color.parseColor(selectedFlags[position] == 1 ? "#EEE8AA" : "#E7F3FF"));
                } else if (selectedPosition == position) {
                    selectionPending = false;
                    itemHolder.yishuaImage.setVisibility(View.INVISIBLE);
                    itemHolder.rootLayout.setBackgroundColor(Color.parseColor("#EEE8AA"));
                    itemCheckedListener.onItemChecked(itemHolder.getAdapterPosition(),false);
                    ToastUtil.showToast(context,"我选中第"+i+"个图书！");

                    if (selectedFlags[position] == 0) {
                        itemHolder.yishuaImage.setVisibility(View.INVISIBLE);
                        itemHolder.rootLayout.setBackgroundColor(Color.parseColor("#EEE8AA"));
                        selectedFlags[position] = 1;
                        itemCheckedListener.onItemChecked(itemHolder.getAdapterPosition(),true);
                        ToastUtil.showToast(context,"选中第"+i+"个图书！");
                    } else {
                        itemHolder.yishuaImage.setVisibility(View.INVISIBLE);
                        itemHolder.rootLayout.setBackgroundColor(Color.parseColor("#E7F3FF"));
                        selectedFlags[position] = 0;
                        itemCheckedListener.onItemChecked(itemHolder.getAdapterPosition(),false);
                         ToastUtil.showToast(context,"取消选中第"+i+"个图书！");
                    }
                }
                else
                {
                    // Recycled holders may carry a selected row's colour, so rows that are not
                    // selected are reset to the plain background.
                    itemHolder.yishuaImage.setVisibility(View.INVISIBLE);
                    itemHolder.rootLayout.setBackgroundColor(Color.parseColor("#E7F3FF"));
                }
            }
        }
    }
    /**
     * A value of -1 means nothing is selected, and setSelectedPosition then skips clearing an old
     * flag.
     */
    private int selectedPosition = -1;// 选中的位置

    /**
     * Set by setSelectedPosition and cleared only when the selected row is next bound, so the
     * toggle happens once and only after that row is bound.
     */
    private boolean selectionPending = false;

    public void setSelectedPosition(int position) {
        // Choosing a new row clears the old row's flag, so for example selecting 5 and then 7
        // leaves row 5 at 0 and toggles row 7 from 0 to 1.
        if (position != selectedPosition && selectedPosition >= 0) {
            selectedFlags[selectedPosition] = 0;
        }
        selectedPosition = position;
        selectionPending = true;
        // A full rebind is needed because both the old and the new selected rows change
        // appearance.
        notifyDataSetChanged();
    }
}
