/*
 * Keeps one user's course data for a product and course in the greenDAO database, in two forms.
 * One is the whole response as gzip-compressed Gson JSON in a single row; the other is the
 * flattened GeneralCourse rows plus nodes saved through GeneralNodeManager. Reads clear the DAO's
 * identity scope first and run inside a session transaction, building each query once per store
 * and reusing it per thread. Write failures are dropped, except that a full disk, and any error
 * from replaceCourses, goes to the callback registered by loadCached; a store used only for
 * writing reports nothing. saveResponse writes the JSON cache, then course rows, nodes and the
 * nearest live entry.
 */
package com.ixleria.android.course.generalcourse.data;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.greendao.CourseJsonContentDao;
import com.ixleria.android.greendao.GeneralCourseDao;
import com.ixleria.android.greendao.NearestLiveDao;
import com.ixleria.android.model.CourseJsonContent;
import com.ixleria.android.model.NearestLiveModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.NearestLive;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

import org.greenrobot.greendao.query.Query;

public class GeneralCourseLocalStore {

    private CourseJsonContentDao courseJsonContentDao;
    private GeneralCourseDao generalCourseDao;
    private NearestLiveDao nearestLiveDao;
    private String userId;
    private long productId;
    private long courseId;
    private Query<GeneralCourse> generalCourseQuery;
    private Query<GeneralCourse> courseListQuery;
    private Query<CourseJsonContent> courseJsonQuery;
    /**
     * Set only by loadCached; the save methods report storage errors through it when it is
     * present.
     */
    private LoadCallback callback;
    private int courseType;


    /**
     * The only constructor that takes all three ids plus courseType, which saveNodes passes on to
     * GeneralNodeManager.
     */
    public GeneralCourseLocalStore(String userId, long productId, long courseId, int coureTytpe) {
        this.userId = userId;
        this.courseId = courseId;
        this.productId = productId;
        courseJsonContentDao = BaseApplication.getDaoSession().getCourseJsonContentDao();
        generalCourseDao = BaseApplication.getDaoSession().getGeneralCourseDao();
        nearestLiveDao = BaseApplication.getDaoSession().getNearestLiveDao();
        this.courseType = coureTytpe;
    }

    /**
     * courseType stays 0 with this constructor.
     */
    public GeneralCourseLocalStore(String userId, long productId, long courseId) {
        this.userId = userId;
        this.courseId = courseId;
        this.productId = productId;
        courseJsonContentDao = BaseApplication.getDaoSession().getCourseJsonContentDao();
        generalCourseDao = BaseApplication.getDaoSession().getGeneralCourseDao();
        nearestLiveDao = BaseApplication.getDaoSession().getNearestLiveDao();
    }

    /**
     * The user id comes from AppPrefs and courseId stays 0, so the JSON cache key is user, product
     * and course id 0.
     */
    public GeneralCourseLocalStore(long productId, int productType) {
        userId = AppPrefs.getUserId();
        this.productId = productId;
        this.courseType = productType;
        courseJsonContentDao = BaseApplication.getDaoSession().getCourseJsonContentDao();
        generalCourseDao = BaseApplication.getDaoSession().getGeneralCourseDao();
        nearestLiveDao = BaseApplication.getDaoSession().getNearestLiveDao();
    }

    /**
     * Only generalCourseDao is set, so a store built this way supports only methods that need that
     * DAO alone, such as getCourses2, getCourseList and buildCourseTree.
     */
    public GeneralCourseLocalStore() {
        generalCourseDao = BaseApplication.getDaoSession().getGeneralCourseDao();
    }

    /**
     * The callback is kept for later save errors; when there is no cached row it is never called
     * here.
     */
    public void loadCached(LoadCallback<GeneralCourseResponse> callback) {
        this.callback = callback;
        GeneralCourseResponse response = getCachedResponse();
        if (response != null) {
            callback.onLoadSuccess(response);
        }
    }

    public GeneralCourseResponse getCachedResponse() {
        // Detaching clears greenDAO's identity scope, so rows are read fresh instead of coming
        // from previously loaded entities.
        courseJsonContentDao.detachAll();

        final List<CourseJsonContent> courseJsonContentList = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Built once, with this store's user, product and course id bound at build time;
                // the product id is compared as a string.
                if (courseJsonQuery == null) {
                    org.greenrobot.greendao.query.QueryBuilder qb =
                            courseJsonContentDao.queryBuilder();
                    qb.where(CourseJsonContentDao.Properties.UserId.eq(userId),
                            CourseJsonContentDao.Properties.ProductId.eq("" + productId),
                            CourseJsonContentDao.Properties.CourseId.eq(courseId));

                    courseJsonQuery = qb.build();
                }

                Query<CourseJsonContent> query = courseJsonQuery.forCurrentThread();
                if (query != null) {
                    courseJsonContentList.addAll(query.list());
                }
            }
        });

        GeneralCourseResponse response = null;
        // Only the first matching row is read; cacheResponse deletes before inserting, so there is
        // normally just one.
        if (courseJsonContentList != null && courseJsonContentList.size() > 0) {
            String json = AppUtils.gzipDecompress(courseJsonContentList.get(0).getCourseContent());
            response = new Gson().fromJson(json, GeneralCourseResponse.class);
        }

        return response;
    }

    /**
     * Returns every course row for the current AppPrefs user and the given user product id, chosen
     * or not.
     */
    public List<GeneralCourse> getCourses2(final long userProductId) {
        generalCourseDao.detachAll();

        final List<GeneralCourse> courseList = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The query is built on first use; each call binds its own user and product.
                if (generalCourseQuery == null) {
                    org.greenrobot.greendao.query.QueryBuilder qb =
                            generalCourseDao.queryBuilder();
                    qb.where(GeneralCourseDao.Properties.userId.eq(AppPrefs.getUserId()),
                            GeneralCourseDao.Properties.userProductId.eq(userProductId)
                            );
                    generalCourseQuery = qb.build();
                }

                Query<GeneralCourse> query = generalCourseQuery.forCurrentThread();
                query.setParameter(0, AppPrefs.getUserId());
                query.setParameter(1, userProductId);
                courseList.addAll(query.list());
            }
        });

        return courseList;
    }

    /**
     * Same pattern as getCourses2, but also filtered by course id and by isChoosed equal to 1.
     */
    public List<GeneralCourse> getCourseList(final long userProductId, final long learningSubjectId) {
        generalCourseDao.detachAll();

        final List<GeneralCourse> courseList = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (courseListQuery == null) {
                    org.greenrobot.greendao.query.QueryBuilder qb =
                            generalCourseDao.queryBuilder();
                    qb.where(GeneralCourseDao.Properties.userId.eq(AppPrefs.getUserId()),
                            GeneralCourseDao.Properties.userProductId.eq(userProductId),
                            GeneralCourseDao.Properties.courseId.eq(learningSubjectId),
                            GeneralCourseDao.Properties.isChoosed.eq(1));
                    courseListQuery = qb.build();
                }

                Query<GeneralCourse> query = courseListQuery.forCurrentThread();
                query.setParameter(0, AppPrefs.getUserId());
                query.setParameter(1, userProductId);
                query.setParameter(2, learningSubjectId);
                courseList.addAll(query.list());
            }
        });

        return courseList;
    }

    /**
     * Rebuilds parent and child links among the given courses in place and returns the same list.
     * Each course's cNode must be non-null, and a pId of -1 means no parent.
     */
    public List<GeneralCourse> buildCourseTree(List<GeneralCourse> courseList) {
        for (GeneralCourse gc : courseList) {
            gc.getCNode().clear();
        }

        // Each unordered pair is checked once, in either direction. For example, with B (id 7, pId
        // 5) placed before A (id 5, pId -1), at i=B and j=A the second branch matches A.id ==
        // B.pId and links B under A.
        for (int i = 0; i < courseList.size(); i++) {
            GeneralCourse parent = courseList.get(i);
            for (int j = i + 1; j < courseList.size(); j++) {
                GeneralCourse child = courseList.get(j);

                if (child.getPId() == parent.getId() && child.getPId() != -1) {
                    child.setParentAndChildren(parent);
                } else if (child.getId() == parent.getPId() && parent.getPId() != -1) {
                    parent.setParentAndChildren(child);
                }
            }
        }

        return courseList;
    }

    /**
     * The JSON cache is written even for a null or empty response. Course rows, nodes and the
     * nearest live are written only when there is at least one course.
     */
    public void saveResponse(GeneralCourseResponse response) {
        cacheResponse(response);

        if (response != null && response.getObj() != null && response.getObj().getCourses() != null && response.getObj().getCourses().size() != 0) {
            replaceCourses(response);
            saveNodes(response);

            if (response.getObj() != null && response.getObj().getNearestLive() != null) {
                saveNearestLive(response.getObj().getNearestLive());
            }
        }
    }

    /**
     * Copies the live fields into a new NearestLive row tagged with live type 1003, using this
     * store's productId as the user product id.
     */
    public void saveNearestLive(NearestLiveModel nearestLiveModel) {
        NearestLive nearestLive = new NearestLive();
        nearestLive.setUserId(AppPrefs.getUserId());
        nearestLive.setUserProductId(productId);
        nearestLive.setLiveType(1003);
        nearestLive.setLiveGroupId(nearestLiveModel.getLiveGroupId());
        nearestLive.setLiveId(nearestLiveModel.getLiveId());
        nearestLive.setLiveName(nearestLiveModel.getLiveName());
        nearestLive.setTeacherName(nearestLiveModel.getTeacherName());
        nearestLive.setConsumerType(nearestLiveModel.getConsumerType());
        nearestLive.setStartTime(nearestLiveModel.getStartTime());
        nearestLive.setEndTime(nearestLiveModel.getEndTime());
        nearestLive.setStatus(nearestLiveModel.getStatus());

        // Locking on the DAO object serializes this check-then-insert with other threads that lock
        // the same object.
        synchronized (nearestLiveDao) {
            try {
                org.greenrobot.greendao.query.QueryBuilder<NearestLive> qb = nearestLiveDao.queryBuilder();
                qb.where(NearestLiveDao.Properties.UserId.eq(userId),
                        NearestLiveDao.Properties.LiveId.eq(nearestLive.getLiveId()),
                        NearestLiveDao.Properties.LiveType.eq(1003),
                        NearestLiveDao.Properties.UserProductId.eq(productId));
                // A row is inserted only when none matches user, live id, type 1003 and product.
                // An existing row is left unchanged, and any exception is dropped.
                NearestLive liveFromDb = qb.limit(1).unique();

                // 本地没有同一场直播时才插入
                if (liveFromDb == null) {
                    nearestLiveDao.insertOrReplace(nearestLive);
                }
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Keeps one row per user, product and course id: the old row is deleted before the new
     * compressed JSON is inserted, under the same lock.
     */
    public void cacheResponse(GeneralCourseResponse response) {
        CourseJsonContent courseJsonContent = new CourseJsonContent();
        courseJsonContent.setUserId(userId);
        courseJsonContent.setProductId("" + productId);
        courseJsonContent.setCourseId(courseId);
        courseJsonContent.setCourseContent(AppUtils.gzipCompress(new Gson().toJson(response)));

        synchronized (courseJsonContentDao) {
            try {
                // Product and course ids are concatenated into the SQL as numbers; only the user
                // id is passed as a bound argument.
                courseJsonContentDao.getDatabase().execSQL("delete from COURSE_JSON_CONTENT where PRODUCT_ID=" + productId
                        + " and COURSE_ID=" + courseId + " and USER_ID=?", new Object[]{userId});

                courseJsonContentDao.insertOrReplace(courseJsonContent);
            } catch (Exception e) {
                // Errors other than a full disk are dropped silently, which can leave the cache
                // without a row after the delete.
                if (e instanceof SQLiteFullException && callback != null) {
                    callback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
                }
            }
        }
    }

    /**
     * Deletes this user's rows for the response's user product and course id, then inserts the
     * response's courses in one transaction. Any failure goes to the callback, with the
     * storage-space message for a full disk.
     */
    public void replaceCourses(GeneralCourseResponse response) {
        try {
            generalCourseDao.getDatabase().execSQL("delete from GENERAL_COURSE where USER_PRODUCT_ID=" + response.getObj().getUserProductId()
                    + " and COURSE_ID=" + response.getObj().getCourseId() + " and USER_ID=?", new Object[]{userId});

            generalCourseDao.insertOrReplaceInTx(response.getObj().getCourses());
        } catch (Exception e) {
            if (callback != null) {
                if (e instanceof SQLiteFullException) {
                    callback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
                } else {
                    callback.onLoadFail(new IxleriaException(e.toString()));
                }
            }
        }
    }

    /**
     * Node rows are keyed by the response's user product and course ids plus this store's userId
     * and courseType; only a full disk is reported.
     */
    public void saveNodes(GeneralCourseResponse response) {
        GeneralNodeManager manager = new GeneralNodeManager(userId,
                response.getObj().getUserProductId(),
                response.getObj().getCourseId(), this.courseType);
        try {
            manager.saveCourses(response);
        } catch (Exception e) {
            if (e instanceof SQLiteFullException && callback != null) {
                callback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
            }
        }
    }
}
