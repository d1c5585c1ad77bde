package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Opens the PC's e-book.
 */
public class MsgOpenEbook extends NetMessage {
}
