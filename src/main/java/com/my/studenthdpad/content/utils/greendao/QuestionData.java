/*
 * A plain holder for one question's answer state, built by callers and passed to QuestionManager's
 * insert and update methods, which copy its fields into a QuestionEntity. It carries no school or
 * class values, because QuestionManager adds those from AppConfig at write time. questionId and
 * sectionId, plus parentId for the ByParent methods, act as the lookup key. The other fields are
 * payload. Two alias setters at the end write task and set ids into sectionId and parentId.
 */
package com.my.studenthdpad.content.utils.greendao;

public class QuestionData {

    /**
     * Used as an extra key only by QuestionManager's ByParent methods. The other lookups ignore
     * it, but insertQuestion still stores it.
     */
    private String parentId;
    /**
     * Together with questionId, this is the key insertQuestion deletes by before it inserts. So a
     * new insert for the same question and section replaces the old row whatever its parentId.
     */
    private String sectionId;
    private String questionType;
    private String auto;
    private String questionId;
    /**
     * A primitive int, so a fresh instance holds 0 until set, and insertQuestion stores that 0
     * rather than null.
     */
    private int choiceIndex;
    private String userAnswer;
    private String judge;
    private String score;
    private String maxScore;
    private String partialScore;
    private String timeSpent;
    private String mistakes;
    private String note;
    private String extra;
    private String extraTwo;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getChoiceIndex() {
        return choiceIndex;
    }

    public void setChoiceIndex(int choiceIndex) {
        this.choiceIndex = choiceIndex;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public String getPartialScore() {
        return partialScore;
    }

    public void setPartialScore(String partialScore) {
        this.partialScore = partialScore;
    }

    public String getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }

    public String getMistakes() {
        return mistakes;
    }

    public void setMistakes(String mistakes) {
        this.mistakes = mistakes;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtraTwo() {
        return extraTwo;
    }

    public void setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
    }

    /**
     * 任务 id 就是 sectionId。
     */
    public void setTaskId(String taskId) {
        // Shares the field with setSectionId, so whichever of the two runs last wins.
        setSectionId(taskId);
    }

    /**
     * 复合题的题组 id 就是 parentId。
     */
    public void setSetId(String setId) {
        // Shares the field with setParentId, so the later call overwrites the earlier one.
        setParentId(setId);
    }
}
