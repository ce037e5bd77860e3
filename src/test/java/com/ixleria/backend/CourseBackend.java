package com.ixleria.backend;

import java.io.IOException;

/**
 * One backend stand-in for the course tests of a run: the app's API holders (CourseApis, LiveApis...)
 * keep the services of the first base URL they see, so every course test gives the app this one.
 */
public final class CourseBackend {
    private static BackendServer server;

    private CourseBackend() {
    }

    public static synchronized BackendServer get() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
        }
        return server;
    }
}
