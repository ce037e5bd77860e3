/*
 * Keeps the local copy of one user's course data for one account in greenDAO tables. A response is
 * stored in two forms: as gzip-compressed JSON, which readCachedResponse turns back into a whole
 * response, and as individual course rows, which queryCourses reads and linkCourseTree joins into
 * a tree. saveResponse also hands the response to NodeLoader and writes the live-course and
 * nearest-live records. Save failures go through the callback last given to loadCached, so a
 * caller hears of them only after loadCached has run.
 */
package com.ixleria.android.oldclass.data;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.live.model.KLiveCourseResponse;
import com.ixleria.android.course.live.model.KLiveGroup;
import com.ixleria.android.greendao.CourseJsonContentDao;
import com.ixleria.android.greendao.IxleriaCourseDao;
import com.ixleria.android.greendao.LiveCourseDao;
import com.ixleria.android.greendao.NearestLiveDao;
import com.ixleria.android.model.CourseJsonContent;
import com.ixleria.android.model.NearestLiveModel;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.LiveCourse;
import com.ixleria.android.model.entry.NearestLive;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.oldclass.node.NodeLoader;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 课程数据的本地缓存读写
 */
public class OldClassRepository {
    private String userId;
    private long accountId;
    /**
     * Each query is built once on first use and then reused; every use goes through
     * forCurrentThread because greenDAO queries are bound to the thread that built them.
     */
    private Query<CourseJsonContent> courseJsonQuery;
    private Query<IxleriaCourse> ixleriaCourseQuery;

    /**
     * Set by loadCached and used by the save methods to report failures; it stays null until
     * loadCached runs.
     */
    private LoadCallback<IxleriaResponse> loadCallback;
    private CourseJsonContentDao courseJsonDao;
    private IxleriaCourseDao ixleriaCourseDao;
    private LiveCourseDao liveCourseDao;
    private NearestLiveDao nearestLiveDao;
    private String courseName;


    public OldClassRepository(String userId, long accountId, String courseName) {
        this.userId = userId;
        this.accountId = accountId;
        this.courseJsonDao = BaseApplication.getDaoSession().getCourseJsonContentDao();
        this.ixleriaCourseDao = BaseApplication.getDaoSession().getIxleriaCourseDao();
        liveCourseDao = BaseApplication.getDaoSession().getLiveCourseDao();
        nearestLiveDao = BaseApplication.getDaoSession().getNearestLiveDao();
        this.courseName = courseName;
    }

    /**
     * This form sets only the JSON and course DAOs; liveCourseDao, nearestLiveDao and courseName
     * stay null.
     */
    public OldClassRepository(String userId, long accountId) {
        this.userId = userId;
        this.accountId = accountId;
        this.courseJsonDao = BaseApplication.getDaoSession().getCourseJsonContentDao();
        this.ixleriaCourseDao = BaseApplication.getDaoSession().getIxleriaCourseDao();

    }

    /**
     * Reads right away and calls back only on a hit; when nothing is cached, the callback is
     * stored but not called.
     */
    public void loadCached(LoadCallback<IxleriaResponse> callback) {
        this.loadCallback = callback;
        IxleriaResponse response = readCachedResponse();
        if (response != null) {
            callback.onLoadSuccess(response);
        }
    }

    public IxleriaResponse readCachedResponse() {
        IxleriaResponse response = null;
        final List<CourseJsonContent> contents = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (courseJsonQuery == null) {
                    QueryBuilder queryBuilder = courseJsonDao.queryBuilder();
                    queryBuilder.where(CourseJsonContentDao.Properties.UserId.eq(userId),
                            CourseJsonContentDao.Properties.ProductId.eq(accountId + ""));
                    courseJsonQuery = queryBuilder.build();
                }
                Query result = courseJsonQuery.forCurrentThread();
                if (result != null) {
                    contents.addAll(result.list());
                }
            }
        });
        // Only the first row is used, since saveCourseJson deletes before inserting and so leaves
        // one row per user and account. The stored text is the gzip form written by
        // saveCourseJson, so it is decompressed before Gson parses it; with no row the method
        // returns null.
        if (contents != null && contents.size() > 0) {
            String coursesStr = contents.get(0).getCourseContent();
            String json = AppUtils.gzipDecompress(coursesStr);
            response = new Gson().fromJson(json, IxleriaResponse.class);
        }
        return response;
    }

    /**
     * 读取当前userId与accountId所对应的所有的课程
     */
    public List<IxleriaCourse> queryCourses() {
        // Detaching clears the DAO's identity scope, so the rows come back as freshly loaded
        // entities instead of instances kept from earlier loads.
        ixleriaCourseDao.detachAll();
        final List<IxleriaCourse> courses = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (ixleriaCourseQuery == null) {
                    QueryBuilder queryBuilder = ixleriaCourseDao.queryBuilder();
                    queryBuilder.where(IxleriaCourseDao.Properties.UserId.eq(userId),
                            IxleriaCourseDao.Properties.AccountId.eq(accountId));
                    ixleriaCourseQuery = queryBuilder.build();
                }
                Query<IxleriaCourse> result = ixleriaCourseQuery.forCurrentThread();
                courses.addAll(result.list());
            }
        });
        return courses;
    }

    /**
     * 本地将所有课程按父子关系连接成树
     */
    public List<IxleriaCourse> linkCourseTree(List<IxleriaCourse> courses) {
        // clear first
        for (IxleriaCourse course : courses) {
            // Children are cleared first so the links are rebuilt from scratch for the given list.
            course.getChildren().clear();
        }
        // Each pair is compared once, in either order, so a child listed before its parent is
        // still linked. For example, with X(id 5, pid -1) followed by Y(id 7, pid 5), the first
        // branch links Y to X. With the order reversed, outer Y and inner X meet the second branch
        // and also link Y to X. A pid of -1 is never matched to a parent.
        for (int outer = 0; outer < courses.size(); outer++) {
            IxleriaCourse parent = courses.get(outer);
            for (int innerIndex = outer + 1; innerIndex < courses.size(); innerIndex++) {
                IxleriaCourse child = courses.get(innerIndex);
                if (child.getPid() == parent.getId() && child.getPid() != -1) {
                    child.setParentAndChildren(parent);
                } else if (child.getId() == parent.getPid() && parent.getPid() != -1) {
                    parent.setParentAndChildren(child);
                }
            }
        }
        return courses;
    }


    /**
     * Writes the JSON blob, the course rows and the nodes in that order, then the live-course
     * record when the response has an obj. The nearest-live flag passed on is true exactly when
     * getNearestLive is non-null, and only then is saveNearestLive called as well.
     */
    public void saveResponse(IxleriaResponse response) {
        saveCourseJson(response);
        saveCourses(response);
        saveNodes(response);
        if (response.getObj() != null) {
            if (response.getObj().getNearestLive() == null) {
                saveLiveCourse(response.getObj().getLiveCourseGroup(), false, response.getObj().getNearestLive());
            } else {
                saveLiveCourse(response.getObj().getLiveCourseGroup(), true, response.getObj().getNearestLive());
                saveNearestLive(response.getObj().getNearestLive());
            }
        }
    }

    /**
     * 持久化直播课程信息
     */
    private void saveLiveCourse(List<KLiveGroup> kLiveGroupList, boolean hasNearestLive, NearestLiveModel model) {
        // The live groups are wrapped in a response object with code 0 and an empty message, then
        // stored as JSON in one LiveCourse row tagged with live type 1009 and this account.
        KLiveCourseResponse.ObjBean objBean = new KLiveCourseResponse.ObjBean();
        objBean.setLiveCourseGroup(kLiveGroupList);
        objBean.setAccountId(accountId);
        if (hasNearestLive) {
            objBean.setNearestLive(model);
        }
        KLiveCourseResponse kLiveCourseResponse = new KLiveCourseResponse();
        kLiveCourseResponse.setCode(0);
        kLiveCourseResponse.setMessage("");
        kLiveCourseResponse.setObj(objBean);
        LiveCourse liveCourse = new LiveCourse();
        liveCourse.setUserId(AppPrefs.getUserId());
        liveCourse.setLiveType(1009);
        liveCourse.setUserProductId(accountId);
        liveCourse.setName(courseName);
        liveCourse.setLiveCourseJson(AppUtils.toJson(kLiveCourseResponse));
        // The delete and the insert run under the DAO's lock, so another thread saving through the
        // same DAO object cannot interleave with them. Only a full disk is reported; other errors
        // are ignored.
        synchronized (liveCourseDao) {
            try {
                liveCourseDao.getDatabase().execSQL("delete from LIVE_COURSE where LIVE_TYPE=1009"
                        + " and USER_PRODUCT_ID=" + accountId + " and USER_ID=?", new Object[]{userId});
                liveCourseDao.insertOrReplace(liveCourse);
            } catch (Exception ex) {
                //存储空间不足时,提示用户
                if (ex instanceof SQLiteFullException) {
                    if (loadCallback != null) {
                        loadCallback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
                    }
                }
            }
        }
    }

    /**
     * 保存最近直播信息
     *
     * @param kOldNearestLiveObj
     */
    public void saveNearestLive(NearestLiveModel kOldNearestLiveObj) {
        NearestLive nearestLive = new NearestLive();
        nearestLive.setUserId(AppPrefs.getUserId());
        nearestLive.setUserProductId(accountId);
        nearestLive.setLiveType(1009);
        nearestLive.setLiveGroupId(kOldNearestLiveObj.getLiveGroupId());
        nearestLive.setLiveId(kOldNearestLiveObj.getLiveId());
        nearestLive.setLiveName(kOldNearestLiveObj.getLiveName());
        nearestLive.setTeacherName(kOldNearestLiveObj.getTeacherName());
        nearestLive.setConsumerType(kOldNearestLiveObj.getConsumerType());
        nearestLive.setStartTime(kOldNearestLiveObj.getStartTime());
        nearestLive.setEndTime(kOldNearestLiveObj.getEndTime());
        nearestLive.setStatus(kOldNearestLiveObj.getStatus());
        synchronized (nearestLiveDao) {
            try {
                QueryBuilder<NearestLive> queryBuilder = nearestLiveDao.queryBuilder();
                queryBuilder.where(
                        NearestLiveDao.Properties.UserId.eq(userId),
                        NearestLiveDao.Properties.LiveId.eq(nearestLive.getLiveId()),
                        NearestLiveDao.Properties.LiveType.eq(1009),
                        NearestLiveDao.Properties.UserProductId.eq(accountId));
                // A row with the same user, live id, live type and account is left as it is; a new
                // row is inserted only when none matches, and any exception is dropped.
                NearestLive entity = queryBuilder.limit(1).unique();
                if (entity == null) {
                    nearestLiveDao.insertOrReplace(nearestLive);
                }
            } catch (Exception ex) {

            }
        }
    }

    public void saveCourseJson(IxleriaResponse response) {
        CourseJsonContent courseJsonContent = new CourseJsonContent();
        courseJsonContent.setUserId(userId);
        courseJsonContent.setProductId(accountId + "");
        // The whole response is serialized with Gson and then gzip-compressed; readCachedResponse
        // reverses both steps.
        courseJsonContent.setCourseContent(AppUtils.gzipCompress(new Gson().toJson(response)));
        synchronized (courseJsonDao) {
            try {
                // Deleting this user's row for the account before inserting keeps a single cached
                // blob for each user and account.
                courseJsonDao.getDatabase().execSQL("delete from COURSE_JSON_CONTENT where PRODUCT_ID=" + accountId + " and USER_ID=?", new Object[]{userId});
                courseJsonDao.insertOrReplace(courseJsonContent);
            } catch (Exception ex) {
                //存储空间不足时,提示用户
                if (ex instanceof SQLiteFullException) {
                    if (loadCallback != null) {
                        loadCallback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
                    }
                }
            }
        }
    }

    public void saveCourses(final IxleriaResponse response) {
        if (response == null) return;
        if (response.getObj() == null) return;
        if (response.getObj().getCategoryList() == null) return;
        try {
            // After OldClassLoader's flattening, the list holds every nested course, so each one
            // becomes its own row. The old rows for this account and user are deleted first, and
            // the new ones are inserted in one transaction.
            ixleriaCourseDao.getDatabase().execSQL("delete from IXLERIA_COURSE where ACCOUNT_ID=" + accountId + " and USER_ID=?", new Object[]{userId});
            ixleriaCourseDao.insertOrReplaceInTx(response.getObj().getCategoryList());
        } catch (Exception ex) {
            // Unlike the other save methods, this one reports any failure: a full disk with the
            // storage message, anything else with the exception text.
            if (loadCallback != null) {
                if(ex instanceof SQLiteFullException){
                    loadCallback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
                }else {
                    loadCallback.onLoadFail(new IxleriaException(ex.toString()));
                }
            }
        }

    }

    public void saveNodes(final IxleriaResponse response) {
        // Node storage is handed to NodeLoader for the same user and account; only a full-disk
        // error is passed to the callback.
        NodeLoader nodeLoader = new NodeLoader(userId, accountId);
        try {
            nodeLoader.replaceNodes(response);
        } catch (Exception ex) {
            //存储空间不足时,提示用户
            if (ex instanceof SQLiteFullException) {
                if (loadCallback != null) {
                    loadCallback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
                }
            }
        }
    }
}
