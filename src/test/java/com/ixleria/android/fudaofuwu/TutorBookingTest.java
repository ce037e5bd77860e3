/*
 * Runs the tutoring presenters and screens against a TestBackend started fresh for each test, so
 * bookings, cancellations and make-up applications made in one test are gone in the next. The
 * nested View records every message and toast a presenter sends. Each helper attaches a new View,
 * triggers a call, idles until the expected message id arrives and reads its payload. reservable,
 * slot, book and records form the booking path: free slots are listed, one is picked by its
 * distance from now, it is booked, and it is read back from the records by status. Screen tests
 * build activities with Robolectric and check what is shown, enabled or started.
 */
package com.ixleria.android.fudaofuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ixleria.backend.TestBackend.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.fudaofuwu.allrecord.presenter.CancelReservePresenterImpl;
import com.ixleria.android.fudaofuwu.allrecord.presenter.GetTutorRecordListPresenterImpl;
import com.ixleria.android.fudaofuwu.buke.RemediaRecordListPresenterImpl;
import com.ixleria.android.fudaofuwu.changereserveinfo.model.GetUserInfoResponse;
import com.ixleria.android.fudaofuwu.changereserveinfo.presenter.ChangeReserveInfoPresenterImpl;
import com.ixleria.android.fudaofuwu.model.ClassListResponse;
import com.ixleria.android.fudaofuwu.model.CourseNameListResponse;
import com.ixleria.android.fudaofuwu.model.CourseTimeListResponse;
import com.ixleria.android.fudaofuwu.model.RemedialRecordResponse;
import com.ixleria.android.fudaofuwu.model.ReserveInfo;
import com.ixleria.android.fudaofuwu.todaycourse.presenter.TodayCoursePresenterImpl;
import com.ixleria.android.fudaofuwu.model.CanceledDetailResponse;
import com.ixleria.android.fudaofuwu.model.TutorRecordsListResponse;
import com.ixleria.android.fudaofuwu.reservetime.ReserveTimeActivity;
import com.ixleria.android.fudaofuwu.buke.RemedialRecordListActivity;
import com.ixleria.android.fudaofuwu.reservetime.model.DateListBean;
import com.ixleria.android.fudaofuwu.reservetime.model.ReserveTimeListResponse;
import com.ixleria.android.fudaofuwu.reservetime.model.TeacherListBean;
import com.ixleria.android.fudaofuwu.reservetime.model.TimeListBean;
import com.ixleria.android.fudaofuwu.reservetime.presenter.ReserveTimePresenterImpl;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.backend.TestBackend;
import com.ixleria.backend.TutoringApisHandler;
import com.ixleria.backend.ZTCApisHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tutoring: a slot booked through the booking presenters is stored by the stand-in and shows in
 * the records; a cancelled booking moves to the cancelled records; the rules the stand-in keeps
 * (no cancelling within a day of the lesson, no more bookings than the service allows) reach the
 * screens as the presenters report them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TutorBookingTest {
    /** coachStatus of the record tabs (FdfwAllRecordActivity): reserved, cancelled. */
    private static final int RESERVED = 3, CANCELLED = 6;
    /**
     * Started in setUp and stopped in tearDown, so each test sees the backend's initial data.
     */
    private TestBackend server;

    /**
     * A BaseView that keeps every EventMessage and toast in arrival order. Its name hides
     * android.view.View, so widget types are written out in full below.
     */
    static class View implements BaseView {
        final List<EventMessage> messages = new ArrayList<>();
        final List<String> toasts = new ArrayList<>();

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void toast(String msg) { toasts.add(msg); }
        public void handleMessage(EventMessage message) { messages.add(message); }
        public void showLoading() { }
        public void hideLoading() { }

        /**
         * Scans all messages so the latest one with that what wins. It returns null when none has
         * arrived, which the idleUntil conditions rely on.
         */
        EventMessage last(int what) {
            EventMessage found = null;
            for (EventMessage m : messages) if (m.what == what) found = m;
            return found;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The backend is built from the tutoring and ZTC handler constructors, and every presenter
        // call below is answered by it.
        server = TestBackend.start(TutoringApisHandler::new, ZTCApisHandler::new);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The free slots of service 6001 as the booking screen gets them. */
    private ReserveTimeListResponse reservable() throws Exception {
        final View view = new View();
        ReserveTimePresenterImpl presenter = new ReserveTimePresenterImpl();
        presenter.attachView(view);
        // Each call uses a fresh view, so an older answer cannot satisfy the wait. The 40009
        // message carries the slot list.
        presenter.getReserveTimeList("6001");
        idleUntil(() -> view.last(40009) != null);
        return (ReserveTimeListResponse) view.last(40009).obj;
    }

    /** Books a slot as InputReserveInfoActivity does; the message the presenter answers with. */
    private EventMessage book(DateListBean day, TeacherListBean teacher, TimeListBean slot) throws Exception {
        final View view = new View();
        RemediaRecordListPresenterImpl presenter = new RemediaRecordListPresenterImpl();
        presenter.attachView(view);
        // The end time comes before the start time in the argument list; each is the day value, a
        // space and the slot's time.
        presenter.submitReserve(6001, 10, "13800000000", day.getDayVal() + " " + slot.getEndTime(), 0,
                day.getDayVal() + " " + slot.getStartTime(), 1, teacher.getTeacherId());
        idleUntil(() -> view.last(50001) != null || view.last(50002) != null);
        // Returns whichever of 50001 or 50002 arrived, preferring 50001. The tests treat 50001 as
        // accepted and 50002 as refused.
        return view.last(50001) != null ? view.last(50001) : view.last(50002);
    }

    private List<TutorRecordsListResponse.ObjBean.RecordListBean> records(int coachStatus) throws Exception {
        final View view = new View();
        GetTutorRecordListPresenterImpl presenter = new GetTutorRecordListPresenterImpl();
        presenter.attachView(view);
        // Lists order D4108's records filtered by coachStatus, and returns the record list of the
        // 40011 payload.
        presenter.getTutorRecordList("D4108", 4108, coachStatus, 1, -1);
        idleUntil(() -> view.last(40011) != null);
        return ((TutorRecordsListResponse) view.last(40011).obj).getObj().getRecordList();
    }

    private static long millis(DateListBean day, TimeListBean slot) throws Exception {
        // Parsed in the JVM's default time zone, so a slot of 2030-01-07 19:00 becomes that
        // minute's epoch milliseconds. The records' start times are compared with this value.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(day.getDayVal() + " " + slot.getStartTime()).getTime();
    }

    /** The first free slot that starts at least (or, with soon, less than) a day from now. */
    private Object[] slot(boolean soon) throws Exception {
        // One day is 86,400,000 ms. With soon, any slot under a day away qualifies, including one
        // already past. Otherwise the slot must be over 25 hours away, an hour clear of the
        // one-day cancel rule. A slot 24.5 hours away is taken in neither mode.
        long day = 24 * 3600_000L;
        for (DateListBean d : reservable().getObj().getDateList()) {
            for (TeacherListBean t : d.getTeacherList()) {
                for (TimeListBean s : t.getTimeList()) {
                    long wait = millis(d, s) - System.currentTimeMillis();
                    if (soon ? wait < day : wait > day + 3600_000L) return new Object[]{d, t, s};
                }
            }
        }
        // Reached only when no slot qualifies, failing the test rather than booking an unsuitable
        // slot.
        throw new AssertionError("no free slot");
    }

    /** The booking form for teacher Lily Wang's 19:00 slot, once its ways and subjects have loaded. */
    private static InputReserveInfoActivity openBookingForm() throws Exception {
        // The extras describe a 19:00 to 19:45 slot with the 写作批改 subject, which the subject row
        // must show.
        TeacherListBean teacher = new TeacherListBean();
        teacher.setTeacherId(801);
        teacher.setTeacherName("Lily Wang");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputReserveInfoActivity.class)
                .putExtra("coachOrderId", 6001L).putExtra("mTeacherBean", teacher).putExtra("originClassName", "写作批改")
                .putExtra("mStartTime", "2030-01-07 19:00").putExtra("mEndTime", "2030-01-07 19:45").putExtra("mEndHourTime", "19:45");
        InputReserveInfoActivity form = Robolectric.buildActivity(InputReserveInfoActivity.class, intent).setup().get();
        // The form loads its ways and subjects asynchronously, and the wait uses the private
        // mReserveInfo field turning non-null as its loaded signal.
        Field info = InputReserveInfoActivity.class.getDeclaredField("mReserveInfo");
        info.setAccessible(true);
        idleUntil(() -> info.get(form) != null);
        return form;
    }

    @Test
    public void theBookingFormIsFilledThroughItsPickersBeforeItSubmits() throws Exception {
        InputReserveInfoActivity form = openBookingForm();
        Button submit = form.findViewById(R.id.btn_submit);
        // Before a way is chosen, the button is shown but disabled.
        assertTrue(submit.isShown() && submit.getHeight() > 0 && !submit.isEnabled());
        assertEquals("提交预约", submit.getText().toString());
        android.view.View subject = form.findViewById(R.id.layout_select_subject);
        assertTrue(subject.getHeight() > 0 && CourseTab.shows(subject, "课程主题") && CourseTab.shows(subject, "写作批改"));
        android.view.View way = form.findViewById(R.id.layout_select_way);
        assertTrue(way.getHeight() > 0 && CourseTab.shows(way, "学习方式"));

        way.performClick();
        // The way menu is a popup window, so the main looper is idled to let it show before its
        // content view is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CourseTab.tapText(menu, "QQ学习");
        // Picking a way reveals its value row, which is waited for before it is read.
        idleUntil(() -> form.findViewById(R.id.layout_input_way).getHeight() > 0);
        android.view.View value = form.findViewById(R.id.layout_input_way);
        assertTrue(value.isShown() && CourseTab.shows(value, "QQ"));
        value.performClick();
        // Tapping the value row starts the editor, and that intent builds the editor activity
        // whose field is checked below.
        Intent input = shadowOf(form).getNextStartedActivity();
        // the way's editor, filled with the user's saved QQ number
        EditText number = Robolectric.buildActivity(InputReserveWayValueActivity.class, input).setup().get().findViewById(R.id.edit_number);
        // The editor shows its hint and the prefilled value 100001, the contact the backend keeps.
        assertEquals("请输入QQ号", number.getHint().toString());
        assertEquals("100001", number.getText().toString());
        // The editor's result is delivered to the form with the value extra, after which submit
        // must turn on.
        shadowOf(form).receiveResult(input, 0, new Intent().putExtra("value", "100001"));
        assertTrue(submit.isEnabled());
    }

    /** A way that the app offers no entry for, listed first, leaves each entry of the menu its own way. */
    @Test
    public void aWayPickedFromTheMenuIsThatWayPastOneNotOffered() throws Exception {
        InputReserveInfoActivity form = openBookingForm();
        Field info = InputReserveInfoActivity.class.getDeclaredField("mReserveInfo");
        info.setAccessible(true);
        // An extra coach type, code 13, is put at the head of the loaded list before the menu
        // opens, moving every other entry one place down.
        ReserveInfo.ObjBean.CoachTypesBean other = new ReserveInfo.ObjBean.CoachTypesBean();
        other.setCoachType(13);
        other.setCoachTypeName("微信");
        ((ReserveInfo) info.get(form)).getObj().getCoachTypes().add(0, other);

        form.findViewById(R.id.layout_select_way).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CourseTab.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "QQ学习");
        // The tapped entry must still give its own way and the saved value, not those of the entry
        // now sitting at its old place.
        assertEquals("QQ", ((android.widget.TextView) form.findViewById(R.id.txt_way)).getText().toString());
        assertEquals("100001", ((android.widget.TextView) form.findViewById(R.id.txt_way_value)).getText().toString());
    }

    /** When the form's ways fail to load (no such service), tapping the way row leaves the form as it is. */
    @Test
    public void theWayRowWaitsForTheWaysToLoad() throws Exception {
        InputReserveInfoActivity form = Robolectric.buildActivity(InputReserveInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                InputReserveInfoActivity.class).putExtra("coachOrderId", 9999L)).setup().get();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有该辅导服务", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.layout_select_way).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no ways loaded, the tap must leave submit disabled.
        assertFalse(form.findViewById(R.id.btn_submit).isEnabled());
    }

    /** With no Skype number kept, switching from QQ to Skype takes the submit button back. */
    @Test
    public void aWayWithoutAKeptContactCannotBeSubmitted() throws Exception {
        final View view = new View();
        ChangeReserveInfoPresenterImpl contact = new ChangeReserveInfoPresenterImpl();
        contact.attachView(view);
        // The third argument, the value getSkype reads back in another test, is emptied here
        // before the form is opened.
        contact.changeUserInfo("100001", "13800000000", "");
        idleUntil(() -> view.last(40017) != null);
        InputReserveInfoActivity form = openBookingForm();
        Button submit = form.findViewById(R.id.btn_submit);
        for (String way : new String[]{"QQ学习", "Skype学习"}) {
            form.findViewById(R.id.layout_select_way).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            CourseTab.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), way);
            // Submit is enabled after the first pick and disabled after switching to the second,
            // in loop order.
            assertEquals(way.equals("QQ学习"), submit.isEnabled());
        }
    }

    @Test
    public void theBookingScreenShowsEachFreeSlotOfADay() throws Exception {
        ReserveTimeActivity screen = Robolectric.buildActivity(ReserveTimeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ReserveTimeActivity.class).putExtra("coach_order_id", "6001")).setup().visible().get();
        android.support.v7.widget.RecyclerView teachers = screen.findViewById(R.id.id_stickynavlayout_viewpager);
        // The teacher grid fills once the slots load, before any day is tapped.
        idleUntil(() -> teachers.getChildCount() > 0);
        // two days on, Lily Wang's three slots (09:00, 14:00, 19:00) are free: two rows of the grid
        CourseTab.tapText(screen.findViewById(R.id.vp_week_date_container), String.valueOf(java.time.LocalDate.now().plusDays(2).getDayOfMonth()));
        idleUntil(() -> CourseTab.shows(teachers, "19:00"));
        // All three start times must be in the grid's first child.
        for (String start : new String[]{"09:00", "14:00", "19:00"}) assertTrue(start, CourseTab.shows(teachers.getChildAt(0), start));
    }

    @Test
    public void bookedSlotShowsInRecordsAndCancelMovesIt() throws Exception {
        // The service starts with 2 bookings held. A booking raises this to 3, and the cancel
        // brings it back to 2.
        assertEquals(2, reservable().getObj().getAlreadyReserveNum());
        Object[] s = slot(false);
        assertEquals(50001, book((DateListBean) s[0], (TeacherListBean) s[1], (TimeListBean) s[2]).what);

        List<TutorRecordsListResponse.ObjBean.RecordListBean> reserved = records(RESERVED);
        assertEquals(1, reserved.size());
        TutorRecordsListResponse.ObjBean.RecordListBean lesson = reserved.get(0);
        // The stored start time must equal the slot parsed in this JVM's zone, so the backend
        // keeps what was sent.
        assertEquals(millis((DateListBean) s[0], (TimeListBean) s[2]), lesson.getStartTime());
        assertEquals("写作批改", lesson.getSubjectName());
        assertEquals("13800000000", lesson.getPhone());
        assertEquals(3, reservable().getObj().getAlreadyReserveNum());

        final View view = new View();
        CancelReservePresenterImpl cancel = new CancelReservePresenterImpl();
        cancel.attachView(view);
        // The cancel confirmation detail is fetched and answered with 40024 before the cancel is
        // sent. For a lesson within a day, the same call answers 40025 instead, as the next test
        // shows.
        cancel.conFirmCancelDetail(lesson.getLessonRecordId());
        idleUntil(() -> view.last(40024) != null);
        cancel.cancelReserve(lesson.getLessonRecordId());
        idleUntil(() -> view.last(40019) != null);
        assertNotNull(view.last(40019));

        assertTrue(records(RESERVED).isEmpty());
        List<TutorRecordsListResponse.ObjBean.RecordListBean> cancelled = records(CANCELLED);
        assertEquals(1, cancelled.size());
        assertEquals(lesson.getLessonRecordId(), cancelled.get(0).getLessonRecordId());
        assertEquals(2, reservable().getObj().getAlreadyReserveNum());

        cancel.getCancelDetail(lesson.getLessonRecordId());
        // 40024 and 40019 are already held, so a third message means the cancel detail has
        // answered.
        idleUntil(() -> view.messages.size() > 2);
        boolean detail = false;
        for (EventMessage m : view.messages) {
            if (m.obj instanceof CanceledDetailResponse) {
                detail = true;
                assertEquals(lesson.getStartTime(), ((CanceledDetailResponse) m.obj).getObj().getStartTime());
            }
        }
        assertTrue(detail);
    }

    @Test
    public void lessonWithinADayCannotBeCancelled() throws Exception {
        // Picks a slot under a day away, which may already have started.
        Object[] s = slot(true);
        assertEquals(50001, book((DateListBean) s[0], (TeacherListBean) s[1], (TimeListBean) s[2]).what);
        // The new booking is the only reserved record in this fresh backend.
        long id = records(RESERVED).get(0).getLessonRecordId();

        final View view = new View();
        CancelReservePresenterImpl cancel = new CancelReservePresenterImpl();
        cancel.attachView(view);
        cancel.conFirmCancelDetail(id);
        idleUntil(() -> view.last(40025) != null);
        // The refusal text must mention 24, and the booking stays reserved.
        assertTrue(String.valueOf(view.last(40025).obj).contains("24"));
        assertEquals(1, records(RESERVED).size());
    }

    @Test
    public void bookingsStopAtTheServiceTotalAndTakenSlotsGo() throws Exception {
        Object[] s = slot(false);
        assertEquals(50001, book((DateListBean) s[0], (TeacherListBean) s[1], (TimeListBean) s[2]).what);
        // the same slot again: gone from the free slots, refused when sent
        for (DateListBean d : reservable().getObj().getDateList()) {
            if (!d.getDayVal().equals(((DateListBean) s[0]).getDayVal())) continue;
            for (TeacherListBean t : d.getTeacherList()) {
                if (t.getTeacherId() != ((TeacherListBean) s[1]).getTeacherId()) continue;
                for (TimeListBean free : t.getTimeList()) assertFalse(free.getStartTime().equals(((TimeListBean) s[2]).getStartTime()));
            }
        }
        assertEquals(50002, book((DateListBean) s[0], (TeacherListBean) s[1], (TimeListBean) s[2]).what);

        // slot picks the first free slot again; the booked slot is no longer listed, so this is a
        // different one.
        Object[] second = slot(false);
        assertEquals(50001, book((DateListBean) second[0], (TeacherListBean) second[1], (TimeListBean) second[2]).what);
        // 2 held + 2 booked = the service's 4
        Object[] third = slot(false);
        // This third booking would raise the held count past the service total.
        EventMessage refused = book((DateListBean) third[0], (TeacherListBean) third[1], (TimeListBean) third[2]);
        assertEquals(50002, refused.what);
        // Refused bookings leave no record, so only the two accepted ones are reserved.
        assertEquals(2, records(RESERVED).size());
    }

    @Test
    public void todaysLessonsShowABookingOnItsDay() throws Exception {
        Object[] s = slot(false);
        assertEquals(50001, book((DateListBean) s[0], (TeacherListBean) s[1], (TimeListBean) s[2]).what);
        final View view = new View();
        TodayCoursePresenterImpl presenter = new TodayCoursePresenterImpl();
        presenter.attachView(view);
        presenter.getCourseList("D4108", 4108);
        // The 40006 payload holds the date list: 14 days starting today.
        idleUntil(() -> view.last(40006) != null);
        ClassListResponse days = (ClassListResponse) view.last(40006).obj;
        assertEquals(14, days.getObj().getDateList().size());
        assertTrue(days.getObj().getDateList().get(0).isToday());
        int lessons = 0;
        for (ClassListResponse.ObjBean.DateListBean day : days.getObj().getDateList()) {
            for (ClassListResponse.ObjBean.DateListBean.RecordListBean r : day.getRecordList()) {
                lessons++;
                assertEquals(((DateListBean) s[0]).getDayVal(), day.getDayVal());
                assertEquals(RESERVED, r.getCoachStatus());
                assertEquals(((TeacherListBean) s[1]).getTeacherName(), r.getTeacherName());
            }
        }
        // There is exactly one record across all days, on the booked day, reserved, and with the
        // booking's teacher.
        assertEquals(1, lessons);
    }

    /** An approved make-up offers 去补课 on its record, which opens the booking for it; booked (naming it), the record offers it no more. */
    @Test
    public void anApprovedMakeUpIsBookedFromItsRecord() throws Exception {
        Intent records = new Intent(RuntimeEnvironment.getApplication(), RemedialRecordListActivity.class).putExtra("orderNo", "D4108").putExtra("product_id", 4108L);
        RemedialRecordListActivity list = Robolectric.buildActivity(RemedialRecordListActivity.class, records).setup().visible().get();
        // The list loads from the backend, and the wait lasts until the 去补课 entry is shown.
        idleUntil(() -> CourseTab.shows(list.getWindow().getDecorView(), "去补课"));
        CourseTab.tapText(list.getWindow().getDecorView(), "去补课");
        Intent reserve = shadowOf(list).getNextStartedActivity();
        assertEquals(ReserveTimeActivity.class.getName(), reserve.getComponent().getClassName());
        Object[] s = slot(false);
        final View view = new View();
        RemediaRecordListPresenterImpl presenter = new RemediaRecordListPresenterImpl();
        presenter.attachView(view);
        // The booking names the make-up through the originLessonRecordId that the 去补课 tap put on
        // the intent, or 0 if it is absent.
        presenter.submitReserve(6001, 12, "100001", ((DateListBean) s[0]).getDayVal() + " " + ((TimeListBean) s[2]).getEndTime(), reserve.getLongExtra("originLessonRecordId", 0),
                ((DateListBean) s[0]).getDayVal() + " " + ((TimeListBean) s[2]).getStartTime(), 1, ((TeacherListBean) s[1]).getTeacherId());
        idleUntil(() -> view.last(50001) != null);
        // A new activity on the same intent reloads the records, which must show the approval but
        // no 去补课 entry.
        RemedialRecordListActivity again = Robolectric.buildActivity(RemedialRecordListActivity.class, records).setup().visible().get();
        idleUntil(() -> CourseTab.shows(again.getWindow().getDecorView(), "审核已通过"));
        assertFalse(CourseTab.shows(again.getWindow().getDecorView(), "去补课"));
    }

    @Test
    public void makeUpIsAppliedForAFailedLessonAndWithdrawn() throws Exception {
        final View view = new View();
        RemediaRecordListPresenterImpl presenter = new RemediaRecordListPresenterImpl();
        presenter.attachView(view);
        presenter.getCourseNameList("D4108", 4108);
        idleUntil(() -> view.last(40003) != null);
        // Unchecked cast of the 40003 payload. The order has one course, whose coachOrderId gives
        // its lesson times.
        List<CourseNameListResponse.ObjBean.CourseListBean> courses = (List<CourseNameListResponse.ObjBean.CourseListBean>) view.last(40003).obj;
        assertEquals(1, courses.size());
        presenter.getCourseTimeList(courses.get(0).getCoachOrderId());
        idleUntil(() -> view.last(40004) != null);
        List<CourseTimeListResponse.ObjBean.CourseListBean> times = (List<CourseTimeListResponse.ObjBean.CourseListBean>) view.last(40004).obj;
        assertEquals(1, times.size());
        // The single lesson time names lesson record 9002, the one the make-up is applied for.
        assertEquals(9002, times.get(0).getOriginLessonRecordId());

        presenter.applyMakeUp(9002, "那天生病");
        idleUntil(() -> view.last(40005) != null);
        presenter.getRemediaRecordList("D4108", 4108);
        idleUntil(() -> view.last(40001) != null);
        RemedialRecordResponse.ObjBean applied = (RemedialRecordResponse.ObjBean) view.last(40001).obj;
        assertEquals(2, applied.getRecordList().size()); // after the one already approved
        assertEquals("审核中", applied.getRecordList().get(1).getStatusStr());
        // While an application is pending, the order cannot take another.
        assertFalse(applied.isCanRemedy());

        // Cleared so the waits below see the fresh 40002 and 40001 answers, not the list read
        // above.
        view.messages.clear();
        presenter.cancleMakeUp(applied.getRecordList().get(1).getLessonRemedyApplyId());
        idleUntil(() -> view.last(40002) != null);
        presenter.getRemediaRecordList("D4108", 4108);
        idleUntil(() -> view.last(40001) != null);
        RemedialRecordResponse.ObjBean withdrawn = (RemedialRecordResponse.ObjBean) view.last(40001).obj;
        // Once withdrawn, the application is gone from the list and a new one is allowed again.
        assertEquals(1, withdrawn.getRecordList().size());
        assertTrue(withdrawn.isCanRemedy());
    }

    /** Recreated (as on a rotation), the tutoring home keeps one fragment per tab, and its booking tab shows alone. */
    @Test
    public void tutoringHomeShowsOneTabAfterItIsRecreated() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorServiceHomeActivity.class)
                .putExtra("orderNo", "D4108").putExtra("product_id", 4108L);
        org.robolectric.android.controller.ActivityController<TutorServiceHomeActivity> home =
                Robolectric.buildActivity(TutorServiceHomeActivity.class, intent).setup().visible();
        // Recreated after setup, as on a rotation. The booking tab is then tapped and the looper
        // idled so the fragment change runs.
        home.recreate();
        home.get().findViewById(R.id.appointmentTutorTv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int shown = 0;
        for (android.support.v4.app.Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            // Counts the fragments in the container that are not hidden; exactly one may be
            // visible.
            if (f.getId() == R.id.fragment_container && !f.isHidden()) shown++;
        }
        assertEquals(1, shown);
    }

    @Test
    public void contactInfoIsChangedAndOfferedForBooking() throws Exception {
        final View view = new View();
        ChangeReserveInfoPresenterImpl presenter = new ChangeReserveInfoPresenterImpl();
        presenter.attachView(view);
        // The arguments come back through getQQ, getPhone and getSkype, in that order, as the
        // asserts below read them.
        presenter.changeUserInfo("200002", "13900000000", "ming.sky");
        idleUntil(() -> view.last(40017) != null);
        presenter.getUserInfo();
        idleUntil(() -> view.last(40023) != null);
        GetUserInfoResponse.ObjBean contact = (GetUserInfoResponse.ObjBean) view.last(40023).obj;
        assertEquals("13900000000", contact.getPhone());
        assertEquals("200002", contact.getQQ());
        assertEquals("ming.sky", contact.getSkype());
    }

    @Test
    public void makeUpCoursePickerShowsTheCourse() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.ixleria.android.fudaofuwu.buke.SelectCourseNameActivity.class);
        intent.putExtra("orderNo", "D4108");
        intent.putExtra("product_id", 4108L);
        final ListView list = (ListView) Robolectric.buildActivity(com.ixleria.android.fudaofuwu.buke.SelectCourseNameActivity.class, intent)
                .setup().get().findViewById(R.id.listView);
        // Rows arrive after the backend answers. The first row's name must be the order's course,
        // and it must be laid out.
        idleUntil(() -> list.getChildCount() > 0);
        android.widget.TextView name = (android.widget.TextView) list.getChildAt(0).findViewById(R.id.txt_name);
        assertEquals("四级写作一对一辅导", name.getText().toString());
        assertTrue(name.isShown() && name.getHeight() > 0);
    }
}
