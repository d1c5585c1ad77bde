/*
 * Holds a list of QuestBean under a field named messages, and getMessages() returns null if that
 * field is missing.
 */
package com.my.studenthdpad.content.entry.answerTest;

import java.util.List;

public class JsonQuestBean {
    private List<com.my.studenthdpad.content.entry.answerTest.QuestBean> messages;

    public List<com.my.studenthdpad.content.entry.answerTest.QuestBean> getMessages() {
        return messages;
    }
}
