/*
 * Each test signs in through CourseTab.open, taps a course of one kind by its title, and checks
 * the intent the course tab starts. Where needed, it follows that intent into the next screen and
 * through its steps. PlayerConfig holds static state: the room-mode address is set to the backend
 * before each test, and the in-class flag is cleared after each one so no test starts inside a
 * class. The filing and signing tests subscribe to RxBus Message events, read the last message
 * posted, and call the fragment method that the existing comments name for that message code. A
 * second open or a refresh then shows whether the change was kept.
 */
package com.ixleria.android.home.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.course.koolearnlive.KLiveCourseActivity;
import com.ixleria.android.course.live.LiveCourseActivity;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.oldclass.course.IxleriaCourseActivity;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.zhitongche.home.ZTCHomeActivity;
import com.renlania.BaseClass.PlayerConfig;
import com.widget.KooLiveVerMainActivity;
import com.widget.KooVodMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The kinds of the course list that xiaogang holds, each opened from the course tab: an H5 course's
 * page, a live course's lives, a course to be filed first (its filing page, then the course), an
 * old-class live account's lives, an old-class account to be signed first (then the course), the K12
 * entry (its picture, its page opened outside the app).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseKindsTest extends BackendScreenTest {

    @Before
    public void pointAtRoomModeServer() throws Exception {
        // Static, so it is set again before every test to the current backend address.
        PlayerConfig.roomModeUrl = CourseContentTest.backend() + "GetRoomMode";
    }

    @After
    public void leaveTheClassroom() {
        // Runs even when a test fails, so a class entered in one test never affects the next.
        PlayerConfig.isInClass = false;
    }

    @Test
    public void anH5CourseOpensItsPage() throws Exception {
        Intent web = CourseTab.open("xiaogang", "gang12345").tap("英语演讲H5课");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The page address is the backend base plus web/h5/ and the course id.
        assertEquals(CourseContentTest.backend() + "web/h5/4801", web.getStringExtra("intent_key_url"));
        // Fetches the page from the backend to check the content it serves.
        assertTrue(CourseTab.page(web.getStringExtra("intent_key_url")).contains("开场白的三种方法"));
    }

    @Test
    public void aLiveCourseEntersItsLiveOnAir() throws Exception {
        Intent open = CourseTab.open("xiaogang", "gang12345").tap("英语口语直播课");
        assertEquals(1002, open.getIntExtra("course_type", 0));
        LiveCourseActivity lives = CourseTab.start(LiveCourseActivity.class, open);
        RecyclerView list = lives.findViewById(R.id.recyclerview);
        // Four rows means the lives have loaded, so the tap below finds its row.
        CourseTab.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        CourseTab.tapRow(list, "口语直播精讲");
        assertEquals(KooLiveVerMainActivity.class.getName(), CourseTab.nextStarted(lives).getComponent().getClassName());
    }

    @Test
    public void aCourseToBeFiledOpensAfterItsFilingPage() throws Exception {
        List<Message> bus = new ArrayList<>();
        // Subscribed before the tab opens, so every message posted during filing is caught;
        // disposed once filing is done.
        Disposable listening = RxBus.getInstance().on(Message.class).subscribe(bus::add);
        CourseTab tab = CourseTab.open("xiaogang", "gang12345");
        Intent page = tab.tap("考研英语直通车");
        assertEquals(CourseContentTest.backend() + "archives/4803", page.getStringExtra("intent_key_url"));
        WebViewActivity filing = CourseTab.start(WebViewActivity.class, page);
        // The filing page closes itself once a choice is submitted.
        assertTrue(CourseTab.choose(filing, "2", AppPrefs.getSid()).contains("英语基础一般"));
        assertTrue(filing.isFinishing());
        listening.dispose();

        // The last message is taken, since earlier messages may also be on the bus.
        Message filed = bus.get(bus.size() - 1);
        assertEquals(1012, filed.what);
        tab.fragment.clearArchivesFlag(filed.arg1); // as MainActivity routes 1012
        assertEquals(ZTCHomeActivity.class.getName(), CourseTab.nextStarted(tab.host).getComponent().getClassName());
        // stored: the list opens the course at once from now on
        CourseTab again = CourseTab.open("xiaogang", "gang12345");
        // The reopened tab reloads its list; the wait ends once no SharkModel still needs filing.
        CourseTab.waitFor(() -> again.courses().stream().noneMatch(c -> c instanceof SharkModel && ((SharkModel) c).isNeedArchives()));
        assertEquals(ZTCHomeActivity.class.getName(), again.tap("考研英语直通车").getComponent().getClassName());
    }

    @Test
    public void anOldClassLiveAccountOpensAReplay() throws Exception {
        Intent open = CourseTab.open("xiaogang", "gang12345").tap("同声传译直播班");
        assertEquals(1008, open.getIntExtra("course_type", 0));
        KLiveCourseActivity lives = CourseTab.start(KLiveCourseActivity.class, open);
        ExpandableListView list = lives.findViewById(R.id.expand_list);
        // One group of three children means the list has loaded.
        CourseTab.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1
                && list.getExpandableListAdapter().getChildrenCount(0) == 3);
        // the header's live on air (同传实战直播, room 880001, a live-ver room): 进入课堂 enters it
        CourseTab.waitFor(() -> lives.findViewById(R.id.btn_go_live).isShown());
        // The button is shown only once the header's live is known, hence the wait above.
        CourseTab.tapText(lives.findViewById(R.id.btn_go_live), "进入课堂");
        assertEquals(KooLiveVerMainActivity.class.getName(), CourseTab.nextStarted(lives).getComponent().getClassName());
        // Entering the live sets up class state that tearDown would otherwise clear only at the
        // end; clearing it here lets the replay tap start a new player.
        PlayerConfig.isInClass = false;
        CourseTab.tapText(list, "同传入门直播回顾");
        assertEquals(KooVodMainActivity.class.getName(), CourseTab.nextStarted(lives).getComponent().getClassName());
    }

    @Test
    public void anOldClassAccountOpensAfterItIsSigned() throws Exception {
        List<Message> bus = new ArrayList<>();
        Disposable listening = RxBus.getInstance().on(Message.class).subscribe(bus::add);
        CourseTab tab = CourseTab.open("xiaogang", "gang12345");
        SignProtocolActivity page = CourseTab.start(SignProtocolActivity.class, tab.tap("英语六级老班"));
        page.findViewById(R.id.btn_sign).performClick();
        // an old-class account signs in the browser, at the sign page's address on the stand-in, which
        // names the session (the browser has not the app's cookie); the page signs by its form's post
        Intent browser = CourseTab.nextStarted(page);
        String signing = String.valueOf(browser.getData());
        // The session id travels in the query because the browser does not share the app's cookie.
        assertEquals(CourseContentTest.backend() + "sign/3002?sid=" + AppPrefs.getSid(), signing);
        String form = new String(new java.net.URL(signing).openStream().readAllBytes(), "UTF-8");
        assertTrue(form, form.contains("英语六级老班 学员协议") && form.contains("<form method=\"post\"><button type=\"submit\">同意并签署</button>"));
        // Posts an empty body, as the page's form would, and the backend answers ok.
        assertEquals("ok", CourseTab.post(signing, "", null));
        // Returning from the browser is what leads the page to post the message read below.
        shadowOf(page).receiveResult(browser, android.app.Activity.RESULT_CANCELED, null); // back from the browser
        listening.dispose();

        assertEquals(1001, bus.get(bus.size() - 1).what);
        // Refreshes in place of MainActivity's routing; the wait below ends once no IxleriaModel
        // still needs signing.
        tab.fragment.refreshData(); // as MainActivity routes 1001
        CourseTab.waitFor(() -> tab.courses().stream().noneMatch(c -> c instanceof IxleriaModel && ((IxleriaModel) c).isNeedSign()));
        assertEquals(IxleriaCourseActivity.class.getName(), tab.tap("英语六级老班").getComponent().getClassName());
    }

    @Test
    public void theK12EntryShowsItsPictureAndOpensItsPageOutsideTheApp() throws Exception {
        CourseTab tab = CourseTab.open("xiaogang", "gang12345");
        RecyclerView list = tab.fragment.getView().findViewById(R.id.recy_course);
        // The K12 entry is the list's last item, so scrolling is needed for it to be bound.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        android.widget.ImageView[] picture = new android.widget.ImageView[1];
        // The one-slot array lets the lambda store the view it finds; the wait ends when the
        // picture exists, has loaded a drawable and is laid out.
        CourseTab.waitFor(() -> (picture[0] = list.findViewById(R.id.img_k12)) != null && picture[0].getDrawable() != null && picture[0].getWidth() > 0);
        ((android.view.View) picture[0].getParent()).performClick();
        Intent page = shadowOf(tab.host).getNextStartedActivity();
        // An ACTION_VIEW intent with a data address is how the page opens outside the app.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(CourseContentTest.backend() + "web/k12/", String.valueOf(page.getData()));
        assertTrue(CourseTab.page(String.valueOf(page.getData())).contains("中小学课程"));
    }
}
