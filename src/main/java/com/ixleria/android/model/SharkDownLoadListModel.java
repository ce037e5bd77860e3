/*
 * Queries and deletes rows of the download list table through a greenDAO DAO, limiting its queries
 * to the current user's id. The DAO is fetched only when IxleriaApp has a DAO session. Otherwise
 * it stays null, and each method returns an empty list or zero, or does nothing.
 */
package com.ixleria.android.model;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.VideoDownLoadStatus;
import com.ixleria.android.utils.UserManager;
import com.ixleria.greendao.dao.SharkDownloadList;
import com.ixleria.greendao.dao.SharkDownloadListDao;
import com.ixleria.greendao.dao.SharkDownloadListDao.Properties;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SharkDownLoadListModel extends SharkDownloadList {

    private SharkDownloadListDao sharkDownloadListDao;

    public SharkDownLoadListModel() {
        // The guard tests IxleriaApp's session, while the DAO itself comes from AppOpenHelper's
        // old session.
        if (IxleriaApp.getDaoSession() != null)
            sharkDownloadListDao = AppOpenHelper.getOldDaoSession().getSharkDownloadListDao();
    }


    /**
     * Collects the node ids of rows that match product pid, course cid, the given status code and
     * the current user. For example, two matching rows for pid 5 and cid 9 yield their two node
     * ids in query order.
     */
    public List<Long> queryNoteIdByDownLoadType(VideoDownLoadStatus downLoadType, long pid, long cid) {
        List<Long> noteIds = new ArrayList<>();
        if (sharkDownloadListDao != null) {
            List<SharkDownloadList> ll = sharkDownloadListDao.queryBuilder()
                    .where(Properties.Product_id.eq(pid), Properties.Course_id.eq(cid),
                            Properties.Download_type.eq(downLoadType.code),
                            Properties.User_id.eq(UserManager.getInstance(IxleriaApp.getInstance()).getUserId()))
                    .list();
            for (SharkDownloadList l : ll) {
                noteIds.add(l.getNode_id());
            }
        }
        return noteIds;
    }

    /**
     * Like the method above, but across all products and courses: every row for this user that has
     * the given status code.
     */
    public List<SharkDownloadList> queryNoteListByDownLoadType(VideoDownLoadStatus downLoadType) {
        if (sharkDownloadListDao == null)
            return new ArrayList<>();
        return sharkDownloadListDao.queryBuilder()
                .where(Properties.Download_type.eq(downLoadType.code), Properties.User_id.eq(UserManager.getInstance(IxleriaApp.getInstance()).getUserId()))
                .list();
    }


    /**
     * 获取课堂的下载完毕
     */
    public long getSharkDownloadedCount() {
        // Counts finished downloads for the current user with a count query instead of loading the
        // rows.
        long size = 0;
        if (sharkDownloadListDao != null) {
            QueryBuilder<SharkDownloadList> qb = sharkDownloadListDao.queryBuilder();
            qb.where(Properties.Download_type.eq(VideoDownLoadStatus.DOWNLOAD_FINISHED.code),
                    Properties.User_id.eq(UserManager.getInstance().getUserId()));
            size = qb.buildCount().count();
        }
        return size;
    }

    /**
     * greenDAO deletes by the entity's key, so download must carry the key of the stored row.
     */
    public void deleteDownload(SharkDownloadList download) {
        if (sharkDownloadListDao != null)
            sharkDownloadListDao.delete(download);
    }
}
