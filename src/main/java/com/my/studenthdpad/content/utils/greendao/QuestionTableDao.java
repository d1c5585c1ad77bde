/*
 * Maps QuestionEntity objects to rows of QUESTION_TABLE for greenDAO: 19 columns, a nullable Long
 * key in _id and one required integer column, ONLY_SELECT. Four sequences must stay in step: the
 * ordinals in Properties, the column order in createTable, the 1-based bind indexes in both
 * bindValues overloads, and the cursor offsets in readKey and both readEntity methods. For
 * example, Judge has ordinal 7, is the eighth column JUDGE, binds at index 8 and is read from
 * offset + 7. On insert the base DAO binds the entity, executes, then writes the new row id back
 * through updateKeyAfterInsert.
 */
package com.my.studenthdpad.content.utils.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "QUESTION_TABLE".
 */
public class QuestionTableDao extends AbstractDao<QuestionEntity, Long> {

    public static final String TABLENAME = "QUESTION_TABLE";

    /**
     * Properties of entity QuestionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used for cursor offsets, the boolean marks the
         * primary key, and the last string is the SQL column name; Id is the only key and maps to
         * _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property QType = new Property(2, String.class, "qType", false, "Q_TYPE");
        public final static Property Auto = new Property(3, String.class, "auto", false, "AUTO");
        public final static Property QuestionId = new Property(4, String.class, "questionId", false, "QUESTION_ID");
        /**
         * Declared as primitive int, which matches the NOT NULL constraint on ONLY_SELECT and the
         * unconditional bind and read of that column.
         */
        public final static Property OnlySelect = new Property(5, int.class, "onlySelect", false, "ONLY_SELECT");
        public final static Property ManySelect = new Property(6, String.class, "manyselect", false, "MANYSELECT");
        public final static Property Judge = new Property(7, String.class, "judge", false, "JUDGE");
        public final static Property TextBig = new Property(8, String.class, "textBig", false, "TEXT_BIG");
        public final static Property AudioBig = new Property(9, String.class, "audioBig", false, "AUDIO_BIG");
        public final static Property PhotoBig = new Property(10, String.class, "photoBig", false, "PHOTO_BIG");
        public final static Property VideoBig = new Property(11, String.class, "videoBig", false, "VIDEO_BIG");
        public final static Property DrfromAll = new Property(12, String.class, "drfromAll", false, "DRFROM_ALL");
        public final static Property OnlyText = new Property(13, String.class, "onlyText", false, "ONLY_TEXT");
        public final static Property ManyText = new Property(14, String.class, "manyText", false, "MANY_TEXT");
        public final static Property QuetAnswText = new Property(15, String.class, "quetAnswText", false, "QUET_ANSW_TEXT");
        public final static Property ParentId = new Property(16, String.class, "parentId", false, "PARENT_ID");
        public final static Property UserId = new Property(17, String.class, "userId", false, "USER_ID");
        public final static Property UserSchoolId = new Property(18, String.class, "userSchoolId", false, "USER_SCHOOL_ID");
    }


    /**
     * The config carries the column metadata registered by DaoMaster and the identity scope chosen
     * for the session that builds this DAO.
     */
    public QuestionTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The flag only adds the IF NOT EXISTS clause; with false, running this on a database that
        // already has the table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals; _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, so an insert with no bound id gets a new rowid that SQLite does not
        // reuse, and ONLY_SELECT is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" TEXT," + // 1: cid
                "\"Q_TYPE\" TEXT," + // 2: qType
                "\"AUTO\" TEXT," + // 3: auto
                "\"QUESTION_ID\" TEXT," + // 4: questionId
                "\"ONLY_SELECT\" INTEGER NOT NULL ," + // 5: onlySelect
                "\"MANYSELECT\" TEXT," + // 6: manyselect
                "\"JUDGE\" TEXT," + // 7: judge
                "\"TEXT_BIG\" TEXT," + // 8: textBig
                "\"AUDIO_BIG\" TEXT," + // 9: audioBig
                "\"PHOTO_BIG\" TEXT," + // 10: photoBig
                "\"VIDEO_BIG\" TEXT," + // 11: videoBig
                "\"DRFROM_ALL\" TEXT," + // 12: drfromAll
                "\"ONLY_TEXT\" TEXT," + // 13: onlyText
                "\"MANY_TEXT\" TEXT," + // 14: manyText
                "\"QUET_ANSW_TEXT\" TEXT," + // 15: quetAnswText
                "\"PARENT_ID\" TEXT," + // 16: parentId
                "\"USER_ID\" TEXT," + // 17: userId
                "\"USER_SCHOOL_ID\" TEXT);"); // 18: userSchoolId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionEntity entity) {
        // The statement is reused across calls, so earlier bindings are cleared first; any
        // parameter left unbound after this, such as one for a null field, is written as SQL NULL.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite assigns the rowid; a set id is written as the row's
        // key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Values come from getters whose names differ from the column names, e.g. CID from
        // getSectionId and USER_SCHOOL_ID from getUserName; readEntity uses the matching setters,
        // so a round trip returns each value to the same field.
        String cid = entity.getSectionId();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
 
        String qType = entity.getQuestionType();
        if (qType != null) {
            stmt.bindString(3, qType);
        }
 
        String auto = entity.getAuto();
        if (auto != null) {
            stmt.bindString(4, auto);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(5, questionId);
        }
        // ONLY_SELECT is NOT NULL, so the primitive getChoiceIndex value is bound on every call
        // without a null check.
        stmt.bindLong(6, entity.getChoiceIndex());
 
        String manyselect = entity.getUserAnswer();
        if (manyselect != null) {
            stmt.bindString(7, manyselect);
        }
 
        String judge = entity.getJudge();
        if (judge != null) {
            stmt.bindString(8, judge);
        }
 
        String textBig = entity.getScore();
        if (textBig != null) {
            stmt.bindString(9, textBig);
        }
 
        String audioBig = entity.getMaxScore();
        if (audioBig != null) {
            stmt.bindString(10, audioBig);
        }
 
        String photoBig = entity.getPartialScore();
        if (photoBig != null) {
            stmt.bindString(11, photoBig);
        }
 
        String videoBig = entity.getTimeSpent();
        if (videoBig != null) {
            stmt.bindString(12, videoBig);
        }
 
        String drfromAll = entity.getMistakes();
        if (drfromAll != null) {
            stmt.bindString(13, drfromAll);
        }
 
        String onlyText = entity.getNote();
        if (onlyText != null) {
            stmt.bindString(14, onlyText);
        }
 
        String manyText = entity.getExtra();
        if (manyText != null) {
            stmt.bindString(15, manyText);
        }
 
        String quetAnswText = entity.getExtraTwo();
        if (quetAnswText != null) {
            stmt.bindString(16, quetAnswText);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(17, parentId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(18, userId);
        }
 
        String userSchoolId = entity.getUserName();
        if (userSchoolId != null) {
            stmt.bindString(19, userSchoolId);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the raw Android statement; a column
     * change has to be made in both bodies with the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cid = entity.getSectionId();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
 
        String qType = entity.getQuestionType();
        if (qType != null) {
            stmt.bindString(3, qType);
        }
 
        String auto = entity.getAuto();
        if (auto != null) {
            stmt.bindString(4, auto);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(5, questionId);
        }
        stmt.bindLong(6, entity.getChoiceIndex());
 
        String manyselect = entity.getUserAnswer();
        if (manyselect != null) {
            stmt.bindString(7, manyselect);
        }
 
        String judge = entity.getJudge();
        if (judge != null) {
            stmt.bindString(8, judge);
        }
 
        String textBig = entity.getScore();
        if (textBig != null) {
            stmt.bindString(9, textBig);
        }
 
        String audioBig = entity.getMaxScore();
        if (audioBig != null) {
            stmt.bindString(10, audioBig);
        }
 
        String photoBig = entity.getPartialScore();
        if (photoBig != null) {
            stmt.bindString(11, photoBig);
        }
 
        String videoBig = entity.getTimeSpent();
        if (videoBig != null) {
            stmt.bindString(12, videoBig);
        }
 
        String drfromAll = entity.getMistakes();
        if (drfromAll != null) {
            stmt.bindString(13, drfromAll);
        }
 
        String onlyText = entity.getNote();
        if (onlyText != null) {
            stmt.bindString(14, onlyText);
        }
 
        String manyText = entity.getExtra();
        if (manyText != null) {
            stmt.bindString(15, manyText);
        }
 
        String quetAnswText = entity.getExtraTwo();
        if (quetAnswText != null) {
            stmt.bindString(16, quetAnswText);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(17, parentId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(18, userId);
        }
 
        String userSchoolId = entity.getUserName();
        if (userSchoolId != null) {
            stmt.bindString(19, userSchoolId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, hence offset + 0; it returns null
        // when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QuestionEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 19 columns start in the cursor row, which lets the base
        // DAO read entities from rows with other columns in front; with offset 0, ONLY_SELECT is
        // read from column 5 and has no isNull check.
        QuestionEntity entity = new QuestionEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // qType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // auto
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // questionId
            cursor.getInt(offset + 5), // onlySelect
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // manyselect
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // judge
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // textBig
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // audioBig
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // photoBig
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // videoBig
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // drfromAll
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // onlyText
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // manyText
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // quetAnswText
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // parentId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // userId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // userSchoolId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuestionEntity entity, int offset) {
        // Fills an existing entity in place, using the same offsets as the readEntity that builds
        // a new entity, and overwrites every field, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSectionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuto(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuestionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChoiceIndex(cursor.getInt(offset + 5));
        entity.setUserAnswer(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setJudge(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setScore(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMaxScore(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPartialScore(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTimeSpent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMistakes(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNote(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtra(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtraTwo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setParentId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUserId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUserName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(QuestionEntity entity, long rowId) {
        // rowId is the SQLite rowid of the inserted row, which for an INTEGER PRIMARY KEY column
        // is the _id value, so the entity ends up holding its database key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(QuestionEntity entity) {
        // Returns null for a null entity instead of throwing, and also null for an entity whose id
        // has not been set yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QuestionEntity entity) {
        // True once the id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO write generated keys back into entities after insert
        // through updateKeyAfterInsert.
        return true;
    }
    
}
