package com.my.studenthdpad.content.works;

import android.bluetooth.BluetoothAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.PadTestSupport;

import static org.robolectric.Shadows.shadowOf;

/** The works part's own test support (the rest is PadTestSupport's): the pen services, texts and list rows. */
final class WorksApp {
    private WorksApp() {
    }

    /** Bluetooth on, and the pen services bindable: Android creates a bound service and hands its binder to the screen. */
    static void penServices() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PadTestSupport.bindPenServices();
    }

    /** The first view under root that shows text containing this. */
    static View text(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays out a list and taps its row at this position. */
    static void tapRow(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        PadTestSupport.idle();
    }

    /** Lays a list out on a tablet-sized area, so that its rows are bound. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1600, 1200);
    }
}
