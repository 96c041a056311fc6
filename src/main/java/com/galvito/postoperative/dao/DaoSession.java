/*
 * Builds one session over a database that holds a data-access object for each of six entity
 * classes and hands them out to callers. The constructor takes the shared per-DAO configuration
 * from the map, clones it, and gives the clone an identity scope of the requested type. It then
 * builds the DAO on that clone with this session and registers it under its entity class. The
 * identity scopes are the only state the session owns, and clear() empties all six of them, so
 * later loads read the database instead of returning cached objects.
 */
package com.galvito.postoperative.dao;

import com.galvito.postoperative.model.BeautyMod;
import com.galvito.postoperative.model.Contrast;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.model.Tracking;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned configuration per DAO; each carries this session's identity scope, so sessions
     * built from the same map do not share cached entities.
     */
    private final DaoConfig beautyModDaoConfig;
    private final DaoConfig contrastDaoConfig;
    private final DaoConfig customerDaoConfig;
    private final DaoConfig pictureDaoConfig;
    private final DaoConfig projectDaoConfig;
    private final DaoConfig trackingDaoConfig;

    private final BeautyModDao beautyModDao;
    private final ContrastDao contrastDao;
    private final CustomerDao customerDao;
    private final PictureDao pictureDao;
    private final ProjectDao projectDao;
    private final TrackingDao trackingDao;

    /**
     * daoConfigMap must hold an entry for each of the six DAO classes, because a missing key makes
     * get return null and the clone call throw a NullPointerException before the session exists.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        beautyModDaoConfig = daoConfigMap.get(BeautyModDao.class).clone();
        beautyModDaoConfig.initIdentityScope(type);

        contrastDaoConfig = daoConfigMap.get(ContrastDao.class).clone();
        contrastDaoConfig.initIdentityScope(type);

        customerDaoConfig = daoConfigMap.get(CustomerDao.class).clone();
        customerDaoConfig.initIdentityScope(type);

        pictureDaoConfig = daoConfigMap.get(PictureDao.class).clone();
        pictureDaoConfig.initIdentityScope(type);

        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        trackingDaoConfig = daoConfigMap.get(TrackingDao.class).clone();
        trackingDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has had initIdentityScope called, so each DAO
        // is created with a config that already holds its identity scope.
        beautyModDao = new BeautyModDao(beautyModDaoConfig, this);
        contrastDao = new ContrastDao(contrastDaoConfig, this);
        customerDao = new CustomerDao(customerDaoConfig, this);
        pictureDao = new PictureDao(pictureDaoConfig, this);
        projectDao = new ProjectDao(projectDaoConfig, this);
        trackingDao = new TrackingDao(trackingDaoConfig, this);

        // Registering each DAO under its entity class lets the session's generic entity calls
        // inherited from AbstractDaoSession find the DAO that matches an object's class.
        registerDao(BeautyMod.class, beautyModDao);
        registerDao(Contrast.class, contrastDao);
        registerDao(Customer.class, customerDao);
        registerDao(Picture.class, pictureDao);
        registerDao(Project.class, projectDao);
        registerDao(Tracking.class, trackingDao);
    }
    
    /**
     * Empties the identity scope of every DAO in this session, so the next load or query builds
     * fresh entity instances from the database instead of returning cached ones.
     */
    public void clear() {
        beautyModDaoConfig.clearIdentityScope();
        contrastDaoConfig.clearIdentityScope();
        customerDaoConfig.clearIdentityScope();
        pictureDaoConfig.clearIdentityScope();
        projectDaoConfig.clearIdentityScope();
        trackingDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so repeated calls on one
     * session share the same DAO and identity scope.
     */
    public BeautyModDao getBeautyModDao() {
        return beautyModDao;
    }

    public ContrastDao getContrastDao() {
        return contrastDao;
    }

    public CustomerDao getCustomerDao() {
        return customerDao;
    }

    public PictureDao getPictureDao() {
        return pictureDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public TrackingDao getTrackingDao() {
        return trackingDao;
    }

}
