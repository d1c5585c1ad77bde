/*
 * Slide-show control on the remote controller: running state, slide titles and count, jumping to a
 * slide, stopping, and listeners for state changes and thumbnails.
 */
package com.rentevio.screencast;

public interface PptController {

    boolean isPptRunning();

    String[] getSlideTitles();

    int getSlideCount();

    /**
     * 跳转到指定页码
     * @param index
     */
    void gotoSlide(int index);

    /**
     * 停止正在播放的PPT文档
     */
    void stopPpt();

    void setOnPPTStateListener(PptStateListener listener);

    /**
     * 当播放的PPT缩略图发生变化时
     * @param listener
     */
    void setOnPPTThumbnailsChangedListener(PptThumbnailsListener listener);
}
