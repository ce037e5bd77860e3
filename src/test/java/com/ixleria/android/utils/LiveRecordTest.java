/*
 * Points the app's networking at the backend from CourseBackend.get, signs in with
 * TestBackend.login, calls LiveStatusUtils.recordLive for two lives, and inspects the rows the
 * backend stored under "liveRecord". signIn sets the static context and clears ApiProvider's
 * static service field before initialising NetworkManager with the server's base URL, and logs in
 * last.
 */
package com.ixleria.android.utils;

import static org.junit.Assert.assertEquals;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.backend.BackendServer;
import com.ixleria.backend.CourseBackend;
import com.ixleria.backend.TestBackend;

import net.ixleria.lib.net.NetworkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Entering a live tells the backend stand-in, which keeps the record for the signed-in user's own product only. */
@RunWith(RobolectricTestRunner.class)
public class LiveRecordTest {
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = CourseBackend.get();
        setStatic(BaseApplication.class, "mContext", RuntimeEnvironment.getApplication());
        // Clears the static field ApiProvider keeps in service, so that no value left by an
        // earlier test is in place when NetworkManager is initialised here.
        setStatic(ApiProvider.class, "service", null);
        NetworkManager.getInstance(RuntimeEnvironment.getApplication()).init(server.getBaseUrl(), "ixleria-android", "ixleria-stand-in-secret", "3.6.0", false);
        TestBackend.login();
    }

    @Test
    public void enteringALiveIsRecordedForTheUsersOwnProductOnly() throws Exception {
        // Live 5002 is recorded with product 9999 and live 5001 with product 4101. Only the second
        // is expected to be kept, under user 1001.
        LiveStatusUtils.recordLive(5002, "D9999", 9999);
        LiveStatusUtils.recordLive(5001, "D4101", 4101);
        // Polls up to 40 times at 50 ms, about two seconds, until a record appears. It then waits
        // 300 ms more, so that a late write for the other live would also be counted.
        for (int i = 0; i < 40 && records().isEmpty(); i++) Thread.sleep(50);
        Thread.sleep(300);
        List<Map<String, String>> records = records();
        assertEquals(1, records.size());
        assertEquals("5001", records.get(0).get("liveId"));
        assertEquals("1001", records.get(0).get("userId"));
        assertEquals("4101", records.get(0).get("productId"));
    }

    /** The stored records of the lives 5001 and 5002. */
    private List<Map<String, String>> records() {
        List<Map<String, String>> records = new ArrayList<>();
        // Only rows for lives 5001 and 5002 are kept, so rows stored by other tests or seed data
        // don't change the count.
        for (Map<String, String> r : server.getData().stored("liveRecord")) {
            if ("5001".equals(r.get("liveId")) || "5002".equals(r.get("liveId"))) records.add(r);
        }
        return records;
    }

    /**
     * Writes a static field by reflection. The null receiver passed to set works only because the
     * field is static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
