/*
 * Runs the reminder check on its own thread. It reads the current user's nearest lives not yet
 * pushed, keeps those that start within fifteen minutes and have not ended, and marks each one
 * pushed in the store. For each, it builds a notification unit with a formatted start time, finds
 * the matching stored live course, adds the unit to the receiver's list and posts both to the
 * receiver's handler. The whole pass runs while holding the nearest-live DAO's lock.
 */
package com.ixleria.android.livecourse.service;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.LiveCourseDao;
import com.ixleria.android.greendao.NearestLiveDao;
import com.ixleria.android.model.entry.LiveCourse;
import com.ixleria.android.model.entry.NearestLive;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.greendao.dao.Green_NotificationUnit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The reminder check, off the receiver's thread: each stored nearest live of the user (the live
 * course lists store them) that starts within 15 minutes, or is on, and was not yet reminded of,
 * is marked reminded and handed with its stored live course to the receiver's handler.
 */
class NotificationCheckThread extends Thread {
    /**
     * Fifteen minutes in milliseconds: 15 × 60 × 1000 = 900000.
     */
    private static final long REMIND_BEFORE = 15 * 60 * 1000;

    private final NotificationBroadcastReceiver receiver;

    NotificationCheckThread(NotificationBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        NearestLiveDao nearestLiveDao = BaseApplication.getDaoSession().getNearestLiveDao();
        LiveCourseDao courseDao = BaseApplication.getDaoSession().getLiveCourseDao();
        // One timestamp serves the whole pass, so every live is judged against the same moment.
        long now = System.currentTimeMillis();
        // Locking the DAO instance serialises this pass with any other code that synchronises on
        // the same DAO object.
        synchronized (nearestLiveDao) {
            List<NearestLive> lives = nearestLiveDao.queryBuilder()
                    .where(NearestLiveDao.Properties.UserId.eq(AppPrefs.getUserId()),
                            NearestLiveDao.Properties.IsPush.eq(false)).list();
            for (NearestLive live : lives) {
                // With now at 10:00, a start at 10:20 is 20 minutes away and skipped; a start at
                // 10:10 is kept. A live that began at 9:30 and ends at 11:00 gives a negative gap
                // and is kept, while one that ended at 9:50 is skipped.
                if (live.getStartTime() - now > REMIND_BEFORE || now > live.getEndTime()) {
                    continue;
                }
                // Saved as pushed before being handed on, so a later pass's IsPush=false query no
                // longer picks it up.
                live.setIsPush(true);
                nearestLiveDao.update(live);
                // The start time is formatted in the device's default time zone as yyyy-MM-dd
                // HH:mm.
                Green_NotificationUnit unit = new Green_NotificationUnit(live.getUserProductId(), live.getLiveName(),
                        live.getTeacherName(), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(live.getStartTime())));
                // Matches on user, live type, user product, season and product line. unique()
                // gives null when no stored course matches, and that null is passed on as is.
                LiveCourse course = courseDao.queryBuilder()
                        .where(LiveCourseDao.Properties.UserId.eq(live.getUserId()),
                                LiveCourseDao.Properties.LiveType.eq(live.getLiveType()),
                                LiveCourseDao.Properties.UserProductId.eq(live.getUserProductId()),
                                LiveCourseDao.Properties.SeasonId.eq(live.getSeasonId()),
                                LiveCourseDao.Properties.ProductLine.eq(live.getProductLine()))
                        .limit(1).unique();
                // The unit is added to the receiver's list from this background thread.
                receiver.notificationUnits.add(unit);
                // The message carries what 0 and an array with the unit first and the course
                // second; the handler unpacks it in that order.
                receiver.handler.obtainMessage(0, new Object[]{unit, course}).sendToTarget();
            }
        }
    }
}
