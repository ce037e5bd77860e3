/*
 * Sends a download-error feedback report through FeedbackSender's builder. It checks the backend's
 * stored feedback data to confirm that the unit, course, product, device and error code fields
 * arrive as strings. setUp points the app context and network manager at the backend and clears
 * ApiProvider's cached service so it is built against that address; tearDown clears it again.
 */
package com.ixleria.android.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.backend.BackendServer;
import com.ixleria.backend.CourseBackend;

import net.ixleria.lib.net.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** A download-error report, built as the main screen builds it, reaches the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSenderTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = CourseBackend.get();
        // BaseApplication's static context is set by reflection before the network manager is
        // initialised.
        setStatic(BaseApplication.class, "mContext", app);
        setStatic(ApiProvider.class, "service", null);
        NetworkManager.getInstance(app).init(server.getBaseUrl(), "ixleria-android", "ixleria-stand-in-secret", "3.6.0", false);
    }

    @After
    public void tearDown() throws Exception {
        // Cleared again so the next test does not reuse a service built for this backend.
        setStatic(ApiProvider.class, "service", null);
    }

    @Test
    public void downloadErrorReportCarriesUnitCourseAndDevice() throws Exception {
        new FeedbackSender.FeedbackSenderBuilder()
                .setCourseType(FeedBackCourseType.IXLERIA)
                .setErrorType(FeedBackErrorType.DOWNLOAD)
                .setErrorCode(100100)
                .setErrorDesc("disk")
                .setUnitId(31)
                .setCourseId(7)
                .setProductId(4201)
                .setType(FeedBackType.PASSIVE)
                .setPhoneBrand("robolectric")
                .setSystemVersion("35")
                .build()
                .send();
        // Sending is asynchronous, so the stored reports are polled up to 100 times at 50 ms
        // apart, about five seconds, until one arrives.
        List<Map<String, String>> reports = server.getData().stored("feedback");
        for (int i = 0; i < 100 && reports.isEmpty(); i++) {
            Thread.sleep(50);
            reports = server.getData().stored("feedback");
        }
        assertEquals(1, reports.size());
        Map<String, String> report = reports.get(0);
        assertEquals("31", report.get("unitId"));
        assertEquals("7", report.get("courseId"));
        assertEquals("4201", report.get("productId"));
        assertEquals("robolectric", report.get("phoneBrand"));
        assertEquals("35", report.get("systemVersion"));
        assertEquals("100100", report.get("errorCode"));
    }

    /**
     * getDeclaredField sees only fields declared on that class itself, and a null target sets the
     * static field.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
