// Stand-in for BaseRecyclerViewAdapterHelper 2.x IExpandable (com.github.CymChad, not on Maven Central).
package com.chad.library.adapter.base.entity;

import java.util.List;

/** An item with sub items that an adapter can show below it or hide. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
