/*
 * Local greenDAO cache for live course lists. Each LIVE_COURSE row stores a whole response as
 * JSON, keyed by user, live type, user product, season and product line; NEAREST_LIVE keeps the
 * upcoming-live summary taken from that response. saveCourse replaces the matching row and then
 * records the nearest live. loadCourse and the getCached methods read the first matching row back
 * through Gson. loadCourse also stores its callback, which saveCourse later uses to report a full
 * disk, so loadCourse must run before any save. The one-argument constructor leaves the numeric
 * key fields at zero, which suits getCachedCourseByProduct and getCachedKCourse because they take
 * the key as arguments.
 */
package com.ixleria.android.course.live.source;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.live.model.KLiveCourseResponse;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.greendao.LiveCourseDao;
import com.ixleria.android.greendao.NearestLiveDao;
import com.ixleria.android.model.NearestLiveModel;
import com.ixleria.android.model.entry.LiveCourse;
import com.ixleria.android.model.entry.NearestLive;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class LiveCourseCache {
    private String userId;
    private LiveCourseDao courseDao;
    private NearestLiveDao nearestLiveDao;
    private int liveType;
    private long userProductId;
    private int seasonId;
    private int productLine;
    private String courseName;
    /**
     * Set by loadCourse and read by saveCourse for the out-of-storage report; it is null until
     * loadCourse runs.
     */
    private LoadCallback callback;
    /**
     * Built lazily by getCachedCourse from this instance's key fields and reused for every later
     * read.
     */
    private Query<LiveCourse> liveCourseList;

    public LiveCourseCache(String userId) {
        this.userId = userId;
        courseDao = BaseApplication.getDaoSession().getLiveCourseDao();
        nearestLiveDao = BaseApplication.getDaoSession().getNearestLiveDao();
    }

    public LiveCourseCache(int liveType, String userId, long userProductId, int seasonId, int productLine, String courseName) {
        this.liveType = liveType;
        this.userId = userId;
        this.userProductId = userProductId;
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.courseName = courseName;
        courseDao = BaseApplication.getDaoSession().getLiveCourseDao();
        nearestLiveDao = BaseApplication.getDaoSession().getNearestLiveDao();
    }

    /**
     * Deleting first keeps one row per key for writers using this method. The synchronized block
     * on courseDao stops two saves from interleaving between the delete and the insert.
     */
    public void saveCourse(LiveCourseResponse liveCourseResponse) {
        LiveCourse liveCourse = new LiveCourse();
        // The row is stored under AppPrefs.getUserId(), while the delete and all lookups use the
        // constructor's userId. Both must agree for the row to be found again.
        liveCourse.setUserId(AppPrefs.getUserId());
        liveCourse.setUserProductId(userProductId);
        liveCourse.setLiveType(liveType);
        liveCourse.setSeasonId(seasonId);
        liveCourse.setProductLine(productLine);
        liveCourse.setName(courseName);
        liveCourse.setLiveCourseJson(AppUtils.toJson(liveCourseResponse));

        synchronized (courseDao) {
            try {
                Database db = courseDao.getDatabase();
                db.execSQL("delete from LIVE_COURSE where LIVE_TYPE=? and USER_PRODUCT_ID=? and USER_ID=?"
                        + " and SEASON_ID=? and PRODUCT_LINE=?",
                        new Object[]{liveType, userProductId, userId, seasonId, productLine});
                courseDao.insert(liveCourse);
            } catch (Exception e) {
                // Only SQLiteFullException is reported, as an IxleriaException carrying the
                // no-storage-space text. Other failures are swallowed, and the nearest live is
                // still saved below.
                if (e instanceof SQLiteFullException && callback != null) {
                    callback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
                }
            }
        }

        if (liveCourseResponse.getObj() != null && liveCourseResponse.getObj().getNearestLive() != null) {
            NearestLiveModel nearestLiveModel = liveCourseResponse.getObj().getNearestLive();
            saveNearestLive(nearestLiveModel);
        }
    }

    /**
     * Inserts only when no row matches the user, liveId and this instance's key. An existing row
     * is left as it is, and any exception is swallowed.
     */
    public void saveNearestLive(NearestLiveModel nearestLiveModel) {
        NearestLive nearestLive = new NearestLive();
        nearestLive.setUserId(AppPrefs.getUserId());
        nearestLive.setUserProductId(userProductId);
        nearestLive.setLiveType(liveType);
        nearestLive.setSeasonId(seasonId);
        nearestLive.setProductLine(productLine);
        nearestLive.setLiveGroupId(nearestLiveModel.getLiveGroupId());
        nearestLive.setLiveId(nearestLiveModel.getLiveId());
        nearestLive.setLiveName(nearestLiveModel.getLiveName());
        nearestLive.setTeacherName(nearestLiveModel.getTeacherName());
        nearestLive.setConsumerType(nearestLiveModel.getConsumerType());
        nearestLive.setStartTime(nearestLiveModel.getStartTime());
        nearestLive.setEndTime(nearestLiveModel.getEndTime());
        nearestLive.setStatus(nearestLiveModel.getStatus());

        synchronized (nearestLiveDao) {
            try {
                QueryBuilder<NearestLive> queryBuilder = nearestLiveDao.queryBuilder();

                queryBuilder.where(NearestLiveDao.Properties.UserId.eq(userId),
                        NearestLiveDao.Properties.LiveId.eq(nearestLive.getLiveId()),
                        NearestLiveDao.Properties.LiveType.eq(liveType),
                        NearestLiveDao.Properties.UserProductId.eq(userProductId),
                        NearestLiveDao.Properties.SeasonId.eq(seasonId),
                        NearestLiveDao.Properties.ProductLine.eq(productLine));
                // limit(1) stops unique() from throwing when duplicate rows already exist.
                queryBuilder.limit(1);
                NearestLive cachedLive = queryBuilder.unique();
                if (cachedLive == null) {
                    nearestLiveDao.insert(nearestLive);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reports only a hit: on a miss the callback is not invoked at all, so callers must not wait
     * on it for a miss. The callback is stored in the field either way.
     */
    public void loadCourse(LoadCallback<LiveCourseResponse> liveCourseResponseLoadCallback) {
        callback = liveCourseResponseLoadCallback;
        LiveCourseResponse cached = getCachedCourse();
        if (cached != null) {
            if (callback != null)
                callback.onLoadSuccess(cached);
        }
    }

    /**
     * Reads inside a transaction and returns the first matching row parsed as LiveCourseResponse,
     * or null when there is none.
     */
    public LiveCourseResponse getCachedCourse() {
        final List<LiveCourse> cachedList = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (liveCourseList == null) {
                    QueryBuilder<LiveCourse> queryBuilder = courseDao.queryBuilder();
                    queryBuilder.where(LiveCourseDao.Properties.UserId.eq(userId),
                            LiveCourseDao.Properties.LiveType.eq(liveType),
                            LiveCourseDao.Properties.UserProductId.eq(userProductId),
                            LiveCourseDao.Properties.SeasonId.eq(seasonId),
                            LiveCourseDao.Properties.ProductLine.eq(productLine));
                    liveCourseList = queryBuilder.build();
                }

                // A greenDAO query is bound to the thread that built it. forCurrentThread gives an
                // instance usable on whatever thread calls this, which matters because
                // liveCourseList is kept across calls.
                Query<LiveCourse> lazyList = liveCourseList.forCurrentThread();
                if (lazyList != null) {
                    List<LiveCourse> list = lazyList.list();
                    cachedList.addAll(list);
                }
            }
        });

        if (cachedList != null && cachedList.size() > 0) {
            LiveCourse cached = cachedList.get(0);
            return new Gson().fromJson(cached.getLiveCourseJson(), LiveCourseResponse.class);
        }
        return null;
    }

    public LiveCourseResponse getCachedCourseByProduct(final long userProductId, final int seasonId, final int productLine, final int liveType) {
        final List<LiveCourse> cachedList = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<LiveCourse> queryBuilder = courseDao.queryBuilder();
                if (userProductId != 0) {
                    queryBuilder.where(LiveCourseDao.Properties.UserId.eq(userId),
                            LiveCourseDao.Properties.UserProductId.eq(userProductId),
                            LiveCourseDao.Properties.LiveType.eq(liveType));
                } else {
                    queryBuilder.where(LiveCourseDao.Properties.UserId.eq(userId),
                            LiveCourseDao.Properties.SeasonId.eq(seasonId),
                            LiveCourseDao.Properties.ProductLine.eq(productLine),
                            LiveCourseDao.Properties.LiveType.eq(liveType));
                }

                Query<LiveCourse> lazyList = queryBuilder.build();
                if (lazyList != null) {
                    List<LiveCourse> list = lazyList.list();
                    cachedList.addAll(list);
                }
            }
        });

        if (cachedList != null && cachedList.size() > 0) {
            LiveCourse cached = cachedList.get(0);
            return new Gson().fromJson(cached.getLiveCourseJson(), LiveCourseResponse.class);
        }
        return null;
    }

    /**
     * Matches on user and user product only, ignoring live type, season and product line, and
     * parses the first row as KLiveCourseResponse. If several live types are cached for one
     * product, the query does not fix which row comes first.
     */
    public KLiveCourseResponse getCachedKCourse(final long userProductId) {
        final List<LiveCourse> cachedList = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<LiveCourse> queryBuilder = courseDao.queryBuilder();
                queryBuilder.where(LiveCourseDao.Properties.UserId.eq(userId),
                        LiveCourseDao.Properties.UserProductId.eq(userProductId));

                Query<LiveCourse> lazyList = queryBuilder.build();
                if (lazyList != null) {
                    List<LiveCourse> list = lazyList.list();
                    cachedList.addAll(list);
                }
            }
        });

        if (cachedList != null && cachedList.size() > 0) {
            LiveCourse cached = cachedList.get(0);
            return new Gson().fromJson(cached.getLiveCourseJson(), KLiveCourseResponse.class);
        }
        return null;
    }
}
