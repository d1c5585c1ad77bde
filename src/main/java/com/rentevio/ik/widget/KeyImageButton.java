/*
 * Image button that carries a key code, a flag bitmask and a repeat setting from its XML
 * attributes, exposed through KeyFlagSource. A touch listener drives press-and-hold repeat:
 * ACTION_DOWN arms repeatRunnable, which waits 500 ms and then, if repeat is on, calls the stored
 * click listener every 50 ms until ACTION_UP or ACTION_CANCEL removes it. The listener given to
 * setOnClickListener is both kept for this path and registered normally, so the ordinary click
 * still fires.
 */
package com.rentevio.ik.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.rentevio.screencast.R;

import java.lang.ref.SoftReference;

public class KeyImageButton extends ImageButton implements KeyFlagSource {

    private View.OnClickListener clickListener;

    private final ClickRunnable clickRunnable = new ClickRunnable(this);

    private boolean repeatStarted;
    private boolean keyRepeat;
    private int keyCode;
    private int mFlags;
    /**
     * The first run after a press only sets repeatStarted and reschedules itself 500 ms later;
     * later runs click and reschedule every 50 ms. Example: a 620 ms hold with repeat on clicks at
     * 500, 550 and 600 ms, then the normal click follows on release.
     */
    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (repeatStarted) {
                if (!keyRepeat) {
                    return;
                }
                clickRunnable.run();
                getHandler().postAtTime(this, SystemClock.uptimeMillis() + 50);
            } else {
                repeatStarted = true;
                getHandler().postAtTime(this, SystemClock.uptimeMillis() + 500);
            }
        }
    };

    public KeyImageButton(Context context) {
        super(context);
        init(context, null);
    }

    public KeyImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KeyImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes are read only when inflated from XML; the one-argument constructor leaves key
     * code 0, no flags and repeat off.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedValues = context.obtainStyledAttributes(attrs,
                    R.styleable.KeyButtonView, 0, 0);
            keyCode = typedValues.getInteger(R.styleable.KeyButtonView_keyCode, 0);
            mFlags = typedValues.getInteger(R.styleable.KeyButtonView_keyFlags, 0);
            keyRepeat = typedValues.getBoolean(R.styleable.KeyButtonView_keyRepeat, false);
            typedValues.recycle();
        }
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    repeatStarted = false;
                    // Dropping any pending run first keeps a single repeat chain per press before
                    // starting it at once.
                    getHandler().removeCallbacks(repeatRunnable);
                    repeatRunnable.run();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    getHandler().removeCallbacks(repeatRunnable);
                }
                // Returning false leaves press state and the normal click to ImageButton.
                return false;
            }
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
        super.setOnClickListener(l);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // do nothing
    }

    @Override
    public int getKeyCode() {
        return keyCode;
    }

    /**
     * Each hasFlag method tests one bit of mFlags: keyFlags 5 (0x1 | 0x4) makes hasFlag1 and
     * hasFlag4 true and hasFlag2 false.
     */
    @Override
    public boolean hasFlag1() {
        return (mFlags & 0x1) != 0;
    }

    @Override
    public boolean hasFlag2() {
        return (mFlags & 0x2) != 0;
    }

    @Override
    public boolean hasFlag4() {
        return (mFlags & 0x4) != 0;
    }

    /**
     * Calls the stored click listener on the button, doing nothing once the soft reference is
     * cleared or no listener is set.
     */
    private final class ClickRunnable implements Runnable {
        private SoftReference<KeyImageButton> buttonRef;

        public ClickRunnable(KeyImageButton b) {
            this.buttonRef = new SoftReference<>(b);
        }

        @Override
        public void run() {
            KeyImageButton b = buttonRef.get();
            if (b != null && b.clickListener != null) {
                b.clickListener.onClick(b);
            }
        }
    }
}
