package com.ixleria.android.start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * One run of the app in Robolectric, from its manifest: Robolectric makes the application the
 * manifest names, then the launcher activity (and after it the screens given to StartApp) is started, and
 * every activity and service that the app starts is started in turn. Each screen is printed with
 * the texts of its visible TextViews and Buttons, each of its tabs too (also on a screen that closes
 * at once, as it is laid out until then), and the toasts and dialogs shown.
 * Where a screen waits for the user, the taps named in -Dstart.taps (view id names, or texts shown, or id=text typed into a field;
 * for the launch, the guide's enter button by default) are made where the view shows in the window, its lists
 * scrolled down to it if it is further down.
 * A bind of one of the app's services reaches the running one (created if need be), whose onBind
 * binder goes to the connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppSession.Binding.class, ShownSurfaceView.class})
public class AppSession {
    /** The screens given to StartApp, each a line of its class and lines of its extras, separated by a line ";". */
    static final String SCREEN = "start.screen";
    private static final long WAIT_MS = Long.getLong("start.waitMillis", 5000);
    private static final int MAX_SCREENS = 15;

    private Application app;
    private int toastsSeen;
    private int dialogsSeen;
    private final java.util.Set<android.app.Notification> notificationsSeen = new java.util.HashSet<>();
    private final List<ActivityController<?>> open = new ArrayList<>();
    /** The taps of -Dstart.taps (those of the screen given, for several given: separated by ";") still to make, in order. */
    private final List<String> taps = new ArrayList<>();
    /** The request code of the screen last started (-1: not for a result). */
    private int requestCode;
    private PopupWindow popupSeen;
    /** The options picked on a page (tapped on their labels), posted with its form. */
    private final Map<String, String> pageChoices = new HashMap<>();
    /** The stand-in's page that the screen opened in the browser, until the user comes back. */
    private Intent browsed;
    /** A screen is left open where the taps end: the screens below it stay as they are. */
    private boolean sessionOver;
    /** A service runs once; a second start (or a bind) of it reaches the running one. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device's storage: 8 GB free (Robolectric's default reports none).
        ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000);
        ShadowMediaPlayer.setMediaInfoProvider(new PlayableMedia());
        System.out.println("Application: " + app.getClass().getName());
        // the user signed in on an earlier run; the app's launch comes first, the screens given open after it
        signIn(System.getProperty("start.user", ""));
        String given = System.getProperty(SCREEN, "");
        String[] screens = given.isEmpty() ? new String[]{""} : ("\n;\n" + given).split("\n;\n");
        String startTaps = System.getProperty("start.taps", "");
        String[] screenTaps = ((given.isEmpty() ? "" : "jumpToMainTv;") + (given.isEmpty() && startTaps.isEmpty() ? "jumpToMainTv" : startTaps)).split(";");
        for (int i = 0; i < screens.length; i++) {
            Intent intent;
            if (screens[i].isEmpty()) {
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
                List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
                intent.setClassName(app, launchers.get(0).activityInfo.name);
            } else {
                String[] lines = screens[i].split("\n", 2);
                intent = new Intent(app, screenClass(lines[0])).putExtras(extras(lines.length > 1 ? lines[1] : ""));
            }
            // the next screen opens over the one left open, with its own taps
            for (int j = open.size() - 1; j >= 0; j--) {
                if (!open.get(j).get().isFinishing()) {
                    open.get(j).pause().stop();
                    break;
                }
            }
            taps.clear();
            for (String tap : i < screenTaps.length ? screenTaps[i].split(",") : new String[0]) {
                if (!tap.trim().isEmpty()) {
                    taps.add(tap);
                }
            }
            sessionOver = false;
            printToasts();
            show(intent);
        }
        for (ActivityController<?> controller : open) {
            try {
                if (controller.get().isDestroyed()) {
                    continue;
                }
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** -Dstart.user=name:password: signs that user in through the app's AccountApis, and in to IM, as the login screen does. */
    private static void signIn(String user) {
        int colon = user.indexOf(':');
        if (colon <= 0) {
            return;
        }
        net.ixleria.lib.net.NetworkManager manager = net.ixleria.lib.net.NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        Map<String, String> form = new HashMap<>();
        form.put("userName", user.substring(0, colon));
        form.put("password", android.util.Base64.encodeToString(user.substring(colon + 1).getBytes(), android.util.Base64.DEFAULT));
        com.ixleria.android.api.AccountApis.AccountService accounts = com.ixleria.android.api.AccountApis.accountService();
        com.ixleria.android.utils.UserManager.saveUser(accounts.login(manager.getRequestMap(form)).blockingFirst().getUser());
        form.clear();
        form.put("sid", com.ixleria.android.utils.AppPrefs.getSid());
        com.ixleria.android.ucenter.model.ImAccountAndTokenMode.ObjEntity im = accounts.getImAccount(manager.getRequestMap(form)).blockingFirst().getObj();
        com.ixleria.android.im.manager.IMMainManager.loginIM(im.getAccount(), im.getToken());
        System.out.println("Signed in: " + user.substring(0, colon));
    }

    /**
     * Starts the screen of the intent, prints it and makes the taps it offers; a screen that it starts is
     * shown in turn and, when it closes, its result goes back to it if it was started for one.
     */
    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println();
        System.out.println("== Screen " + cls.getName() + extrasText(intent));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        open.add(controller);
        Activity activity = controller.setup().get();
        Intent next = waitForNext(WAIT_MS);
        printScreen(activity);
        if (next == null) {
            printTabs(activity);
        }
        while (open.size() < MAX_SCREENS && (next != null || !activity.isFinishing() && tap(activity))) {
            if (next == null && (next = waitForNext(WAIT_MS, activity)) == null) {
                if (!activity.isFinishing()) {
                    printScreen(activity);
                }
                continue;
            }
            if (next.getComponent() == null) {
                System.out.println("(started, for another app: " + next + (next.getData() != null ? " " + next.getDataString() : "") + ")");
                if (Intent.ACTION_VIEW.equals(next.getAction()) && !served(null, next.getDataString(), null).isEmpty()) { // the browser
                    browsed = next;
                    System.out.println("(the browser shows" + servedText(null, next.getDataString()) + ")");
                }
                next = null;
                continue;
            }
            int code = requestCode;
            controller.pause().stop();
            Activity started = show(next);
            next = null;
            if (sessionOver || activity.isFinishing()) {
                break;
            }
            controller.restart();
            if (code >= 0) {
                System.out.println("(result " + shadowOf(started).getResultCode() + " to " + cls.getSimpleName() + ")");
                shadowOf(activity).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
            }
            controller.resume();
            next = waitForNext(WAIT_MS);
            System.out.println("== Back on " + cls.getName());
            printScreen(activity);
        }
        if (activity.isFinishing()) {
            System.out.println("(the screen " + cls.getSimpleName() + " closes)");
            controller.pause().stop().destroy(); // as on a device, a closed screen is paused, stopped and destroyed
        }
        sessionOver |= !activity.isFinishing();
        return activity;
    }

    private Intent waitForNext(long waitMs) throws Exception {
        return waitForNext(waitMs, null);
    }

    /**
     * Runs the main looper, its clock moving as the time passes, while background work goes on, until the app starts a
     * screen; after a tap on the screen tapping, from a second on, until that screen shows the next tap.
     */
    private Intent waitForNext(long waitMs, Activity tapping) throws Exception {
        long end = System.currentTimeMillis() + waitMs;
        for (long last = System.currentTimeMillis(), now; ; last = now) {
            now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            frame();
            // the alarms due go off, as on a device (their PendingIntents sent; a repeating one set again after its interval)
            org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
            for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (alarm.getTriggerAtMs() <= (alarm.getType() < android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP ? now : android.os.SystemClock.elapsedRealtime())) {
                    alarms.fireAlarm(alarm);
                }
            }
            startServices();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                requestCode = shadowOf(open.get(0).get()).getNextStartedActivityForResult().requestCode;
            }
            View nextTap = tapping == null || taps.isEmpty() || end - now > waitMs - 1000 ? null : showing(tapping, taps.get(0).trim().split("=", 2)[0]);
            if (next != null || System.currentTimeMillis() > end || nextTap != null && nextTap.isEnabled() && nextTap.getGlobalVisibleRect(new android.graphics.Rect())) {
                printToasts();
                printDialogs();
                for (android.app.Notification n : shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    if (notificationsSeen.add(n)) {
                        System.out.println("Notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
                    }
                }
                PopupWindow popup = shadowOf(app).getLatestPopupWindow();
                if (popup != null && popup.isShowing() && popup != popupSeen) {
                    List<String> texts = new ArrayList<>();
                    collectTexts((popupSeen = popup).getContentView(), texts);
                    System.out.println("Popup: " + String.join(" | ", texts));
                }
                return next;
            }
            Thread.sleep(50);
        }
    }

    /** A frame of the screen shown: its views' scrolls (a pager's page turn) move on, as its drawing does on a device. */
    private void frame() {
        for (int j = open.size() - 1; j >= 0; j--) {
            Activity shown = open.get(j).get();
            if (!shown.isFinishing() && !shown.isDestroyed()) {
                computeScrolls(shown.getWindow().getDecorView());
                return;
            }
        }
    }

    private static void computeScrolls(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            computeScrolls(((ViewGroup) view).getChildAt(i));
        }
    }

    private void startServices() {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            try {
                running(service).withIntent(service).startCommand(0, services.size());
            } catch (Exception e) {
                System.out.println("(service " + service.getComponent() + " failed: " + e + ")");
            }
        }
        while (!Binding.binds.isEmpty()) {
            Intent intent = (Intent) Binding.binds.get(0)[0];
            ServiceConnection connection = (ServiceConnection) Binding.binds.remove(0)[1];
            try {
                connection.onServiceConnected(intent.getComponent(), running(intent).get().onBind(intent));
            } catch (Exception e) {
                System.out.println("(binding " + intent.getComponent() + " failed: " + e + ")");
            }
        }
    }

    /** The running service of the intent, created if it is not running yet. */
    private ServiceController<? extends Service> running(Intent service) throws Exception {
        Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
        ServiceController<? extends Service> running = services.get(cls.getName());
        if (running == null) {
            System.out.println("(service " + cls.getName() + " starts)");
            running = Robolectric.buildService(cls, service).create();
            services.put(cls.getName(), running);
        }
        return running;
    }

    /** Keeps the binds of the app's own services for the session to deliver; other binds go on as before. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class Binding extends ShadowContextImpl {
        static final List<Object[]> binds = new ArrayList<>();

        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            Application app = RuntimeEnvironment.getApplication();
            if (intent.getComponent() == null || app.getPackageManager().resolveService(intent, 0) == null) {
                return super.bindService(intent, connection, flags);
            }
            binds.add(new Object[]{intent, connection});
            return true;
        }
    }

    private void printTabs(Activity activity) throws Exception {
        TabLayout tabs = find(activity.getWindow().getDecorView(), TabLayout.class);
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            waitForNext(1000);
            System.out.println("-- Tab " + i + ": " + tabs.getTabAt(i).getText());
            printScreen(activity);
        }
        tabs.getTabAt(0).select(); // the taps begin where the screen opens
        waitForNext(1000);
    }

    /**
     * Makes the next tap of -Dstart.taps if the screen, or a popup window or dialog on it, shows it:
     * a text shown where the screen opens, else a view id, turning its pager to the last page.
     */
    private boolean tap(Activity activity) throws Exception {
        if (taps.isEmpty()) {
            return false;
        }
        String name = taps.get(0).trim().split("=", 2)[0];
        View view = showing(activity, name);
        if (view == null && tapPage(activity, name)) {
            return true;
        }
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        if (view == null && pager != null && pager.getAdapter() != null && find(activity.getWindow().getDecorView(), TabLayout.class) == null) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            view = showing(activity, name);
        }
        // further down the screen: its lists scroll down, half a list at a time as a finger would, until it shows
        int steps = 0;
        for (View list; steps < 100 && (view == null || view.getHeight() > 0 && !view.getGlobalVisibleRect(new android.graphics.Rect()))
                && (list = scrollable(activity.getWindow().getDecorView())) != null; steps++, view = showing(activity, name)) {
            if (list instanceof android.widget.AbsListView) {
                ((android.widget.AbsListView) list).scrollListBy(list.getHeight() / 2);
            } else {
                list.scrollBy(0, list.getHeight() / 2);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        if (steps > 0) {
            System.out.println("(scrolled to " + (view != null ? name : "the end") + ")");
            printScreen(activity);
        }
        if (view != null && (!view.isEnabled() || !view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            System.out.println("(" + name + (!view.isEnabled() ? " is disabled)" : view.getWidth() == 0 || view.getHeight() == 0 ? " shows at 0 px)" : " is off screen)"));
            return false;
        }
        if (view == null) {
            System.out.println("(nothing shows " + name + ")");
            return false;
        }
        String tapped = taps.remove(0).trim();
        System.out.println("(tap " + tapped + ")");
        if (tapped.contains("=")) { // id=text: the text typed into that field, then the keyboard's action key (search, go...)
            ((TextView) view).setText(tapped.substring(name.length() + 1));
            ((TextView) view).onEditorAction(((TextView) view).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        } else if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), list.getItemIdAtPosition(list.getPositionForView(view)));
        } else if (view.hasOnClickListeners() || view instanceof android.widget.CompoundButton) {
            view.performClick();
        } else {
            // a view that takes touches itself (a seek bar, a player's screen, a tab): a finger down and up at its middle;
            // one that takes none (a row's picture): the finger's touch goes through the window there, to what takes it (its row)
            int[] at = new int[2];
            View touched = view;
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                long now = android.os.SystemClock.uptimeMillis();
                if (!touched.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0))
                        && action == android.view.MotionEvent.ACTION_DOWN) {
                    view.getLocationInWindow(at);
                    (touched = view.getRootView()).dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
                }
            }
        }
        return true;
    }

    /** The view of that id or text on the dialog shown over the screen (it takes the taps), else on a popup window or the screen. */
    private View showing(Activity activity, String name) {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        roots.add(activity.getWindow().getDecorView());
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            android.content.Context owner = dialog.getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && !(owner instanceof Activity && ((Activity) owner).isFinishing())) { // a closed screen's dialog goes with it
                roots = new ArrayList<>(java.util.Collections.singletonList(dialog.getWindow().getDecorView()));
            }
        }
        int id = activity.getResources().getIdentifier(name, "id", app.getPackageName());
        for (View root : roots) {
            View view = id == 0 ? clickableShowing(root, name, false) : root.findViewById(id);
            view = view == null && id == 0 ? clickableShowing(root, name, true) : view;
            if (view != null && (id == 0 || view.isShown())) {
                return view;
            }
        }
        return null;
    }

    /** The first view shown under the root that can scroll down. */
    private static View scrollable(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (view.canScrollVertically(1)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = scrollable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * What takes the tap on a text that is not a view id: the nearest view around the text with a click
     * listener; else, asked for any clickable, the nearest clickable one (a tab: it acts in performClick), which is touched.
     */
    private static View clickableShowing(View view, String text, boolean anyClickable) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners() || v instanceof android.widget.CompoundButton || v.getParent() instanceof AdapterView
                        || anyClickable && v.isClickable()) {
                    return v;
                }
            }
        }
        if (view instanceof ViewPager) { // on the page the pager shows
            View page = currentPage((ViewPager) view);
            return page == null ? null : clickableShowing(page, text, anyClickable);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickableShowing(((ViewGroup) view).getChildAt(i), text, anyClickable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void printScreen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println(texts.isEmpty() ? "(no text)" : String.join(" | ", texts));
    }

    private void printToasts() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            List<String> texts = new ArrayList<>();
            if (toast.getView() != null) {
                collectTexts(toast.getView(), texts);
            } else if (toastsSeen == toasts.size() - 1) {
                texts.add(ShadowToast.getTextOfLatestToast());
            }
            System.out.println("Toast: " + String.join(" | ", texts));
        }
    }

    private void printDialogs() {
        List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            android.app.Dialog dialog = dialogs.get(dialogsSeen);
            List<String> texts = new ArrayList<>();
            if (dialog.getWindow() != null) {
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
            System.out.println("Dialog: " + String.join(" | ", texts));
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim() + (view.isActivated() ? " (activated)" : "")); // a grid's or list's picked item
            }
        }
        if (view instanceof android.widget.ImageView && view.getTag() instanceof com.bumptech.glide.request.SingleRequest
                && ((android.widget.ImageView) view).getDrawable() != null && view.getWidth() > 0) { // a picture Glide loaded from an address
            try {
                java.lang.reflect.Field model = com.bumptech.glide.request.SingleRequest.class.getDeclaredField("model");
                model.setAccessible(true);
                if (model.get(view.getTag()) instanceof String && !"".equals(model.get(view.getTag()))) texts.add("(picture " + model.get(view.getTag()) + ", " + view.getWidth() + "x" + view.getHeight() + " px)");
            } catch (ReflectiveOperationException ignored) {
            }
        }
        if (view instanceof android.webkit.WebView && shadowOf((android.webkit.WebView) view).getLastLoadedUrl() != null) {
            String url = shadowOf((android.webkit.WebView) view).getLastLoadedUrl();
            texts.add("(web page " + url + ")" + servedText((android.webkit.WebView) view, url));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group instanceof ViewPager) {
                View current = currentPage((ViewPager) group);
                if (current != null) {
                    collectTexts(current, texts);
                }
                return;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * The text of a page that the stand-in serves, asked as the web view asks it (its client is asked
     * first, as the engine does, and may answer it; else with the web view's cookies); else nothing.
     */
    private static String servedText(android.webkit.WebView view, String url) {
        String page = served(view, url, null);
        return page.isEmpty() ? "" : " " + page.replaceAll("(?s)<head>.*?</head>|<script.*?</script>|<[^>]+>", " ").replaceAll("\\s+", " ").trim();
    }

    /** The page (its HTML) that the stand-in serves at that address, or answers to a form posted there; else "". */
    private static String served(android.webkit.WebView view, String url, String form) {
        android.webkit.WebViewClient client = form != null || view == null ? null : shadowOf(view).getWebViewClient();
        android.webkit.WebResourceResponse answer = client == null ? null : client.shouldInterceptRequest(view, url);
        if (answer == null && !url.startsWith(System.getProperty("ixleria.baseUrl", "-"))) {
            return "";
        }
        try {
            java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            String cookie = view == null ? null : android.webkit.CookieManager.getInstance().getCookie(url); // the browser has not the app's cookies
            if (cookie != null) {
                page.setRequestProperty("Cookie", cookie);
            }
            if (form != null) {
                page.setRequestMethod("POST");
                page.setDoOutput(true);
                page.getOutputStream().write(form.getBytes("UTF-8"));
            }
            try (java.util.Scanner in = new java.util.Scanner(answer != null ? answer.getData()
                    : page.getResponseCode() < 400 ? page.getInputStream() : page.getErrorStream(), "UTF-8")) {
                return in.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A tap on the form of the page a web view (else the browser, opened from the screen) shows, which the
     * stand-in serves (Robolectric's web view runs no page): on an option's label it picks that option; on
     * the form's button the form is posted, as the page does, and the answer's calls of the app's bridge
     * (AndroidInterface) are made; from the browser the user then comes back to the screen (its result: cancelled).
     */
    private boolean tapPage(Activity activity, String name) throws Exception {
        android.webkit.WebView web = find(activity.getWindow().getDecorView(), android.webkit.WebView.class);
        String url = web != null ? shadowOf(web).getLastLoadedUrl() : browsed != null ? browsed.getDataString() : null;
        String page = url == null ? "" : served(web, url, null);
        java.util.regex.Matcher option = java.util.regex.Pattern.compile("<input type=\"radio\" name=\"([^\"]+)\" value=\"([^\"]*)\"[^>]*>"
                + java.util.regex.Pattern.quote(name) + "<").matcher(page);
        if (!option.find() && !(page.contains("<form method=\"post\">") && page.contains(">" + name + "</button>"))) {
            return false;
        }
        System.out.println("(tap " + taps.remove(0).trim() + " on the page)");
        if (option.find(0)) {
            pageChoices.put(option.group(1), option.group(2));
            return true;
        }
        StringBuilder form = new StringBuilder();
        java.util.regex.Matcher checked = java.util.regex.Pattern.compile("<input type=\"radio\" name=\"([^\"]+)\" value=\"([^\"]*)\" checked>").matcher(page);
        while (checked.find()) {
            pageChoices.putIfAbsent(checked.group(1), checked.group(2));
        }
        for (Map.Entry<String, String> field : pageChoices.entrySet()) {
            form.append(form.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(java.net.URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        pageChoices.clear();
        String answer = served(web, url, form.toString());
        System.out.println("(the page posts " + form + ":" + answer.replaceAll("(?s)<head>.*?</head>|<script.*?</script>|<[^>]+>", " ").replaceAll("\\s+", " ") + ")");
        java.util.regex.Matcher call = java.util.regex.Pattern.compile("AndroidInterface\\.(\\w+)\\('([^']*)'\\)").matcher(answer);
        Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface("AndroidInterface");
        while (call.find() && bridge != null) {
            bridge.getClass().getMethod(call.group(1), String.class).invoke(bridge, call.group(2));
        }
        if (web == null) {
            System.out.println("(back from the browser)");
            shadowOf(activity).receiveResult(browsed, Activity.RESULT_CANCELED, null);
            browsed = null;
        }
        return true;
    }

    /** The page the pager shows: the child laid out where it is scrolled to (pages are placed from the first one it showed). */
    private static View currentPage(ViewPager pager) {
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (shown == null || Math.abs(child.getLeft() - pager.getPaddingLeft() - pager.getScrollX())
                    < Math.abs(shown.getLeft() - pager.getPaddingLeft() - pager.getScrollX())) {
                shown = child;
            }
        }
        return shown;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An activity class, or an ARouter path ("/group/Name") looked up in the app's route tables. */
    private static Class<?> screenClass(String screen) throws Exception {
        if (!screen.startsWith("/")) {
            return Class.forName(screen);
        }
        String group = screen.substring(1, screen.indexOf('/', 1));
        Map<String, RouteMeta> routes = new HashMap<>();
        ((IRouteGroup) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group)
                .getDeclaredConstructor().newInstance()).loadInto(routes);
        if (routes.get(screen) == null) {
            throw new IllegalArgumentException("No screen at " + screen + " in group " + group + ": " + routes.keySet());
        }
        return routes.get(screen).getDestination();
    }

    static Bundle extras(String lines) {
        Bundle bundle = new Bundle();
        for (String line : lines.split("\n")) {
            int eq = line.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = line.substring(0, eq);
            String value = line.substring(eq + 1);
            if (value.startsWith("@/")) {
                // an address on the stand-in, as its answers give them (one ending in sid=: of the signed-in user's session)
                value = System.getProperty("ixleria.baseUrl") + value.substring(2) + (value.endsWith("sid=") ? com.ixleria.android.utils.AppPrefs.getSid() : "");
            }
            String type = "";
            int colon = key.indexOf(':');
            if (colon > 0) {
                type = key.substring(colon + 1);
                key = key.substring(0, colon);
            }
            if (type.endsWith("[]")) {
                // key:<class>[]=<JSON array>: an ArrayList of that class, as a Serializable extra
                Class<?> array = java.lang.reflect.Array.newInstance(classOf(type.substring(0, type.length() - 2)), 0).getClass();
                bundle.putSerializable(key, new ArrayList<>(java.util.Arrays.asList((Object[]) new com.google.gson.Gson().fromJson(value, array))));
                continue;
            }
            if (type.indexOf('.') > 0) {
                // key:<class>=<JSON>: a Parcelable or Serializable extra of that class
                Object object = new com.google.gson.Gson().fromJson(value, classOf(type));
                if (object instanceof android.os.Parcelable) {
                    bundle.putParcelable(key, (android.os.Parcelable) object);
                } else {
                    bundle.putSerializable(key, (java.io.Serializable) object);
                }
                continue;
            }
            switch (type) {
                case "int": bundle.putInt(key, Integer.parseInt(value)); break;
                case "long": bundle.putLong(key, Long.parseLong(value)); break;
                case "bool": bundle.putBoolean(key, Boolean.parseBoolean(value)); break;
                case "bundle": bundle.putBundle(key, bundle(value)); break;
                default: bundle.putString(key, value);
            }
        }
        return bundle;
    }

    /** key:bundle={json}: a Bundle of the object's strings and booleans. */
    private static Bundle bundle(String json) {
        Bundle bundle = new Bundle();
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : new com.google.gson.JsonParser().parse(json).getAsJsonObject().entrySet()) {
            if (e.getValue().getAsJsonPrimitive().isBoolean()) {
                bundle.putBoolean(e.getKey(), e.getValue().getAsBoolean());
            } else {
                bundle.putString(e.getKey(), e.getValue().getAsString());
            }
        }
        return bundle;
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String extrasText(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            return "";
        }
        StringBuilder s = new StringBuilder(" {");
        for (String key : extras.keySet()) {
            s.append(s.length() > 2 ? ", " : "").append(key).append('=').append(extras.get(key));
        }
        return s.append('}').toString();
    }
}
