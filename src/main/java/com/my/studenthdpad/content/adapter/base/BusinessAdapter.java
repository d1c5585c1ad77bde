/*
 * Empty abstract RecyclerView adapter base; subclasses supply the holder type.
 */
package com.my.studenthdpad.content.adapter.base;

import android.support.v7.widget.RecyclerView;

public abstract class BusinessAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
}
