package com.rentevio.smartclass.msg;

import com.zenlatec.net.msg.NetMessage;

/**
 * 抢答：教师端 START/STOP，学生端 ANSWER；WINNER告知抢到的学生
 */
public class MsgHDRace extends NetMessage {
    public static final int START = 0;
    public static final int STOP = 1;
    public static final int ANSWER = 2;
    public static final int WINNER = 3;

    public int action;
    public String uniqueId;
    public String name;
}
