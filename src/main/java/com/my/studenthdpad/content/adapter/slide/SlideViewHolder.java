package com.my.studenthdpad.content.adapter.slide;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Caches child view lookups per holder, so rebinding a recycled row skips findViewById.
 */
class SlideViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> viewCache = new SparseArray<View>();

    SlideViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Get the controls in the item view, and cache them.
     *
     * @param resId control resource id
     * @return control
     */
    View getView(int resId) {
        View viewInCache = this.viewCache.get(resId);

        // An id missing from the layout caches null, so it is searched again on every call.
        if (viewInCache == null) {
            viewInCache = itemView.findViewById(resId);
            this.viewCache.put(resId, viewInCache);
        }

        return viewInCache;
    }
}
