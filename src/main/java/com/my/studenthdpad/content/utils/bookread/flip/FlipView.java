package com.my.studenthdpad.content.utils.bookread.flip;

/**
 * The page-turn surface of FlipViewController (a GL renderer in the page-flip library; a plain
 * stand-in here): it only knows whether its controller has been taken down.
 */
public class FlipView {
    private boolean destroyed;

    public boolean isDestroyed() {
        return destroyed;
    }

    void destroy() {
        destroyed = true;
    }
}
