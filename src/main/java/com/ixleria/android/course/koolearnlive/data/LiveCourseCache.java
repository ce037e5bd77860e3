/*
 * Stores and reads back, through the app's shared greenDAO session, one live-course response per
 * user, live type and user product, kept as JSON text, along with a nearest-live row taken from
 * that response. saveLiveCourse writes the course row and then passes any nearest live to
 * saveNearestLive. queryLiveCourse reads the course back, and loadLiveCourse hands the result to a
 * callback. The callback set by loadLiveCourse is also the one told when a later save hits a full
 * database, so saves made before any load report nothing.
 */
package com.ixleria.android.course.koolearnlive.data;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.live.model.KLiveCourseResponse;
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

import org.greenrobot.greendao.query.Query;

public class LiveCourseCache {
    private int liveType;
    private long userProductId;
    private String userId;
    private String liveName;
    private LiveCourseDao liveCourseDao;
    private NearestLiveDao nearestLiveDao;
    /**
     * Built on the first query and reused afterwards; each call takes a per-thread copy of it with
     * forCurrentThread.
     */
    private Query<LiveCourse> liveCourseQuery;
    /**
     * Raw-typed and set only by loadLiveCourse; both save methods read it to report
     * SQLiteFullException.
     */
    private LoadCallback callback;

    public LiveCourseCache(int liveType,String userId,long userProductId,String liveName){
        this.liveType=liveType;
        this.userId=userId;
        this.userProductId=userProductId;
        this.liveName=liveName;
        liveCourseDao= IxleriaApp.getDaoSession().getLiveCourseDao();
        nearestLiveDao=IxleriaApp.getDaoSession().getNearestLiveDao();
    }
    public void saveLiveCourse(final KLiveCourseResponse liveCourseResponse){
        LiveCourse liveCourse=new LiveCourse();
        liveCourse.setUserId(userId);
        liveCourse.setLiveType(liveType);
        liveCourse.setUserProductId(userProductId);
        liveCourse.setName(liveName);
        liveCourse.setLiveCourseJson(AppUtils.toJson(liveCourseResponse));
        // Locking the DAO object stops threads that lock the same DAO from interleaving their
        // delete and insert. Deleting every row with the same type, product and user before
        // inserting leaves one cached course per key, so queryLiveCourse's first row is the latest
        // save. The numeric keys are concatenated as they are, while userId is quoted with
        // sqlEscapeString.
        synchronized (liveCourseDao) {
            try{
                liveCourseDao.getDatabase().execSQL("delete from LIVE_COURSE where LIVE_TYPE="+liveType+" and USER_PRODUCT_ID="+userProductId+" and USER_ID="+(userId==null?"null":DatabaseUtils.sqlEscapeString(userId)));
                liveCourseDao.insertOrReplace(liveCourse);
            }catch (Exception e) {
                if (e instanceof SQLiteFullException) {
                    if(callback!=null) callback.onLoadFail(new IxleriaException(IxleriaApp.getInstance().getResources().getString(R.string.no_storage_space)));
                }
            }
        }
        // Runs outside the lock, and still runs when the course write above failed.
        if(liveCourseResponse.getObj()!=null&&liveCourseResponse.getObj().getNearestLive()!=null) saveNearestLive(liveCourseResponse.getObj().getNearestLive());
    }

    public void saveNearestLive(NearestLiveModel nearestLiveModel){
        NearestLive nearestLive=new NearestLive();
        nearestLive.setUserId(userId);
        nearestLive.setUserProductId(userProductId);
        nearestLive.setLiveType(liveType);
        nearestLive.setLiveGroupId(nearestLiveModel.getLiveGroupId());
        nearestLive.setLiveId(nearestLiveModel.getLiveId());
        nearestLive.setLiveName(nearestLiveModel.getLiveName());
        nearestLive.setTeacherName(nearestLiveModel.getTeacherName());
        nearestLive.setConsumerType(nearestLiveModel.getConsumerType());
        nearestLive.setStartTime(nearestLiveModel.getStartTime());
        nearestLive.setEndTime(nearestLiveModel.getEndTime());
        nearestLive.setStatus(nearestLiveModel.getStatus());
        synchronized (nearestLiveDao) {
            try{
                org.greenrobot.greendao.query.QueryBuilder<NearestLive> nearestLiveQueryBuilder= nearestLiveDao.queryBuilder();
                // The match includes liveId, so each distinct nearest live for the same user, type
                // and product gets its own row.
                nearestLiveQueryBuilder.where(NearestLiveDao.Properties.UserId.eq(userId),NearestLiveDao.Properties.LiveId.eq(nearestLive.getLiveId()),NearestLiveDao.Properties.LiveType.eq(liveType),NearestLiveDao.Properties.UserProductId.eq(userProductId));
                // limit(1) keeps unique() from throwing when several rows match. Because an
                // existing row is left as it is, later status or time changes for that same live
                // are not written.
                NearestLive nearestLiveResult=nearestLiveQueryBuilder.limit( 1).unique();
                // Only insert when this live is not stored yet
                if(nearestLiveResult==null) nearestLiveDao.insertOrReplace(nearestLive);
            }catch (Exception e) {
                if (e instanceof SQLiteFullException) {
                    if(callback!=null) callback.onLoadFail(new IxleriaException(IxleriaApp.getInstance().getResources().getString(R.string.no_storage_space)));
                }
            }
        }
    }

    /**
     * Delivers the cached response synchronously, and only when one exists. With no cache the
     * callback is not called, but it is still kept for failures in later saves.
     */
    public void loadLiveCourse(LoadCallback<KLiveCourseResponse> loadCallback){
        this.callback=loadCallback;
        KLiveCourseResponse cache=queryLiveCourse();
        if(cache!=null&&callback!=null) callback.onLoadSuccess(cache);
    }


    public KLiveCourseResponse queryLiveCourse(){
        final List<LiveCourse> liveCourses=new ArrayList<>();
        // The read runs inside a session transaction, and the Runnable fills the outer final list
        // because it cannot return a value.
        IxleriaApp.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if(liveCourseQuery==null){
                    org.greenrobot.greendao.query.QueryBuilder<LiveCourse> liveCourseQueryBuilder = liveCourseDao.queryBuilder();
                    liveCourseQueryBuilder.where(LiveCourseDao.Properties.UserId.eq(userId),LiveCourseDao.Properties.LiveType.eq(liveType),LiveCourseDao.Properties.UserProductId.eq(userProductId));
                    liveCourseQuery=liveCourseQueryBuilder.build();
                }
                // forCurrentThread gives a copy of the shared query bound to this thread, because
                // greenDAO queries must not be shared across threads.
                Query<LiveCourse> result=liveCourseQuery.forCurrentThread();
                if (result != null) liveCourses.addAll(result.list());
            }
        });
        // The first row's JSON is parsed back into a KLiveCourseResponse with Gson; an empty
        // result gives null.
        return liveCourses!=null&&liveCourses.size()>0?new Gson().fromJson(liveCourses.get(0).getLiveCourseJson(),KLiveCourseResponse.class):null;
    }

}
