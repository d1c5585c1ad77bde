/*
 * Shows a list of book entries where the host marks one row with setSelectedPosition, and repeated
 * picks of that row flip a checked flag kept per position in selectedFlags. setSelectedPosition
 * stores the row in both selectedPosition and pendingPosition and then rebinds every row. The next
 * bind of that row clears pendingPosition, so the flag changes only on the bind right after a pick
 * and later rebinds keep it. Each bind of the selected row reports to itemCheckedListener and
 * shows a toast. Rows 0 to 3 always show the yishua badge; the other rows hide it.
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

public class FragmentNewsListPKAdapter extends BaseListAdapter<SubjectBookRsp.DataEntity> {

    /**
     * Checked flag per adapter position, either 0 or 1; positions must stay below 10000 or
     * indexing throws ArrayIndexOutOfBoundsException.
     */
    private int[] selectedFlags = new int[10000];
    /**
     * Set by setSelectedPosition and reset to -1 by the next bind of the selected row, which is
     * how that bind tells a fresh pick from a plain rebind.
     */
    int pendingPosition = -1;

    private int selectedPosition = -1; // 没有选中，为-1;
    private Context context;

    public FragmentNewsListPKAdapter(Context context, List<SubjectBookRsp.DataEntity> dataList) {
        super(context, dataList);
        this.context = context;
        for (int i = 0; i < 10000; i++) { //初始化，全部是没有被选中过
            selectedFlags[i] = 0;
        }
    }

    /**
     * Moving to another row clears the old row's flag, so a return to it starts unchecked: with
     * row 5 checked, selecting 7 sets flags[5] to 0. Picking the same row again keeps its flag so
     * the bind can flip it. The >= 0 guard skips the initial -1.
     */
    public void setSelectedPosition(int position) {
        if (position != selectedPosition && selectedPosition >= 0) {
            selectedFlags[selectedPosition] = 0;
        }
        pendingPosition = position;
        selectedPosition = position;
        // Rebinds all rows, so the old row loses its highlight and the new one runs the toggle in
        // bindItemViewHolder.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_yumen_news_pk_list, parent, false);
        final SubjextBookListItemViewHolder viewHolder = new SubjextBookListItemViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so it follows inserts and moves, and it can
                // be RecyclerView.NO_POSITION (-1) while a layout is pending. A click only
                // reports; it does not change selectedPosition.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(viewHolder.getAdapterPosition());
                }
            }
        });

        return viewHolder;

    }

    @Override
    protected void bindItemViewHolder(final RecyclerView.ViewHolder holder, final int position, SubjectBookRsp.DataEntity item) {
        if (holder instanceof SubjextBookListItemViewHolder) {
            final SubjextBookListItemViewHolder viewHolder = (SubjextBookListItemViewHolder) holder;
            viewHolder.titleText.setText(item.getLevel1());
            viewHolder.descText.setText(item.getRight());
            // Default look; the branches below override it only for the selected row.
            viewHolder.rootLayout.setBackgroundResource(R.drawable.rectangle_list_pk_item);

            // Rows 0 to 3 take the else branch, which keeps the yishua badge visible; apart from
            // the badge, both branches run the same selection logic.
            if (position != 0 && position != 1 && position != 2 && position != 3) {
                if (selectedPosition == position) {

                    viewHolder.yishuaImage.setVisibility(View.INVISIBLE);
                    viewHolder.rootLayout.setBackgroundColor(Color.parseColor("#EEE8AA"));

                    // The listener first gets false here and then, below, the row's final state,
                    // so every bind of the selected row reports twice.
                    itemCheckedListener.onItemChecked(holder.getAdapterPosition(), false);
                    ToastUtil.showToast(context, "我选中第" + position + "个图书！");

                    // Example: with selectedPosition 5, the first bind sets flags[5] to 1 and
                    // reports true. Selecting it again sets it back to 0 and reports false.
                    if (position != pendingPosition) {
                        // Example of a plain rebind, such as after scrolling: flags[5] is 1 and
                        // pendingPosition is -1, so the XOR makes it 0, and the branch below sets
                        // it back to 1 and reports true again.
                        selectedFlags[position] ^= 1; // 重新绑定时保持当前状态
                    }
                    // Consumed here, so only the first bind after setSelectedPosition skips the
                    // XOR.
                    pendingPosition = -1;
                    if (selectedFlags[position] == 0) {// 如果是没有被选中过状态

                        viewHolder.yishuaImage.setVisibility(View.INVISIBLE);
                        viewHolder.rootLayout.setBackgroundColor(Color.parseColor("#EEE8AA"));

                        selectedFlags[position] = 1;
                        itemCheckedListener.onItemChecked(holder.getAdapterPosition(), true);
                        ToastUtil.showToast(context, "选中第" + position + "个图书！");
                    } else {
                        viewHolder.yishuaImage.setVisibility(View.INVISIBLE);
                        viewHolder.rootLayout.setBackgroundResource(R.drawable.rectangle_list_pk_item);

                        selectedFlags[position] = 0;
                        itemCheckedListener.onItemChecked(holder.getAdapterPosition(), false);
                        ToastUtil.showToast(context, "取消选中第" + position + "个图书！");
                    }
                } else {
                    viewHolder.yishuaImage.setVisibility(View.INVISIBLE);
                    viewHolder.rootLayout.setBackgroundResource(R.drawable.rectangle_list_pk_item);
                }
            } else {
                viewHolder.yishuaImage.setVisibility(View.VISIBLE);
                viewHolder.yishuaImage.setImageResource(R.drawable.yishua);
                if (selectedPosition == position) {

                    viewHolder.yishuaImage.setVisibility(View.INVISIBLE);
                    viewHolder.rootLayout.setBackgroundColor(Color.parseColor("#EEE8AA"));
                    viewHolder.yishuaImage.setVisibility(View.VISIBLE);
                    viewHolder.yishuaImage.setImageResource(R.drawable.yishua);

                    itemCheckedListener.onItemChecked(holder.getAdapterPosition(), false);
                    ToastUtil.showToast(context, "我选中第" + position + "个图书！");

                    if (position != pendingPosition) {
                        selectedFlags[position] ^= 1; // 重新绑定时保持当前状态
                    }
                    pendingPosition = -1;
                    if (selectedFlags[position] == 0) {// 如果是没有被选中过状态

                        viewHolder.yishuaImage.setVisibility(View.INVISIBLE);
                        viewHolder.rootLayout.setBackgroundColor(Color.parseColor("#EEE8AA"));
                        viewHolder.yishuaImage.setVisibility(View.VISIBLE);
                        viewHolder.yishuaImage.setImageResource(R.drawable.yishua);

                        selectedFlags[position] = 1;
                        itemCheckedListener.onItemChecked(holder.getAdapterPosition(), true);
                        ToastUtil.showToast(context, "选中第" + position + "个图书！");
                    } else {
                        viewHolder.yishuaImage.setVisibility(View.INVISIBLE);
                        viewHolder.rootLayout.setBackgroundResource(R.drawable.rectangle_list_pk_item);
                        viewHolder.yishuaImage.setVisibility(View.VISIBLE);
                        viewHolder.yishuaImage.setImageResource(R.drawable.yishua);

                        selectedFlags[position] = 0;
                        itemCheckedListener.onItemChecked(holder.getAdapterPosition(), false);
                        ToastUtil.showToast(context, "取消选中第" + position + "个图书！");
                    }

                }
            }

        }
    }
}
