/*
 * Glide listener for bitmap page loads. On failure it shows a toast with the URL and the error
 * message and logs the URL; on success it sets the bitmap on its own imageView. imageView, adapter
 * and url must be filled before use. Both methods return false, so Glide goes on with its normal
 * target handling.
 */
package com.my.studenthdpad.content.utils.bookread;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.my.studenthdpad.content.utils.ToastUtil;

class PageImageLoadListener implements RequestListener<Bitmap> {
    ImageView imageView;
    PageAdapter adapter;
    String url;

    @Override
    public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
        ToastUtil.showToast(adapter.mContext,url + "---图片加载失败---"+e.getMessage());
        Log.e("ffgs","-----"+url);
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
        if(resource != null){
            imageView.setImageBitmap(resource);
        }
        return false;
    }
}
