/*
 * Callback for a tap on an album item, given the whole list and the tapped index.
 */
package com.rentevio.smartclass.student.album;

import java.util.List;

public interface OnAlbumItemClickListener {

    // 在浏览图片时单击图片
    void onItemClick(List<AlbumItem> items, int position);

}
