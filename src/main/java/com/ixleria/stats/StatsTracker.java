/*
 * Static entry point for stats. init stores the context, reads the log level, builds the file
 * header and fills the StatsConfig paths. It then starts UploadService, and StatsService with the
 * header as an extra. Each track method builds a timestamped Body or one of its attribute and
 * group subclasses, and hands it to the shared StatsQueue for StatsService to persist. Until init
 * has set appContext, every track call is silently dropped.
 */
package com.ixleria.stats;

import android.content.Context;
import android.content.Intent;

import com.ixleria.stats.entity.AttrBody;
import com.ixleria.stats.entity.Body;
import com.ixleria.stats.entity.GroupAttrBody;
import com.ixleria.stats.entity.GroupBody;
import com.ixleria.stats.entity.Header;
import com.ixleria.stats.storage.HeaderFactory;
import com.ixleria.stats.storage.StatFiles;
import com.ixleria.stats.storage.StatsEnvironment;
import com.ixleria.stats.storage.TextEscaper;
import com.ixleria.stats.upload.UploadService;

import java.util.ArrayList;
import java.util.List;

public class StatsTracker {
    private static Context appContext;

    //1.不带属性的埋点
    public static void trackEvent(String action) {
        if (appContext != null) {
            Body body = new Body(StatFiles.currentTime(), action, "event");
            StatsQueue.getInstance().enqueue(body);
        }
    }

    //2. 属性类
    public static void trackProperty(String key, Object value) {
        if (appContext != null && value != null) {
            // The value is stored as its toString, so an Integer 5 is recorded as "5". A null
            // value drops the call.
            AttrBody body = new AttrBody(StatFiles.currentTime(), key, value.toString(), "property");
            StatsQueue.getInstance().enqueue(body);
        }
    }

    //3.分组埋点
    public static void trackGroupEvent(String group, String name) {
        // Only the name is required here; a null group is passed through as is.
        if (appContext != null && name != null) {
            GroupBody body = new GroupBody(StatFiles.currentTime(), group, name, "event");
            StatsQueue.getInstance().enqueue(body);
        }
    }

    public static void trackGroupProperty(final String group, Object value, final String key) {
        if (appContext != null && value != null && key != null) {

            String content = value.toString();

            // Only the download_error_info group has its content run through TextEscaper. Other
            // groups are stored verbatim.
            if (group.equals("download_error_info")) {
                content = TextEscaper.escape(content);
            }

            // The content is passed before the key in this constructor.
            GroupAttrBody body = new GroupAttrBody(StatFiles.currentTime(), group, content, key, "property");
            StatsQueue.getInstance().enqueue(body);
        }
    }

    public static void trackAppStart() {
        if (appContext != null) {
            Body body = new Body(StatFiles.currentTime(), "app_start", "event");
            StatsQueue.getInstance().enqueue(body);
        }
    }

    public static void trackAppEnd() {
        if (appContext != null) {
            Body body = new Body(StatFiles.currentTime(), "app_end", "event");
            StatsQueue.getInstance().enqueue(body);
        }
    }

    //课程开始
    public static void trackCourseStart(String course_id, String course_name, String course_type) {
        if (appContext != null) {
            List<Body> bodies = new ArrayList<>();

            // Each body takes its own timestamp, so the four times can differ slightly.
            Body body = new Body(StatFiles.currentTime(), "course_start", "event");
            AttrBody id = new AttrBody(StatFiles.currentTime(), "product_id", course_id, "property");
            AttrBody name = new AttrBody(StatFiles.currentTime(), "product_name", course_name, "property");
            AttrBody type = new AttrBody(StatFiles.currentTime(), "product_type", course_type, "property");

            bodies.add(body);
            bodies.add(id);
            bodies.add(name);
            bodies.add(type);

            // Enqueued in the order event, id, name, type. The worker writes bodies in queue
            // order.
            StatsQueue.getInstance().enqueueAll(bodies);
        }
    }

    public static void trackCourseEnd() {
        if (appContext != null) {
            Body body = new Body(StatFiles.currentTime(), "course_end", "event");
            StatsQueue.getInstance().enqueue(body);
        }
    }

    //初始化，获取应用上下文、设备信息，启动相关的后台Service
    public static void init(Context context, String userId, String userName, String version) {
        // The context is held statically and used later by initDeviceInfo and every track method.
        StatsTracker.appContext = context;
        StatsConfig.logLevel = StatsEnvironment.getLogLevel(context);

        Header header = HeaderFactory.createHeader(context);

        //当userid和name都不为空的时候，更新文件头用户信息
        if (userId != null && userName != null) {
            header.setUserId(userId);
            // The user name is stored in the header's session id field. Both ids must be non-null,
            // or neither is set.
            header.setSessionId(userName);
        }

        // The version is set even when null.
        header.setAppVersion(version);

        // Must run before the services start. The device key file name is built from this header.
        initDeviceInfo(header);

        appContext.startService(new Intent(context, UploadService.class));
        // The header reaches StatsService as a serializable extra. StatsService does not write
        // bodies until it has written this header.
        appContext.startService(new Intent(context, StatsService.class).putExtra("header", header));

    }

    //初始化设备信息和存储路径
    private static void initDeviceInfo(Header header) {
        if (appContext != null) {
            // The steps share one try. If an early step throws, the later StatsConfig fields keep
            // their previous values.
            try {
                StatsConfig.cacheDir = StatFiles.getStatDir(appContext);
                StatsConfig.filesDir = StatFiles.getStatGzipDir(appContext);
                StatsConfig.deviceKey = StatFiles.buildFileName(appContext, header);
                StatsConfig.externalDir = StatFiles.getBackupDir(appContext);
            } catch (Exception ignore) {

            }
        }
    }
}
