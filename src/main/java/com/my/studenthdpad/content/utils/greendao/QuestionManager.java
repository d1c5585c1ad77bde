/*
 * Stores and queries per-question answer rows in a local greenDAO database. getInstance opens the
 * database once and keeps the helper, master, session and DAO in static fields that every instance
 * method uses. So getInstance must run before any other method. Each update method looks up one
 * row by question and section, adding parentId for the ByParent variants, and changes a single
 * column. If no row is found, it falls back to insertQuestion with the whole QuestionData.
 * insertQuestion first deletes any row with the same question and section, then writes a fresh
 * entity stamped with AppConfig.schoolName and AppConfig.className. Every lookup also filters by
 * those two values.
 */
package com.my.studenthdpad.content.utils.greendao;

import android.util.Log;

import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;

import java.util.List;

public class QuestionManager {

    /**
     * The database file name given to DevOpenHelper on the first getInstance call. A different
     * name opens a different file, and rows in the old one are no longer read.
     */
    private static String DB_NAME = "mygreendao.db";

    /**
     * Null until the first getInstance call. After that it is never reset.
     */
    private static QuestionManager instance = null;

    private QuestionManager() {

    }

    /**
     * On the first call it opens the writable database with ApplicationHelper.context, which must
     * already be set. It then builds the master and the session, in that order, because each needs
     * the previous one.
     */
    public static QuestionManager getInstance() {
        if (instance == null) {
            devOpenHelper = new DaoMaster.DevOpenHelper(ApplicationHelper.context, DB_NAME, null);
            daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
            daoSession = daoMaster.newSession();
            instance = new QuestionManager();
        }
        // Runs on every call, outside the null check, so the static DAO is set from the session
        // whenever an instance is handed out.
        questionDao = daoSession.getQuestionTableDao();
        return instance;
    }

    /**
     * 获取可读写的数据库
     */
    private static DaoMaster.DevOpenHelper devOpenHelper;

    /**
     * 数据库
     */
    private static DaoMaster daoMaster;
    /**
     * 会话
     */
    private static DaoSession daoSession;
    /**
     * Shared by all instance methods. It is assigned only in getInstance.
     */
    private static QuestionTableDao questionDao;


    /**
     * Replaces rather than appends. For example, with an existing row for question q1 in section
     * s1, a call with q1 and s1 first removes that row and then stores a new one carrying every
     * field of data.
     */
    public void insertQuestion(QuestionData data) {
        Log.e("tdsf", data.getSectionId() + "-------insertQuestionTable-----" + data.getQuestionId() + "=========" + AppConfig.schoolName + "===============" + AppConfig.className);
        // Deleting by question and section before inserting keeps at most one row per pair for the
        // current school and class values, among rows written here. The unique() lookups rely on
        // that, since unique() throws if more than one row matches.
        deleteBySectionAndQuestion(data.getQuestionId(), data.getSectionId());
        QuestionEntity questionEntity = new QuestionEntity();

        // Read at call time, so a later change to AppConfig makes this row unreachable for lookups
        // that filter by the new values.
        questionEntity.setUserId(AppConfig.schoolName);
        questionEntity.setUserName(AppConfig.className);

        questionEntity.setSectionId(data.getSectionId());
        questionEntity.setQuestionType(data.getQuestionType());
        questionEntity.setQuestionId(data.getQuestionId());
        questionEntity.setChoiceIndex(data.getChoiceIndex());
        questionEntity.setUserAnswer(data.getUserAnswer());
        questionEntity.setJudge(data.getJudge());
        questionEntity.setAuto(data.getAuto());
        questionEntity.setScore(data.getScore());
        questionEntity.setMaxScore(data.getMaxScore());
        questionEntity.setPartialScore(data.getPartialScore());
        questionEntity.setTimeSpent(data.getTimeSpent());
        questionEntity.setMistakes(data.getMistakes());
        questionEntity.setNote(data.getNote());
        questionEntity.setExtra(data.getExtra());
        questionEntity.setExtraTwo(data.getExtraTwo());
        questionEntity.setParentId(data.getParentId());
        // The id is left unset on this new entity.
        questionDao.insertOrReplace(questionEntity);
    }

    /**
     * Changes only the score column of the matching row, leaving all other stored columns as they
     * were. With no match, it inserts the whole of data, so any field the caller left null is
     * stored as null.
     */
    public void updateScore(QuestionData data) {
        QuestionEntity questionEntity = findByQuestionAndSection(data.getQuestionId(), data.getSectionId());
        // Requires a non-null, positive id before updating in place. A row read from the store
        // carries its assigned id.
        if (questionEntity != null && questionEntity.getId() > 0) {
            questionEntity.setScore(data.getScore());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Adds parentId to the key. For example, if a row for q1 and s1 was stored with parent p1, a
     * call with p2 finds nothing. insertQuestion then deletes the p1 row by question and section
     * and stores a new row with p2.
     */
    public void updateScoreByParent(QuestionData data) {
        QuestionEntity questionEntity = findByParentQuestionSection(data.getParentId(), data.getQuestionId(), data.getSectionId());
        if (questionEntity!=null&&questionEntity.getId() > 0) {
            questionEntity.setScore(data.getScore());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Follows the same find, update or insert pattern as updateScore, applied to partialScore.
     */
    public void updatePartialScore(QuestionData data) {
        QuestionEntity questionEntity = findByQuestionAndSection(data.getQuestionId(), data.getSectionId());
        if (questionEntity != null && questionEntity.getId() > 0) {
            questionEntity.setPartialScore(data.getPartialScore());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Does the same for partialScore, with parentId as part of the key.
     */
    public void updatePartialScoreByParent(QuestionData data) {
        QuestionEntity questionEntity = findByParentQuestionSection(data.getParentId(), data.getQuestionId(), data.getSectionId());
        if (questionEntity!=null&&questionEntity.getId() > 0) {
            questionEntity.setPartialScore(data.getPartialScore());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Same pattern, applied to the mistakes column.
     */
    public void updateMistakes(QuestionData data) {
        QuestionEntity questionEntity = findByQuestionAndSection(data.getQuestionId(), data.getSectionId());
        if (questionEntity != null && questionEntity.getId() > 0) {
            questionEntity.setMistakes(data.getMistakes());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Same pattern for choiceIndex. Since the field is an int, an unset value in data writes 0.
     */
    public void updateChoiceIndex(QuestionData data) {
        QuestionEntity questionEntity = findByQuestionAndSection(data.getQuestionId(), data.getSectionId());
        if (questionEntity != null && questionEntity.getId() > 0) {
            Log.e("ffff", "-------执行了更新单选");
            questionEntity.setChoiceIndex(data.getChoiceIndex());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Does the same as updateChoiceIndex, with parentId added to the key.
     */
    public void updateChoiceIndexByParent(QuestionData data) {
        QuestionEntity questionEntity = findByParentQuestionSection(data.getParentId(), data.getQuestionId(), data.getSectionId());
        if (questionEntity!=null&&questionEntity.getId() > 0) {
            questionEntity.setChoiceIndex(data.getChoiceIndex());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Updates userAnswer on the row matched by parent, question and section.
     */
    public void updateUserAnswerByParent(QuestionData data) {
        QuestionEntity questionEntity = findByParentQuestionSection(data.getParentId(), data.getQuestionId(), data.getSectionId());
        if (questionEntity != null&&questionEntity.getId() > 0) {
            questionEntity.setUserAnswer(data.getUserAnswer());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Updates judge on the row matched by parent, question and section.
     */
    public void updateJudgeByParent(QuestionData data) {
        QuestionEntity questionEntity = findByParentQuestionSection(data.getParentId(), data.getQuestionId(), data.getSectionId());
        if (questionEntity != null&&questionEntity.getId() > 0) {
            questionEntity.setJudge(data.getJudge());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Updates userAnswer on the row matched by question and section only.
     */
    public void updateUserAnswer(QuestionData data) {
        QuestionEntity questionEntity = findByQuestionAndSection(data.getQuestionId(), data.getSectionId());
        if (questionEntity != null && questionEntity.getId() > 0) {
            questionEntity.setUserAnswer(data.getUserAnswer());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Updates judge on the row matched by question and section only.
     */
    public void updateJudge(QuestionData data) {
        QuestionEntity questionEntity = findByQuestionAndSection(data.getQuestionId(), data.getSectionId());
        if (questionEntity != null && questionEntity.getId() > 0) {
            questionEntity.setJudge(data.getJudge());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Updates only the maxScore column, or inserts the whole of data when no row matches.
     */
    public void updateMaxScore(QuestionData data) {
        QuestionEntity questionEntity = findByQuestionAndSection(data.getQuestionId(), data.getSectionId());
        if (questionEntity != null && questionEntity.getId() > 0) {
            questionEntity.setMaxScore(data.getMaxScore());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * The ByParent form of updateMaxScore, which updateAudioByParent also goes through.
     */
    public void updateMaxScoreByParent(QuestionData data) {
        QuestionEntity questionEntity = findByParentQuestionSection(data.getParentId(), data.getQuestionId(), data.getSectionId());
        if (questionEntity != null&&questionEntity.getId() > 0) {
            questionEntity.setMaxScore(data.getMaxScore());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * 音频名存在 maxScore 列，所以按父题更新音频就是 updateMaxScoreByParent。
     */
    public void updateAudioByParent(QuestionData data) {
        updateMaxScoreByParent(data);
    }

    /**
     * Updates only the timeSpent column, falling back to a full insert when no row matches.
     */
    public void updateTimeSpent(QuestionData data) {
        QuestionEntity questionEntity = findByQuestionAndSection(data.getQuestionId(), data.getSectionId());
        if (questionEntity != null && questionEntity.getId() > 0) {
            questionEntity.setTimeSpent(data.getTimeSpent());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Updates only the note column, falling back to a full insert when no row matches.
     */
    public void updateNote(QuestionData data) {
        QuestionEntity questionEntity = findByQuestionAndSection(data.getQuestionId(), data.getSectionId());
        if (questionEntity != null&&questionEntity.getId() > 0) {
            questionEntity.setNote(data.getNote());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Updates only the extra column, falling back to a full insert when no row matches.
     */
    public void updateExtra(QuestionData data) {
        QuestionEntity questionEntity = findByQuestionAndSection(data.getQuestionId(), data.getSectionId());
        if (questionEntity != null && questionEntity.getId() > 0) {
            questionEntity.setExtra(data.getExtra());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Updates note on the row matched with parentId added to the key.
     */
    public void updateNoteByParent(QuestionData data) {
        QuestionEntity questionEntity = findByParentQuestionSection(data.getParentId(), data.getQuestionId(), data.getSectionId());
        if (questionEntity != null&&questionEntity.getId() > 0) {
            questionEntity.setNote(data.getNote());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Updates extra on the row matched with parentId added to the key.
     */
    public void updateExtraByParent(QuestionData data) {
        QuestionEntity questionEntity = findByParentQuestionSection(data.getParentId(), data.getQuestionId(), data.getSectionId());
        if (questionEntity != null&&questionEntity.getId() > 0) {
            questionEntity.setExtra(data.getExtra());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Updates only the extraTwo column, falling back to a full insert when no row matches.
     */
    public void updateExtraTwo(QuestionData data) {
        QuestionEntity questionEntity = findByQuestionAndSection(data.getQuestionId(), data.getSectionId());
        if (questionEntity != null&&questionEntity.getId() > 0) {
            questionEntity.setExtraTwo(data.getExtraTwo());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Updates extraTwo on the row matched with parentId added to the key.
     */
    public void updateExtraTwoByParent(QuestionData data) {
        QuestionEntity questionEntity = findByParentQuestionSection(data.getParentId(), data.getQuestionId(), data.getSectionId());
        if (questionEntity != null&&questionEntity.getId() > 0) {
            questionEntity.setExtraTwo(data.getExtraTwo());
            questionDao.update(questionEntity);
        } else {
            insertQuestion(data);
        }
    }

    /**
     * Returns every row in the section for the current school and class values, whatever its
     * parentId. The result is an empty list when nothing matches.
     */
    public List<QuestionEntity> listBySectionId(String sectionId) {
        return questionDao.queryBuilder().where(QuestionTableDao.Properties.Cid.eq(nullToEmpty(sectionId)))
                .where(QuestionTableDao.Properties.UserId.eq(nullToEmpty(AppConfig.schoolName)))
                .where(QuestionTableDao.Properties.UserSchoolId.eq(nullToEmpty(AppConfig.className))).list();
    }

    /**
     * Returns null when no row matches and throws when more than one does. This is why
     * insertQuestion clears the pair first.
     */
    public QuestionEntity findByQuestionAndSection(String questionId, String sectionId) {
        return questionDao.queryBuilder().where(QuestionTableDao.Properties.QuestionId.eq(nullToEmpty(questionId)))
                .where(QuestionTableDao.Properties.Cid.eq(nullToEmpty(sectionId)))
                .where(QuestionTableDao.Properties.UserId.eq(nullToEmpty(AppConfig.schoolName)))
                .where(QuestionTableDao.Properties.UserSchoolId.eq(nullToEmpty(AppConfig.className))).unique();
    }

    /**
     * Matches parentId as well, so it can miss a row that findByQuestionAndSection would find.
     */
    public QuestionEntity findByParentQuestionSection(String parentId, String questionId, String sectionId) {
        return questionDao.queryBuilder().where(QuestionTableDao.Properties.ParentId.eq(nullToEmpty(parentId))).where(QuestionTableDao.Properties.QuestionId.eq(nullToEmpty(questionId))).where(QuestionTableDao.Properties.Cid.eq(nullToEmpty(sectionId))).where(QuestionTableDao.Properties.UserId.eq(nullToEmpty(AppConfig.schoolName)))
                .where(QuestionTableDao.Properties.UserSchoolId.eq(nullToEmpty(AppConfig.className))).unique();
    }

    /**
     * Returns all rows of one parent in a section for the current school and class values, or an
     * empty list.
     */
    public List<QuestionEntity> listByParentAndSection(String parentId, String sectionId) {
        return questionDao.queryBuilder().where(QuestionTableDao.Properties.ParentId.eq(nullToEmpty(parentId)))
                .where(QuestionTableDao.Properties.Cid.eq(nullToEmpty(sectionId)))
                .where(QuestionTableDao.Properties.UserId.eq(nullToEmpty(AppConfig.schoolName)))
                .where(QuestionTableDao.Properties.UserSchoolId.eq(nullToEmpty(AppConfig.className))).list();
    }

    /**
     * Applies the same filters as findByParentQuestionSection, taking questionId before parentId.
     */
    public QuestionEntity findByQuestionParentSection(String questionId, String parentId, String sectionId) {
        return questionDao.queryBuilder().where(QuestionTableDao.Properties.QuestionId.eq(nullToEmpty(questionId))).where(QuestionTableDao.Properties.ParentId.eq(nullToEmpty(parentId))).where(QuestionTableDao.Properties.Cid.eq(nullToEmpty(sectionId))).where(QuestionTableDao.Properties.UserId.eq(nullToEmpty(AppConfig.schoolName)))
                .where(QuestionTableDao.Properties.UserSchoolId.eq(nullToEmpty(AppConfig.className))).unique();
    }

    /**
     * Takes questionId first, then sectionId. It removes at most the one row that
     * findByQuestionAndSection returns, does nothing to the store when none matches, and logs in
     * both cases.
     */
    public void deleteBySectionAndQuestion(String questionId, String sectionId) {
        QuestionEntity questionEntity = findByQuestionAndSection(nullToEmpty(questionId), nullToEmpty(sectionId));
        if (questionEntity != null) {
            questionDao.delete(questionEntity);
            Log.e("ffff", questionEntity.getQuestionId() + "-------remove---" + questionEntity.getUserId());
        } else {
            Log.e("ffff", "-------remove-elseesleelse--");
        }
    }

    /**
     * Deletes only a row whose parentId also matches. It is a no-op apart from the log when none
     * does.
     */
    public void deleteByParentQuestionSection(String parentId, String questionId, String sectionId) {
        QuestionEntity questionEntity = findByParentQuestionSection(nullToEmpty(parentId), nullToEmpty(questionId), nullToEmpty(sectionId));
        if (questionEntity != null) {
            questionDao.delete(questionEntity);
            Log.e("ffff", questionEntity.getQuestionId() + "-------remove---" + questionEntity.getUserId());
        } else {
            Log.e("ffff", "-------remove-elseesleelse--");
        }
    }

    /**
     * Lets the query builders compare null arguments as empty strings. Under SQL comparison, a row
     * whose column holds NULL is not matched by an empty-string filter.
     */
    public static String nullToEmpty(String object) {
        return object == null ? "" : object;
    }

    /**
     * Returns exactly what nullToEmpty returns.
     */
    public static String emptyIfNull(String object) {
        return nullToEmpty(object);
    }
}
