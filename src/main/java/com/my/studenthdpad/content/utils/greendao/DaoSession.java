/*
 * Gives each session its own QuestionTableDao, built from a clone of the master's shared config so
 * that each session gets a separate identity scope of the requested type.
 */
package com.my.studenthdpad.content.utils.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig questionTableDaoConfig;

    private final QuestionTableDao questionTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set on the next line local to this session instead of
        // sharing it through the master's map.
        questionTableDaoConfig = daoConfigMap.get(QuestionTableDao.class).clone();
        questionTableDaoConfig.initIdentityScope(type);

        questionTableDao = new QuestionTableDao(questionTableDaoConfig, this);

        registerDao(QuestionEntity.class, questionTableDao);
    }

    public QuestionTableDao getQuestionTableDao() {
        return questionTableDao;
    }

}
