package com.my.studenthdpad.content.entry;

/**
 * EventBus message between the answer screens: id says what happened (1 pen connected, 101
 * answers saved), json carries the answers.
 */
public class AnswerEventbusbean {
    private int id;
    private String json;

    public AnswerEventbusbean(int id, String json) {
        this.id = id;
        this.json = json;
    }

    public int getId() {
        return id;
    }

    public String getJson() {
        return json;
    }
}
