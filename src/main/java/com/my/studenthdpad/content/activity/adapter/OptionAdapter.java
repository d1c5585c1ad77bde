/*
 * Builds the letter-labelled option rows (A, B, C, and so on) of one choice question and marks the
 * option already chosen, read from the shared answer cache in AppConfig. The constructor maps each
 * letter to its index so that a stored answer letter can be turned back into a row position. Each
 * getView call inflates a fresh row, resets it to the unchecked look, then searches the cache
 * according to mType: mode 0 looks up the answer stored under this question's id, and mode 9 looks
 * under answerKey and scans its list for an entry whose pid equals id.
 */
package com.my.studenthdpad.content.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class OptionAdapter extends BaseAdapter {
    private Context mContext;
    private int size;
    /**
     * These two fields point at the most recently inflated row; updateState styles whatever they
     * hold, so it must run only after getView has set them.
     */
    private ImageView checkIcon;
    private TextView optionText;
    /**
     * Letter-to-index lookup, e.g. A to 0, B to 1 and C to 2 when size is 3.
     */
    private Map<String, Integer> map;
    private String id;
    private int mType;
    private String answerKey;

    public OptionAdapter(Context context, int size, String id) {
        this.mContext = context;
        this.size = size;
        this.id = id;
        map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            // Adding 97 gives the lowercase letter's char code, which is then upper-cased: i = 2
            // gives 'c', then "C".
            String key = String.valueOf((char) (i + 97)).toUpperCase();
            map.put(key, i);
        }
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so the shared
        // checkIcon and optionText fields always refer to this row while it is being styled.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_option, null);
        checkIcon = (ImageView) convertView.findViewById(R.id.ctv_name);
        optionText = (TextView) convertView.findViewById(R.id.tv_option);
        optionText.setText(String.valueOf((char) (position + 97)).toUpperCase());
        // Reset to the unchecked look first, so only a matching cached answer switches the row to
        // checked.
        updateState(0);

        if (mType == 0) {
            if (!(AppConfig.answerCache == null)) {
                if (AppConfig.answerCache.containsKey(id)) {
                    String mid = AppConfig.answerCache.get(id).getAnswerbody1(); // 选择答案的字母的英文
                    // The stored letter is turned back into an index, e.g. "B" maps to 1, so only
                    // row 1 is drawn checked.
                    if (!TextUtils.isEmpty(mid) && position == map.get(mid))
                        updateState(1);
                }
            }
        } else if (mType == 9) {
            if (!(AppConfig.answerCache == null)) {
                if (AppConfig.answerCache.containsKey(answerKey)) {
                    if (!(AppConfig.answerCache.get(answerKey).getList() == null)) {
                        for (int i = 0; i < AppConfig.answerCache.get(answerKey).getList().size(); i++) {
                            // Mode 9 keeps several answers under answerKey; the entry whose pid
                            // equals this adapter's id belongs to this question, and its letter
                            // marks the row.
                            if (id.equals(AppConfig.answerCache.get(answerKey).getList().get(i).getPid())) {
                                String mid = AppConfig.answerCache.get(answerKey).getList().get(i).getAnswerbody1(); // 选择答案的字母的英文
                                Log.e("CheckedListAdapter", "getView: " + id + "---" + mid);
                                if (!TextUtils.isEmpty(mid) && position == map.get(mid))
                                    updateState(1);
                            }
                        }
                    }
                }
            }
        }

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reports that not every item is enabled, although isEnabled returns true for every
        // position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * 设置选项状态
     */
    private void updateState(int state) {
        // State 0 gives the unchecked look; any other value gives the checked look.
        if (state == 0) {
            checkIcon.setBackgroundResource(R.drawable.round_blue_o);
            optionText.setTextColor(mContext.getResources().getColor(R.color.tab_title_select));
        } else {
            checkIcon.setBackgroundResource(R.drawable.round_blue_z);
            optionText.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and the count is set only in the constructor, so an id keeps
        // referring to the same option.
        return true;
    }
}
