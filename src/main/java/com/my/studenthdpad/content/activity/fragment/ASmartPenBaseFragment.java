/*
 * Holds the drawing and pen state shared by the pen-writing screens. The lifecycle overrides build
 * the view through the subclass and run four setup hooks in a fixed order. Many public aliases
 * funnel into a few real methods: setupDrawView, leavePen, onBleDot, postScript and parseResult.
 * Both pen sources end in the subclass's onDot. Recognition is a blocking HTTP POST plus a small
 * JSON reader, and both return empty strings on any failure.
 */
package com.my.studenthdpad.content.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.utils.smartpen.DrawView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 点阵笔页面的基类（作答、订正、笔记、笔设置）：页面由 createContentView 建出，
 * 再依次调 initViews / setupViews / setupListeners / bindActions（子类实现其中一个）。
 * 记下当前书页与点阵纸在屏幕上的位置，把蓝牙笔和 USB 笔的点交给 onDot 画出，
 * 把识别请求送去手写识别、取回识别出的文字。笔迹的保存与打包在 BSmartPenBaseFragment。
 */
public abstract class ASmartPenBaseFragment extends BaseFragment {
    /**
     * The log tag used for page switches and failed recognition requests.
     */
    private static final String TAG_PEN = "SmartPen";

    /** drawViews[0] 是子类放进布局的画板 */
    protected DrawView[] drawViews = new DrawView[1];
    protected View drawContainer;
    protected boolean drawViewShown;
    protected boolean pageDotsDrawn;
    protected boolean keepDots;
    protected boolean penConnected;

    // 画板尺寸与偏移；canvasWidth / canvasHeight 为画板像素尺寸的另一叫法
    protected float drawWidth;
    protected float drawHeight;
    protected float drawOffsetX;
    protected float drawOffsetY;
    protected int canvasWidth;
    protected int canvasHeight;
    /**
     * 1 means no scaling.
     */
    protected float zoomPercent = 1f;
    protected float zoomOffsetX;
    protected float zoomOffsetY;

    // 笔
    protected int penColor = Color.BLACK;
    /**
     * setupDrawView and resetDrawView push penColor and penWidth to drawViews[0], so a change
     * takes effect on the next call to either.
     */
    protected int penWidth = 3;
    protected int penForce;
    protected float pointX;
    protected float pointY;
    protected float rawPointX;
    protected float rawPointY;
    protected float prevPointX;
    protected float prevPointY;
    protected int dotIndex = -1;

    // 当前书页；bookId / pageNumber / penPages 为同一书页的另一叫法，switchPage 时一并更新
    protected int currentBookId = -1;
    /**
     * -1 in currentBookId and currentPageId marks no current page; prepareSmartPen and leavePen
     * put both back to -1.
     */
    protected int currentPageId = -1;
    protected int bookId = -1;
    protected int pageNumber = -1;
    protected int penPages = -1;

    // 页面上的点阵纸图片及其尺寸（子类在布局完成后算出）。各子类的叫法不同，
    // syncPaperGeometry 取其中已算出的一组，作为笔点换算用的 drawWidth / drawHeight / drawOffset
    protected ImageView settingImage;
    protected ImageView smartPenImage;
    protected ImageView smartZhiImage;
    protected ImageView paperImage;
    protected int tabLayoutWidth, tabLayoutHeight, drawLayoutWidth, drawLayoutHeight;
    protected int layoutWidth, layoutHeight, containerWidth, containerHeight;
    protected int imageWidth, imageHeight, baseWidth, baseHeight, sourceWidth, sourceHeight, paperWidth, paperHeight;
    protected int scaledImageWidth, scaledImageHeight, scaledWidth, scaledHeight, paperScaledWidth, paperScaledHeight;
    protected int imageOffsetX, imageOffsetY, paperOffsetX, paperOffsetY;
    protected boolean imageScaled, imageSizeSet, hasLayoutMeasured, paperLayoutDone;

    // 回放
    protected boolean playbackMode;
    protected int playbackDelay;
    protected int playbackSeconds;

    // 宿主界面
    protected Context mContext;
    protected Context context;
    protected Context activityContext;
    protected Activity hostActivity;

    /** 建出页面根视图（子类同时给 rootView 赋值） */
    protected abstract View createContentView();

    /** USB 笔或换算后的蓝牙笔点 */
    public abstract void onDot(com.midera.tqlpenline.Dot dot);

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // All three context fields get the same attached context, and hostActivity gets the
        // activity, so a subclass may use whichever name it was written with.
        mContext = context = activityContext = ctx;
        hostActivity = getActivity();
    }

    @Override
    protected int getLayoutId() {
        // 0 means no layout resource; onCreateView builds the view itself through
        // createContentView.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is stored in rootView as well as returned, whether or not createContentView set
        // it.
        rootView = createContentView();
        return rootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Each step is a no-op here, so a subclass overrides the step it needs and can rely on the
        // earlier steps having run.
        initViews();
        setupViews();
        setupListeners();
        bindActions();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    public void initViews() {
    }

    public void setupViews() {
    }

    public void setupListeners() {
    }

    public void bindActions() {
    }

    // ---- 画板 ----

    /**
     * 子类把 drawViews[0] 放进布局后调用：设好画笔，记下画板尺寸。
     * initPenView、attachDrawViews、drawSmartPen、startDrawing 都是它。
     */
    protected void setupDrawView() {
        // Nothing happens until a subclass has put a DrawView into drawViews[0].
        DrawView view = drawViews[0];
        if (view == null) {
            return;
        }
        view.setVcolor(penColor);
        view.setVwidth(penWidth);
        drawContainer = view;
        // The drawing size is the DrawView's bitmap size, so the bitmap must exist when this runs.
        // syncPaperGeometry may later replace drawWidth and drawHeight with the paper's size on
        // screen.
        drawWidth = canvasWidth = view.bitmap.getWidth();
        drawHeight = canvasHeight = view.bitmap.getHeight();
    }

    public void initPenView() {
        setupDrawView();
    }

    public void attachDrawViews() {
        setupDrawView();
    }

    public void drawSmartPen() {
        setupDrawView();
    }

    public void startDrawing() {
        setupDrawView();
    }

    /** 点阵纸在屏幕上的缩放尺寸与偏移：取子类算出的那一组（非 0 者）。 */
    protected void syncPaperGeometry() {
        // Each dimension takes the first non-zero value of the three naming schemes, in this
        // order. For example, scaledImageWidth 0, scaledWidth 0 and paperScaledWidth 800 give 800.
        int w = firstNonZero(scaledImageWidth, scaledWidth, paperScaledWidth);
        int h = firstNonZero(scaledImageHeight, scaledHeight, paperScaledHeight);
        // If either side is not positive, drawWidth and drawHeight keep the bitmap size and the
        // offsets are left unchanged. A negative first value would win firstNonZero and then fail
        // this check.
        if (w > 0 && h > 0) {
            drawWidth = w;
            drawHeight = h;
            // The offsets have no such check: when both candidates are 0, the offset becomes 0.
            drawOffsetX = firstNonZero(imageOffsetX, paperOffsetX);
            drawOffsetY = firstNonZero(imageOffsetY, paperOffsetY);
        }
    }

    private static int firstNonZero(int... values) {
        for (int v : values) {
            if (v != 0) {
                return v;
            }
        }
        // All zeros, or no values at all, give 0.
        return 0;
    }

    /** 清空画板上的笔画（不动保存的点） */
    protected void resetDrawView() {
        if (drawViews[0] != null) {
            // Drawing transparent in CLEAR mode wipes every pixel of the bitmap behind
            // drawViews[0]. The pen settings are applied again, and invalidate redraws the now
            // empty view.
            drawViews[0].canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
            drawViews[0].setVcolor(penColor);
            drawViews[0].setVwidth(penWidth);
            drawViews[0].invalidate();
        }
    }

    protected void setPaintColor(int color) {
        if (drawViews[0] != null) {
            drawViews[0].setVcolor(color);
        }
    }

    /** 笔落在另一本书或另一页 */
    protected void switchPage(int bookId, int pageId) {
        // pageNumber and penPages both get pageId, which keeps the three names in step;
        // currentBookId and currentPageId are not touched here.
        this.bookId = bookId;
        this.pageNumber = pageId;
        this.penPages = pageId;
        Log.d(TAG_PEN, "switchPage book=" + bookId + " page=" + pageId);
    }

    /** 进入笔迹页前：下一次落笔重新换页并重画这一页 */
    public void prepareSmartPen() {
        // Unlike leavePen, this leaves drawViewShown as it is.
        currentBookId = -1;
        currentPageId = -1;
        pageDotsDrawn = false;
    }

    public void initSmartPen() {
        prepareSmartPen();
    }

    /** 离开笔迹页：画板收起，保存的点留着，再进来时重画 */
    protected void leavePen() {
        // Does the same page reset as prepareSmartPen and also clears drawViewShown. saveSmartPen,
        // discardWriting and resetPen all end here and do nothing more in this class.
        drawViewShown = false;
        pageDotsDrawn = false;
        currentBookId = -1;
        currentPageId = -1;
    }

    public void saveSmartPen() {
        leavePen();
    }

    public void discardWriting() {
        leavePen();
    }

    public void resetPen() {
        leavePen();
    }

    // ---- 笔点入口 ----

    /** 蓝牙笔的点：换成 USB 笔同样的点后交给 onDot */
    public void onBleDot(com.midera.tqlpencomm.Dot ble) {
        // A new line-pen Dot is filled field by field from the BLE dot.
        com.midera.tqlpenline.Dot dot = new com.midera.tqlpenline.Dot();
        dot.BookID = ble.BookID;
        dot.PageID = ble.PageID;
        dot.Counter = ble.Counter;
        dot.x = ble.x;
        dot.y = ble.y;
        dot.fx = ble.fx;
        dot.fy = ble.fy;
        dot.force = ble.force;
        dot.angle = ble.angle;
        // Types map by constant name. valueOf throws IllegalArgumentException for a BLE type name
        // that DotType lacks, since DotType has only PEN_DOWN, PEN_MOVE and PEN_UP. A null type
        // throws NullPointerException.
        dot.type = com.midera.tqlpenline.Dot.DotType.valueOf(ble.type.name());
        onDot(dot);
    }

    /**
     * onBleDotReceived and onDotReceived are further names for onBleDot; onUsbDotReceived passes a
     * USB dot through unchanged.
     */
    public void onBleDotReceived(com.midera.tqlpencomm.Dot dot) {
        onBleDot(dot);
    }

    public void onDotReceived(com.midera.tqlpencomm.Dot dot) {
        onBleDot(dot);
    }

    public void onUsbDotReceived(com.midera.tqlpenline.Dot dot) {
        onDot(dot);
    }

    public void onPenConnected() {
        // The flag is set before the hooks run, so they see the new state; onPenStateOn runs
        // before onSmartPenConnected, and the same order holds on disconnect.
        penConnected = true;
        onPenStateOn();
        onSmartPenConnected();
    }

    public void onPenDisconnected() {
        penConnected = false;
        onPenStateOff();
        onSmartPenDisconnected();
    }

    /** 笔连上 / 断开时子类要做的事 */
    public void onPenStateOn() {
    }

    public void onPenStateOff() {
    }

    public void onSmartPenConnected() {
    }

    public void onSmartPenDisconnected() {
    }

    /** 一笔写完（抬笔）之后 */
    public void onDrawEnd() {
    }

    // ---- 手写识别 ----

    /**
     * POST 一段 JSON，返回响应正文；失败返回空串。会阻塞，不要在主线程调。
     */
    public String postScript(String url, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // 10 s to connect and 20 s between reads; going past either ends in the catch and
            // returns an empty string.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                // The body is sent as UTF-8, matching the charset in Content-Type.
                out.write(json.getBytes("UTF-8"));
            }
            // getInputStream throws for an HTTP status of 400 or above, so an error reply also
            // becomes an empty string and its body is not read.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                // Copies the reply in chunks of up to 4096 bytes until read signals the end of the
                // stream.
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } catch (Exception e) {
            // Every exception, a malformed URL or a null json included, is logged and becomes an
            // empty string, so an empty result can mean either a failure or an empty body.
            Log.e(TAG_PEN, "recognition request failed: " + url, e);
            return "";
        } finally {
            // disconnect runs on every path, success included.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public String postForResult(String url, String json) {
        // The same request under another name.
        return postScript(url, json);
    }

    /**
     * 识别响应 {"result":"..."} 中的文字；不是这个形状时返回空串。
     */
    public String parseResult(String response) {
        try {
            // {"result":"abc"} gives abc. A null result, a missing key, an array, or an empty
            // response (the failure value of postScript) all give an empty string, the last three
            // through the caught exception.
            JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
            return obj.has("result") && !obj.get("result").isJsonNull() ? obj.get("result").getAsString() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    public String parseRecognizeResult(String response) {
        // parseRecognizeResult and parseScriptResult are the same parse under other names.
        return parseResult(response);
    }

    public String parseScriptResult(String response) {
        return parseResult(response);
    }
}
