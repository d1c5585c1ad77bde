/*
 * Renders a collapsible video catalogue as a RecyclerView list of mixed items: chapter rows,
 * section rows that are either folders or videos, nested folder-or-video rows, and leaf video
 * rows, each item type tied to a layout in the constructor. Folder rows toggle their children with
 * the base adapter's expand and collapse. Video rows call selectVideo, which finds the id in
 * urlList, records it as selectedId, reports the url, title, id and list index to the listener,
 * and redraws the list. Each bind compares the row's id with selectedId to highlight the current
 * video. setUrlList supplies the entries that selectVideo searches, and setListener must be called
 * before a video from that list is tapped.
 */
package com.my.studenthdpad.content.activity.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.video.Chapter1Bean;
import com.my.studenthdpad.content.entry.video.Chapter2Bean;
import com.my.studenthdpad.content.entry.video.VPlayBean;
import com.my.studenthdpad.content.entry.video.VideoBean;
import com.my.studenthdpad.content.entry.video.VideoListBean;
import com.my.studenthdpad.content.entry.video.VideoStringBean;

import java.util.ArrayList;
import java.util.List;

public class VideoExpandableItemAdapter extends BaseMultiItemQuickAdapter {
    private OnVideoSelectListener listener;
    /**
     * Item type codes; each item's getItemType must return one of these values so that the layout
     * registration and the switch in convertItem agree.
     */
    private final int typeLevel1 = 1;
    private final int typeLevel2 = 2;
    private final int typeLevel2Video = 3;
    private final int typeLevel3 = 4;
    /**
     * Id of the video drawn highlighted; every bind of a video row compares its id with this
     * value.
     */
    private String selectedId = "";
    /**
     * Playable entries searched by selectVideo; the index of a match is the value that
     * onPositionChanged reports.
     */
    private List<VPlayBean> urlList = new ArrayList<>();

    public VideoExpandableItemAdapter(List data) {
        super(data);
        addItemType(typeLevel1, R.layout.item_video_level1); //一级标题  章
        addItemType(typeLevel2, R.layout.item_video_level2); //二级标题  节（文件夹）
        // Nested folder or video items reuse the section layout, so both levels bind the same
        // level2_tv text view.
        addItemType(typeLevel2Video, R.layout.item_video_level2);
        addItemType(typeLevel3, R.layout.item_video_level3);
    }

    public void setListener(OnVideoSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Changes the highlight without calling the listener, then refreshes so every row is redrawn
     * against the new id.
     */
    public void setSelectedId(String id) {
        this.selectedId = id;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list by reference; no refresh follows because no row reads from this list.
     */
    public void setUrlList(List<VPlayBean> list) {
        this.urlList = list;
    }

    public interface OnVideoSelectListener {
        void onVideoSelected(String url, String title, String id);

        /**
         * Receives the index of the selected entry within urlList, not its adapter position.
         */
        void onPositionChanged(int i);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object obj) {
        // The base adapter is used without a type argument, so each item is cast to
        // MultiItemEntity before its type is read.
        convertItem(holder, (MultiItemEntity) obj);
    }

    protected void convertItem(BaseViewHolder holder, MultiItemEntity item) {
        final int position;
        final Chapter1Bean chapter1;
        final Chapter2Bean chapter2;
        final VideoBean videoBean;
        final VideoListBean.DataBean.VideoBeanXX videoBeanXX;
        final VideoStringBean videoStringBean;
        switch (item.getItemType()) {
            case typeLevel1:
                position = holder.getAdapterPosition();
                Log.d(TAG, "convert: " + position);
                chapter1 = (Chapter1Bean) item;
                holder.setText(R.id.level1_tv, chapter1.chapterBean.getName());
                ImageView tv_icon = (ImageView) holder.getView(R.id.right_img);
                // The arrow shows the chapter's expanded state as of this bind.
                tv_icon.setImageResource(chapter1.isExpanded() ? R.drawable.down : R.drawable.right);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time because rows above may have been
                        // expanded or collapsed since this row was bound.
                        int pos = holder.getAdapterPosition();
                        List<Chapter2Bean> subItems = ((Chapter1Bean) item).getSubItems();
                        // A chapter with no children is marked expanded, so the click takes the
                        // collapse branch instead of expand.
                        if (subItems == null || subItems.size() <= 0) {
                            chapter1.setExpanded(true);
                        }
                        if (chapter1.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case typeLevel2:
                int pos = holder.getAdapterPosition();
                Log.d(TAG, "convert1: " + pos);
                chapter2 = (Chapter2Bean) item;
                final View itemView = holder.itemView;
                TextView tv_name = (TextView) holder.getView(R.id.level2_tv);
                String type = chapter2.type;
                // The type string decides what object holds: a named folder for "title" or a video
                // with a title and id for "video"; any other value sets neither the text nor a
                // click handler.
                if ("title".equals(type)) {
                    tv_name.setText((((VideoListBean.DataBean.ChildrenBeanX) chapter2.object).getName()));
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int p = holder.getAdapterPosition();
                            List<VideoBean> subItems = ((Chapter2Bean) item).getSubItems();
                            if (subItems == null || subItems.size() <= 0) {
                                chapter2.setExpanded(true);
                            }
                            if (chapter2.isExpanded()) {
                                collapse(p);
                            } else {
                                expand(p);
                            }
                        }
                    });
                } else if ("video".equals(type)) {
                    videoBeanXX = (VideoListBean.DataBean.VideoBeanXX) chapter2.object;
                    // Leading spaces indent the video name under its folder, and its color marks
                    // whether its id equals selectedId.
                    tv_name.setText("     " + videoBeanXX.getTitle());
                    tv_name.setTextSize(15);
                    if (selectedId.equals(videoBeanXX.getId())) {
                        tv_name.setTextColor(Color.parseColor("#ffff920b"));
                    } else {
                        tv_name.setTextColor(Color.WHITE);
                    }
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Refreshes first; selectVideo then sets selectedId and refreshes
                            // again only if the id is found in urlList.
                            notifyDataSetChanged();
                            selectVideo(videoBeanXX.getId());
                        }
                    });
                }
                break;
            case typeLevel2Video:
                int pos1 = holder.getAdapterPosition();
                Log.d(TAG, "convert2: " + pos1);
                videoBean = (VideoBean) item;
                final View itemView1 = holder.itemView;
                TextView tv_name1 = (TextView) holder.getView(R.id.level2_tv);
                if ("title".equals(videoBean.type)) {
                    tv_name1.setText((((VideoListBean.DataBean.ChildrenBeanX.ChildrenBean) videoBean.object).getName()));
                    itemView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int p = holder.getAdapterPosition();
                            List subItems = videoBean.getSubItems();
                            if (subItems == null || subItems.size() <= 0) {
                                videoBean.setExpanded(true);
                            }
                            if (videoBean.isExpanded()) {
                                // Nested folders pass true to collapse and false to expand; the
                                // same no-children rule as for chapters decides which branch runs.
                                collapse(p, true);
                            } else {
                                Log.d(TAG, "urlListSize: " + urlList.size());

                                expand(p, false);
                            }
                        }
                    });
                } else if ("video".equals(videoBean.type)) {
                    final VideoListBean.DataBean.ChildrenBeanX.VideoBeanX videoBeanX = (VideoListBean.DataBean.ChildrenBeanX.VideoBeanX) videoBean.object;
                    tv_name1.setText("     " + videoBeanX.getTitle());
                    tv_name1.setTextSize(15);
                    if (selectedId.equals(videoBeanX.getId())) {
                        tv_name1.setTextColor(Color.parseColor("#ffff920b"));
                    } else {
                        tv_name1.setTextColor(Color.WHITE);
                    }
                    itemView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyDataSetChanged();
                            selectVideo(videoBeanX.getId());
                        }
                    });
                }
                break;
            case typeLevel3:
                TextView tv_name2 = (TextView) holder.getView(R.id.level3_tv);
                videoStringBean = (VideoStringBean) item;
                // Leaf rows set the view's selected state as well as its color when their id
                // equals selectedId.
                if (videoStringBean.name.getId().equals(selectedId)) {
                    tv_name2.setSelected(true);
                    tv_name2.setTextColor(Color.parseColor("#ffff920b"));
                } else {
                    tv_name2.setSelected(false);
                    tv_name2.setTextColor(Color.WHITE);
                }
                holder.setText(R.id.level3_tv, videoStringBean.name.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same flow as the other video rows: refresh, then select by this leaf's
                        // id.
                        notifyDataSetChanged();
                        String id = videoStringBean.name.getId();
                        selectVideo(id);
                    }
                });
                break;
        }
    }

    /**
     * Searches urlList by id. Example: with ids [a, b, c] in urlList and id b, selectedId becomes
     * b, the listener gets b's url, title and id and then index 1, and the list redraws. An id
     * that is not in urlList changes nothing and calls no listener.
     */
    private void selectVideo(String id) {
        Log.d("RGXLL", "getPostion: id--------> " + id);
        for (int i = 0; i < urlList.size(); i++) {
            VPlayBean videoBean = urlList.get(i);
            if (id.equals(videoBean.getId())) {
                selectedId = videoBean.getId();
                // The listener is called with no null check, so setListener must have run before
                // any id that matches urlList is selected.
                listener.onVideoSelected(videoBean.getUrl(), videoBean.getTitle(), videoBean.getId());
                listener.onPositionChanged(i);
                notifyDataSetChanged();
                // Stops at the first match, so duplicate ids in urlList resolve to the earliest
                // index.
                break;
            }
        }
        Log.d("RGXLL", "-----------------------------------------");
    }
}
