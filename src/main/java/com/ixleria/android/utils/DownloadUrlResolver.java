/*
 * Turns a stored download record back into a play URL by looking up its course node for the hls
 * type and the free and recommend flags. The lookup path depends on the product type. TONGYONG,
 * KAOYAN_2019 and KAOYAN_2020 use GeneralNodeManager, and CHUGUO uses ChuGuoNodeManager.
 * KAOYAN_2018 keeps the defaults, and IXLERIA hands the whole job to NodeUrlBuilder. Every other
 * path ends in PlayUrlBuilder.buildPlayUrl, with the download's numeric fields serving as lookup
 * keys and ids.
 */
package com.ixleria.android.utils;

import com.ixleria.android.chuguo.data.ChuGuoNodeManager;
import com.ixleria.android.course.generalcourse.data.GeneralNodeManager;
import com.ixleria.android.model.ResponseTimeStamp;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.oldclass.node.NodeLoader;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

public class DownloadUrlResolver {

    /**
     * Rebuilds a play URL for a stored download. It returns "" when no positive video id can be
     * found, except in the IXLERIA branch, which returns its own URL early.
     */
    public static String resolvePlayUrl(IxleriaDownLoadInfo download) {

        long timeStamp = 0;
        ResponseTimeStamp timeStampObj = new ResponseTimeStamp();
        timeStampObj.syncGetTimeStamp();
        // The IXLERIA branch reads getObj from this same object again, so both paths use the
        // timestamp fetched here.
        timeStamp = timeStampObj.getObj();

        // The value from getEndTime is taken as the video id; a node lookup below replaces it only
        // when it is 0 or negative.
        long videoId = download.getEndTime();
        int hlsType = 0;
        int isFree = 0;
        boolean isRecommend = false;
        if (download.getProductType() == IxleriaDownLoadProductType.TONGYONG
                || download.getProductType() == IxleriaDownLoadProductType.KAOYAN_2019
                || download.getProductType() == IxleriaDownLoadProductType.KAOYAN_2020) {

            GeneralNodeManager generalNodeManager = new GeneralNodeManager();
            // totalSize, completedSize and taskId serve as lookup keys here; the final call passes
            // completedSize as the product id and taskId as the node id.
            GeneralNode generalNode = generalNodeManager.findNode(download.getTotalSize(), download.getCompletedSize(), download.getTaskId());
            if (generalNode != null) {
                hlsType = generalNode.getHlsType();
                isFree = generalNode.getIsFree();
                isRecommend = generalNode.getIsRecommend();
            }
            // When no node is found, hlsType and isFree stay 0, isRecommend stays false, and
            // videoId keeps the getEndTime value.
            if (videoId <= 0 && generalNode != null) {
                videoId = generalNode.getVideoID();
            }

        } else if (download.getProductType() == IxleriaDownLoadProductType.CHUGUO) {
            ChuGuoNodeManager chuGuoNodeManager = new ChuGuoNodeManager(download.getUrl(), download.getTotalSize());
            ChuGuoNode chuGuoNode = chuGuoNodeManager.findNodeWithSubject(download.getUrl(), download.getTotalSize(), download.getCompletedSize(), download.getTaskId());
            if (chuGuoNode != null) {
                hlsType = chuGuoNode.getHlsType();
                isFree = chuGuoNode.getIsFree();
                isRecommend = chuGuoNode.isRecommend();
            }

            if (videoId <= 0 && chuGuoNode != null) {
                videoId = chuGuoNode.getVideoID();
            }

        } else if (download.getProductType() == IxleriaDownLoadProductType.KAOYAN_2018) {
            // 该类型使用默认参数

        } else if (download.getProductType() == IxleriaDownLoadProductType.IXLERIA) {
            NodeLoader nodeLoader = new NodeLoader(download.getUrl(), download.getTotalSize());
            IxleriaNode node = nodeLoader.findNode(download.getUrl(), download.getTotalSize(), download.getTaskId());
            // Every IXLERIA download returns here, so the video id check below never applies to
            // it. A missing node still yields a URL, built from zeros and an empty path.
            return node == null ? NodeUrlBuilder.build(timeStampObj.getObj(), 0, "", 0, false, 0, 0)
                    : NodeUrlBuilder.build(timeStampObj.getObj(), node.getCu_id(), node.getUrl(), node.getAccountId(), false, node.getVideoId(), node.getHlsType());
        }

        // Product types not matched above also reach this check, with default flags and the
        // getEndTime video id.
        if (videoId <= 0) {
            return "";
        }

        return PlayUrlBuilder.buildPlayUrl(timeStamp, download.getCompletedSize(), download.getTaskId(), videoId, hlsType, isFree, isRecommend, false);
    }

}
