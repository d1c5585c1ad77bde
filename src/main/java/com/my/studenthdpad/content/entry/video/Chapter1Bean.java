/*
 * Chapter node in a multi-type expandable video list: wraps one VideoListBean.DataBean and holds
 * Chapter2Bean children through AbstractExpandableItem.
 */
package com.my.studenthdpad.content.entry.video;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Chapter1Bean extends AbstractExpandableItem<Chapter2Bean>
    implements MultiItemEntity {

  public VideoListBean.DataBean chapterBean;

  public Chapter1Bean(VideoListBean.DataBean chapterBean) {
    this.chapterBean = chapterBean;
  }

  public VideoListBean.DataBean getChapterBean() {
    return chapterBean;
  }

  public void setChapterBean(VideoListBean.DataBean chapterBean) {
    this.chapterBean = chapterBean;
  }

  /**
   * Item type 1 selects this row's layout in a multi-item adapter; VideoStringBean reports 4.
   */
  @Override public int getItemType() {
    return 1;
  }

  @Override public int getLevel() {
    return 1;
  }

}
