/*
 * The stored row type for one question answer, read and written through QuestionTableDao by
 * QuestionManager. Beyond the fields of QuestionData it holds a Long id assigned by the store and
 * two ownership strings, userId and userName. insertQuestion fills these from AppConfig.schoolName
 * and AppConfig.className. QuestionManager builds entities with the no-argument constructor and
 * setters. The full constructor takes the values positionally in its own order. Every field is
 * read and written only through plain getters and setters, with no validation, so any value, null
 * included, is kept as given.
 */
package com.my.studenthdpad.content.utils.greendao;

public class QuestionEntity {
    /**
     * Null on an entity built by insertQuestion until the store assigns one. Rows read back carry
     * their id, and QuestionManager's update methods check it is above zero before updating in
     * place.
     */
    Long id;

    private String sectionId;
    private String questionType;
    private String auto;
    private String questionId;
    /**
     * A primitive, so it can never be null and defaults to 0 on the no-argument constructor.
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
    /**
     * Declared after the payload fields, unlike in QuestionData where it comes first. The full
     * constructor follows this order, so positional callers must pass parentId after extraTwo.
     */
    private String parentId;

    /**
     * insertQuestion fills this with AppConfig.schoolName, and every QuestionManager lookup
     * filters on it. A row whose value differs from the current setting is therefore invisible to
     * those lookups.
     */
    private String userId;
    /**
     * insertQuestion fills this with AppConfig.className.
     */
    private String userName;

    /**
     * Assigns every argument straight to its field in the listed order, with no checks. Passing id
     * as null leaves the id unassigned, as the no-argument path does.
     */
    public QuestionEntity(Long id, String sectionId, String questionType, String auto, String questionId, int choiceIndex, String userAnswer, String judge, String score, String maxScore, String partialScore, String timeSpent, String mistakes, String note, String extra, String extraTwo,String parentId, String userId, String userName){
        this.id = id;
        this.sectionId = sectionId;
        this.questionType = questionType;
        this.auto = auto;
        this.questionId = questionId;
        this.choiceIndex = choiceIndex;
        this.userAnswer = userAnswer;
        this.judge = judge;
        this.score = score;
        this.maxScore = maxScore;
        this.partialScore = partialScore;
        this.timeSpent = timeSpent;
        this.mistakes = mistakes;
        this.note = note;
        this.extra = extra;
        this.extraTwo = extraTwo;
        this.parentId=parentId;
        this.userId=userId;
        this.userName=userName;
    }

    /**
     * The constructor insertQuestion uses. All object fields start null and choiceIndex starts at
     * 0.
     */
    public QuestionEntity(){}

    /**
     * Returns the boxed Long, which is null before the entity has been stored.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSectionId() {
        return this.sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getQuestionType() {
        return this.questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getAuto() {
        return this.auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public String getQuestionId() {
        return this.questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getChoiceIndex() {
        return this.choiceIndex;
    }

    public void setChoiceIndex(int choiceIndex) {
        this.choiceIndex = choiceIndex;
    }

    public String getUserAnswer() {
        return this.userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getJudge() {
        return this.judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public String getScore() {
        return this.score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMaxScore() {
        return this.maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public String getPartialScore() {
        return this.partialScore;
    }

    public void setPartialScore(String partialScore) {
        this.partialScore = partialScore;
    }

    public String getTimeSpent() {
        return this.timeSpent;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }

    public String getMistakes() {
        return this.mistakes;
    }

    public void setMistakes(String mistakes) {
        this.mistakes = mistakes;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtraTwo() {
        return this.extraTwo;
    }

    public void setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
