package com.ixleria.android.fudaofuwu;

import static com.ixleria.backend.TestBackend.idleUntil;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.allrecord.FdfwAllRecordActivity;
import com.ixleria.android.fudaofuwu.reservetime.ReserveTimeActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** COPY-ONLY smoke run of the tutoring screens (BaseActivity's blockers stood in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TutorScreensSmokeTest {
    private TestBackend server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start(TutoringApisHandler::new, ZTCApisHandler::new);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent, String expect) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        final T a = c.get();
        idleUntil(() -> texts(a.getWindow().getDecorView(), new ArrayList<String>()).toString().contains(expect));
        System.out.println(type.getSimpleName() + ": " + texts(a.getWindow().getDecorView(), new ArrayList<String>()));
        return a;
    }

    @Test
    public void screensOpen() throws Exception {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), TutorServiceHomeActivity.class);
        home.putExtra("orderNo", "D4108");
        home.putExtra("product_id", 4108L);
        open(TutorServiceHomeActivity.class, home, "四级写作一对一辅导");

        Intent reserve = new Intent(RuntimeEnvironment.getApplication(), ReserveTimeActivity.class);
        reserve.putExtra("coach_order_id", "6001");
        ReserveTimeActivity r = open(ReserveTimeActivity.class, reserve, "Lily Wang");
        RecyclerView list = (RecyclerView) r.findViewById(R.id.id_stickynavlayout_viewpager);
        System.out.println("reserve rows: " + list.getAdapter().getItemCount() + " children " + list.getChildCount() + " h=" + list.getHeight() + " shown=" + list.isShown()
            + " title=" + ((TextView) r.findViewById(R.id.tv_selected_date)).getText() + " num=" + ((TextView) r.findViewById(R.id.totalReserveNumTv)).getText());

        Intent records = new Intent(RuntimeEnvironment.getApplication(), FdfwAllRecordActivity.class);
        records.putExtra("orderNo", "D4108");
        records.putExtra("product_id", 4108L);
        open(FdfwAllRecordActivity.class, records, "zzz");
    }

    private Intent intent(Class<?> type) { return new Intent(RuntimeEnvironment.getApplication(), type); }

    @Test
    public void otherScreensOpen() throws Exception {
        Intent remedial = intent(com.ixleria.android.fudaofuwu.buke.RemedialRecordListActivity.class);
        remedial.putExtra("orderNo", "D4108");
        remedial.putExtra("product_id", 4108L);
        open(com.ixleria.android.fudaofuwu.buke.RemedialRecordListActivity.class, remedial, "zzz");
        open(com.ixleria.android.fudaofuwu.changereserveinfo.ChangeReserveInfoActivity.class, intent(com.ixleria.android.fudaofuwu.changereserveinfo.ChangeReserveInfoActivity.class), "13800000000");
        Intent report = intent(CoachReportActivity.class);
        report.putExtra("learningrecordId", 9001L);
        report.putExtra("teacherName", "Lily Wang");
        open(CoachReportActivity.class, report, "85");
        Intent fail = intent(com.ixleria.android.fudaofuwu.allrecord.detail.TutorFailureDetailActivity.class);
        fail.putExtra("learningrecordId", 9002L);
        open(com.ixleria.android.fudaofuwu.allrecord.detail.TutorFailureDetailActivity.class, fail, "学员未按时上线");
        Intent coachFail = intent(CoachFailActivity.class);
        coachFail.putExtra("learningrecordId", 9002L);
        open(CoachFailActivity.class, coachFail, "学员未按时上线");
        Intent teacherDetail = intent(TeacherDetailActivity.class);
        teacherDetail.putExtra("teacherId", 801L);
        open(TeacherDetailActivity.class, teacherDetail, "Lily Wang");
        open(com.ixleria.android.fudaofuwu.buke.ApplyMakeUpActivity.class, intent(com.ixleria.android.fudaofuwu.buke.ApplyMakeUpActivity.class), "zzz");
        Intent times = intent(com.ixleria.android.fudaofuwu.buke.SelectCourseTimeActivity.class);
        times.putExtra("coachOrderId", 6001L);
        android.app.Activity t = open(com.ixleria.android.fudaofuwu.buke.SelectCourseTimeActivity.class, times, "-");
        android.widget.ListView tv = (android.widget.ListView) t.findViewById(R.id.listView);
        System.out.println("time rows " + tv.getAdapter().getCount() + (tv.getAdapter().getCount() > 0 ? " " + ((TextView) tv.getAdapter().getView(0, null, tv).findViewById(R.id.txt_time)).getText() : ""));
    }
}
