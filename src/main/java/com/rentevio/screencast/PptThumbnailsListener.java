/*
 * Single callback delivering the thumbnail strings with the total slide count.
 */
package com.rentevio.screencast;

/**
 * 播放的PPT缩图发生变化时
 */
public interface PptThumbnailsListener {
    void onThumbnailsChanged(String[] thumbnails, int totalSlides);
}
