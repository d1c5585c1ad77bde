/*
 * Backs a RecyclerView row that shows up to four line layouts and two optional sections, where
 * each line has a delete icon that hides it. The view references are kept in adapter fields rather
 * than in the holder. createHolder overwrites them on every inflation, so bindHolder and onClick
 * act on the views of the most recently created holder. lineCount sets how many lines a bind
 * shows, and the adapter itself is the click listener for all four delete icons.
 */
package com.my.studenthdpad.content.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.my.studenthdpad.content.R;

import java.util.List;

public class FuHeJieXiAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    View view;

    /**
     * Number of line layouts that bindHolder shows, from 1 to 4. Any other value leaves their
     * visibility unchanged.
     */
    int lineCount=3;
    LinearLayout lineLayout1,lineLayout2,lineLayout3,lineLayout4;
    RelativeLayout layout5,layout6;
    ImageView deleteIcon1,deleteIcon2,deleteIcon3,deleteIcon4;
    ImageView itemImage1,itemImage2,itemImage3,itemImage4;

    /**
     * Both must be non-null when a typeItem row is bound. A non-empty firstItems shows layout6 and
     * a non-empty secondItems shows layout5; empty lists hide neither.
     */
    List<String> secondItems,firstItems;

    /**
     * These view type codes are what createHolder and bindHolder compare against.
     */
    int typeItem=222;
    int typeOther=111;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemViewHolder)holder,position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Only typeItem inflates item_fuhejiexi and refreshes the shared view fields; other types
     * inflate nothing.
     */
    public ItemViewHolder createHolder(ViewGroup parent,int viewType){
        if(viewType==typeItem){
            view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuhejiexi,parent,false);
            lineLayout1=(LinearLayout)view.findViewById(R.id.line1);
            lineLayout2=(LinearLayout)view.findViewById(R.id.line2);
            lineLayout3=(LinearLayout)view.findViewById(R.id.line3);
            lineLayout4=(LinearLayout)view.findViewById(R.id.line4);
            layout5=(RelativeLayout)view.findViewById(R.id.rela5);
            layout6=(RelativeLayout)view.findViewById(R.id.rela6);
            deleteIcon1=(ImageView)view.findViewById(R.id.image_show_del1);
            deleteIcon2=(ImageView)view.findViewById(R.id.image_show_del2);
            deleteIcon3=(ImageView)view.findViewById(R.id.image_show_del3);
            deleteIcon4=(ImageView)view.findViewById(R.id.image_show_del4);
            itemImage1=(ImageView)view.findViewById(R.id.image_show_item1);
            itemImage2=(ImageView)view.findViewById(R.id.image_show_item2);
            itemImage3=(ImageView)view.findViewById(R.id.image_show_item3);
            itemImage4=(ImageView)view.findViewById(R.id.image_show_item4);
        }else if(viewType==typeOther){

        }
        return new ItemViewHolder(view);
    }

    public void bindHolder(ItemViewHolder holder,int position) {
        if (getItemViewType(position) == typeOther) {

        } else if (getItemViewType(position) == typeItem) {
            if(firstItems.size()>0) layout6.setVisibility(View.VISIBLE);
            if(secondItems.size()>0) layout5.setVisibility(View.VISIBLE);
            if(lineCount==1){
                lineLayout1.setVisibility(View.VISIBLE);
                lineLayout2.setVisibility(View.GONE);
                lineLayout3.setVisibility(View.GONE);
                lineLayout4.setVisibility(View.GONE);
            }else if(lineCount==2){
                lineLayout1.setVisibility(View.VISIBLE);
                lineLayout2.setVisibility(View.VISIBLE);
                lineLayout3.setVisibility(View.GONE);
                lineLayout4.setVisibility(View.GONE);
            }else if(lineCount==3){
                lineLayout1.setVisibility(View.VISIBLE);
                lineLayout2.setVisibility(View.VISIBLE);
                lineLayout3.setVisibility(View.VISIBLE);
                lineLayout4.setVisibility(View.GONE);
            }else if(lineCount==4){
                lineLayout1.setVisibility(View.VISIBLE);
                lineLayout2.setVisibility(View.VISIBLE);
                lineLayout3.setVisibility(View.VISIBLE);
                lineLayout4.setVisibility(View.VISIBLE);
            }
            // All four icons share this adapter as their listener, and onClick tells them apart by
            // view id.
            deleteIcon1.setOnClickListener(this);
            deleteIcon2.setOnClickListener(this);
            deleteIcon3.setOnClickListener(this);
            deleteIcon4.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each delete icon hides only its own line. Nothing is removed from firstItems or
        // secondItems and lineCount stays the same, so the next bind shows the line again.
        switch (v.getId()){
            case R.id.image_show_del1:
                lineLayout1.setVisibility(View.GONE);
                break;
            case R.id.image_show_del2:
                lineLayout2.setVisibility(View.GONE);
                break;
            case R.id.image_show_del3:
                lineLayout3.setVisibility(View.GONE);
                break;
            case R.id.image_show_del4:
                lineLayout4.setVisibility(View.GONE);
                break;
                default:break;
        }
    }
    /**
     * Holds only the row view; the child views are kept in the adapter's fields instead.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
