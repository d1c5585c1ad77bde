/*
 * Same five-value study time record as the studytime.db entity, exposed under the database package
 * so that this package's StudyTimeStore can return it.
 */
package com.my.studenthdpad.content.utils.database.studytime.model;

/**
 * utils.studytime.db.entity.StudyTimeRecord 在 database 包下的名字。
 */
public class StudyTimeRecord extends com.my.studenthdpad.content.utils.studytime.db.entity.StudyTimeRecord {

    public StudyTimeRecord(String taskId, long time, String userId, long costTime, long status) {
        super(taskId, time, userId, costTime, status);
    }
}
