/*
 * Binds a list of workshop entries into two row layouts, view type 0 and view type 1. Both
 * convertItem and convert cast the item to WorkShopMsgBean.DataBean and hand it to bindWorkItem,
 * which switches on the holder's view type. Type 0 rows show a fixed drawable and the title, and
 * report clicks to the WorkClickListener. Type 1 rows pick an icon or thumbnail from the entry's
 * ext code, and on click open a viewer chosen by the same code. The selectedUrls list is shared by
 * every image click and is refilled on each one.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.my.studenthdpad.content.GlideRequestsUtil;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.FileDisplayActivity;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.entry.WorkShopMsgBean;
import com.my.studenthdpad.content.utils.BaseMultiItemDragQuickAdapter;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class ClassWorkAdapter extends BaseMultiItemDragQuickAdapter
{
    /**
     * Used for Glide loads, for starting activities and for the audio dialog, so it must be able
     * to start activities.
     */
    Context mContext;
    /**
     * May be null; type 0 clicks check it and then do nothing.
     */
    WorkClickListener clickListener;
    /**
     * The same list is passed to the base adapter; bindWorkItem binds nothing at all while this
     * reference is null.
     */
    private List<WorkShopMsgBean.DataBean> dataList;
    /**
     * Reused across image clicks; created as an ArrayList so the cast in the click handler holds.
     */
    private List<String> selectedUrls = new ArrayList<>();

    public ClassWorkAdapter(Context context, WorkClickListener clickListener, List<WorkShopMsgBean.DataBean> dataList)
    {
        super(dataList);
        this.mContext = context;
        this.clickListener = clickListener;
        this.dataList = dataList;
        // View type numbers map to layouts here, and bindWorkItem switches on the same numbers 0
        // and 1.
        addItemType(0, R.layout.itemzero_classwork);
        addItemType(1, R.layout.itemone_classwork);
    }

    @Override
    protected void convertItem(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity)
    {
        // The cast assumes every item in the list is a WorkShopMsgBean.DataBean; any other type
        // throws ClassCastException.
        WorkShopMsgBean.DataBean dataBean = (WorkShopMsgBean.DataBean) multiItemEntity;
        bindWorkItem(baseViewHolder, dataBean);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o)
    {
        WorkShopMsgBean.DataBean dataBean = (WorkShopMsgBean.DataBean) o;
        bindWorkItem(holder, dataBean);
    }


    /**
     * Binds by view type; a type other than 0 or 1 leaves the recycled row exactly as it was.
     */
    protected void bindWorkItem(BaseViewHolder helper, final WorkShopMsgBean.DataBean dataBean)
    {
        if (dataList != null)
        {
            switch (helper.getItemViewType())
            {
                case 0:
                    GlideRequestsUtil.getGlideRequests(mContext)
                            .load(R.drawable.workshopfloder).into(((ImageView) helper.getView(R.id.img_itemzero_classwork)));
                    ((TextView) helper.getView(R.id.text_itemzero_classwork)).setText(dataBean.getTitle());
                    helper.itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (clickListener != null)
                            {
                                // The mark comes from pid: a pid of "0" gives mark 1, and any
                                // other pid, null included, gives mark 2; the source is always
                                // "adapter".
                                if ("0".equals(dataBean.getPid()))
                                {
                                    clickListener.onWorkClick(dataBean.getTitle(), dataBean.getId(), 1, "adapter");
                                }
                                else
                                {
                                    clickListener.onWorkClick(dataBean.getTitle(), dataBean.getId(), 2, "adapter");
                                }
                            }

                        }
                    });
                    break;
                case 1:
                    ((TextView) helper.getView(R.id.texttitle_itemone_classwork)).setText(dataBean.getTitle());
                    ((TextView) helper.getView(R.id.texttime_itemone_classwork)).setText("上传时间：" + dataBean.getCreated());
                    ((TextView) helper.getView(R.id.textname_itemone_classwork)).setText(dataBean.getShare_from_name() + "共享");
                    // Ext codes "3" and "5" load the entry's thumb URL, "1" and "7" share one
                    // drawable, and any other code loads nothing, so the image view keeps what it
                    // showed before.
                    if ("1".equals(dataBean.getExt()))
                    {
                        GlideRequestsUtil.getGlideRequests(mContext)
                                .load(R.drawable.workshopfile).into(((ImageView) helper.getView(R.id.img_itemone_classwork)));
                    }
                    else if ("2".equals(dataBean.getExt()))// PPT
                    {
                        GlideRequestsUtil.getGlideRequests(mContext)
                                .load(R.drawable.workshopppt).into(((ImageView) helper.getView(R.id.img_itemone_classwork)));
                    }
                    else if ("3".equals(dataBean.getExt()))// 图片
                    {
                        GlideRequestsUtil.getGlideRequests(mContext)
                                .load(dataBean.getThumb()).into(((ImageView) helper.getView(R.id.img_itemone_classwork)));
                    }
                    else if ("4".equals(dataBean.getExt()))// 音乐
                    {
                        GlideRequestsUtil.getGlideRequests(mContext)
                                .load(R.drawable.workshopsound).into(((ImageView) helper.getView(R.id.img_itemone_classwork)));
                    }
                    else if ("5".equals(dataBean.getExt()))// 视频
                    {
                        GlideRequestsUtil.getGlideRequests(mContext)
                                .load(dataBean.getThumb()).into(((ImageView) helper.getView(R.id.img_itemone_classwork)));
                    }
                    else if ("6".equals(dataBean.getExt()))// PDF
                    {
                        GlideRequestsUtil.getGlideRequests(mContext)
                                .load(R.drawable.workshoppdf).into(((ImageView) helper.getView(R.id.img_itemone_classwork)));
                    }
                    else if ("7".equals(dataBean.getExt()))
                    {
                        GlideRequestsUtil.getGlideRequests(mContext)
                                .load(R.drawable.workshopfile).into(((ImageView) helper.getView(R.id.img_itemone_classwork)));
                    }
                    // Clicks dispatch on ext: "3" opens the photo view, "1", "2" and "6" open the
                    // file view, "4" shows a dialog, "5" opens video; "7" and other codes do
                    // nothing.
                    helper.itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            if ("3".equals(dataBean.getExt()))
                            {
                                // Clearing first means the photo view gets exactly one URL, the
                                // tapped one, at index 0.
                                selectedUrls.clear();
                                selectedUrls.add(dataBean.getUrl());
                                Intent intent = new Intent(mContext, PhotoActivity.class);
                                intent.putStringArrayListExtra("data", (ArrayList<String>) selectedUrls);
                                intent.putExtra("zyimgs", "nohead");
                                intent.putExtra("position", 0);
                                mContext.startActivity(intent);
                            }
                            else if ("1".equals(dataBean.getExt()) || "2".equals(dataBean.getExt()) || "6".equals(dataBean.getExt()))
                            {
                                // The display name takes the text after the last dot of the URL;
                                // for example "x/doc.pptx" with title "Plan" gives "Plan.pptx".
                                String[] tempString = dataBean.getUrl().split("\\.");
                                // A URL made only of dots splits into an empty array, so this
                                // check skips opening the file view in that case.
                                if (tempString.length > 0)
                                {
                                    FileDisplayActivity.start(mContext, dataBean.getUrl(), dataBean.getTitle() + "." + tempString[tempString.length - 1], "");
                                }
                            }
                            else if ("4".equals(dataBean.getExt()))// 音乐
                            {
                                // Passes the URL and play time straight to the shared dialog
                                // instance.
                                DialogManager.getInstance().showTwoFieldDialog(mContext, dataBean.getUrl(), dataBean.getPlaytime());
                            }
                            else if ("5".equals(dataBean.getExt()))// 视频
                            {
                                Intent intent = new Intent(mContext, VideoMainActivity.class);
                                intent.putExtra("uri", dataBean.getUrl());
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    break;
            }
        }
    }


    /**
     * Receives the tapped entry's title and id, a mark of 1 or 2 derived from pid, and a source
     * tag.
     */
    public interface WorkClickListener
    {
        void onWorkClick(String title, String id, int mark, String from);
    }
}
