package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Opens the PC's camera.
 */
public class MsgPCCamera extends NetMessage {
}
