package com.my.studenthdpad.content.entry.video;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Third-level row of the video chapter list: a sub-section ("title", object is a
 * ChildrenBeanX.ChildrenBean whose videos are its VideoStringBean items) or a section's video
 * ("video", object is a ChildrenBeanX.VideoBeanX).
 */
public class VideoBean extends AbstractExpandableItem<VideoStringBean> implements MultiItemEntity {
    public Object object;
    public String type;

    public VideoBean(Object object, String type) {
        this.object = object;
        this.type = type;
    }

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public int getLevel() {
        return 3;
    }
}
