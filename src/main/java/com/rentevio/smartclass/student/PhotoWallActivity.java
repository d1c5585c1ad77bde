/*
 * Shows a list of images one at a time inside a DrawingView used here as a viewer: drawing is off,
 * its tool layer is hidden, and the finish button closes the screen. The URL array and current
 * index come from the launching intent, or from the saved state after recreation, and are written
 * back in onSaveInstanceState. Two arrow views are built lazily and parked just off the left and
 * right edges. The values DrawingView passes to onLayerChanged and onColorChanged slide them in,
 * and an arrow that reaches its edge becomes activated. onReset then moves to the previous or next
 * image, and onRefresh shows each arrow only where a neighbouring image exists.
 */
package com.rentevio.smartclass.student;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentevio.common.utils.DrawableUtils;
import com.rentevio.drawing.DrawingCallback;
import com.rentevio.drawing.DrawingView;
import com.rentevio.drawing.util.ColorParser;
import com.rentevio.drawing.model.DrawingPoint;
import com.rentevio.drawing.model.DrawingStep;

import java.util.List;

public class PhotoWallActivity extends AppCompatActivity implements DrawingCallback {

    private DrawingView drawingView;
    /**
     * The URL list being browsed; null when the intent supplied none.
     */
    private String[] imageUrls;
    /**
     * Position of the image shown; -1 when there are no URLs, otherwise a valid index into
     * imageUrls.
     */
    private int imageIndex;
    /**
     * Created on first use by getPrevArrow and getNextArrow, not by the layout.
     */
    private ImageView prevArrow, nextArrow, imgFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setContentView(R.layout.fragment_drawing);
        drawingView = (DrawingView) findViewById(R.id.drawingView);
        imgFinish = (ImageView) findViewById(R.id.img_finish);
        drawingView.setOnDrawingStateListener(this);
        drawingView.setDrawingEnabled(false);
        FrameLayout toolsLayer = (FrameLayout) findViewById(R.id.toolsLayer);
        toolsLayer.setVisibility(View.GONE);
        imgFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After recreation, the saved pair is taken as it is, because this activity stored it only
        // after the checks below.
        if (savedInstanceState != null) {
            imageUrls = savedInstanceState.getStringArray("urls");
            imageIndex = savedInstanceState.getInt("index", -1);
        } else {
            Intent intent = getIntent();
            imageUrls = intent.getStringArrayExtra("urls");
            imageIndex = intent.getIntExtra("index", -1);
            // An empty or missing list collapses to null and -1, so later checks need only test
            // for null. With a list, an out-of-range index falls back to the first image, e.g.
            // index 5 with 3 URLs becomes 0.
            if (imageUrls == null || imageUrls.length <= 0) {
                imageUrls = null;
                imageIndex = -1;
            } else {
                if (imageIndex < 0 || imageIndex >= imageUrls.length) {
                    imageIndex = 0;
                }
            }
        }

        // Loads nothing when there is no list, leaving the view empty.
        if (imageUrls != null && imageIndex != -1) {
            drawingView.setImageURI(Uri.parse(imageUrls[imageIndex]));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("urls", imageUrls);
        outState.putInt("index", imageIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the view once it is destroyed.
        drawingView.setOnDrawingStateListener(null);
    }

    /**
     * Builds the left arrow once: a square of dp2px(48), rounded to whole pixels and padded by
     * dp2px(8), centred vertically on the start edge. A left margin of minus its own size places
     * it fully outside the content layer until onLayerChanged pulls it in.
     */
    private View getPrevArrow() {
        if (prevArrow == null) {
            int size = Math.round(ColorParser.dp2px(48));
            int padding = Math.round(ColorParser.dp2px(8));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = -size;
            prevArrow = new ImageView(this);
            prevArrow.setBackgroundResource(R.drawable.bg_photo_wall_arrow);
            prevArrow.setImageDrawable(DrawableUtils.getTintedDrawable(this, R.mipmap.ic_photo_wall_arrow, R.color.photo_wall_arrow));
            prevArrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            prevArrow.setPadding(padding, padding, padding, padding);
            prevArrow.setLayoutParams(layoutParams);
            FrameLayout contentLayer = (FrameLayout) findViewById(R.id.content);
            contentLayer.addView(prevArrow);
        }
        return prevArrow;
    }

    private View getNextArrow() {
        if (nextArrow == null) {
            int size = Math.round(ColorParser.dp2px(48));
            int padding = Math.round(ColorParser.dp2px(8));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            layoutParams.rightMargin = -size;
            nextArrow = new ImageView(this);
            nextArrow.setBackgroundResource(R.drawable.bg_photo_wall_arrow);
            nextArrow.setImageDrawable(DrawableUtils.getTintedDrawable(this, R.mipmap.ic_photo_wall_arrow, R.color.photo_wall_arrow));
            nextArrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            nextArrow.setPadding(padding, padding, padding, padding);
            nextArrow.setLayoutParams(layoutParams);
            // Uses the same icon as the left arrow, turned 180 degrees to point the other way.
            nextArrow.setRotation(180);
            FrameLayout contentLayer = (FrameLayout) findViewById(R.id.content);
            contentLayer.addView(nextArrow);
        }
        return nextArrow;
    }

    private boolean hasPrevious() {
        return imageUrls != null && imageIndex > 0;
    }

    /**
     * With 3 URLs, index 2 has no next (2 < 2 is false), and index 0 has no previous.
     */
    private boolean hasNext() {
        return imageUrls != null && imageIndex < imageUrls.length - 1;
    }

    /**
     * Clears the view before loading. The pre-decrement moves the index first, so the image and
     * the saved index stay in step. Precondition: hasPrevious() is true, which onReset checks.
     */
    private void showPrevious() {
        drawingView.reset();
        drawingView.setImageURI(Uri.parse(imageUrls[--imageIndex]));
    }

    private void showNext() {
        drawingView.reset();
        drawingView.setImageURI(Uri.parse(imageUrls[++imageIndex]));
    }

    @Override
    public void onRefresh() {
        getPrevArrow().setVisibility(hasPrevious() ? View.VISIBLE : View.INVISIBLE);
        getNextArrow().setVisibility(hasNext() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Logs the last point of the step's path under a tag made of a label and the step id.
     * Precondition: the path holds at least one point, since get(size - 1) is read directly.
     */
    @Override
    public void onStepAdded(DrawingStep step) {
        List<DrawingPoint> points = step.getPath().getPoints();
        DrawingPoint point = points.get(points.size() - 1);
        Log.e("down " + step.getId(), point.toString());
    }

    @Override
    public void onStepUndone(DrawingStep step) {
        List<DrawingPoint> points = step.getPath().getPoints();
        DrawingPoint point = points.get(points.size() - 1);
        Log.e("move " + step.getId(), point.toString());
    }

    @Override
    public void onStepRedone(DrawingStep step) {
        List<DrawingPoint> points = step.getPath().getPoints();
        DrawingPoint point = points.get(points.size() - 1);
        Log.e("up " + step.getId(), point.toString());
    }

    @Override
    public void onStepCleared(DrawingStep step) {
        List<DrawingPoint> points = step.getPath().getPoints();
        DrawingPoint point = points.get(points.size() - 1);
        Log.e("cancelled " + step.getId(), "----");
    }

    @Override
    public void setMatrix(Matrix matrix) {

    }

    /**
     * Slides the right arrow in as left grows, with rightMargin = min(left - width, 0). With a
     * width of 96 px, left 40 gives -56 (partly hidden), and left 120 gives 0, which caps the
     * arrow at the edge and activates it.
     */
    @Override
    public void onColorChanged(int left) {
        View arrow = getNextArrow();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) arrow.getLayoutParams();
        layoutParams.rightMargin = Math.min(left - layoutParams.width, 0);
        arrow.setActivated(layoutParams.rightMargin == 0);
        arrow.setLayoutParams(layoutParams);
    }

    /**
     * Mirrors onColorChanged for the left arrow, driven by transX. For example, transX 0 leaves it
     * fully hidden at -width, and it becomes activated only once the margin reaches 0.
     */
    @Override
    public void onLayerChanged(int transX) {
        View arrow = getPrevArrow();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) arrow.getLayoutParams();
        layoutParams.leftMargin = Math.min(transX - layoutParams.width, 0);
        arrow.setActivated(layoutParams.leftMargin == 0);
        arrow.setLayoutParams(layoutParams);
    }

    /**
     * Moves at most one image per call. The left arrow wins when both are activated, and each move
     * also needs a neighbour, so an activated arrow at either end does nothing.
     */
    @Override
    public void onReset() {
        if (getPrevArrow().isActivated() && hasPrevious()) {
            showPrevious();
        } else if (getNextArrow().isActivated() && hasNext()) {
            showNext();
        }
    }
}
