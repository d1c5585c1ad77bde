// Stand-in for Doodle's DoodleOnTouchGestureListener (cn.hzw.doodle, not on Maven Central).
package cn.hzw.doodle;

import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodleSelectableItem;

/**
 * What the board's gestures do: a drag draws a stroke with the current pen, shape, colour and
 * size; with the text pen (or in edit mode) a tap on a text selects it, a drag moves the selected
 * one, and a tap on empty board asks the selection listener to create an item there.
 */
public class DoodleOnTouchGestureListener {
    /** Told when an item is selected or let go, and where a new item is asked for. */
    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }

    private final DoodleView doodle;
    private final ISelectionListener selectionListener;
    private IDoodleSelectableItem selectedItem;
    private boolean supportScaleItem = true;
    private DoodlePath currentPath;
    private float lastX;
    private float lastY;
    private boolean moved;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        this.doodle = doodle;
        this.selectionListener = listener;
    }

    public IDoodleSelectableItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = selectedItem;
        selectedItem = item;
        if (selectionListener != null) {
            if (old != null && old != item) {
                selectionListener.onSelectedItem(doodle, old, false);
            }
            if (item != null) {
                selectionListener.onSelectedItem(doodle, item, true);
            }
        }
        doodle.refresh();
    }

    public void setSupportScaleItem(boolean supportScaleItem) {
        this.supportScaleItem = supportScaleItem;
    }

    boolean isSupportScaleItem() {
        return supportScaleItem;
    }

    /** Shows the whole picture again (the board has no zoom, so it only redraws). */
    public void center() {
        doodle.refresh();
    }

    private boolean selecting() {
        return doodle.getPen() == DoodlePen.TEXT || doodle.isEditMode();
    }

    private IDoodleSelectableItem itemAt(float x, float y) {
        List<IDoodleItem> items = doodle.getItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            IDoodleItem item = items.get(i);
            if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).contains(x, y)) {
                return (IDoodleSelectableItem) item;
            }
        }
        return null;
    }

    void onDown(float viewX, float viewY) {
        float[] p = doodle.toPicturePoint(viewX, viewY);
        lastX = p[0];
        lastY = p[1];
        moved = false;
        if (selecting()) {
            return;
        }
        if (!doodle.isDrawableOutside() && !doodle.isInsidePicture(p[0], p[1])) {
            return;
        }
        currentPath = new DoodlePath(doodle.getPen(), doodle.getShape(), doodle.getColor().copy(), doodle.getSize(),
                doodle.getPicture(), p[0], p[1]);
        doodle.addItem(currentPath);
    }

    void onMove(float viewX, float viewY) {
        float[] p = doodle.toPicturePoint(viewX, viewY);
        moved = true;
        if (currentPath != null) {
            currentPath.lineTo(p[0], p[1]);
        } else if (selectedItem != null) {
            selectedItem.moveBy(p[0] - lastX, p[1] - lastY);
        }
        lastX = p[0];
        lastY = p[1];
        doodle.refresh();
    }

    void onUp(float viewX, float viewY) {
        float[] p = doodle.toPicturePoint(viewX, viewY);
        if (currentPath != null) {
            currentPath = null;
            return;
        }
        if (!moved && selecting()) {
            IDoodleSelectableItem hit = itemAt(p[0], p[1]);
            if (hit != null) {
                setSelectedItem(hit);
            } else if (selectedItem != null) {
                setSelectedItem(null);
            } else if (selectionListener != null) {
                selectionListener.onCreateSelectableItem(doodle, p[0], p[1]);
            }
        }
    }

    /** Pinch on the selected item changes its size by the factor. */
    void onScale(float factor) {
        if (supportScaleItem && selectedItem != null) {
            selectedItem.setSize(selectedItem.getSize() * factor);
            doodle.refresh();
        }
    }
}
