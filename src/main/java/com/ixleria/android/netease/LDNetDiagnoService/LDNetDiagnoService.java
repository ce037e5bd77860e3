/*
 * Runs its checks on one worker thread and reports them on the main thread. record appends each
 * piece to a shared log and posts it to the listener, and the full log goes to the finished
 * callback once all domains are done. The stopped flag ends the run between domains or tries and
 * silences updates still queued; a stopped run never calls OnNetDiagnoFinished.
 */
package com.ixleria.android.netease.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * Network diagnosis of the app's domains, for the user to send to support: the app and device
 * facts, the network type, then for each domain its DNS answer and the time of TCP connections to
 * each address (port 80, three tries). Runs on a thread of its own; stopNetDialogsis interrupts
 * it. Traceroute needs a native helper the app does not hold: with setIfUseJNICTrace the log says
 * it was skipped.
 */
public class LDNetDiagnoService {
    /**
     * Each try waits up to TIMEOUT_MS, so an address that never answers costs 3 × 3000 ms = 9 s. A
     * domain that resolves to two such addresses takes about 18 s.
     */
    private static final int PORT = 80;
    private static final int TRIES = 3;
    private static final int TIMEOUT_MS = 3000;

    private final Context context;
    private final String appCode;
    private final String appName;
    private final String appVersion;
    private final String uid;
    private final String deviceId;
    private final String carrierName;
    private final LDNetDiagnoListener listener;
    private final List<String> domains;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread posts
     * them.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final StringBuilder log = new StringBuilder();
    private boolean useJNICTrace;
    private boolean useJNICConn;
    /**
     * Volatile because it is set on the caller's thread and read on the worker and in posted
     * runnables.
     */
    private volatile boolean stopped;
    private Thread worker;

    public LDNetDiagnoService(Context context, String appCode, String appName, String appVersion, String uid,
                              String deviceId, String dormain, String carrierName, String isoCountryCode,
                              String mobileCountryCode, String mobileNetCode, LDNetDiagnoListener listener,
                              List<String> domains) {
        this.context = context;
        this.appCode = appCode;
        this.appName = appName;
        this.appVersion = appVersion;
        this.uid = uid;
        this.deviceId = deviceId;
        this.carrierName = carrierName;
        this.listener = listener;
        this.domains = domains;
    }

    public void setIfUseJNICTrace(boolean use) {
        useJNICTrace = use;
    }

    public void setIfUseJNICConn(boolean use) {
        useJNICConn = use;
    }

    /**
     * Each call starts a new worker and replaces the field, so stopNetDialogsis interrupts only
     * the latest one.
     */
    public void execute() {
        worker = new Thread("LDNetDiagnoService") {
            @Override
            public void run() {
                diagnose();
            }
        };
        worker.start();
    }

    public void stopNetDialogsis() {
        stopped = true;
        if (worker != null) {
            worker.interrupt();
        }
    }

    private void diagnose() {
        record("开始诊断...\n");
        record("应用code:\t" + appCode + "\n应用名称:\t" + appName + "\n应用版本:\t" + appVersion + "\n用户id:\t" + uid + "\n");
        record("机器类型:\t" + android.os.Build.MANUFACTURER + ":" + android.os.Build.MODEL + "\n系统版本:\t" + android.os.Build.VERSION.RELEASE + "\n");
        if (deviceId != null && !deviceId.isEmpty()) {
            record("机器ID:\t" + deviceId + "\n");
        }
        if (carrierName != null && !carrierName.isEmpty()) {
            record("运营商:\t" + carrierName + "\n");
        }
        record("当前网络类型:\t" + networkType() + "\n");
        // The domain list must be non-null. The stop flag is checked before each domain.
        for (String domain : domains) {
            if (stopped) {
                return;
            }
            record("\n诊断域名 " + domain + "...\n");
            InetAddress[] addresses;
            long start = System.currentTimeMillis();
            try {
                addresses = InetAddress.getAllByName(domain);
            } catch (Exception e) {
                record("DNS解析结果:\t解析失败 " + e.getMessage() + "\n");
                // A failed lookup logs the exception message, skips that domain's TCP tests and
                // moves on to the next domain.
                continue;
            }
            StringBuilder ips = new StringBuilder();
            for (InetAddress address : addresses) {
                ips.append(address.getHostAddress()).append(',');
            }
            // Drops the trailing comma: addresses x and y build "x,y," and print "x,y". A
            // successful lookup returns at least one address, so the string is never empty here.
            record("DNS解析结果:\t" + ips.substring(0, ips.length() - 1) + " (" + (System.currentTimeMillis() - start) + "ms)\n");
            record("\n开始TCP连接测试...\n");
            for (InetAddress address : addresses) {
                // Stop is checked before each try, so a stop takes effect once the current connect
                // returns.
                for (int i = 0; i < TRIES && !stopped; i++) {
                    record(connect(address, i + 1));
                }
            }
            if (useJNICTrace) {
                record("\n开始traceroute...\n跳过: 没有可用的traceroute\n");
            }
        }
        if (!stopped) {
            record("\n网络诊断结束\n");
            // The full log is read on the worker, the only thread that appends to it, before it is
            // posted.
            final String all = log.toString();
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.OnNetDiagnoFinished(all);
                }
            });
        }
    }

    private String connect(InetAddress address, int attempt) {
        // A new socket is made for each try and closed in finally whether the connect succeeded or
        // failed. A success reports the elapsed ms, a failure the exception message.
        Socket socket = new Socket();
        long start = System.currentTimeMillis();
        try {
            socket.connect(new InetSocketAddress(address, PORT), TIMEOUT_MS);
            return "connect to host " + address.getHostAddress() + " [" + attempt + "]... " + (System.currentTimeMillis() - start) + "ms\n";
        } catch (Exception e) {
            return "connect to host " + address.getHostAddress() + " [" + attempt + "]... failed: " + e.getMessage() + "\n";
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    private String networkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service, no active network and a network that is not connected all read as
        // offline. Otherwise Wi-Fi prints WIFI and any other network prints its type name.
        if (info == null || !info.isConnected()) {
            return "未联网";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getTypeName();
    }

    private void record(final String text) {
        log.append(text);
        main.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, so updates queued before a stop are dropped too.
                if (!stopped) {
                    listener.OnNetDiagnoUpdated(text);
                }
            }
        });
    }
}
