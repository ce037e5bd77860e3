/*
 * Signs a user in, opens the coupon list and checks that a code entered on the add screen ends it
 * with RESULT_OK, after which the list reloads and grows from two coupons to three. The add screen
 * is started by hand from the intent the list asked to start for a result, and its result is
 * handed back with receiveResult.
 */
package cn.ixleria.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.content.Intent;

/** The coupon screens: the user's coupons, and a code that adds one. */
@RunWith(RobolectricTestRunner.class)
public class CouponScreensTest {

    /**
     * Runs after every case, pass or fail, and leaves the cleanup to CourseTab.closeAll.
     */
    @After
    public void closeScreens() {
        CourseTab.closeAll();
    }

    @Test
    public void aCodeAddsItsCouponToTheList() throws Exception {
        Shop.signIn("xiaoming", "abc12345");
        MyCouponActivity coupons = CourseTab.start(MyCouponActivity.class, new Intent());
        ListView list = coupons.findViewById(R.id.lv_my_coupon);
        // The wait also needs a non-zero height, because the later taps and size checks only work
        // on a laid-out list.
        CourseTab.waitFor(() -> CourseTab.shows(list, "满100减20") && list.getHeight() > 0);
        assertEquals(2, coupons.coupons.size());

        CourseTab.tapText(coupons.getWindow().getDecorView(), "添加");
        // This intent is used twice: once to start the add screen, and again below to route its
        // result back to the list.
        ShadowActivity.IntentForResult add = shadowOf(coupons).getNextStartedActivityForResult();
        ActiveCouponActivity active = CourseTab.start(ActiveCouponActivity.class, add.intent);
        ((EditText) active.findViewById(R.id.edt_coupon_no)).setText("SPRING50");
        // A width above zero shows that the confirm button is laid out before it is tapped by its
        // text.
        assertTrue(active.findViewById(R.id.btn_ok).getWidth() > 0);
        CourseTab.tapText(active.getWindow().getDecorView(), "确定");
        // The result code is read only after the screen finishes, since the confirm completes
        // asynchronously.
        CourseTab.waitFor(active::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(active).getResultCode());

        // Results are not passed between screens by themselves here, so the list gets the OK, with
        // no data, by hand.
        shadowOf(coupons).receiveResult(add.intent, Activity.RESULT_OK, null);
        CourseTab.waitFor(() -> CourseTab.shows(list, "春季立减50"));
        assertEquals(3, coupons.coupons.size());
    }
}
