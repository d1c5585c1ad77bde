package com.rentevio.ik.msg;

import com.zenlatec.net.msg.NetMessage;

import java.util.List;

/**
 * Brush on the PC: 0 close, 1 open, 2 clear, 3 color, 4 stroke (flattened x,y pairs), 5 size.
 */
public class MsgBrush extends NetMessage {
    public int action;
    public int color;
    public int size;
    public List<Float> pointList;
    public float pointRadius;

    public MsgBrush(int action) {
        this.action = action;
    }
}
