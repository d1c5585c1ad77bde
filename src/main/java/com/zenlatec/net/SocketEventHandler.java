/*
 * Handles one ready selection key, given the selector that produced it.
 */
package com.zenlatec.net;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

interface SocketEventHandler {
    void execute(Selector selector, SelectionKey key);
}
