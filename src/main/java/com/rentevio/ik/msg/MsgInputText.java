package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * Text typed into the PC's focused field.
 */
public class MsgInputText extends NetMessage {
    public String text;

    public MsgInputText(String text) {
        this.text = text;
    }
}
