package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Asks the PC for a screenshot.
 */
public class MsgScreenshot extends NetMessage {
}
