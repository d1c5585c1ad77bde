package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Shows the PC's custom tool window.
 */
public class MsgShowCustomApp extends NetMessage {
}
