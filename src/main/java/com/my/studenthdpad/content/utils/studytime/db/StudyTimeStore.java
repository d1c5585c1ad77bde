/*
 * A process-wide SQLiteOpenHelper built on the application context stores one row per saved
 * timing. insert appends a row, delete removes every row for a task id, and queryAll returns every
 * row as a StudyTimeRecord in insertion order. Nothing here updates or merges rows, so a task
 * saved twice has two rows and the caller decides which one to use.
 */
package com.my.studenthdpad.content.utils.studytime.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.my.studenthdpad.content.utils.studytime.db.entity.StudyTimeRecord;

import java.util.ArrayList;

/**
 * 作答计时的本地存储（SQLite 表 study_time），让退出后再进入的任务接着计时。
 */
public class StudyTimeStore extends SQLiteOpenHelper {
    private static final String DB_NAME = "study_time.db";
    private static final String TABLE = "study_time";
    /**
     * Lazily created singleton shared by every caller in the process.
     */
    private static StudyTimeStore instance;

    private StudyTimeStore(Context context) {
        // Schema version 1 with the default cursor factory; onCreate runs the first time the file
        // is opened.
        super(context, DB_NAME, null, 1);
    }

    /**
     * synchronized so that two threads cannot each create a helper; the application context keeps
     * the singleton from holding on to an Activity.
     */
    public static synchronized StudyTimeStore getInstance(Context context) {
        if (instance == null) {
            instance = new StudyTimeStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_id TEXT,"
                + " time INTEGER, user_id TEXT, cost_time INTEGER, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each call adds a new row, even when the task id is already stored.
     */
    public void insert(String taskId, long time, String userId, long costTime, long status) {
        ContentValues values = new ContentValues();
        values.put("task_id", taskId);
        values.put("time", time);
        values.put("user_id", userId);
        values.put("cost_time", costTime);
        values.put("status", status);
        // The first getWritableDatabase call creates the database file and runs onCreate.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** 删除这个任务的全部记录 */
    public void delete(String taskId) {
        // In SQL, "task_id = ?" never matches NULL, so a null id needs the separate IS NULL clause
        // to remove rows stored with no task id.
        if (taskId == null) {
            getWritableDatabase().delete(TABLE, "task_id IS NULL", null);
        } else {
            getWritableDatabase().delete(TABLE, "task_id = ?", new String[]{taskId});
        }
    }

    /** 全部记录，按写入先后 */
    public ArrayList<StudyTimeRecord> queryAll() {
        ArrayList<StudyTimeRecord> list = new ArrayList<>();
        // Ordering by the AUTOINCREMENT _id returns rows in the order they were inserted.
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"task_id", "time", "user_id", "cost_time", "status"},
                null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                // Column indexes 0 to 4 follow the projection order above, not the table's column
                // order.
                list.add(new StudyTimeRecord(c.getString(0), c.getLong(1), c.getString(2), c.getLong(3), c.getLong(4)));
            }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws.
            c.close();
        }
        return list;
    }
}
