package com.ixleria.android.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The app's start command (not a test): starts the backend stand-in on a free loopback port,
 * points the app's base URL at it, and runs the app in Robolectric (AppSession), printing each
 * screen it reaches.
 *
 * Arguments: none to start from the launcher, or a screen (an activity class, or an ARouter path
 * such as /app/MainActivity) followed by its extras as
 * key=value (typed key:int=1, key:long=1, key:bool=true, key:bundle={json}, key:some.Serializable.Class={json};
 * plain key=value is a String) to open that
 * screen the way the app opens its screens. Screens separated by " ; " open one after another.
 */
public class StartApp {
    public static void main(String[] args) throws Exception {
        setDefault("robolectric.offline", "true");
        setDefault("robolectric.usePreinstrumentedJars", "false");
        setDefault("robolectric.dependency.dir", System.getProperty("user.home")
                + "/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2".replace('/', File.separatorChar));
        if (args.length > 0) {
            System.setProperty(AppSession.SCREEN, String.join("\n", args));
        }
        if (System.getProperty("ixleria.baseUrl") == null) {
            startBackend();
        }
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("The app stopped: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void setDefault(String key, String value) {
        if (System.getProperty(key) == null) {
            System.setProperty(key, value);
        }
    }

    /**
     * Runs the backend stand-in's main (class from -Dstart.server) with the port as its argument,
     * and waits until it accepts connections.
     */
    private static void startBackend() throws Exception {
        String serverClass = System.getProperty("start.server", "stubserver.StubServer");
        final Method main;
        try {
            main = Class.forName(serverClass).getMethod("main", String[].class);
        } catch (ClassNotFoundException e) {
            System.out.println("Backend stand-in " + serverClass + " is not on the class path; the app uses "
                    + System.getProperty("ixleria.baseUrl", "its default base URL"));
            return;
        }
        final int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Thread server = new Thread(new Runnable() {
            public void run() {
                try {
                    main.invoke(null, (Object) new String[]{String.valueOf(port)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "backend-stand-in");
        server.setDaemon(true);
        server.start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        System.setProperty("ixleria.baseUrl", "http://127.0.0.1:" + port + "/");
        setDefault("ixleria.gatewayUrl", "http://127.0.0.1:" + port + "/gate.json");
        setDefault("ixleria.roomModeUrl", "http://127.0.0.1:" + port + "/GetRoomMode");
        setDefault("ixleria.liveServerUrl", "http://127.0.0.1:" + port + "/");
        setDefault("ixleria.statsUrl", "http://127.0.0.1:" + port);
        setDefault("ixleria.replayUrl", "http://127.0.0.1:" + port + "/replay/");
        setDefault("ixleria.fmsHost", "127.0.0.1");
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/");
    }
}
