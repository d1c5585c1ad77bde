/*
 * Builds a grid of picture slots that ends with an add cell: positions below items.size() get both
 * views hidden, and the position just past the last item shows the add_image drawable and its
 * label. A new view is inflated on every call, so convertView is never reused.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context mContext;

    private List<String> items;
    private LayoutInflater inflater;

    public ImageGridAdapter(Context mContext, List<String> items) {
        this.mContext = mContext;
        this.items = items;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // One extra cell is counted for the add cell until the list reaches three items. For
        // example, 2 items give 3 cells, but 3 items give 4, which is more than 3, so getCount
        // returns 3 and the add cell is dropped. Null items give only the single add cell.
        int count = 1;
        if (items != null) {
            count = 1 + items.size();
        }

        if (count > 3) {
            return items.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.learnchoosegrid_item_2, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_back_learnchoose_griditem);
        TextView textView = (TextView) view.findViewById(R.id.tv_text);
        if (position < items.size()) {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.add_image);
        }
        return view;
    }

}
