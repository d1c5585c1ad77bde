/*
 * Full-screen, swipeable image viewer. loadImages reads the image paths and the start position
 * from the intent, prepends the app host to each path unless a "zyimgs" extra is present, and then
 * sets up the pager and a "current/total" counter. PhotoPagerAdapter inflates one zoomable
 * PhotoView per page and loads it through ImageLoader with a Glide listener that shows an error
 * view when loading fails.
 */
package com.my.studenthdpad.content.activity.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity {
    private ViewPager viewPager;
    private int position;
    private List<String> imageUrls;
    private TextView textView;
    private ImageView imgBack;

    protected void loadImages() {
        Intent intent = getIntent();
        imageUrls = new ArrayList<>();
        // May be null when the intent has no "data" extra; the later checks skip the setup in that
        // case.
        imageUrls = intent.getStringArrayListExtra("data");
        position = intent.getIntExtra("position", 0);
        intent.getStringExtra("nohead");
        // The list is rewritten in place; for example, path "a.png" becomes the host followed by
        // "a.png". A non-empty "zyimgs" extra leaves the paths as they are.
        if (imageUrls != null && TextUtils.isEmpty(intent.getStringExtra("zyimgs"))) {
            for (int i = 0; i < imageUrls.size(); i++) {
                imageUrls.set(i, AppConfig.getHost() + imageUrls.get(i));
                Log.e("photoimg:++++++ ", imageUrls.get(i));
            }
        }

        // With no images, or a position of -1, no adapter is attached and the counter text is not
        // set.
        if (imageUrls != null && imageUrls.size() > 0 && position != -1) {
            // The counter is one-based: position 0 of 3 images shows "1/3".
            textView.setText((position + 1) + "/" + imageUrls.size());

            PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(position, true);
            //页数监听
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the counter in step with swipes, using the same one-based format.
                    textView.setText((position + 1) + "/" + imageUrls.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected void initData() {
        // The views are looked up before loadImages, which uses them.
        viewPager = findViewById(R.id.viewpager_fragment);
        textView = findViewById(R.id.text_page);
        imgBack = findViewById(R.id.img_finish);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadImages();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The adapter is only created after imageUrls has been checked to be non-null and
            // non-empty.
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, because the pager needs the page to be added explicitly
            // below.
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_photo_item, container, false);
            PhotoView photoView = contentView.findViewById(R.id.photo_item_img);
            final ImageView errorView = contentView.findViewById(R.id.photo_item_error);
            photoView.enable();
            // Allows zooming up to six times the fitted size.
            photoView.setMaxScale(6);

            ImageLoader.loadUrlWithListener(PhotoActivity.this, imageUrls.get(position), photoView, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                    errorView.setVisibility(View.VISIBLE);
                    // Returning true tells Glide the failure has been handled, so only this error
                    // view marks it.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    if (drawable != null) {
                        errorView.setVisibility(View.GONE);
                        photoView.setImageDrawable(drawable);
                    }
                    // Returning true stops Glide from setting the resource itself, which is why
                    // the drawable is applied here by hand.
                    return true;
                }
            });

            container.addView(contentView);
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, so identity is the match.
            return view == object;
        }
    }
}
