/*
 * An immutable value built by StudyTimeStore.queryAll from one table row. Every field is set once
 * in the constructor and exposed only through getters.
 */
package com.my.studenthdpad.content.utils.studytime.db.entity;

/**
 * 一个任务的计时记录：time 为计时器上次显示的秒数（倒计时为剩余秒数），costTime 为已用秒数，
 * userId 为记录所属的账号，status 为记录状态。
 */
public class StudyTimeRecord {
    private String taskId;
    private long time;
    private String userId;
    private long costTime;
    private long status;

    /**
     * The parameter order matches the query's column order: task_id, time, user_id, cost_time,
     * status.
     */
    public StudyTimeRecord(String taskId, long time, String userId, long costTime, long status) {
        this.taskId = taskId;
        this.time = time;
        this.userId = userId;
        this.costTime = costTime;
        this.status = status;
    }

    public String getTaskId() {
        return taskId;
    }

    public long getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public long getCostTime() {
        return costTime;
    }

    public long getStatus() {
        return status;
    }
}
