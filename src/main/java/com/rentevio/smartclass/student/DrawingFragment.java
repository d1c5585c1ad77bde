/*
 * Hosts a DrawingView with a toolbar whose buttons mostly pass their clicks straight to the view:
 * select brush, undo, redo, clear, rotate, pick an image and save. onCreateView wires every button
 * and starts with a green 3dp pen; a 48dp erasing brush built from it is kept for switching.
 * Picked images go through a crop step and an EXIF rotation fix in onActivityResult before
 * becoming the canvas picture. While resumed, the fragment lends its DrawingView to the remote
 * student client. The toolbar slides away on each view refresh and slides back from a handle, and
 * mark mode hides it, leaving only a screenshot button.
 */
package com.rentevio.smartclass.student;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.rentevio.common.utils.BitmapUtils;
import com.rentevio.common.utils.DrawableUtils;
import com.rentevio.common.utils.FileUtils;
import com.rentevio.common.widget.PopupWindow;
import com.rentevio.drawing.DrawingCallback;
import com.rentevio.drawing.DrawingView;
import com.rentevio.drawing.FileCallback;
import com.rentevio.drawing.ViewStateListener;
import com.rentevio.drawing.brush.PenBrush;
import com.rentevio.drawing.model.DrawingStep;
import com.rentevio.drawing.util.ColorParser;
import com.rentevio.screencast.AppContext;
import com.rentevio.screencast.PaletteFragment;
import com.rentevio.smartclass.student.album.ImagePicker;
import com.rentevio.smartclass.student.event.ScreenEventHandler;
import com.rentevio.smartclass.student.utils.FileOpenHelper;
import com.soundcloud.android.crop.Crop;

import java.io.File;

/**
 * 画屏
 */
public class DrawingFragment extends BaseFragment implements PaletteFragment.ColorSelectionListener {

    /**
     * Created in onCreateView; every public method below assumes that has already run.
     */
    private DrawingView drawingView;
    /**
     * Holds both the tools row and the expand handle; hiding this container hides the whole
     * toolbar at once.
     */
    private FrameLayout toolsContainer;
    private ImageView penButton, eraserButton, undoButton, redoButton, clearButton, rotateCwButton,
                    rotateCcwButton, imageButton, saveButton, saveOnlyButton;
    /**
     * Brushes swapped into the DrawingView by the pen and eraser buttons; only penBrush is changed
     * by the palette.
     */
    private PenBrush penBrush, eraserBrush;
    /**
     * Set by showPalette and cleared by dismissPalette, so null means no palette is open.
     */
    private PopupWindow palettePopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        View v = inflater.inflate(R.layout.fragment_drawing, container, false);
        drawingView = (DrawingView) v.findViewById(R.id.drawingView);
        drawingView.setBackgroundResource(R.color.drawingBackground);
        toolsContainer = (FrameLayout) v.findViewById(R.id.toolsLayer);

        penButton = (ImageView) v.findViewById(R.id.pen);
        penButton.setImageDrawable(DrawableUtils.getTintedDrawable(context, R.mipmap.ic_drawing_pen, R.color.drawing_tool));
        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the already active pen opens the color and size palette.
                // Otherwise the pen is selected, and the activation flags only change if setBrush
                // accepts the brush.
                if (penButton.isActivated()) {
                    showPalette(v);
                } else if (drawingView.setBrush(penBrush)) {
                    penButton.setActivated(true);
                    eraserButton.setActivated(false);
                }
            }
        });

        eraserButton = (ImageView) v.findViewById(R.id.eraser);
        eraserButton.setImageDrawable(DrawableUtils.getTintedDrawable(context, R.mipmap.ic_drawing_eraser,
                        R.color.drawing_tool));
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags change only when the view accepts the brush, so the highlighted button
                // always matches the brush in use.
                if (drawingView.setBrush(eraserBrush)) {
                    eraserButton.setActivated(true);
                    penButton.setActivated(false);
                }
            }
        });

        undoButton = (ImageView) v.findViewById(R.id.undo);
        undoButton.setImageDrawable(DrawableUtils.getTintedDrawable(context, R.mipmap.ic_drawing_undo, R.color.drawing_tool));
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.undo();
            }
        });

        redoButton = (ImageView) v.findViewById(R.id.redo);
        redoButton.setImageDrawable(DrawableUtils.getTintedDrawable(context, R.mipmap.ic_drawing_redo, R.color.drawing_tool));
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.redo();
            }
        });

        clearButton = (ImageView) v.findViewById(R.id.clear);
        clearButton.setImageDrawable(DrawableUtils.getTintedDrawable(context, R.mipmap.ic_drawing_clear,
                        R.color.drawing_tool));
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.clear();
            }
        });

        rotateCwButton = (ImageView) v.findViewById(R.id.rotateCW);
        rotateCwButton.setImageDrawable(DrawableUtils.getTintedDrawable(context, R.mipmap.ic_drawing_rotate_ccw,
                        R.color.drawing_tool));
        rotateCwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.rotate(90.0f);
            }
        });

        imageButton = (ImageView) v.findViewById(R.id.image);
        imageButton.setImageDrawable(DrawableUtils.getTintedDrawable(context, R.mipmap.ic_drawing_image, R.color.drawing_tool));
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ImagePicker.class);
                // Request code 1 is checked in onActivityResult, which then starts cropping the
                // picked image.
                startActivityForResult(intent, 1);
            }
        });

        saveButton = (ImageView) v.findViewById(R.id.save);
        saveButton.setImageDrawable(DrawableUtils.getTintedDrawable(context, R.mipmap.ic_drawing_save, R.color.drawing_tool));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each save gets a fresh generated name with a .jpg suffix under drawingsDir and
                // is written with quality 90; the callback only reports the outcome with a toast.
                String fileName = DrawableUtils.generateName(null) + ".jpg";
                File drawingFile = new File(FileOpenHelper.drawingsDir, fileName);
                drawingView.saveDrawing(drawingFile, 90, new FileCallback() {
                    @Override
                    public void onFileReady(File file) {
                        Toast.makeText(drawingView.getContext(), R.string.drawing_screenshot_successful,
                                        Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFileError() {
                        Toast.makeText(drawingView.getContext(), R.string.drawing_screenshot_failure,
                                        Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        saveOnlyButton = (ImageView) v.findViewById(R.id.save_only);
        saveOnlyButton.setImageDrawable(DrawableUtils.getTintedDrawable(context, R.mipmap.ic_drawing_save, R.color.white));
        saveOnlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String fileName = DrawableUtils.generateName(null) + ".jpg";
                final File drawingFile = new File(FileOpenHelper.drawingsDir, fileName);
                // Without a remote client this button does nothing.
                StudentClient client = StudentApplication.getRemoteClient();
                if (null != client) {
                    // Both callbacks post their view changes through runOnUiThread, so the views
                    // are touched on the UI thread whichever thread calls the listener.
                    client.screenshot(new ScreenEventHandler.ScreenshotListener() {
                        @Override
                        public void onStart() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Hides the toolbar and stops canvas input while the screen is
                                    // being captured.
                                    setDrawingEnabled(false);
                                }
                            });
                        }

                        @Override
                        public void onFinished(File srcFile) {
                            // A null srcFile counts as a failure. The copy happens before the
                            // activity check, so it runs even when the fragment is no longer
                            // attached.
                            final boolean succeeded = null != srcFile && FileUtils.copyFile(srcFile, drawingFile);
                            final Context context = drawingView.getContext();
                            final Activity activity = getActivity();
                            // Without an activity there is no UI thread to post to, so the toolbar
                            // and toast updates are skipped.
                            if (null == activity) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Restores the toolbar but leaves canvas input off, matching
                                    // the state setMarkMode sets up, which is also where this
                                    // button is made visible.
                                    setDrawingEnabled(true);
                                    drawingView.setDrawingEnabled(false);
                                    if (succeeded) {
                                        Toast.makeText(context, R.string.drawing_screenshot_successful,
                                                        Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, R.string.drawing_screenshot_failure,
                                                        Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        // The undo and redo enabled states mirror canUndo and canRedo each time the view reports a
        // state change.
        drawingView.setOnDrawingDataListener(new ViewStateListener() {
            @Override
            public void onViewStateChanged(DrawingView dv, boolean canUndo, boolean canRedo) {
                undoButton.setEnabled(canUndo);
                redoButton.setEnabled(canRedo);
            }
        }).notifyDataChanged();

        // The eraser is derived from penBrush, so penBrush must exist first. It gets a 48dp size
        // and the erase flag, while the pen keeps 3dp.
        penBrush = new PenBrush(ColorParser.convertDpToPixel(3.0f), Color.parseColor("#00FF00"));
        eraserBrush = (PenBrush) penBrush.copy().setSize(ColorParser.convertDpToPixel(48)).setErase(true);

        drawingView.setBrush(penBrush);

        // Marks the pen as active to match the brush just set, and tints the pen icon with the
        // pen's starting color.
        penButton.setActivated(true);
        applyPenColor(penBrush.getColor());

        ImageView expandButton = (ImageView) toolsContainer.findViewById(R.id.expand);
        // The handle starts fully transparent; collapseTools fades it in when the toolbar moves
        // away.
        expandButton.setAlpha(0);
        expandButton.setImageDrawable(DrawableUtils.getTintedDrawable(context, R.mipmap.ic_expand_up, R.color.drawing_tool));
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandTools();
            }
        });

        drawingView.setOnDrawingStateListener(new DrawingCallback() {
            @Override
            public void setMatrix(Matrix matrix) {
            }

            @Override
            public void onStepCleared(DrawingStep step) {
            }

            @Override
            public void onStepAdded(DrawingStep step) {
            }

            @Override
            public void onStepRedone(DrawingStep redoStep) {
            }
            @Override
            public void onStepUndone(DrawingStep undoStep) {
            }
            @Override
            public void onReset() {
            }

            // Every refresh from the view collapses the toolbar. Tapping the handle calls
            // expandTools to bring it back.
            @Override
            public void onRefresh() {
                collapseTools();
            }

            @Override
            public void onLayerChanged(int layerId) {
            }

            @Override
            public void onColorChanged(int color) {
            }
        });

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An image came back from ImagePicker. It is sent to Crop, which writes its output into
        // tempDir under the source URI's last path segment.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri currentImageURI = data.getData();
            if (currentImageURI == null) {
                return;
            }
            File tempDir = FileOpenHelper.tempDir;
            // If tempDir is missing and cannot be created, cropping is skipped and the picked
            // image is shown as is.
            if (!tempDir.isDirectory() && !tempDir.mkdirs()) {
                drawingView.setImageURI(currentImageURI);
                return;
            }
            final Uri destUri = Uri.fromFile(new File(tempDir, currentImageURI.getLastPathSegment()));
            Crop.of(currentImageURI, destUri).start(getActivity(), this);
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (uri != null) {
                    // Only file URIs give a local path for reading EXIF data; URIs with other
                    // schemes skip the rotation step.
                    if ("file".equals(uri.getScheme())) {
                        File file = new File(uri.getPath());
                        // 让裁剪后的图片顺着原始图片的方向显示
                        int degree = BitmapUtils.getExifRotation(file.getAbsolutePath());
                        // A nonzero EXIF angle means the pixels are rotated into a new file so the
                        // view shows them upright. For example, 90 yields a bitmap turned 90
                        // degrees, saved in tempDir under the cropped file's name.
                        if (degree != 0) {
                            Log.i("图片旋转了", degree + "度");
                            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(AppContext.getApplication(), file);
                            if (bitmap != null) {
                                Bitmap newBitmap = BitmapUtils.rotateBitmap(bitmap, degree);
                                // Only a rotated bitmap that is a separate object is written out.
                                // The URI switches to the new file only when saveBitmap returned a
                                // file that exists.
                                if (newBitmap != null && bitmap != newBitmap) {
                                    // The name picks the format: a .png suffix in any letter case
                                    // gives PNG, and every other name is written as JPEG.
                                    Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
                                                    : Bitmap.CompressFormat.JPEG;
                                    File output = BitmapUtils.saveBitmap(newBitmap, FileOpenHelper.tempDir,
                                                    file.getName(), format);
                                    if (output != null && output.exists()) {
                                        uri = Uri.fromFile(output);
                                    }
                                }
                                // Both bitmaps are released after the write; the view loads its
                                // picture from the URI, not from these bitmaps.
                                BitmapUtils.recycleBitmap(newBitmap);
                                BitmapUtils.recycleBitmap(bitmap);
                            }
                        }
                    }
                    // The scan and the display both use the final URI: the rotated copy, the
                    // cropped file, or an unchanged URI with another scheme.
                    FileUtils.scanFile(getContext(), new File(uri.getPath()));
                    drawingView.setImageURI(uri);
                }
            } else if (resultCode == Crop.RESULT_ERROR) {
                // A crop error is only logged, and the canvas keeps its current picture.
                Log.e("Crop photo", data.toString());
            }
        }
    }

    @Override
    public void onResume() {
        // The remote client is given this view only between onResume and onPause, where it is set
        // back to null.
        super.onResume();
        StudentClient client = StudentApplication.getRemoteClient();
        if (null != client) {
            client.setDrawingView(drawingView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StudentClient client = StudentApplication.getRemoteClient();
        if (null != client) {
            client.setDrawingView(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes an open palette so it does not outlive the view it is anchored to.
        dismissPalette();
    }

    @Override
    public boolean onColorSelected(int color) {
        // Only the pen takes the new color; the eraser brush keeps its own settings.
        penBrush.setColor2(color);
        applyPenColor(color);
        dismissPalette();
        return true;
    }

    private void applyPenColor(int color) {
        Resources res = penButton.getContext().getResources();
        // mutate gives this drawable its own state, so the tint does not change other uses of the
        // same pen icon resource.
        Drawable drawable = DrawableCompat.wrap(res.getDrawable(R.mipmap.ic_drawing_pen)).mutate();
        DrawableCompat.setTint(drawable, color);
        penButton.setImageDrawable(drawable);
    }

    private void showPalette(View anchorView) {
        LayoutInflater inflater = LayoutInflater.from(anchorView.getContext());
        View contentView = inflater.inflate(R.layout.view_palette, null);
        SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.seekBar);
        // The slider runs from 0 to 24 dp. It opens at the pen's current size converted from
        // pixels and rounded, so a 3dp pen shows progress 3.
        seekBar.setMax(24);
        seekBar.setProgress(Math.round(ColorParser.convertPixelsToDp(penBrush.getSize())));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Size is applied only when the drag ends, with a floor of 2dp. Releasing at 0 or
                // 1 snaps the slider to 2 and sets a 2dp pen.
                int size = Math.max(2, seekBar.getProgress());
                seekBar.setProgress(size);
                penBrush.setSize(ColorParser.convertDpToPixel(size));
            }
        });

        // 创建一个PopupWindow
        final int width = Math.round(ColorParser.convertDpToPixel(320));
        // Width and height feed the showAt offsets. x = (anchorWidth - width) / 2 centers the
        // popup over the button: a 96px anchor and a 640px popup give -272. y = -height -
        // arrowSize lifts the popup fully above the anchor, with the bottom arrow pointing down at
        // it.
        final int height = Math.round(ColorParser.convertDpToPixel(256));
        palettePopup = new PopupWindow(contentView, width, height);
        palettePopup.setBackgroundResource(R.drawable.bg_palette);
        palettePopup.setArrow(PopupWindow.Arrow.BOTTOM);
        // 设置好参数后调用出该方法展示
        palettePopup.showAt(anchorView, (anchorView.getWidth() - width) / 2,
                        -height - palettePopup.getArrowSize());
    }

    private void dismissPalette() {
        if (null != palettePopup && palettePopup.isShowing()) {
            palettePopup.dismiss();
        }
        // Cleared even when the popup was not showing, so showPalette always builds a new popup.
        palettePopup = null;
    }

    /**
     * Moves the toolbar from its collapsed y, equal to its own height, up to 0, while the handle
     * fades out and moves down to that height.
     */
    private void expandTools() {
        final View tools = toolsContainer.findViewById(R.id.tools);
        // Nothing to animate before the toolbar has been laid out.
        if (tools.getWidth() <= 0 || tools.getHeight() <= 0) {
            return;
        }
        // A y of 0 or less means the toolbar is already expanded.
        if (tools.getY() <= 0) {
            return;
        }

        View expand = toolsContainer.findViewById(R.id.expand);
        ObjectAnimator toolsExpand = ObjectAnimator.ofFloat(tools, "alpha", 0.8f, 1.0f);
        ObjectAnimator toolsMove = ObjectAnimator.ofFloat(tools, "y", tools.getHeight(), 0.0f);

        ObjectAnimator expandGone = ObjectAnimator.ofFloat(expand, "alpha", 1.0f, 0.0f);
        ObjectAnimator expandMove = ObjectAnimator.ofFloat(expand, "y", expand.getY(), tools.getHeight());

        AnimatorSet set = new AnimatorSet();
        set.setDuration(150);
        // Every Builder call refers to expandGone: expandMove and toolsMove start with it, and
        // only toolsExpand waits for it to end. Each animation lasts 150 ms, so the slide runs
        // during the handle's fade and the alpha rise follows.
        set.play(expandGone).with(expandMove).before(toolsExpand).with(toolsMove);
        set.start();
    }

    private void collapseTools() {
        View expand = toolsContainer.findViewById(R.id.expand);
        View tools = toolsContainer.findViewById(R.id.tools);

        // Both views must already be measured, otherwise the target positions would be computed
        // from zero sizes.
        if (tools.getWidth() <= 0 || tools.getHeight() <= 0) {
            return;
        }
        if (expand.getHeight() <= 0) {
            return;
        }

        // Collapses only from the fully expanded position; any other y means the toolbar is moving
        // or already down.
        if (tools.getY() != 0) {
            return;
        }

        ObjectAnimator toolsGone = ObjectAnimator.ofFloat(tools, "alpha", 1.0f, 0.8f);
        ObjectAnimator toolsMove = ObjectAnimator.ofFloat(tools, "y", 0.0f, tools.getHeight());

        // Centers the handle in the strip the toolbar used to fill. A 120px toolbar and a 48px
        // handle give y = 36; the division is integer, so an odd difference rounds down.
        final float y = (tools.getHeight() - expand.getHeight()) / 2;
        ObjectAnimator expandExpand = ObjectAnimator.ofFloat(expand, "alpha", 0.0f, 1.0f);
        ObjectAnimator expandMove = ObjectAnimator.ofFloat(expand, "y", expand.getY(), y);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(150);
        // All calls refer to toolsGone: toolsMove and expandMove start with it, then the handle's
        // fade-in follows, each lasting 150 ms.
        set.play(toolsGone).with(toolsMove).before(expandExpand).with(expandMove);
        set.start();
    }

    public void setBackgroundResource(int resId) {
        drawingView.setBackgroundResource(resId);
    }

    public void setImageURI(Uri uri) {
        drawingView.setImageURI(uri);
    }

    public void setImageURI(Uri uri, ImageView.ScaleType scaleType) {
        drawingView.setImageURI(uri, scaleType);
    }

    /**
     * Turns canvas input and the whole tools layer on or off together; the screenshot flow uses
     * this to hide the toolbar during capture.
     */
    public void setDrawingEnabled(boolean enabled) {
        drawingView.setDrawingEnabled(enabled);
        toolsContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);

    }

    public void setMarkMode() {
        // Mark mode is view-only: the named buttons and their row are hidden, only the
        // screenshot-and-save button is shown, and canvas input is off.
        drawingView.setMarkeMode(true);
        hideTools(DrawingTool.PEN, DrawingTool.CLEAR, DrawingTool.SAVE, DrawingTool.IMAGE,
                        DrawingTool.ROTATE_CCW, DrawingTool.ROTATE_CW, DrawingTool.ERASER,
                        DrawingTool.UNDO, DrawingTool.REDO);
        ((LinearLayout) toolsContainer.findViewById(R.id.tools)).setVisibility(View.GONE);
        saveOnlyButton.setVisibility(View.VISIBLE);
        drawingView.setDrawingEnabled(false);
    }

    /**
     * 清空画屏数据
     */
    public void clear() {
        drawingView.clear();
    }

    /**
     * 保存画屏
     */
    public void saveDrawing(int quality, FileCallback callback) {
        // Goes through saveToCache with the caller's quality and callback, rather than the
        // drawingsDir file the save button uses.
        drawingView.saveToCache(quality, callback);
    }

    /**
     * 在工具栏中增加按钮
     */
    public ImageView addToolButton(int iconResource, View.OnClickListener listener) {
        // Inflating with the row as parent but not attaching it gives the button LinearLayout
        // params; it is then added at the end of the row.
        LinearLayout toolsLayout = (LinearLayout) toolsContainer.findViewById(R.id.tools);
        LayoutInflater inflater = LayoutInflater.from(toolsLayout.getContext());
        ImageView button = (ImageView) inflater.inflate(R.layout.drawing_tool, toolsLayout, false);
        button.setImageDrawable(DrawableUtils.getTintedDrawable(toolsLayout.getContext(), iconResource, R.color.drawing_tool));
        button.setOnClickListener(listener);
        toolsLayout.addView(button);
        // Returned so the caller can later change or hide the new button.
        return button;
    }

    public void hideTools(DrawingTool... tools) {
        for (DrawingTool tool : tools) {
            // A tool whose button field is null is skipped instead of failing.
            ImageView view = toolButton(tool);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    private ImageView toolButton(DrawingTool tool) {
        // Maps each tool to its button field; the default branch only catches values not listed
        // here.
        switch (tool) {
            case PEN:
                return penButton;
            case ERASER:
                return eraserButton;
            case UNDO:
                return undoButton;
            case REDO:
                return redoButton;
            case CLEAR:
                return clearButton;
            case IMAGE:
                return imageButton;
            case SAVE:
                return saveButton;
            case ROTATE_CW:
                return rotateCwButton;
            case ROTATE_CCW:
                return rotateCcwButton;
            default:
                return null;
        }
    }

    /**
     * Tools that hideTools can address by name.
     */
    public static enum DrawingTool {
        PEN, ERASER, UNDO, REDO, CLEAR, ROTATE_CW, ROTATE_CCW, IMAGE, SAVE
    }

}
