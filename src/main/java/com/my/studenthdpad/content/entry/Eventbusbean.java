package com.my.studenthdpad.content.entry;

/**
 * EventBus message to the main screen: id says what happened (1 pen connected, 2 and 3 a time
 * dialog, 107 and 108 a class starting or ending with teacherName).
 */
public class Eventbusbean {
    private int id;
    private int time;
    private String teacherName;

    public Eventbusbean(int id) {
        this.id = id;
    }

    public Eventbusbean(int id, String teacherName) {
        this.id = id;
        this.teacherName = teacherName;
    }

    public int getId() {
        return id;
    }

    public int getTime() {
        return time;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
