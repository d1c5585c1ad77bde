// Stand-in for BaseRecyclerViewAdapterHelper 2.x MultiItemEntity (com.github.CymChad, not on Maven Central).
package com.chad.library.adapter.base.entity;

/** An item that tells a multi-type adapter its row type. */
public interface MultiItemEntity {
    int getItemType();
}
