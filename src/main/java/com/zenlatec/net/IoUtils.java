/*
 * Closes streams, channels and selectors while swallowing any exception they throw, so shutdown
 * code can close everything in a row; null arguments are skipped.
 */
package com.zenlatec.net;

import java.io.Closeable;
import java.nio.channels.Selector;

final class IoUtils {

    private IoUtils() {
    }

    static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    static void closeSelector(Selector selector) {
        if (selector != null) {
            // wakes the selecting thread, which then sees the stop flag
            selector.wakeup();
            close(selector);
        }
    }
}
