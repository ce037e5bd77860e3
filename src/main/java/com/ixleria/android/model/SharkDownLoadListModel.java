package com.ixleria.android.model;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.VideoDownLoadStatus;
import com.ixleria.android.util.UserManager;
import com.ixleria.greendao.dao.SharkDownloadList;
import com.ixleria.greendao.dao.SharkDownloadListDao;
import com.ixleria.greendao.dao.SharkDownloadListDao.Properties;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SharkDownLoadListModel extends SharkDownloadList {

    private SharkDownloadListDao sharkDownloadListDao;

    /**
     * The DAO exists only if a session exists. Without it, the queries return empty, the count
     * returns 0 and the delete does nothing.
     */
    public SharkDownLoadListModel() {
        if (IxleriaApp.getDaoSession() != null)
            sharkDownloadListDao = IxleriaApp.getDaoSession().getSharkDownloadListDao();
    }


    /**
     * Criteria name the product, course, status code and current user id. The result is never
     * null, and it is empty when there is no DAO.
     */
    public List<Long> queryNoteIdByDownLoadType(VideoDownLoadStatus downLoadType, long pid, long cid) {
        List<Long> noteIds = new ArrayList<>();
        if (sharkDownloadListDao != null) {
            List<SharkDownloadList> ll = sharkDownloadListDao.queryBuilder()
                    .a(Properties.Product_id.a(pid), Properties.Course_id.a(cid),
                            Properties.Download_type.a(downLoadType.code),
                            Properties.User_id.a(UserManager.getInstance(IxleriaApp.getInstance()).getUserId()))
                    .c();
            for (SharkDownloadList l : ll) {
                noteIds.add(l.getNode_id());
            }
        }
        return noteIds;
    }

    /**
     * Same user filter as above, but without product or course. Returns an empty list when there
     * is no DAO.
     */
    public List<SharkDownloadList> queryNoteListByDownLoadType(VideoDownLoadStatus downLoadType) {
        if (sharkDownloadListDao == null)
            return new ArrayList<>();
        return sharkDownloadListDao.queryBuilder()
                .a(Properties.Download_type.a(downLoadType.code), Properties.User_id.a(UserManager.getInstance(IxleriaApp.getInstance()).getUserId()))
                .c();
    }


    /**
     * 获取课堂的下载完毕
     */
    public long getSharkDownloadedCount() {
        // Stays 0 when there is no DAO. Only rows with DOWNLOAD_FINISHED and the current user id
        // are counted.
        long size = 0;
        if (sharkDownloadListDao != null) {
            QueryBuilder<SharkDownloadList> qb = sharkDownloadListDao.queryBuilder();
            qb.a(Properties.Download_type.a(VideoDownLoadStatus.DOWNLOAD_FINISHED.code),
                    Properties.User_id.a(UserManager.getInstance().getUserId()));
            size = qb.b().b();
        }
        return size;
    }

    /**
     * Silently does nothing when there is no DAO.
     */
    public void deleteDownload(SharkDownloadList download) {
        if (sharkDownloadListDao != null)
            sharkDownloadListDao.delete(download);
    }
}
