/*
 * Builds signed m3u8 playback URLs for course videos. makeUrl looks up the course record for the
 * product type to get the course id, the free and recommend flags and the HLS type, and puts them
 * with the node and video ids into an ordered map. getParams then adds bizKeys, a host, app and
 * session fields and a signature. The map is appended as a query to AppConfig.videoM3u8Url. The
 * timestamp comes from the device clock or, in makePlayUrl, from a server timestamp request, and
 * getTimeStampByUrl reads it back out of a built URL.
 */
package com.ixleria.android.model;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.mycourse.chuguo.ChuGuoTuoFuCourseDao;
import com.ixleria.android.mycourse.chuguo.ChuGuoYaSiCourseDao;
import com.ixleria.android.mycourse.shark.dao.gaokao.SharkGaoKaoCourseDao;
import com.ixleria.android.mycourse.shark.dao.kaoyan.SharkKaoYanCourseDao;
import com.ixleria.android.db.CourseDbManager;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.CommonUtils;
import com.ixleria.android.utils.UserManager;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;
import com.ixleria.greendao.dao.ChuGuoYaSiCourse;
import com.ixleria.greendao.dao.Green_GeneralCourseUnit;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;
import com.ixleria.greendao.dao.SharkKaoYanCourse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ixleria.lib.net.NetworkManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SharkJoinPlayUrl {


    /**
     * Uses the device clock and always marks the URL as online.
     */
    public static String makeUrl(long nodeId, long videoId, IxleriaDownLoadProductType type) {
        long time = System.currentTimeMillis();
        return makeUrl(time, nodeId, videoId, type, true);

    }

    /**
     * 使用服务器时间戳生成播放地址
     *
     * @param nodeId
     * @param videoId
     * @param type
     * @param online
     * @return
     */
    public static String makePlayUrl(long nodeId, long videoId, IxleriaDownLoadProductType type, Boolean online) {
        ResponseTimeStamp timeStamp = new ResponseTimeStamp();
        // The time value comes from the server timestamp object filled here, not from the device
        // clock, and the caller's online flag is passed on unchanged.
        timeStamp.syncGetTimeStamp();
        return makeUrl(timeStamp.getObj(), nodeId, videoId, type, online);
    }


    /**
     * For the four course types, the findCourse result is dereferenced unchecked, so an unknown
     * node/video pair throws NullPointerException. TONGYONG tolerates a missing unit and
     * keeps the defaults. Any other type also keeps them: courseId "", isFree "0", hlsType 0.
     */
    public static String makeUrl(long timeStamp, long nodeId, long videoId, IxleriaDownLoadProductType type, Boolean online) {
        // These defaults remain for any type not matched below and for a TONGYONG node with no
        // stored unit.
        String courseId = "";
        String isFree = "0";
        String isRecommend = "0";
        int hlsType = 0;

        if (type == IxleriaDownLoadProductType.SHARK_GAOKAO) {

            SharkGaoKaoCourse course = (new SharkGaoKaoCourseDao()).findCourse(nodeId, videoId);
            courseId = course.getCourse_id() + "";
            isFree = course.getIsFree() + "";
            hlsType = course.getHlsType();

        } else if (type == IxleriaDownLoadProductType.SHARK_KAOYAN) {

            SharkKaoYanCourse course = (new SharkKaoYanCourseDao()).findCourse(nodeId, videoId);
            courseId = course.getCourse_id() + "";
            isFree = course.getIsFree() + "";
            hlsType = course.getHlsType();

        } else if (type == IxleriaDownLoadProductType.CHUGUO_TUOFU) {

            // Only the two CHUGUO branches read isRecommend; the GAOKAO and KAOYAN branches leave
            // it as "0".
            ChuGuoTuoFuCourse course = (new ChuGuoTuoFuCourseDao()).findCourse(nodeId, videoId);
            courseId = course.getCourse_id() + "";
            isFree = course.getIsFree() + "";
            isRecommend = course.getIsRecommend() + "";
            hlsType = course.getHlsType();

        } else if (type == IxleriaDownLoadProductType.CHUGUO_YASI) {

            ChuGuoYaSiCourse course = (new ChuGuoYaSiCourseDao()).findCourse(nodeId, videoId);
            courseId = course.getCourse_id() + "";
            isFree = course.getIsFree() + "";
            isRecommend = course.getIsRecommend() + "";
            hlsType = course.getHlsType();

        } else if (type == IxleriaDownLoadProductType.TONGYONG) {

            Green_GeneralCourseUnit unit = CourseDbManager.getInstance().getUnit(nodeId);
            if (unit != null) {
                courseId = String.valueOf(unit.getCourseId());
                // TONGYONG replaces the caller's videoId with the unit's own, so the URL carries
                // the stored video id.
                videoId = unit.getVideoId();
                isFree = String.valueOf(unit.getIsFree());
                isRecommend = String.valueOf(unit.getIsRecommend());
                hlsType = unit.getHlsType();
            }

        }

        // LinkedHashMap keeps insertion order, which fixes both the order of bizKeys and the order
        // of the query parameters.
        Map<String, String> sharkPlayUrl = new LinkedHashMap<String, String>();
        sharkPlayUrl.put("courseId", courseId);
        sharkPlayUrl.put("nodeId", "" + nodeId);
        sharkPlayUrl.put("videoId", "" + videoId);
        sharkPlayUrl.put("isFree", isFree);
        sharkPlayUrl.put("isRecommend", isRecommend);

        // Called once the five business fields are in the map, so bizKeys comes out as exactly
        // courseId,nodeId,videoId,isFree,isRecommend.
        sharkPlayUrl = getParams(sharkPlayUrl, online, timeStamp, hlsType);

        Iterator<Map.Entry<String, String>> it = sharkPlayUrl.entrySet().iterator();


        List<NameValuePair> params = new ArrayList<NameValuePair>();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // Entries with a null value, such as a host or sid that UserManager returns as null,
            // are left out of the query.
            if (entry == null || entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            params.add(new BasicNameValuePair(entry.getKey().toString(), entry.getValue().toString()));

        }
        // Appends the pairs, in map order, to the configured m3u8 base URL.
        String path = PlayUrlBuilder.appendQuery(AppConfig.videoM3u8Url, params);
        // Logs only the base URL, not the full path with its parameters.
        LogUtil.debug("SharkJoinPlayUrl", "path : " + AppConfig.videoM3u8Url);
        return path;
    }

    //取参数,加bizKeys,加签.
    private static Map<String, String> getParams(Map<String, String> prmMap, Boolean online, long timeStamp, int hlsType) {

        // Must come first, so that bizKeys names only the business fields and none of the fields
        // added below.
        prmMap.put("bizKeys", getKeys(prmMap));

        // hlsType 2 sends the CDN host; any other value, including the default 0, sends m3u8Host
        // instead.
        if (hlsType == 2) {
            prmMap.put("cdnHost", UserManager.getInstance().getCdnHost());
        } else {
            prmMap.put("m3u8Host", UserManager.getInstance().getM3u8Host());
        }

        prmMap.put("app_id", AppConfig.getInstance().getAppId());
        prmMap.put("sid", UserManager.getInstance().getSid());
        prmMap.put("consumerType", "1002001");
        prmMap.put("time", "" + timeStamp);
        prmMap.put("encrypt", "true");
        // online must be non-null, since toString is called on it directly; it yields "true" or
        // "false".
        prmMap.put("online", online.toString());
        prmMap.put("os_type", CommonUtils.getOsName() + "_" + CommonUtils.getOsVersion());
        prmMap.put("version", CommonUtils.getAppVersion());

        //播放器版本和视频格式参数
        prmMap.put("playerVersion", "2.8.0");
        prmMap.put("videoType", "3");
        // Names the two player fields just above, in the same comma format as bizKeys.
        prmMap.put("hlsOptionsKey", "playerVersion,videoType");

        // The signature covers every field put so far. authenticate is added after it, so it is
        // not part of what it signs.
        ArrayList<NameValuePair> paramList = NetworkManager.getInstance(IxleriaApp.getInstance()).getParams(prmMap);
        String authenticate = NetworkManager.generateSign(IxleriaApp.getInstance(), paramList, AppConfig.getInstance().getAppSecret());

        prmMap.put("authenticate", authenticate);
        return prmMap;
    }

    /**
     * Joins the keys in iteration order with commas, then cuts the trailing comma, so keys a and b
     * give "a,b". An empty map leaves an empty string, and substring(0, -1) then throws
     * StringIndexOutOfBoundsException.
     */
    public static String getKeys(Map<String, String> map) {
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            sb.append(e.getKey());
            sb.append(",");
        }
        String str = sb.toString();
        str = str.substring(0, str.length() - 1);
        return str;
    }

    /**
     * Falls back to the current device time when no time= value is found, when that value is not a
     * valid long, or when playUrl is null (the exception is swallowed). "...&time=1700&x=1" gives
     * 1700. The pattern is not tied to a parameter boundary, so the first occurrence of the text
     * time= wins.
     */
    public static long getTimeStampByUrl(String playUrl) {
        long timeStamp = System.currentTimeMillis();
        try {
            String rep = "time=([^&]*)";
            Pattern pattern = Pattern.compile(rep);
            Matcher matcher = pattern.matcher(playUrl);
            if (matcher.find()) {
                timeStamp = Long.valueOf(matcher.group(1));
            }
        } catch (Exception e) {

        }
        return timeStamp;
    }
}
