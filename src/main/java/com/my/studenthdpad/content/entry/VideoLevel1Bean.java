/*
 * Expandable list item with String children whose level is always 0.
 */
package com.my.studenthdpad.content.entry;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

public class VideoLevel1Bean extends AbstractExpandableItem<String> {
    @Override
    public int getLevel() {
        return 0;
    }
}
