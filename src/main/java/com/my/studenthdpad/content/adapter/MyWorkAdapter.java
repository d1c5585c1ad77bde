/*
 * Binds a workshop list with three row types, folder (0), file (1) and add tile (2), and routes
 * both item hooks of its base adapter into bindItem. Folder and add-tile taps go to
 * OnWorkActionListener. A file tap outside selection mode opens a viewer chosen by the item's ext
 * code. A long press on a file row toggles selectionMode, the shared switch that shows each file
 * row's check box; checked ids are kept in checkedItemIds, and each check change is posted on the
 * default EventBus as a WorkShopEvent. Entering or leaving selection mode, by long press or
 * through exitSelectionMode, drops all checked ids.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.my.studenthdpad.content.GlideRequestsUtil;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.FileDisplayActivity;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.entry.WorkShopEvent;
import com.my.studenthdpad.content.entry.WorkShopMsgBean;
import com.my.studenthdpad.content.utils.BaseMultiItemDragQuickAdapter;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyWorkAdapter extends BaseMultiItemDragQuickAdapter{
    Context mContext;
    OnWorkActionListener listener;
    private boolean selectionMode;
    /**
     * The same list is passed to the base adapter; here it is only checked for null, and when it
     * is null bindItem binds nothing.
     */
    private List<WorkShopMsgBean.DataBean> dataList;

    public MyWorkAdapter(Context context, OnWorkActionListener listener,List<WorkShopMsgBean.DataBean> data) {
        super(data);
        mContext=context;
        this.listener=listener;
        dataList=data;
        // Layouts for view types 0 (folder), 1 (file) and 2 (add tile), matching the cases in
        // bindItem.
        addItemType(0, R.layout.itemzero_classwork);
        addItemType(1, R.layout.itemone_mywork);
        addItemType(2, R.layout.itemtwo_mywork);
    }


    @Override
    protected void convertItem(BaseViewHolder helper, MultiItemEntity item) {
        // Both base hooks cast to DataBean, so every item in the list must be one.
        bindItem(helper, (WorkShopMsgBean.DataBean) item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (WorkShopMsgBean.DataBean) item);
    }

    /**
     * Reused for each image tap and cleared first, so PhotoActivity gets exactly one URL.
     */
    private List<String> selectedUrls=new ArrayList<>();

    /**
     * Ids checked in the current selection mode, so a recycled box shows its own item's state.
     */
    private List<String> checkedItemIds = new ArrayList<>();

    public interface OnWorkActionListener {
        void onFolderClick(String path, String folderId);

        void onAddClick();

        void onSelectionModeChanged(boolean enabled);
    }

    /**
     * Posts a false event for every checked id before telling the listener that selection mode is
     * off. Rows are not rebound, so visible boxes stay until their next bind.
     */
    public void exitSelectionMode() {
        selectionMode = false;
        clearCheckedItems();
        if (listener != null) {
            listener.onSelectionModeChanged(selectionMode);
        }
    }
    /**
     * Each selection mode starts with no box checked; receivers are told of every id dropped.
     */
    private void clearCheckedItems() {
        for (String id : checkedItemIds) {
            EventBus.getDefault().post(new WorkShopEvent(id, false, "myworkcheckbox"));
        }
        checkedItemIds.clear();
    }
    protected void bindItem(BaseViewHolder helper, final WorkShopMsgBean.DataBean item) {
        if(dataList!=null) {
            switch (helper.getItemViewType()){
                case 0:
                    GlideRequestsUtil.getGlideRequests(mContext).load(R.drawable.workshopfloder).into((ImageView) helper.getView(R.id.img_itemzero_classwork));
                    ((TextView) helper.getView(R.id.text_itemzero_classwork)).setText(item.getTitle());
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                // The folder title is passed as the path argument, together with
                                // the folder id.
                                listener.onFolderClick(item.getTitle(),item.getId());
                            }
                        }
                    });
                    break;
                case 1:
                    ((TextView)helper.getView(R.id.texttitle_itemone_classwork)).setText(item.getTitle());
                    ((TextView)helper.getView(R.id.texttime_itemone_classwork)).setText("上传时间：" + item.getCreated());
                    // ext picks the icon: 1 and 7 load workshopfile, 2 workshopppt, 4
                    // workshopsound, 6 workshoppdf, and 3 and 5 the item's thumb URL. Any other
                    // value loads nothing and leaves the view's current image.
                    if ("1".equals(item.getExt())) {
                        GlideRequestsUtil.getGlideRequests(mContext).load( R.drawable.workshopfile).into(((ImageView)helper.getView(R.id.img_itemone_classwork)));
                    } else if ("2".equals(item.getExt())) {
                        GlideRequestsUtil.getGlideRequests(mContext).load(R.drawable.workshopppt).into(((ImageView)helper.getView(R.id.img_itemone_classwork)));
                    } else if ("3".equals(item.getExt())) {
                        GlideRequestsUtil.getGlideRequests(mContext).load( item.getThumb()).into(((ImageView)helper.getView(R.id.img_itemone_classwork)));
                    } else if ("4".equals(item.getExt())) {
                        GlideRequestsUtil.getGlideRequests(mContext).load(R.drawable.workshopsound).into(((ImageView)helper.getView(R.id.img_itemone_classwork)));
                    } else if ("5".equals(item.getExt())) {
                        GlideRequestsUtil.getGlideRequests(mContext).load( item.getThumb()).into(((ImageView)helper.getView(R.id.img_itemone_classwork)));
                    } else if ("6".equals(item.getExt())) {
                        GlideRequestsUtil.getGlideRequests(mContext).load(R.drawable.workshoppdf).into(((ImageView)helper.getView(R.id.img_itemone_classwork)));
                    } else if ("7".equals(item.getExt())) {
                        GlideRequestsUtil.getGlideRequests(mContext).load( R.drawable.workshopfile).into(((ImageView)helper.getView(R.id.img_itemone_classwork)));
                    }
                    // that_id must parse as an int, since a null or non-numeric value throws
                    // NumberFormatException; any value above 0 shows img_alreadyshare.
                    if (Integer.parseInt(item.getThat_id()) > 0) {
                        ((ImageView)helper.getView(R.id.img_alreadyshare)).setVisibility(View.VISIBLE);
                    } else {
                        ((ImageView)helper.getView(R.id.img_alreadyshare)).setVisibility(View.GONE);
                    }
                    //长按选取
                    final CheckBox checkBox = (CheckBox)helper. getView(R.id.cb_event);
                    // Each long press flips selection mode for the whole list, but rows are not
                    // rebound here. Returning true consumes the press, so the click listener
                    // below does not run on release.
                    helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (selectionMode) {
                                selectionMode = false;
                            } else {
                                selectionMode = true;
                            }
                            clearCheckedItems();

                            // The listener hears the new mode only after the false events for the
                            // dropped ids have been posted.
                            if (listener != null) {
                                listener.onSelectionModeChanged(selectionMode);
                            }
                            return true;
                        }
                    });

                    // The previous item's listener is removed before setChecked, so resetting a
                    // recycled box posts no event for that item.
                    checkBox.setOnCheckedChangeListener(null);
                    // Outside selection mode the box is only hidden; its checked state is left as
                    // it is and rewritten on the next bind in selection mode.
                    if (selectionMode) {
                        checkBox.setVisibility(View.VISIBLE);
                        // Example: with checkedItemIds holding "12", the row whose id is "12"
                        // shows checked and all other rows show unchecked.
                        checkBox.setChecked(checkedItemIds.contains(item.getId()));
                    } else {
                        checkBox.setVisibility(View.GONE);
                    }
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // getId returns a String, so remove below matches by value rather
                                // than by index.
                                checkedItemIds.add(item.getId());
                            } else {
                                checkedItemIds.remove(item.getId());
                            }
                            // Posted for both checks and unchecks, carrying the id, the new state
                            // and the "myworkcheckbox" tag.
                            EventBus.getDefault().post(new WorkShopEvent(item.getId(), isChecked, "myworkcheckbox"));
                        }
                    });

                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // In selection mode a tap opens nothing; the check box handles
                            // selection.
                            if (!selectionMode) {
                                // Only ext 1 to 6 open something; ext 7 and other values ignore
                                // the tap.
                                if ("3".equals(item.getExt())) {
                                    selectedUrls.clear();
                                    selectedUrls.add(item.getUrl());
                                    Intent intent = new Intent(mContext, PhotoActivity.class);
                                    // This is the same "zyimgs" value that ImageShowAdapter passes
                                    // when its paths carry no AppConfig.domain prefix.
                                    intent.putStringArrayListExtra("data", (ArrayList<String>) selectedUrls);
                                    intent.putExtra("zyimgs", "nohead");
                                    intent.putExtra("position", 0);
                                    mContext.startActivity(intent);
                                } else if ("1".equals(item.getExt())
                                        || "2".equals(item.getExt())
                                        || "6".equals(item.getExt())) {
                                    // The last dot-separated part of the URL becomes the
                                    // extension: for "docs/unit1.pptx" with title "Lesson", the
                                    // name is "Lesson.pptx". A URL with no dot yields the whole
                                    // URL as that part. A URL made only of dots splits to an empty
                                    // array, which the length check skips.
                                    String[] split = item.getUrl().split("\\.");
                                    if (split.length > 0) {
                                        FileDisplayActivity.start(mContext, item.getUrl(), item.getTitle() + "." + split[split.length - 1], "");
                                    }
                                } else if ("4".equals(item.getExt())) {
                                    DialogManager.getInstance().showTwoFieldDialog(mContext, item.getUrl(), item.getPlaytime());
                                } else if ("5".equals(item.getExt())) {
                                    Intent intent = new Intent(mContext, VideoMainActivity.class);
                                    intent.putExtra("uri", item.getUrl());
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    });
                    break;
                case 2:
                    // The add tile only reports the tap and uses none of the item's data.
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onAddClick();
                            }
                        }
                    });
                    break;
            }
        }
    }

}
