/*
 * Drives the old product detail screens under Robolectric with a signed-in user, each started
 * through VideoWebLauncher as a teacher page would start it. Whether the launcher opens
 * ActivityProdcutDetail or screen B depends on whether files/cyberplayer/libcyberplayer.so exists.
 * The first test checks the price, the buy and collect buttons, a free lesson played from the
 * course table, the way back to the table, collecting the product, and handing it to PayActivity.
 * The second taps the same free lesson on screen B while its video already plays, and it limits
 * how long that tap may take. Screens are closed after every test.
 */
package cn.ixleria.allcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.ixleria.cart.PayActivity;
import cn.ixleria.personal.Shop;
import cn.ixleria.type.Product;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;

import net.ixleria.koolearnvideolib.webserver.VideoWebLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** The old product screens: price and tabs, the course table's free lesson (on screen B while a video plays), collecting and buying. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailScreensTest {

    @After
    public void closeScreens() {
        CourseTab.closeAll();
    }

    @Test
    public void productShowsItsCourseTableIsCollectedAndBought() throws Exception {
        Shop.signIn("xiaoming", "abc12345");
        Product product = new Product();
        product.setProductId("3101");
        product.setVersionId("1");
        product.setProductName("英语四级冲刺班");
        product.setPurchasePrice(199f);
        Bundle extras = new Bundle();
        extras.putParcelable("com.ixleria.android.ProductParcel", product);
        Activity teacherPage = Robolectric.buildActivity(Activity.class).setup().get();
        // No library file exists here, so the launcher starts the fallback ActivityProdcutDetail.
        new VideoWebLauncher(teacherPage, ActivityProdcutDetailB.class, ActivityProdcutDetail.class,
                product.getProductName(), "", true, false, extras).start();
        ActivityProdcutDetail detail = CourseTab.start(ActivityProdcutDetail.class, CourseTab.nextStarted(teacherPage));
        View root = detail.getWindow().getDecorView();
        // The purchase price 199f prints as a float with one decimal place, so the label reads
        // ￥199.0.
        assertEquals("￥199.0", ((TextView) detail.findViewById(R.id.text_price)).getText().toString());
        View buy = detail.findViewById(R.id.btn_buy);
        assertTrue(buy.isShown() && buy.getWidth() > 0 && buy.getHeight() > 0);
        // The collect button must start out unselected, since the collect step below waits for it
        // to become selected.
        assertTrue(detail.storeButton.getWidth() > 0 && !detail.storeButton.isSelected());

        CourseTab.tapText(root, "课程表");
        CourseTab.waitFor(() -> CourseTab.shows(root, "第一章 听力"));
        CourseTab.tapText(root, "第一章 听力");
        // The row's text carries two spaces and the free-trial mark after the lesson name, but the
        // title shown after the tap must be the bare name.
        CourseTab.tapText(root, "1.1 听力技巧  [免费试听]");
        assertEquals("1.1 听力技巧", detail.titleText.getText().toString());
        assertTrue(detail.videoInfo.getPlayUrl().contains("/product/play_video?"));
        // Back from the playing lesson must return to the course table and leave the screen open.
        detail.onBackPressed();
        CourseTab.waitFor(() -> CourseTab.shows(root, "第二章 阅读"));
        assertTrue(!detail.isFinishing());

        detail.storeButton.performClick();
        // The selected state is waited for instead of checked at once, since the click does not
        // set it straight away.
        CourseTab.waitFor(detail.storeButton::isSelected);

        buy.performClick();
        Intent pay = CourseTab.nextStarted(detail);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the cart as a parcelable list under select_map that holds this one
        // product.
        assertEquals("3101", ((Product) pay.getParcelableArrayListExtra("select_map").get(0)).getProductId());
    }

    @Test(timeout = 60000) // a frozen main thread is interrupted, and the tap then took too long
    public void screenBPlaysAFreeLessonTappedWhileItsVideoPlays() throws Exception {
        Shop.signIn("xiaoming", "abc12345");
        Product product = new Product();
        product.setProductId("3101");
        product.setVersionId("1");
        product.setProductName("英语四级冲刺班");
        Bundle extras = new Bundle();
        extras.putParcelable("com.ixleria.android.ProductParcel", product);
        Activity teacherPage = Robolectric.buildActivity(Activity.class).setup().get();
        // the second player's libraries on the device: the launcher opens screen B
        File lib = new File(teacherPage.getFilesDir(), "cyberplayer/libcyberplayer.so");
        lib.getParentFile().mkdirs();
        lib.createNewFile();
        new VideoWebLauncher(teacherPage, ActivityProdcutDetailB.class, ActivityProdcutDetail.class,
                product.getProductName(), "", true, false, extras).start();
        ActivityProdcutDetailB detail = CourseTab.start(ActivityProdcutDetailB.class, CourseTab.nextStarted(teacherPage));
        View root = detail.getWindow().getDecorView();
        // Screen B is already playing its video before anything is tapped.
        assertTrue(detail.videoView.isPlaying());

        CourseTab.tapText(root, "课程表");
        CourseTab.waitFor(() -> CourseTab.shows(root, "第一章 听力"));
        CourseTab.tapText(root, "第一章 听力");
        // The time is measured around the tap: switching to the free lesson while the first video
        // plays must take under 30 s, and a stalled main thread would not.
        long tapped = System.currentTimeMillis();
        CourseTab.tapText(root, "1.1 听力技巧  [免费试听]");
        assertTrue(System.currentTimeMillis() - tapped < 30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CourseTab.waitFor(detail.videoView::isPlaying);
        assertEquals("1.1 听力技巧", detail.titleText.getText().toString());
        assertTrue(detail.videoInfo.getPlayUrl().contains("/product/play_video?"));
    }
}
