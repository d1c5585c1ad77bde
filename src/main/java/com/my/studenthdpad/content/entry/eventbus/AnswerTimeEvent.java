package com.my.studenthdpad.content.entry.eventbus;

/**
 * EventBus message with the time spent answering, sent along with the submission.
 */
public class AnswerTimeEvent {
    private long time;

    public AnswerTimeEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
