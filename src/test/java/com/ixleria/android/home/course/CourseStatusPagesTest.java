/*
 * Each test signs in with CourseTab.open, taps a course by its name on the course tab, and checks
 * which activity the started intent names before starting that page by hand and driving it. Web
 * steps are done outside the web view: the test fetches the page with the session cookie to check
 * that it calls the JavaScript bridge, posts the form itself, and then invokes the bridge method
 * by reflection. Flows that report over the RxBus subscribe before the tab opens and read the last
 * Message posted. The status helper reads a course's status from the tab's list, giving -1 when
 * the course is not listed.
 */
package com.ixleria.android.home.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.ixleria.android.R;
import com.ixleria.android.chuguo.ui.ChuGuoCourseActivity;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.course.generalcourse.ui.GeneralCourseActivity;
import com.ixleria.android.home.course.hidecourse.HideCourseActivity;
import com.ixleria.android.home.course.unavailable.FrozenActivity;
import com.ixleria.android.home.course.unavailable.OverdueActivity;
import com.ixleria.android.home.course.unavailable.recovery.RecoveryActivity;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The pages a course opens instead of its content (sign, suspended, expired, frozen) and the hidden
 * courses, each from the course tab; the tab's own RxBus routing (MainActivity's) is done here by
 * hand where a page reports back.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseStatusPagesTest extends BackendScreenTest {

    @Test
    public void anExpiredOrFrozenCourseShowsItsPageAndNothingElse() throws Exception {
        // The expired and frozen courses both belong to this account; the other tests use a second
        // one.
        CourseTab tab = CourseTab.open("xiaoming", "abc12345");
        // tap returns the intent of the activity the tab started for that course.
        Intent overdue = tab.tap("考研英语基础班");
        assertEquals(OverdueActivity.class.getName(), overdue.getComponent().getClassName());
        // The tap started only that one page: tap has already taken its intent, and the queue is
        // empty.
        assertNull(shadowOf(tab.host).getNextStartedActivity());
        Activity page = CourseTab.start(OverdueActivity.class, overdue);
        assertTrue(CourseTab.shows(page.getWindow().getDecorView(), "考研英语基础班"));
        assertTrue(CourseTab.shows(page.getWindow().getDecorView(), "课程已过期"));
        // The page itself starts nothing, so the course content cannot be reached from it.
        assertNull(shadowOf(page).getNextStartedActivity());

        // The same tab is reused; the first page is never closed, and that does not affect the
        // tab.
        Intent frozen = tab.tap("六级冲刺班");
        assertEquals(FrozenActivity.class.getName(), frozen.getComponent().getClassName());
        page = CourseTab.start(FrozenActivity.class, frozen);
        assertTrue(CourseTab.shows(page.getWindow().getDecorView(), "六级冲刺班"));
        assertTrue(CourseTab.shows(page.getWindow().getDecorView(), "课程已冻结"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aSignedCourseOpensAfterTheSigningPage() throws Exception {
        List<Message> bus = new ArrayList<>();
        // Subscribed before the tab opens, so every Message posted during the flow is kept; it is
        // disposed of only after the bridge call.
        Disposable listening = RxBus.getInstance().on(Message.class).subscribe(bus::add);
        CourseTab tab = CourseTab.open("hk_user", "pass2020");
        Intent sign = tab.tap("雅思协议班");
        // This course opens the signing page instead of its content.
        assertEquals(SignProtocolActivity.class.getName(), sign.getComponent().getClassName());

        SignProtocolActivity page = CourseTab.start(SignProtocolActivity.class, sign);
        assertTrue(CourseTab.shows(page.getWindow().getDecorView(), "雅思协议班"));
        // The sign button starts a web view activity whose URL comes from the backend base
        // address.
        page.findViewById(R.id.btn_sign).performClick();
        Intent web = CourseTab.nextStarted(page);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("intent_key_url");
        assertEquals(CourseContentTest.backend() + "sign/4503", url);
        WebViewActivity signing = CourseTab.start(WebViewActivity.class, web);
        // what the page's button does (the web view here runs no script): post the signing, call the bridge
        HttpURLConnection page4503 = (HttpURLConnection) new URL(url).openConnection();
        page4503.setRequestProperty("Cookie", "sid=" + AppPrefs.getSid());
        assertTrue(new String(page4503.getInputStream().readAllBytes(), "UTF-8").contains("AndroidInterface.signComplete"));
        // Posting the same URL records the signing on the server before the bridge is called, in
        // the order the page uses.
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("Cookie", "sid=" + AppPrefs.getSid());
        assertEquals(200, post.getResponseCode());
        // Robolectric's shadow returns the object registered under that name; the method is found
        // by reflection because its type is not known here.
        Object bridge = shadowOf((WebView) signing.findViewById(R.id.webView)).getJavascriptInterface("AndroidInterface");
        bridge.getClass().getMethod("signComplete", String.class).invoke(bridge, "ok");
        // Robolectric does not deliver results by itself: receiveResult passes the web page's
        // result code and data to the signing page's onActivityResult, and the signing page then
        // finishes.
        shadowOf(page).receiveResult(web, shadowOf(signing).getResultCode(), shadowOf(signing).getResultIntent());
        assertTrue(page.isFinishing());
        // Disposed of before reading, so nothing posted later is added to the list.
        listening.dispose();

        // The last message is taken, since earlier posts may be in the list as well.
        Message signed = bus.get(bus.size() - 1);
        assertEquals(1005, signed.what);
        // After this call the fragment starts the course itself, so its intent is the next one
        // started from the host.
        tab.fragment.clearSignFlag(signed.arg1); // as MainActivity routes 1005
        Intent course = CourseTab.nextStarted(tab.host);
        assertEquals(GeneralCourseActivity.class.getName(), course.getComponent().getClassName());
        GeneralCourseActivity opened = CourseTab.start(GeneralCourseActivity.class, course);
        // Waited for because the content screen loads its lessons from the backend asynchronously.
        CourseTab.waitFor(() -> CourseTab.shows(opened.getWindow().getDecorView(), "雅思写作"));
    }

    @Test
    public void aCourseNeedingTheEntranceTestOpensAfterThePass() throws Exception {
        List<Message> bus = new ArrayList<>();
        Disposable listening = RxBus.getInstance().on(Message.class).subscribe(bus::add);
        CourseTab tab = CourseTab.open("hk_user", "pass2020");
        // This course goes straight to a web page, the entrance test, with no page of its own
        // before it.
        Intent web = tab.tap("托福100分全程班");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("intent_key_url");
        assertEquals(CourseContentTest.backend() + "web/chuguo/admission/4507", url);
        WebViewActivity test = CourseTab.start(WebViewActivity.class, web);
        // what the page's submit button does (the web view here runs no script): post the test, call the bridge
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setRequestProperty("Cookie", "sid=" + AppPrefs.getSid());
        // Here the page's bridge call is chooseComplete instead of signComplete.
        assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("AndroidInterface.chooseComplete"));
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("Cookie", "sid=" + AppPrefs.getSid());
        assertEquals(200, post.getResponseCode());
        Object bridge = shadowOf((WebView) test.findViewById(R.id.webView)).getJavascriptInterface("AndroidInterface");
        bridge.getClass().getMethod("chooseComplete", String.class).invoke(bridge, "ok");
        // Unlike the signing flow, the web activity finishes itself on the bridge call, with no
        // result to pass back by hand.
        assertTrue(test.isFinishing());
        listening.dispose();

        Message passed = bus.get(bus.size() - 1);
        assertEquals(1021, passed.what);
        // After this call the fragment opens the course, whose activity is the next one started.
        tab.fragment.clearAdmissionFlag(passed.arg1); // as MainActivity routes 1021
        assertEquals(ChuGuoCourseActivity.class.getName(), CourseTab.nextStarted(tab.host).getComponent().getClassName());
    }

    @Test
    public void aSuspendedCourseResumesAndThenOpens() throws Exception {
        CourseTab tab = CourseTab.open("hk_user", "pass2020");
        Intent recovery = tab.tap("托福休学班");
        assertEquals(RecoveryActivity.class.getName(), recovery.getComponent().getClassName());

        RecoveryActivity page = CourseTab.start(RecoveryActivity.class, recovery);
        assertTrue(CourseTab.shows(page.getWindow().getDecorView(), "托福休学班"));
        // The expected text is built with the same string resource and DateFormats as the page, so
        // the check does not depend on the date format.
        assertTrue(CourseTab.shows(page.getWindow().getDecorView(), String.format(page.getString(R.string.xiuxue_time),
                DateFormats.formatDate(1765152000000L), DateFormats.formatDate(1772928000000L))));
        page.findViewById(R.id.btn_recovery).performClick();
        // The page finishes once the server has answered the resume request.
        CourseTab.waitFor(page::isFinishing);

        tab.fragment.refreshData(); // as MainActivity routes 1001
        // The list is reloaded from the server; status 1 is what the course shows once resumed,
        // and only then does a tap open its content.
        CourseTab.waitFor(() -> status(tab, "托福休学班") == 1);
        assertEquals(GeneralCourseActivity.class.getName(), tab.tap("托福休学班").getComponent().getClassName());
    }

    @Test
    public void aHiddenCourseIsRestoredToTheList() throws Exception {
        CourseTab tab = CourseTab.open("hk_user", "pass2020");
        // -1 here means the hidden course is absent from the tab's list.
        assertEquals(-1, status(tab, "商务英语隐藏班"));
        tab.fragment.getView().findViewById(R.id.ll_hide).performClick();
        Intent hidden = shadowOf(tab.host).getNextStartedActivity();
        assertEquals(HideCourseActivity.class.getName(), hidden.getComponent().getClassName());

        // a device hands the page its own copy of the tab's hidden list (the extras are parcelled)
        android.os.Parcel parcel = android.os.Parcel.obtain();
        hidden.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        HideCourseActivity page = CourseTab.start(HideCourseActivity.class, Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        RecyclerView list = page.findViewById(R.id.rv_hide_course);
        CourseTab.tapRow(list, "商务英语隐藏班");
        View confirm = null;
        // The last shown dialog that contains the confirmation text is used.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (CourseTab.shows(dialog.getWindow().getDecorView(), "确定恢复显示吗？")) {
                confirm = dialog.getWindow().getDecorView();
            }
        }
        CourseTab.tapText(confirm, page.getString(R.string.dialog_confirm));
        // The empty view shows once the only hidden course has been restored.
        CourseTab.waitFor(() -> page.findViewById(R.id.ll_hide_course_empty).getVisibility() == View.VISIBLE);

        tab.fragment.onActivityResult(1, Activity.RESULT_CANCELED, null); // back on the tab
        // The tab reloads the list, and the restored course appears with status 1.
        CourseTab.waitFor(() -> status(tab, "商务英语隐藏班") == 1);
    }

    @Test
    public void aToppedCourseIsListedFirst() throws Exception {
        CourseTab tab = CourseTab.open("hk_user", "pass2020");
        // Topped and then untopped again, so the order on the shared backend is back to how it was
        // for later tests.
        topOrUntop(tab, "托福直播班", "置顶");
        CourseTab.waitFor(() -> "托福直播班".equals(((SharkModel) tab.courses().get(0)).getName()));
        topOrUntop(tab, "托福直播班", "取消置顶");
        CourseTab.waitFor(() -> !"托福直播班".equals(((SharkModel) tab.courses().get(0)).getName()));
    }

    /** Long-presses the listed course and taps the dialog's top entry (置顶 or 取消置顶). */
    private static void topOrUntop(CourseTab tab, String name, String entry) throws Exception {
        // i indexes the tab's course list, which is the position onItemLongClick takes; the view
        // argument is passed as null.
        for (int i = 0; i < tab.courses().size(); i++) {
            if (tab.courses().get(i) instanceof SharkModel && name.equals(((SharkModel) tab.courses().get(i)).getName())) {
                tab.fragment.onItemLongClick(null, i);
            }
        }
        // Idled so that the dialog the long press opens is shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View dialog = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count, because the shown-dialog list also keeps dialogs
            // from earlier presses.
            if (shown.isShowing() && CourseTab.shows(shown.getWindow().getDecorView(), entry)) dialog = shown.getWindow().getDecorView();
        }
        CourseTab.tapText(dialog, entry);
    }

    /** The status of the listed course of that name, -1 when it is not listed. */
    private static int status(CourseTab tab, String name) throws Exception {
        // Only SharkModel entries are compared; the first one with the name decides.
        for (Object course : tab.courses()) {
            if (course instanceof SharkModel && name.equals(((SharkModel) course).getName())) {
                return ((SharkModel) course).getCourseStatus();
            }
        }
        return -1;
    }
}
