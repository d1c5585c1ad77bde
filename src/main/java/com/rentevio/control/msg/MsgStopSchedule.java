package com.rentevio.control.msg;

/**
 * 停止计划任务（stop-schedule）
 */
public class MsgStopSchedule extends Msg2 {
}
