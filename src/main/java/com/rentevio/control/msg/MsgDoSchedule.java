package com.rentevio.control.msg;

/**
 * 执行计划任务（do-schedule）
 */
public class MsgDoSchedule extends Msg2 {
}
