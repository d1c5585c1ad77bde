/*
 * Runs a drawing board screen: it builds a doodle canvas over a background bitmap, switches pens,
 * shapes and colours from toolbar buttons, and on save writes the board to a PNG, asks for a
 * workspace and uploads the file there. initData sets up the title bar, asks the presenter for the
 * workspace list (delivered to onWorkShopMsg), then builds the board through initDoodleParams and
 * initDoodle. The DrawBoardView subclass and the touch listener share state: the listener's
 * selected item decides whether pen, size and colour changes go to that item or to the per-pen
 * size map. Saving chains doodle.save, onSaved, saveBitmap and the workspace dialog, then
 * onConfirm and uploadDrawing, where a successful upload finishes the activity.
 */
package com.my.studenthdpad.content.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleParams;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleText;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.core.IDoodleShape;
import cn.hzw.doodle.core.IDoodleTouchDetector;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.PadApplication;
import com.my.studenthdpad.content.dialog.ChooseWayDialog;
import com.my.studenthdpad.content.entry.FinishEvent;
import com.my.studenthdpad.content.entry.WorkShopMsgBean;
import com.my.studenthdpad.content.entry.answerTest.UploadSourceImageRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.IWorkShopMsgPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.WorkShopMsgCallback;
import com.my.studenthdpad.content.presenter.WorkShopMsgPresenter;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the chosen workspace through onConfirm and onCancel2, and the workspace list through
 * onWorkShopMsg.
 */
public class DrawBoardActivity extends BaseActivity implements ChooseWayDialog.ChooseWayListener, WorkShopMsgCallback {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.img_record)
    ImageView imgRecord;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.btn_color)
    View mBtnColor;
    @BindView(R.id.color_layout)
    LinearLayout colorLayout;
    @BindView(R.id.ll_title)
    ConstraintLayout llTitle;
    @BindView(R.id.btn_text)
    View mBtnText;
    @BindView(R.id.tuxing_lyout)
    LinearLayout tuxingLyout;
    @BindView(R.id.btn_TuXing)
    View mBtnTuXing;
    @BindView(R.id.layout_pen)
    View layoutPen;
    @BindView(R.id.layout_rubber)
    View layoutRubber;
    @BindView(R.id.doodle_view_container)
    FrameLayout mDoodleViewContainer;
    @BindView(R.id.settings_panel)
    View mSettingsPanel;
    @BindView(R.id.btn_undo)
    View mBtnUndo;
    /**
     * doodle and doodleView always point to the same DrawBoardView, typed once as the interface
     * and once as the view. Both are set to null in onConfirm and onDestroy, which is why every
     * use checks them first.
     */
    private IDoodle doodle;
    private DoodleView doodleView;
    /**
     * Mirrors the visibility of tuxingLyout. The shape button toggles it, and each shape choice
     * sets it back to false.
     */
    private boolean shapePanelVisible;
    private boolean colorPanelVisible;
    private DoodleParams doodleParams;
    private DoodleOnTouchGestureListener touchController;
    private Runnable hidePanelRunnable;
    /**
     * Set by saveBitmap, cleared by onCancel2 and by a successful upload. onConfirm uploads only
     * while it is non-null.
     */
    private String savedImagePath;
    /**
     * Refilled from scratch by onWorkShopMsg and handed to the workspace dialog on each save
     * click.
     */
    List<WorkShopMsgBean.DataBean> workShopData = new ArrayList<>();
    /**
     * Remembers a size for each pen. It is updated only when the pen changes while
     * touchController.getSelectedItem() is null.
     */
    private Map<IDoodlePen, Float> penSizes = new HashMap<IDoodlePen, Float>();
    IWorkShopMsgPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draw_board;
    }

    @Override
    protected void initData() {
        imgBack.setImageResource(R.drawable.back_white2);
        tvTitle.setText("画板");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        llRecord.setVisibility(View.VISIBLE);
        imgRecord.setImageResource(R.drawable.godraught);
        imgRecord.setVisibility(View.INVISIBLE);
        tvRecord.setText("保存");
        tvRecord.setTextSize(16);
        tvRecord.setTextColor(getResources().getColor(R.color.white));
        // The presenter reports back through this activity's WorkShopMsgCallback, so the list
        // reaches onWorkShopMsg after the request completes.
        presenter = new WorkShopMsgPresenter(this);
        //获取工作区目录
        presenter.getWorkShopMsg(true, ApiParams.buildDirList("2"));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Save asks the board to render itself (the result arrives in onSaved), then opens the
        // workspace dialog. If the board has already been released by onConfirm, only the dialog
        // opens, and any savedImagePath left from an earlier save is what gets uploaded.
        llRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存
                if (doodle != null) {
                    doodle.save();
                }
                DialogManager.getInstance().showChooseWorkShopDialog(DrawBoardActivity.this, "true", workShopData, DrawBoardActivity.this);
            }
        });
        // This must run after the views are bound, because initDoodle adds the board to
        // mDoodleViewContainer.
        initDoodleParams();
    }

    private void initDoodleParams() {
        // Fields not set here, such as the zoomer scale, min and max scale and the outside flag,
        // keep whatever values a new DoodleParams holds, and initDoodle passes them to the board
        // as they are.
        doodleParams = new DoodleParams();
        // 启动涂鸦后是否能编辑图片
        doodleParams.mIsFullScreen = true;
        // 画笔大小
        doodleParams.mPaintUnitSize = 6;
        // 画笔颜色
        doodleParams.mPaintColor = Color.BLACK;
        // 是否支持缩放item
        doodleParams.mSupportScaleItem = true;
        // If the resource cannot be decoded, initDoodle returns and doodle stays null, so the
        // toolbar handler and the save click skip the board.
        initDoodle(BitmapFactory.decodeResource(getResources(), R.drawable.drawboard_bg));
    }

    private void initDoodle(Bitmap srcBitmap) {
        // 初始化画板
        if (srcBitmap == null) {
            return;
        }
        // The DrawBoardView overrides of setPen, setSize and setColor read touchController, so
        // none of them may run before touchController is assigned below.
        doodle = doodleView = new DrawBoardView(this, srcBitmap, true, new IDoodleListener() {

            //图片保存完成回调
            @Override
            public void onSaved(IDoodle board, Bitmap bitmap, Runnable runnable) {
                // Every save writes to the same file name, so each save replaces the previous
                // image.
                saveBitmap(bitmap, "testone.png");
            }

            @Override
            public void onReady(IDoodle board) {
                // 保存每种画笔的大小
                penSizes.put(DoodlePen.BRUSH, doodle.getSize());
                penSizes.put(DoodlePen.ERASER, doodle.getSize());
                penSizes.put(DoodlePen.TEXT, doodle.getUnitSize() * 20);
                penSizes.put(DoodlePen.BITMAP, doodle.getUnitSize() * 60);

                // 初始化画笔大小
                doodle.setPen(DoodlePen.BRUSH);
                doodle.setShape(DoodleShape.HAND_WRITE);
                // 初始化画笔颜色
                doodle.setColor(new DoodleColor(doodleParams.mPaintColor));
                if (doodleView != null) {
                    doodleView.setEditMode(false);
                }
                // 设置旋转缩放的辅助图标
                doodle.setZoomerScale(doodleParams.mZoomerScale);
                // 设置是否支持缩放item
                touchController.setSupportScaleItem(doodleParams.mSupportScaleItem);
            }
        }, null);
        // The selection listener remembers the pen, colour and size in use before an item was
        // selected, and puts them back once nothing is selected.
        touchController = new DoodleOnTouchGestureListener(doodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            IDoodlePen savedPen = null;
            IDoodleColor savedColor = null;
            Float savedSize = null;

            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem params, boolean topOrBottom) {
                // topOrBottom true means an item became selected. The null checks keep the first
                // captured values when the user moves from one selected item to another, so the
                // original brush is not replaced by the first item's settings.
                if (topOrBottom) {
                    // 切换到编辑模式，需要记录原来的画笔
                    if (savedPen == null) {
                        savedPen = DrawBoardActivity.this.doodle.getPen();
                    }
                    if (savedColor == null) {
                        savedColor = DrawBoardActivity.this.doodle.getColor();
                    }
                    if (savedSize == null) {
                        savedSize = DrawBoardActivity.this.doodle.getSize();
                    }

                    if (doodleView != null) {
                        // Entering edit mode through the override also saves the outside-drawing
                        // flag and forces it on.
                        doodleView.setEditMode(true);
                    }
                    //使用选中item的画笔、颜色和大小
                    DrawBoardActivity.this.doodle.setPen(params.getPen());
                    // These go through the overrides. While touchController.getSelectedItem() is non-null,
                    // setSize and setColor also write the value back to touchController.getSelectedItem().
                    DrawBoardActivity.this.doodle.setColor(params.getColor());
                    DrawBoardActivity.this.doodle.setSize(params.getSize());
                } else {
                    // 切换到普通模式，需要恢复原来的画笔
                    if (touchController.getSelectedItem() == null) {
                        // Values are restored only when touchController.getSelectedItem() returns null. Each
                        // one is then reset to null so the next selection captures fresh values.
                        if(savedPen != null){
                            DrawBoardActivity.this.doodle.setPen(savedPen);
                            savedPen = null;
                        }
                        if(savedColor != null){
                            DrawBoardActivity.this.doodle.setColor(savedColor);
                            savedColor = null;
                        }
                        if(savedSize != null){
                            DrawBoardActivity.this.doodle.setSize(savedSize);
                            savedSize = null;
                        }
                    }
                }
            }

            //点击插入文字
            @Override
            public void onCreateSelectableItem(IDoodle doodle, float touchX, float touchY) {
                //如果画笔是文本，则弹出输入框 否则不弹出
                if (DrawBoardActivity.this.doodle.getPen() == DoodlePen.TEXT) {
                    // 空白处添加文字
                    showTextDialog(null, touchX, touchY);
                }
            }
        });
        // The detector is built with the application context rather than the activity.
        DoodleTouchDetector detector = new DoodleTouchDetector(PadApplication.getInstance2(), touchController);
        //将手指触摸事件给doodleview
        doodleView.setDefaultTouchDetector(detector);
        // These also run through the overrides. setShape(HAND_WRITE) sets size 6, and the onReady
        // callback switches the pen to BRUSH.
        doodleView.setPen(DoodlePen.TEXT);
        doodleView.setShape(DoodleShape.HAND_WRITE);
        doodleView.setColor(new DoodleColor(Color.BLACK));
        doodle.setIsDrawableOutside(doodleParams.mIsDrawableOutside);
        // The board fills the container, and onConfirm and onDestroy remove it from there.
        mDoodleViewContainer.addView(doodleView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 设置最大最小缩放比例
        doodle.setDoodleMinScale(doodleParams.mMinScale);
        doodle.setDoodleMaxScale(doodleParams.mMaxScale);
    }

    /**
     * 画板工具栏、图形和颜色的点击事件
     */
    @OnClick({R.id.linear_pen_drawbpard, R.id.linear_text_drawbpard, R.id.linear_rubber_drawbpard,
            R.id.linear_tuxing_drawbpard, R.id.linear_color_drawbpard, R.id.linear_clear_drawbpard, R.id.view_one_color, R.id.view_two_color, R.id.view_three_color,
            R.id.view_four_color, R.id.view_five_color, R.id.view_six_color, R.id.image_yuan_txitem, R.id.image_zhixian_txitem, R.id.image_dian_txitem, R.id.image_pingxing_txitem,
            R.id.image_sanjiao_txitem, R.id.image_chang_txitem, R.id.image_zhengfang_txitem
    })
    public void onDoodleClick(View view) {
        // onConfirm lets the board go, and a failed upload leaves the screen open without one.
        if (doodle == null) {
            return;
        }
        // Each shape case selects BRUSH first, then the shape. The setShape override sets size 36
        // for ARROW and 6 for every other shape, and a later setSize call in a case overrides
        // that.
        switch (view.getId()) {
            case R.id.image_yuan_txitem:
                //空心圆
                doodle.setPen(DoodlePen.BRUSH);
                doodle.setShape(DoodleShape.HOLLOW_CIRCLE);
                shapePanelVisible = false;
                tuxingLyout.setVisibility(View.GONE);
                break;
            case R.id.image_dian_txitem:
                //点
                doodle.setPen(DoodlePen.BRUSH);
                // Uses the same FILL_RECT shape as the filled rectangle. The two differ only in
                // size: 15 here against the 6 that setShape leaves for the rectangle.
                doodle.setShape(DoodleShape.FILL_RECT);
                //设置一个画笔大小
                doodle.setSize(15);
                shapePanelVisible = false;
                tuxingLyout.setVisibility(View.GONE);
                break;
            case R.id.image_sanjiao_txitem:
                //实心圆
                doodle.setPen(DoodlePen.BRUSH);
                // Example: setShape(FILL_CIRCLE) first sets size 6, then this case raises it to
                // 50.
                doodle.setShape(DoodleShape.FILL_CIRCLE);
                doodle.setSize(50);
                shapePanelVisible = false;
                tuxingLyout.setVisibility(View.GONE);
                break;
            case R.id.image_chang_txitem:
                //空心 矩形
                doodle.setPen(DoodlePen.BRUSH);
                doodle.setShape(DoodleShape.HOLLOW_RECT);
                shapePanelVisible = false;
                tuxingLyout.setVisibility(View.GONE);
                break;
            case R.id.image_zhengfang_txitem:
                //实心 矩形
                doodle.setPen(DoodlePen.BRUSH);
                doodle.setShape(DoodleShape.FILL_RECT);
                shapePanelVisible = false;
                tuxingLyout.setVisibility(View.GONE);
                break;
            case R.id.image_zhixian_txitem:
                //线
                doodle.setPen(DoodlePen.BRUSH);
                doodle.setShape(DoodleShape.LINE);
                shapePanelVisible = false;
                tuxingLyout.setVisibility(View.GONE);
                break;
            case R.id.image_pingxing_txitem:
                //箭头
                doodle.setPen(DoodlePen.BRUSH);
                doodle.setShape(DoodleShape.ARROW);
                shapePanelVisible = false;
                tuxingLyout.setVisibility(View.GONE);
                break;
            case R.id.view_one_color:
                //黑色
                doodle.setColor(new DoodleColor(getResources().getColor(R.color.black)));
                colorPanelVisible = false;
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.view_two_color:
                //红色
                doodle.setColor(new DoodleColor(getResources().getColor(R.color.ws_red_FF2C29)));
                colorPanelVisible = false;
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.view_three_color:
                //橙色
                doodle.setColor(new DoodleColor(getResources().getColor(R.color.ws_orign_FF6C00)));
                colorPanelVisible = false;
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.view_four_color:
                //紫色
                doodle.setColor(new DoodleColor(getResources().getColor(R.color.ws_zi_8366AF)));
                colorPanelVisible = false;
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.view_five_color:
                //绿色
                doodle.setColor(new DoodleColor(getResources().getColor(R.color.ws_green_009E57)));
                colorPanelVisible = false;
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.view_six_color:
                //蓝色
                doodle.setColor(new DoodleColor(getResources().getColor(R.color.ws_blue_0084CB)));
                colorPanelVisible = false;
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.linear_pen_drawbpard:
                //画笔
                if (doodleView != null) {
                    // The setEditMode override returns at once when the board is already out of
                    // edit mode, so this call costs nothing in normal drawing.
                    doodleView.setEditMode(false);
                }
                //设置画笔
                doodle.setPen(DoodlePen.BRUSH);
                //设置为手写
                doodle.setShape(DoodleShape.HAND_WRITE);
                // This repeats the size 6 that setShape(HAND_WRITE) has just set, so the brush is
                // 6 even if a different brush size was stored.
                doodle.setSize(6);
                break;
            case R.id.linear_rubber_drawbpard:
                //橡皮擦
                if (doodleView != null) {
                    doodleView.setEditMode(false);
                }
                // Trace: setPen(BRUSH) stores the old pen's size, setShape(HAND_WRITE) sets 6, and
                // setPen(ERASER) stores BRUSH=6 and applies the stored eraser size. The final
                // setSize(40) wins, and the next pen change stores ERASER=40.
                doodle.setPen(DoodlePen.BRUSH);
                //设置为手写
                doodle.setShape(DoodleShape.HAND_WRITE);
                //设置画笔 此时肯定进行的是橡皮擦功能
                doodle.setPen(DoodlePen.ERASER);
                doodle.setSize(40);
                break;
            case R.id.linear_text_drawbpard:
                //文字
                if (doodleView != null) {
                    doodleView.setEditMode(false);
                }
                // The setPen override sets size 20 for the text pen and takes the colour from the
                // swatch.
                doodle.setPen(DoodlePen.TEXT);
                break;
            case R.id.linear_tuxing_drawbpard:
                //图形
                if (doodleView != null) {
                    doodleView.setEditMode(false);
                }
                // The colour panel is hidden, so the two pop-up panels never show at the same
                // time.
                colorLayout.setVisibility(View.GONE);
                if (shapePanelVisible) {
                    shapePanelVisible = false;
                    tuxingLyout.setVisibility(View.GONE);
                } else {
                    shapePanelVisible = true;
                    tuxingLyout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.linear_color_drawbpard:
                //颜色
                if (doodleView != null) {
                    doodleView.setEditMode(false);
                }
                tuxingLyout.setVisibility(View.GONE);
                if (colorPanelVisible) {
                    colorPanelVisible = false;
                    colorLayout.setVisibility(View.GONE);
                } else {
                    colorPanelVisible = true;
                    colorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.linear_clear_drawbpard:
                //清除
                if (doodleView != null) {
                    doodleView.setEditMode(false);
                }
                // The clear override also drops the current selection after wiping the board.
                doodle.clear();
                break;
        }

    }

    /**
     * Keeps the toolbar buttons' selected state in step with the pen and shape, remembers a size
     * for each pen, and passes size and colour changes on to the selected item.
     */
    private class DrawBoardView extends DoodleView {
        /**
         * setSelectedButton calls findViewById on every id in this map, so each id must resolve to
         * a view in the activity layout.
         */
        private Map<IDoodlePen, Integer> penIds = new HashMap<>();
        /**
         * HAND_WRITE maps to the same button as the BRUSH pen, so free drawing highlights the pen
         * button in both maps.
         */
        private Map<IDoodleShape, Integer> shapeIds;

        public DrawBoardView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener initListener, IDoodleTouchDetector listener) {
            super(context, bitmap, optimizeDrawing, initListener, listener);
            penIds.put(DoodlePen.COPY, R.id.btn_arrow);
            penIds.put(DoodlePen.MOSAIC, R.id.btn_holl_rect);
            penIds.put(DoodlePen.BITMAP, R.id.btn_pen_bitmap);
            penIds.put(DoodlePen.BRUSH, R.id.linear_pen_drawbpard);
            penIds.put(DoodlePen.TEXT, R.id.linear_text_drawbpard);
            penIds.put(DoodlePen.ERASER, R.id.linear_rubber_drawbpard);

            shapeIds = new HashMap<>();
            shapeIds.put(DoodleShape.HAND_WRITE, R.id.linear_pen_drawbpard);
            shapeIds.put(DoodleShape.ARROW, R.id.image_pingxing_txitem);
            shapeIds.put(DoodleShape.HOLLOW_RECT, R.id.image_chang_txitem);
            shapeIds.put(DoodleShape.FILL_RECT, R.id.image_zhengfang_txitem);
            shapeIds.put(DoodleShape.HOLLOW_CIRCLE, R.id.image_yuan_txitem);
            shapeIds.put(DoodleShape.FILL_CIRCLE, R.id.image_sanjiao_txitem);
            shapeIds.put(DoodleShape.LINE, R.id.image_zhixian_txitem);
        }

        @Override
        public void setPen(IDoodlePen pen) {
            // The outgoing pen is captured before super.setPen, so its size can be stored under
            // that pen.
            IDoodlePen oldPen = getPen();
            super.setPen(pen);
            if (pen == DoodlePen.BITMAP || pen == DoodlePen.TEXT || pen == DoodlePen.MOSAIC) {
            }
            // penIds.get(pen) is unboxed to int, so the pen must be a key of penIds.
            setSelectedButton(penIds.values(), penIds.get(pen));

            // 保存每种画笔的大小
            if (touchController.getSelectedItem() == null) {
                // This runs only while touchController.getSelectedItem() is null. It stores the outgoing pen's
                // size and applies the incoming pen's stored size. Example: brush at 6, then
                // eraser with 40 stored gives penSizes[BRUSH]=6 and size 40.
                penSizes.put(oldPen, getSize());
                Float size = penSizes.get(pen);
                if (size != null) {
                    DrawBoardActivity.this.doodle.setSize(size);
                }
                isEditMode();
                // The swatch background is the source for the brush colour. A ColorDrawable gives
                // a plain colour, and any other background is cast to BitmapDrawable, the only
                // other kind setColor puts there.
                if (pen == DoodlePen.BRUSH) {
                    Drawable color = mBtnColor.getBackground();
                    if (color instanceof ColorDrawable) {
                        DrawBoardActivity.this.doodle.setColor(new DoodleColor(((ColorDrawable) color).getColor()));
                    } else {
                        DrawBoardActivity.this.doodle.setColor(new DoodleColor(((BitmapDrawable) color).getBitmap()));
                    }
                } else if (pen == DoodlePen.MOSAIC || pen == DoodlePen.COPY || pen == DoodlePen.ERASER) {
                } else if (pen == DoodlePen.TEXT) {
                    // The text pen always ends at size 20 and the bitmap pen at 60, replacing the
                    // size just restored from penSizes.
                    DrawBoardActivity.this.doodle.setSize(20);
                    Drawable color = mBtnColor.getBackground();
                    if (color instanceof ColorDrawable) {
                        DrawBoardActivity.this.doodle.setColor(new DoodleColor(((ColorDrawable) color).getColor()));
                    } else {
                        DrawBoardActivity.this.doodle.setColor(new DoodleColor(((BitmapDrawable) color).getBitmap()));
                    }
                } else if (pen == DoodlePen.BITMAP) {
                    DrawBoardActivity.this.doodle.setSize(60);
                    Drawable color = mBtnColor.getBackground();
                    if (color instanceof ColorDrawable) {
                        DrawBoardActivity.this.doodle.setColor(new DoodleColor(((ColorDrawable) color).getColor()));
                    } else {
                        DrawBoardActivity.this.doodle.setColor(new DoodleColor(((BitmapDrawable) color).getBitmap()));
                    }
                }
            }
        }

        @Override
        public void setShape(IDoodleShape shape) {
            // shapeIds.get(shape) is unboxed to int, so the shape must be one of the seven keys.
            // The size below goes through the setSize override, so it also reaches a selected
            // item.
            super.setShape(shape);
            setSelectedButton(shapeIds.values(), shapeIds.get(shape));

            if (shape == DoodleShape.ARROW) {
                DrawBoardActivity.this.doodle.setSize(36);
            } else {
                DrawBoardActivity.this.doodle.setSize(6);
            }
        }

        @Override
        public void setSize(float size) {
            // getSize() is read after super.setSize, so the selected item receives the value the
            // board actually holds.
            super.setSize(size);
            if (touchController.getSelectedItem() != null) {
                touchController.getSelectedItem().setSize(getSize());
            }
        }

        @Override
        public void setColor(IDoodleColor color) {
            // The pen is read before super.setColor, and supportsColor decides from it whether the
            // swatch and the selected item are updated.
            IDoodlePen pen = getPen();
            super.setColor(color);
            // Only DoodleColor instances update the swatch. Any other IDoodleColor changes the
            // board colour alone.
            DoodleColor c = null;
            if (color instanceof DoodleColor) {
                c = (DoodleColor) color;
            }
            if (c != null) {
                if (supportsColor(pen)) {
                    if (c.getType() == DoodleColor.Type.COLOR) {
                        mBtnColor.setBackgroundColor(c.getColor());
                    } else if (c.getType() == DoodleColor.Type.BITMAP) {
                        mBtnColor.setBackgroundDrawable(new BitmapDrawable(c.getBitmap()));
                    }
                    if (touchController.getSelectedItem() != null) {
                        // A copy is passed, so the selected item keeps its own colour object and
                        // later board colour changes do not alter it through a shared reference.
                        touchController.getSelectedItem().setColor(getColor().copy());
                    }
                }
            }
        }

        @Override
        public void enableZoomer(boolean enable) {
            super.enableZoomer(enable);
        }

        @Override
        public boolean undo() {
            // touchController.setSelectedItem is called with null before delegating, as clear does.
            touchController.setSelectedItem(null);
            return super.undo();
        }

        @Override
        public void clear() {
            super.clear();
            // Deselects after clearing, so no selection points at a removed item.
            touchController.setSelectedItem(null);
        }

        /**
         * Holds the isDrawableOutside value from before the last entry into edit mode. It is null
         * until edit mode has been entered once, and then nothing is restored.
         */
        Boolean savedOutsideFlag = null;

        // 进入或退出编辑模式
        @Override
        public void setEditMode(boolean editMode) {
            // Returns early when the requested mode equals isEditMode(). Repeated setEditMode(false) calls
            // from the toolbar buttons then do nothing.
            if (editMode == isEditMode()) {
                // 模式没有变化
                return;
            }
            super.setEditMode(editMode);
            if (editMode) {
                // Drawing outside is forced on while editing and put back to the saved value on
                // exit.
                savedOutsideFlag = DrawBoardActivity.this.doodle.isDrawableOutside();
                DrawBoardActivity.this.doodle.setIsDrawableOutside(true);
            } else {
                if (savedOutsideFlag != null) {
                    DrawBoardActivity.this.doodle.setIsDrawableOutside(savedOutsideFlag);
                }
                // When nothing is selected, setPen(getPen()) reapplies the current pen through the
                // override, which restores its stored size and its swatch colour. The selection is
                // then cleared and the undo button shown.
                touchController.center();
                if (touchController.getSelectedItem() == null) {
                    /* 当前正处理编辑模式，恢复原来的画笔 */
                    setPen(getPen());
                }
                touchController.setSelectedItem(null);
                mBtnUndo.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Marks exactly the button whose id equals except as selected and every other id in the
         * collection as not selected.
         */
        private void setSelectedButton(Collection<Integer> ids, int except) {
            for (int i : ids) {
                if (i == except) {
                    DrawBoardActivity.this.findViewById(i).setSelected(true);
                } else {
                    DrawBoardActivity.this.findViewById(i).setSelected(false);
                }
            }
        }
    }

    /**
     * 选择要保存到的工作区后回调
     */
    @Override
    public void onConfirm(String workShopName, String workShopId) {
        // The upload runs only if a save has produced a file. The board is released in every case,
        // so after a failed upload the toolbar ignores clicks and saving again resends the file
        // already saved.
        if (savedImagePath != null) {
            uploadDrawing("f", savedImagePath, workShopId, workShopName);
        }
        // 释放资源
        if (doodleView != null) {
            doodleView.destroyDrawingCache();
        }
        mDoodleViewContainer.removeAllViews();
        doodleView = null;
        doodle = null;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel2() {
        // Clearing the path means a later confirm uploads only after a new save has written a
        // file.
        savedImagePath = null;
    }

    @Override
    public void onWorkShopMsg(WorkShopMsgBean bean) {
        // Clearing first keeps repeated responses from adding duplicates. When the data is null,
        // the list stays empty.
        workShopData.clear();
        if (bean.getData() != null) {
            workShopData.addAll(bean.getData());
        }
    }

    /**
     * 上传 工作区 图片
     */
    private void uploadDrawing(String tp, String filepath, String pid, String title) {
        // The token is read from AppConfig each time an upload starts.
        final String token = AppConfig.token;
        try {
            // Builds a multipart form from text fields plus an optional file part. With an empty
            // path, only the fields are sent.
            final MultipartBody.Builder mms = new MultipartBody.Builder();
            mms.setType(MultipartBody.FORM);
            mms.addFormDataPart("token", token);
            mms.addFormDataPart("service", "App.Knowledge.Newfile");
            mms.addFormDataPart("tp", tp);
            mms.addFormDataPart("pid", pid);
            mms.addFormDataPart("title", title);
            if (!StrUtils.isNullOrEmpty(filepath)) {
                File file = new File(filepath);
                RequestBody body = RequestBody.create(MediaType.parse("*/*;charset=utf-8"), file);
                mms.addFormDataPart("file", FileUtils.formatFileName(file.getName()), body);
            }
            // enqueue runs the request asynchronously, and Retrofit on Android delivers these
            // callbacks on the main thread, so showing toasts and finishing the activity there is
            // allowed.
            RetrofitClient.uploadSourceImage(mms.build().parts()).enqueue(new Callback<UploadSourceImageRsp>() {
                @Override
                public void onResponse(Call<UploadSourceImageRsp> call, Response<UploadSourceImageRsp> response) {
                    // Success requires a non-null response.body() whose getRet() is 200. Any other
                    // result, and onFailure, show the failure toast and leave the screen open with
                    // savedImagePath kept, so saving again sends the saved file.
                    if (response.body() != null && response.body().getRet() == 200) {
                        //上传成功之后 清空本地图片路径
                        DrawBoardActivity.this.savedImagePath = null;
                        //上传成功
                        EventBus.getDefault().post(new FinishEvent(0, "myworkrefresh"));
                        DrawBoardActivity.this.finish();
                    } else {
                        ToastUtil.showToast(getActivity(), "上传失败");
                    }
                }

                @Override
                public void onFailure(Call<UploadSourceImageRsp> call, Throwable t) {
                    ToastUtil.showToast(getActivity(), "上传失败");
                }
            });
        } catch (Exception e) {
            // An exception while building the request is only printed, so the user sees no toast
            // and the screen stays open.
            e.printStackTrace();
        }
    }

    public void saveBitmap(Bitmap mBitmap, String bitName) {
        // A null bitmap leaves savedImagePath unchanged.
        if (mBitmap == null) {
            return;
        }
        //定义存储的 文件夹 images

        String dirPath = AppPaths.rootPath + "images" + File.separator;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, bitName);
        try {
            if (!file.exists()) {
                // FileOutputStream truncates an existing file, so the previous drawing is fully
                // replaced.
                file.createNewFile();
            }
            // 压缩为png格式，质量为90%
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // 将bitmap压缩为png格式的输出并输出到流对象中
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is assigned after the try, so it is set even when writing threw an IOException.
        savedImagePath = file.getAbsolutePath();
    }

    @Override
    public void onDestroy() {
        // The board is detached and its drawing cache destroyed before super.onDestroy, then both
        // references are set to null.
        mDoodleViewContainer.removeAllViews();
        if (doodleView != null) {
            doodleView.destroyDrawingCache();
        }
        super.onDestroy();
        doodleView = null;
        doodle = null;
    }

    private void showTextDialog(final DoodleText item, final float x, final float y) {
        // Returns without a dialog once the activity is finishing.
        if (this == null || isFinishing()) {
            return;
        }
        cn.hzw.doodle.dialog.DialogController.showInputTextDialog(this, item == null ? null : item.getText(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog passes the entered text as the clicked view's tag. Text that is blank
                // after trimming adds or changes nothing.
                String str = v.getTag() + "";
                str = str.trim();
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                if (item == null) {
                    // 新建一个文字item
                    DoodleText t = new DoodleText(DrawBoardActivity.this.doodle,
                            str,
                            DrawBoardActivity.this.doodle.getSize() * 5,
                            DrawBoardActivity.this.doodle.getColor().copy(),
                            x, y);
                    DrawBoardActivity.this.doodle.addItem(t);
                    // Selecting the new text right away lets the user move or resize it without
                    // tapping it first.
                    touchController.setSelectedItem(t);
                } else {
                    item.setText(str);
                }
                // Redraws the board so a new or edited text shows at once.
                DrawBoardActivity.this.doodle.refresh();

            }
        }, null);

        if (item == null) {
            mSettingsPanel.removeCallbacks(hidePanelRunnable);
        }
    }

    private boolean supportsColor(IDoodlePen pen) {
        // The eraser and the bitmap pen are the only pens whose colour changes leave the swatch
        // and the selected item untouched.
        return pen != DoodlePen.ERASER && pen != DoodlePen.BITMAP;
    }
}
