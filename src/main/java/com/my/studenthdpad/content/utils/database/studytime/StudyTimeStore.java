/*
 * Singleton facade over the studytime.db StudyTimeStore. insert and delete pass straight through,
 * and queryAll copies each stored record into this package's StudyTimeRecord type. The context
 * given to getInstance matters only on the first call, which creates both this object and the
 * wrapped store.
 */
package com.my.studenthdpad.content.utils.database.studytime;

import android.content.Context;

import com.my.studenthdpad.content.utils.database.studytime.model.StudyTimeRecord;

import java.util.ArrayList;

/**
 * utils.studytime.db.StudyTimeStore 在 database 包下的名字，读写同一张表。
 */
public class StudyTimeStore {
    private static StudyTimeStore instance;
    private final com.my.studenthdpad.content.utils.studytime.db.StudyTimeStore store;

    private StudyTimeStore(Context context) {
        store = com.my.studenthdpad.content.utils.studytime.db.StudyTimeStore.getInstance(context);
    }

    public static synchronized StudyTimeStore getInstance(Context context) {
        if (instance == null) {
            instance = new StudyTimeStore(context);
        }
        return instance;
    }

    public void insert(String taskId, long time, String userId, long costTime, long status) {
        store.insert(taskId, time, userId, costTime, status);
    }

    public void delete(String taskId) {
        store.delete(taskId);
    }

    public ArrayList<StudyTimeRecord> queryAll() {
        ArrayList<StudyTimeRecord> list = new ArrayList<>();
        for (com.my.studenthdpad.content.utils.studytime.db.entity.StudyTimeRecord r : store.queryAll()) {
            // Each record becomes a new object with the same five values, so editing the returned
            // list or its items does not touch the records the wrapped store returned.
            list.add(new StudyTimeRecord(r.getTaskId(), r.getTime(), r.getUserId(), r.getCostTime(), r.getStatus()));
        }
        return list;
    }
}
