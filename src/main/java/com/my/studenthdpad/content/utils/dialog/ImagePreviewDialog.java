/*
 * Dialog whose content is a horizontally scrolling row of square images, one per path, loaded
 * through ImageLoader. A tap on the row, on the scroll area or outside the dialog closes it. An
 * empty list gives an empty row that still closes the same way.
 */
package com.my.studenthdpad.content.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.my.studenthdpad.content.utils.ImageLoader;

import java.util.List;

/**
 * 作答图片预览：横向排开各张图，点任意处关闭。
 */
public class ImagePreviewDialog extends Dialog {

    /**
     * @param marginDp 图片之间的间距（dp）
     */
    public ImagePreviewDialog(Context context, List<String> imagePaths, int marginDp) {
        super(context);
        // Converts dp to pixels: marginDp 8 at density 2.0 gives 16 px.
        int margin = Math.round(marginDp * context.getResources().getDisplayMetrics().density);
        // Each image is a square half the screen height, e.g. 800×800 px on a 1600 px tall screen.
        int size = context.getResources().getDisplayMetrics().heightPixels / 2;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (String path : imagePaths) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Margins go on all four sides, so two neighbouring images sit two margins apart (32
            // px in the example above).
            lp.setMargins(margin, margin, margin, margin);
            row.addView(image, lp);
            ImageLoader.loadUrl(context, path, image);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // ImageViews are not clickable by default, so taps on the images fall through to the row,
        // while taps beside the row reach the scroll view; both therefore need the dismiss
        // listener.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(scroll);
        setCanceledOnTouchOutside(true);
    }
}
