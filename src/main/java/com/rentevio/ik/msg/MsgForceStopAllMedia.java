package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * The PC stops every cast and playback of the tablet.
 */
public class MsgForceStopAllMedia extends NetMessage {
}
