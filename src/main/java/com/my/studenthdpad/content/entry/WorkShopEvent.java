package com.my.studenthdpad.content.entry;

/**
 * EventBus message from the works list: a file (id) was ticked or unticked (check).
 */
public class WorkShopEvent {
    private String id;
    private boolean check;
    private String type;

    public WorkShopEvent(String id, boolean check, String type) {
        this.id = id;
        this.check = check;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public boolean isCheck() {
        return check;
    }

    public String getType() {
        return type;
    }
}
