package com.my.studenthdpad.content.entry.video;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Second-level row of the video chapter list: a section ("title", object is a
 * VideoListBean.DataBean.ChildrenBeanX) or a chapter's own video ("video", object is a
 * VideoListBean.DataBean.VideoBeanXX).
 */
public class Chapter2Bean extends AbstractExpandableItem<VideoBean> implements MultiItemEntity {
    public Object object;
    public String type;

    public Chapter2Bean(Object object, String type) {
        this.object = object;
        this.type = type;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getLevel() {
        return 2;
    }
}
