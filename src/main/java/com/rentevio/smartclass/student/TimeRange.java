package com.rentevio.smartclass.student;

/**
 * 课表中一节课的起止时间（如 "08:00"）
 */
public class TimeRange {
    public final String startTime;
    public final String endTime;

    public TimeRange(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
