/*
 * Leaf row in the same multi-type video list, wrapping one VideoBean from the nested VideoListBean
 * tree; implementing only MultiItemEntity, it has no children to expand.
 */
package com.my.studenthdpad.content.entry.video;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VideoStringBean implements MultiItemEntity {

  public VideoListBean.DataBean.ChildrenBeanX.ChildrenBean.VideoBean name;

  public VideoStringBean(VideoListBean.DataBean.ChildrenBeanX.ChildrenBean.VideoBean name) {
    this.name = name;
  }

  public VideoListBean.DataBean.ChildrenBeanX.ChildrenBean.VideoBean getName() {
    return name;
  }

  public void setName(VideoListBean.DataBean.ChildrenBeanX.ChildrenBean.VideoBean name) {
    this.name = name;
  }

  /**
   * Type 4 separates these rows from chapter rows, which report 1.
   */
  @Override public int getItemType() {
    return 4;
  }
}
