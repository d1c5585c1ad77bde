/*
 * Turns dots from a USB smart pen into strokes drawn on a page view, and keeps them per page for
 * replay, clearing and recognition requests. connectPen asks for permissions, finds the pen
 * through PenLineAgent and opens it when USB permission is held. Each dot passed to onDot is
 * mapped onto the draw area, switches page when the book or page changes, is drawn by drawStroke
 * and is recorded by saveDot. drawStroke joins dots into a smoothed outline whose width varies
 * with force, using static state, so every instance shares one stroke in progress. A wake lock is
 * held between onResume and onPause.
 */
package com.my.studenthdpad.content.activity.fragment;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.PadApplication;
import com.my.studenthdpad.content.utils.PermissionUtils;
import com.my.studenthdpad.content.utils.smartpen.DrawView;
import com.my.studenthdpad.content.utils.smartpen.PenStateListener;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.Dots;
import com.midera.tqlpenline.Dot;
import com.midera.tqlpenline.PenLineAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BSmartPenBaseFragment extends ASmartPenBaseFragment {

    /**
     * Smoothing state for drawStroke. anchor is the start of the segment being drawn, last is the
     * previous point, and control is the midpoint of last and the newest point, each with a width.
     * delta/offset and tangent/normal are half-width direction and side vectors at the anchor and
     * at the control point. They are static, so they carry over between calls and between
     * instances.
     */
    public static float lastWidth;
    public static float controlWidth;
    public static float currentWidth;
    public static float deltaX;
    public static float deltaY;
    public static float offsetX;
    public static float offsetY;
    public static float tangentX;
    public static float tangentY;
    public static float segmentLength;
    public static float normalX;
    public static float normalY;
    public static float anchorX;
    public static float lastX;
    public static float controlX;
    public static float currentX;
    public static float anchorY;
    public static float lastY;
    public static float controlY;
    public static float currentY;
    public static float anchorWidth;

    /**
     * Stored dots by page id. Book 100 uses cachedDots, book 0 localDots; currentDots is the one
     * being drawn. penStrokes, dotMap, strokeMap, strokeMultimap and dotBuffer are the names the
     * screens use for it (they test whether anything is written); saveDot points them back at
     * currentDots.
     */
    protected ListMultimap<Integer, Dots> currentDots = ArrayListMultimap.create();
    protected ListMultimap<Integer, Dots> cachedDots = ArrayListMultimap.create();
    protected ListMultimap<Integer, Dots> localDots = ArrayListMultimap.create();
    /**
     * These start as the same object as currentDots. When drawStoredDots swaps currentDots to
     * another store, they keep the old one until the next saveDot re-points them.
     */
    protected ListMultimap<Integer, Dots> penStrokes = currentDots;
    protected ListMultimap<Integer, Dots> dotMap = currentDots;
    protected ListMultimap<Integer, Dots> strokeMap = currentDots;
    protected ListMultimap<Integer, Dots> strokeMultimap = currentDots;
    protected ListMultimap<Integer, Dots> dotBuffer = currentDots;

    private PenLineAgent penDevice;
    private UsbManager usbManager;
    /**
     * Counts the move dots of the current stroke; it is zeroed on pen up.
     */
    private int strokeSteps;
    /**
     * Reused for each segment and rewound before every build.
     */
    private Path strokePath = new Path();

    // USB ids of the pen
    private final int vendorId = 0xc45;
    private final int productId = 0x7099;
    /**
     * Null whenever no lock is held; releaseWakeLock clears it, so the next acquire creates a new
     * lock.
     */
    private PowerManager.WakeLock wakeLock = null;


    //acquire WakeLock. phone do not sleep
    private void acquireWakeLock() {
        // A lock is created and acquired only when none exists, so repeated onResume calls do not
        // stack acquisitions.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running; the class name serves as the lock's tag.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
            if (null != wakeLock) {
                Log.i(TAG, "call acquireWakeLock");
                wakeLock.acquire();
            }
        }
    }

    public void releaseWakeLock() {
        // The isHeld check avoids releasing a lock that is no longer held, which would throw.
        if (null != wakeLock && wakeLock.isHeld()) {
            Log.i(TAG, "call releaseWakeLock");
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Both permission callbacks are empty, so the rest runs at once, whatever the user answers.
     * UsbManager and the PenLineAgent instance are fetched only once. penDevice must be set before
     * searchDevice, which uses it unchecked. mActivity must be a BaseActivity.
     */
    protected void connectPen() {
        //5.0之后使用蓝牙需要位置权限
        PermissionUtils.requestPermissions(mActivity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                100, "5.0之后使用蓝牙需要位置权限", new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                    }

                    @Override
                    public void onDenied(int requestCode) {

                    }
                });

        //get UsbManager
        if (usbManager == null) {
            usbManager = (UsbManager) mActivity.getSystemService(Context.USB_SERVICE);
        }

        if (penDevice == null) {
            penDevice = PenLineAgent.getInstance(PadApplication.getInstance2());
            penDevice.refreshDevices();
        }

        //register the reciever for Usb device
        ((BaseActivity) mActivity).registerUsbReceiver();
        ((BaseActivity) mActivity).setSmartPen(new PenStateListener() {
            @Override
            public void onStateChanged(boolean close) {
                Log.d(TAG, "search() called with: close = [" + close + "]");
                // The activity reports pen state here: close shuts the device, and any other state
                // searches for the pen again.
                if (close) {
                    penDevice.close();
                } else {
                    searchDevice(vendorId, productId);
                }
            }
        });

        //search device
        searchDevice(vendorId, productId);
    }

    /**
     * @param vendorId  USB vendorId of the pen
     * @param productId USB productId of the pen
     */
    private void searchDevice(int vendorId, int productId) {
        // If the pen is not found, nothing happens. Without USB permission this only asks the
        // activity for it, so the device opens on a later search.
        penDevice.refreshDevices();
        UsbDevice usbDevice = penDevice.findDevice(vendorId, productId);
        if (usbDevice != null) {
            if (usbManager.hasPermission(usbDevice)) {
                //connect
                penDevice.openDevice(usbDevice);
            } else {
                //request permission
                ((BaseActivity) mActivity).requestUsbPermission(usbDevice);
            }
        }
    }

    /**
     * Negative-force dots are dropped. PEN_DOWN and PEN_MOVE count only with force above zero, and
     * PEN_UP only with force zero. The method returns early while drawContainer is null after
     * syncPaperGeometry.
     */
    public void onDot(Dot dot) {
        syncPaperGeometry();
        if (drawContainer == null) {
            return;
        }

        penForce = dot.force;
        if (penForce < 0) {
            return;
        }
        pointX = dot.x;
        // The whole part and the hundredths combine: x 50 with fx 25 gives 50.25.
        pointX += ((float) dot.fx) / 100;
        pointY = dot.y;
        pointY += ((float) dot.fy) / 100;

        // Keeps the unscaled paper position before mapping.
        rawPointX = pointX;
        rawPointY = pointY;
        // map paper coordinates onto the drawing area
        pointX = pointX * drawWidth / 119.44444f;
        pointY = pointY * drawHeight / 168.0f;
        // After scaling, a paper x equal to the divisor sits at drawWidth and y scales the same
        // way against drawHeight. The offsets then place the point inside the draw area.
        pointX += drawOffsetX;
        pointY += drawOffsetY;

        //a force of 0 means the pen was lifted
        if (penForce > 0) {
            if (dot.type == Dot.DotType.PEN_DOWN) {
                // dotIndex 0 makes drawStroke start a new stroke at this point.
                dotIndex = 0;
                int pid = dot.PageID;
                int sid = dot.BookID;
                // A down dot with a negative page or book id draws nothing, but the stroke's later
                // moves still draw on the current page.
                if (pid >= 0 && sid >= 0) {
                    // On a page change, show the container, store the new ids, blank the view and
                    // replay that page. drawStoredDots also points currentDots at the store for
                    // book 100 or 0, so later saveDot calls land there.
                    if (pid != currentPageId || sid != currentBookId) {
                        pageDotsDrawn = false;
                        switchPage(sid, pid);
                        drawContainer.setVisibility(View.VISIBLE);
                        drawViewShown = true;

                        currentPageId = pid;
                        currentBookId = sid;
                        resetDrawView();
                        drawStoredDots(currentBookId, currentPageId);
                    }
                    // prev is set to this point before drawing, so the refresh below is a
                    // 200-pixel square around it. A point at (300, 400) refreshes x 200 to 400 and
                    // y 300 to 500.
                    prevPointX = pointX;
                    prevPointY = pointY;

                    setPaintColor(penColor);
                    drawStroke(drawViews[0], zoomPercent, zoomOffsetX, zoomOffsetY, penWidth, pointX, pointY, penForce);
                    saveDot(currentBookId, currentPageId, pointX, pointY, penForce, 0, penWidth, penColor, dot.Counter, dot.angle);
                    //Refresh area in notebook
                    drawViews[0].invalidate((int) Math.min(prevPointX, pointX) - 100, (int) Math.min(prevPointY, pointY) - 100, (int) Math.max(prevPointX, pointX) + 100, (int) Math.max(prevPointY, pointY) + 100);
                }
            } else if (dot.type == Dot.DotType.PEN_MOVE) {
                // Each move advances the smoothing step; drawStroke changes branch once dotIndex
                // reaches 10000.
                dotIndex++;
                strokeSteps++;

                prevPointX = pointX;
                prevPointY = pointY;
                setPaintColor(penColor);
                drawStroke(drawViews[0], zoomPercent, zoomOffsetX, zoomOffsetY, penWidth, pointX, pointY, penForce);
                //Refresh area in notebook
                drawViews[0].invalidate((int) Math.min(prevPointX, pointX) - 100, (int) Math.min(prevPointY, pointY) - 100, (int) Math.max(prevPointX, pointX) + 100, (int) Math.max(prevPointY, pointY) + 100);
                saveDot(currentBookId, currentPageId, pointX, pointY, penForce, 1, penWidth, penColor, dot.Counter, dot.angle);
            }
        } else {

            if (dot.type == Dot.DotType.PEN_UP) {
                // A lift dot with a zero coordinate reuses the last drawn point instead of its own
                // mapped position.
                if (dot.x == 0 || dot.y == 0) {
                    pointX = prevPointX;
                    pointY = prevPointY;
                }
                dotIndex++;
                drawStroke(drawViews[0], zoomPercent, zoomOffsetX, zoomOffsetY, penWidth, pointX, pointY, penForce);
                saveDot(currentBookId, currentPageId, pointX, pointY, penForce, 2, penWidth, penColor, dot.Counter, dot.angle);
                //Refresh area in notebook
                drawViews[0].invalidate((int) Math.min(prevPointX, pointX) - 100, (int) Math.min(prevPointY, pointY) - 100, (int) Math.max(prevPointX, pointX) + 100, (int) Math.max(prevPointY, pointY) + 100);
                // Resets the stroke. dotIndex -1 makes drawStroke draw nothing until the next pen
                // down sets it to 0. Then onDrawEnd runs.
                pointX = 0;
                pointY = 0;
                strokeSteps = 0;
                dotIndex = -1;
                onDrawEnd();
            }
        }
    }


    //paint dots on screen
    private void drawStroke(DrawView drawView, float ZoomPercent, float offSetX, float offSetY, int penforce
            , float mx, float my, int force) {
        try {

            // Index 0 only fixes the anchor and its width and marks a tiny dot. Width is max(1,
            // penWidth*2*force/1023) in integer arithmetic, then times zoom. penWidth 3 with force
            // 500 gives 3000/1023 = 2; force 100 gives 0, which is raised to 1.
            if (dotIndex == 0) {
                anchorX = mx * ZoomPercent + offSetX + 0.1f;
                anchorY = my * ZoomPercent + offSetY;
                anchorWidth = Math.max(1, penforce * 2 * force / 1023) * ZoomPercent;
                drawView.canvas.drawCircle(anchorX, anchorY, 0.5f, drawView.paint);
            } else if (dotIndex == 1) {
                // Index 1 draws nothing; it stores the second point and the anchor's direction and
                // side vectors for the first segment.
                lastX = mx * ZoomPercent + offSetX + 0.1f;
                lastY = my * ZoomPercent + offSetY;
                lastWidth =
                        Math.max(1, penforce * 2 * force / 1023) * ZoomPercent;


                deltaX = lastX - anchorX;
                deltaY = lastY - anchorY;

                // Doubling the length makes the scaled vector half the width long. The 0.0001
                // keeps the division finite when two points coincide.
                segmentLength = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY + 0.0001f) * 2;

                deltaX = (deltaX / segmentLength) * anchorWidth;
                deltaY = (deltaY / segmentLength) * anchorWidth;
                // offset is delta turned a quarter turn: the side of the stroke at the anchor.
                offsetX = deltaY;
                offsetY = -deltaX;


            } else if (dotIndex > 1 && dotIndex < 10000) {
                // Points 2 to 9999: each new point closes one segment, which ends at the midpoint
                // between it and the previous point.
                currentX = mx * ZoomPercent + offSetX + 0.1f;
                currentY = my * ZoomPercent + offSetY;
                currentWidth = Math.max(1, penforce * 2 * force / 1023) * ZoomPercent;

                // Example: last (0,0) and current (4,0) with width 2 give control (2,0), tangent
                // (-1,0) and normal (0,-1).
                controlX = (lastX + currentX) / 2;
                controlY = (lastY + currentY) / 2;
                controlWidth = (lastWidth + currentWidth) / 2;


                tangentX = lastX - controlX;
                tangentY = lastY - controlY;

                segmentLength = (float) Math.sqrt(tangentX * tangentX + tangentY * tangentY + 0.0001f) * 2;


                tangentX = (tangentX / segmentLength) * controlWidth;
                tangentY = (tangentY / segmentLength) * controlWidth;

                normalX = -tangentY;
                normalY = tangentX;


                // The outline runs along one side from the anchor through last to the control
                // point, rounds the control point, comes back along the other side, and rounds the
                // anchor to close.
                strokePath.rewind();
                strokePath.moveTo(anchorX + offsetX, anchorY + offsetY);
                strokePath.cubicTo(lastX + offsetX, lastY + offsetY, lastX + normalX, lastY + normalY,
                        controlX + normalX, controlY + normalY);
                strokePath.cubicTo(controlX + normalX - tangentX, controlY + normalY - tangentY,
                        controlX - normalX - tangentX, controlY - normalY - tangentY, controlX - normalX,
                        controlY - normalY);
                strokePath.cubicTo(lastX - normalX, lastY - normalY, lastX - offsetX, lastY - offsetY,
                        anchorX - offsetX, anchorY - offsetY);
                strokePath.cubicTo(anchorX - offsetX - deltaX, anchorY - offsetY - deltaY,
                        anchorX + offsetX - deltaX, anchorY + offsetY - deltaY, anchorX + offsetX,
                        anchorY + offsetY);

                drawView.canvas.drawPath(strokePath, drawView.paint);

                // Shifts the state so the next segment starts at this control point with matching
                // side vectors. delta takes the reversed tangent, so the anchor cap faces
                // backwards.
                anchorX = controlX;
                anchorY = controlY;
                anchorWidth = controlWidth;
                lastX = currentX;
                lastY = currentY;
                lastWidth = currentWidth;
                deltaX = -tangentX;
                deltaY = -tangentY;
                offsetX = normalX;
                offsetY = normalY;

            } else if (dotIndex >= 10000) {
                // From 10000 on, the new point itself is the end point and the state is not
                // shifted, so each call draws from the same anchor and last point.
                controlX = mx * ZoomPercent + offSetX + 0.1f;
                controlY = my * ZoomPercent + offSetY;
                controlWidth = Math.max(1, penforce * 2 * force / 1023) * ZoomPercent;

                tangentX = lastX - controlX;
                tangentY = lastY - controlY;

                segmentLength = (float) Math.sqrt(tangentX * tangentX + tangentY * tangentY + 0.0001f) * 2;


                tangentX = (tangentX / segmentLength) * controlWidth;
                tangentY = (tangentY / segmentLength) * controlWidth;

                normalX = -tangentY;
                normalY = tangentX;

                strokePath.rewind();
                strokePath.moveTo(anchorX + offsetX, anchorY + offsetY);
                strokePath.cubicTo(lastX + offsetX, lastY + offsetY, lastX + normalX, lastY + normalY,
                        controlX + normalX, controlY + normalY);
                strokePath.cubicTo(controlX + normalX - tangentX, controlY + normalY - tangentY,
                        controlX - normalX - tangentX, controlY - normalY - tangentY, controlX - normalX,
                        controlY - normalY);
                strokePath.cubicTo(lastX - normalX, lastY - normalY, lastX - offsetX, lastY - offsetY,
                        anchorX - offsetX, anchorY - offsetY);
                strokePath.cubicTo(anchorX - offsetX - deltaX, anchorY - offsetY - deltaY,
                        anchorX + offsetX - deltaX, anchorY + offsetY - deltaY, anchorX + offsetX,
                        anchorY + offsetY);

                drawView.canvas.drawPath(strokePath, drawView.paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Book 100 selects cachedDots and book 0 localDots as currentDots; any other book keeps the
     * current store. Stored dots replay in saved order: a down dot restarts dotIndex at 0, and an
     * up dot draws and then resets it to 0.
     */
    private void drawStoredDots(int sectionId, int pageId) {
        if (sectionId == 100) {
            currentDots = cachedDots;
        } else if (sectionId == 0) {
            currentDots = localDots;
        }
        // An empty store returns without redrawing or resetting dotIndex.
        if (currentDots.isEmpty()) {
            return;
        }

        for (Integer pageId_ : currentDots.keySet()) {
            // Comparing the Integer key with the int unboxes it, so the match is by value.
            if (pageId_ == pageId) {
                for (Dots temp : currentDots.get(pageId_)) {
                    setPaintColor(temp.ncolor);
                    if (temp.ntype == 0) {
                        dotIndex = 0;
                        drawStroke(drawViews[0], zoomPercent, zoomOffsetX, zoomOffsetY, temp.penWidth, temp.pointX, temp.pointY, temp.force);
                    } else if (temp.ntype == 1) {
                        dotIndex++;
                        drawStroke(drawViews[0], zoomPercent, zoomOffsetX, zoomOffsetY, temp.penWidth, temp.pointX, temp.pointY, temp.force);
                    } else if (temp.ntype == 2) {
                        dotIndex++;
                        drawStroke(drawViews[0], zoomPercent, zoomOffsetX, zoomOffsetY, temp.penWidth, temp.pointX, temp.pointY, temp.force);
                        dotIndex = 0;
                    }
                }
            }
        }
        // postInvalidate refreshes the whole view and may be called off the UI thread.
        drawViews[0].postInvalidate();
        // With dotIndex at -1, a following move dot restarts at index 0 instead of extending the
        // replayed stroke.
        dotIndex = -1;
    }

    //If clear this page's pen dots
    protected void clearPenDots() {
        // Only the current page is cleared. Book 0 removes it from localDots and currentDots and
        // switches page again. Book 100 blanks the canvas and keeps its stored dots when keepDots
        // is set. Any other book drops the page from all three stores.
        switch (currentBookId) {
            case 0:
                localDots.removeAll(currentPageId);
                currentDots.removeAll(currentPageId);
                pageDotsDrawn = false;
                switchPage(currentBookId, currentPageId);
                drawContainer.setVisibility(View.VISIBLE);
                resetDrawView();
                break;
            case 100:
                pageDotsDrawn = false;
                drawContainer.setVisibility(View.VISIBLE);
                resetDrawView();
                // CLEAR mode makes every pixel transparent.
                drawViews[0].canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (keepDots == false) {
                    cachedDots.removeAll(currentPageId);
                    localDots.removeAll(currentPageId);
                    currentDots.removeAll(currentPageId);
                }
                break;
            default:
                cachedDots.removeAll(currentPageId);
                localDots.removeAll(currentPageId);
                currentDots.removeAll(currentPageId);
                pageDotsDrawn = false;
                switchPage(currentBookId, currentPageId);
                drawContainer.setVisibility(View.VISIBLE);
                resetDrawView();
                break;
        }
    }


    /**
     * ntype is 0 for pen down, 1 for move and 2 for up; drawStoredDots and buildRecognitionRequest
     * rely on these values. The dot goes into whichever store currentDots points at, then every
     * alias is re-pointed to that store.
     */
    protected void saveDot(int bookId, int pageId, float x, float y, int force, int ntype, int width, int color,
                           int counter, int angle) {
        Dots dots = new Dots();
        dots.pointX = x;
        dots.pointY = y;
        dots.force = force;
        dots.ntype = ntype;
        dots.penWidth = width;
        dots.ncolor = color;
        currentDots.put(pageId, dots);
        penStrokes = dotMap = strokeMap = strokeMultimap = dotBuffer = currentDots;
    }

    /** The current page's dots in writing order; the arguments name the same page. */
    public List<Dots> getDotsList(int width, int height) {
        // Returns a copy, so callers can change the list without touching the store. A page with
        // no dots gives an empty list.
        return new ArrayList<>(currentDots.get(currentPageId));
    }

    public List<Dots> getWrittenDots(ListMultimap<Integer, Dots> strokes, int page) {
        // Reads from any multimap passed in, not only currentDots.
        return new ArrayList<>(strokes.get(page));
    }

    public List<Dots> collectDots(int book, int page) {
        // Looks the page up in whichever store currentDots points at.
        return new ArrayList<>(currentDots.get(page));
    }

    /**
     * Handwriting recognition request: {"type":"text"|"math","strokes":[{"x":[..],"y":[..]},..]};
     * a pen-down dot (ntype 0) starts a new stroke.
     */
    protected String buildRecognitionRequest(String type, List<Dots> dots) {
        JsonObject root = new JsonObject();
        root.addProperty("type", type);
        JsonArray strokes = new JsonArray();
        JsonArray xs = null;
        JsonArray ys = null;
        // A null list yields an empty strokes array.
        if (dots != null) {
            for (Dots d : dots) {
                // The first dot always opens a stroke, even if it is not a down dot, and an up dot
                // stays in the stroke it ends. Types 0,1,2,0,2 give two strokes of three and two
                // points.
                if (xs == null || d.ntype == 0) {
                    JsonObject stroke = new JsonObject();
                    xs = new JsonArray();
                    ys = new JsonArray();
                    stroke.add("x", xs);
                    stroke.add("y", ys);
                    strokes.add(stroke);
                }
                xs.add(d.pointX);
                ys.add(d.pointY);
            }
        }
        root.add("strokes", strokes);
        return root.toString();
    }

    /**
     * Three builders send type text and three send type math; each one only fixes the type.
     */
    public String buildDotsPayload(List<Dots> dots) {
        return buildRecognitionRequest("text", dots);
    }

    public String buildTextRequest(List<Dots> dots) {
        return buildRecognitionRequest("text", dots);
    }

    public String buildPlainScript(List<Dots> dots) {
        return buildRecognitionRequest("text", dots);
    }

    public String buildWrappedScript(List<Dots> dots) {
        return buildRecognitionRequest("math", dots);
    }

    public String buildMathPayload(List<Dots> dots) {
        return buildRecognitionRequest("math", dots);
    }

    public String buildMathRequest(List<Dots> dots) {
        return buildRecognitionRequest("math", dots);
    }

    /**
     * Both clear methods clear just the current page.
     */
    public void clearData() {
        clearPenDots();
    }

    public void clearWriting() {
        clearPenDots();
    }

    public void startSmartPen() {
        connectPen();
    }

    /** Closes the USB pen; the next connectPen searches for it again. */
    public void disconnectPen() {
        if (penDevice != null) {
            penDevice.close();
        }
    }

    /** Redraws the current page's stored dots from a blank draw view. */
    public void startPlayback() {
        resetDrawView();
        drawStoredDots(currentBookId, currentPageId);
    }

    //Set pen stroke color
    public void setPenColor(int penColor) {
        // Applies from the next live dot; stored dots replay with their own colour.
        this.penColor = penColor;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The lock is held only while the fragment is resumed.
        acquireWakeLock();
    }

    @Override
    public void onPause() {
        releaseWakeLock();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing does nothing when no lock is held, so running after onPause is harmless.
        releaseWakeLock();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to PermissionUtils so that connectPen's request callback gets its
        // answer.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
