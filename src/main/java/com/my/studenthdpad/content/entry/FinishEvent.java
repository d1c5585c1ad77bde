package com.my.studenthdpad.content.entry;

/**
 * EventBus message that tells open screens something finished: type names what (for example
 * "usbconn", "myworkrefresh", "only"), quesId carries a question id or the pen's login flag.
 */
public class FinishEvent {
    private int code;
    private String quesId;
    private String type;

    public FinishEvent(int code) {
        this.code = code;
    }

    public FinishEvent(int code, String type) {
        this.code = code;
        this.type = type;
    }

    public FinishEvent(int code, String quesId, String type) {
        this.code = code;
        this.quesId = quesId;
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public String getQuesId() {
        return quesId;
    }

    public String getType() {
        return type;
    }
}
