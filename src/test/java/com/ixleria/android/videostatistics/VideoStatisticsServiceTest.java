package com.ixleria.android.videostatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.videostatistics.data.VideoBufferInfo;
import com.ixleria.android.videostatistics.data.VideoStatisticsMessage;
import com.ixleria.android.videostatistics.util.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The statistics service: a record sent to it is written, with its header and device info, as one
 * JSON line of the current statistics file; a full file is left for upload and a new one begun.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoStatisticsServiceTest {
    private final List<ServiceController<VideoStatisticsService>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setStatic(BaseApplication.class, "mContext", app);
        setStatic(PrefsStore.class, "instance", null);
    }

    @After
    public void tearDown() {
        for (ServiceController<VideoStatisticsService> controller : started) {
            controller.destroy();
        }
    }

    @Test
    public void recordIsWrittenAsOneJsonLineWithHeaderAndDevice() throws Exception {
        VideoStatisticsService service = start(record(VideoStatisticType.SHARK, 4));
        List<String> lines = waitForLines(new File(service.filePath), 1);

        JsonObject json = new JsonParser().parse(lines.get(0)).getAsJsonObject();
        assertEquals("1002001", json.getAsJsonObject("headInfo").get("system_id").getAsString());
        assertTrue(json.getAsJsonObject("deviceInfo").get("dev_m").getAsString().contains(","));
        JsonObject message = json.getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals(4, message.get("msgid").getAsInt());
        assertEquals(1500L, message.getAsJsonObject("bodydata").get("video_buffer_start_time").getAsLong());
    }

    @Test
    public void fullFileIsLeftAndLaterRecordsGoToANewFile() throws Exception {
        VideoStatisticsService service = start(record(VideoStatisticType.IXLERIA, 4));
        File first = new File(service.filePath);
        waitForLines(first, 1);
        try (FileOutputStream out = new FileOutputStream(first, true)) {
            out.write(new byte[900 * 1024]);
        }

        started.get(0).withIntent(intentFor(record(VideoStatisticType.IXLERIA, 7))).startCommand(0, 2);

        assertNotEquals(first.getAbsolutePath(), service.filePath);
        assertEquals(service.filePath, PrefsStore.getInstance(service).getFilePath());
        List<String> lines = waitForLines(new File(service.filePath), 1);
        assertEquals("1001001", new JsonParser().parse(lines.get(0)).getAsJsonObject()
                .getAsJsonObject("headInfo").get("system_id").getAsString());
    }

    private VideoStatisticsContext record(VideoStatisticType type, int msgid) {
        VideoBufferInfo buffer = new VideoBufferInfo();
        buffer.setVideo_buffer_start_time(1500L);
        VideoStatisticsMessage message = new VideoStatisticsMessage();
        message.setMsgid(msgid);
        message.setBodydata(buffer);
        List<VideoStatisticsMessage> messages = new ArrayList<>();
        messages.add(message);
        VideoStatistics statistics = new VideoStatistics();
        statistics.setMessages(messages);
        VideoStatisticsContext context = new VideoStatisticsContext(statistics);
        context.setType(type);
        return context;
    }

    private Intent intentFor(VideoStatisticsContext context) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoStatisticsService.class)
                .putExtra("videoStatistics", context);
    }

    private VideoStatisticsService start(VideoStatisticsContext context) {
        ServiceController<VideoStatisticsService> controller =
                Robolectric.buildService(VideoStatisticsService.class, intentFor(context));
        started.add(controller);
        return controller.create().startCommand(0, 1).get();
    }

    private static List<String> waitForLines(File file, int count) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (file.exists()) {
                List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
                if (lines.size() >= count) {
                    return lines;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no record written to " + file);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
