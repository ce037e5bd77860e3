package com.ixleria.android.downloading;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.downloading.activity.SharkGaoKaoDownLoadingActivity;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * An old course screen's download list, opened as that screen opens it: the course's unfinished
 * lessons of the download library are its rows; a tap starts a paused one, delete takes it out.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadingScreensTest {

    private static IxleriaDownLoadInfo lesson(long nodeId, String name, DownLoadTaskState state) {
        IxleriaDownLoadInfo lesson = new IxleriaDownLoadInfo("1001", 7301, 71, 72, nodeId, 501, name, "",
                RuntimeEnvironment.getApplication().getFilesDir() + "/VIDEO/", 4096, IxleriaDownLoadProductType.TONGYONG);
        assertTrue(DownLoadDao.insert(lesson));
        DownLoadDao.updateState(Collections.singletonList(lesson), state);
        return lesson;
    }

    @Test
    public void listShowsUnfinishedLessonsStartsAndDeletes() {
        AppPrefs.setUserId("1001");
        lesson(7401, "听力第一讲", DownLoadTaskState.PAUSED);
        lesson(7402, "听力第二讲", DownLoadTaskState.COMPLETE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharkGaoKaoDownLoadingActivity.class)
                .putExtra("product_id", 7301L).putExtra("course_id", Long.valueOf(71));
        SharkGaoKaoDownLoadingActivity screen = Robolectric.buildActivity(SharkGaoKaoDownLoadingActivity.class, intent).setup().get();

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.allcourse_list);
        layout(screen);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("听力第一讲", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("已暂停", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        assertTrue(row.findViewById(R.id.btn_delete).getWidth() > 0);

        row.performClick();
        layout(screen);
        assertEquals("等待中", ((TextView) list.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());

        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ShadowLooper.idleMainLooper();
        layout(screen);
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_error_layout).getVisibility());
        assertEquals(1, DownLoadDao.queryDownloads("1001", 7301, 71).size());
        // the finished lesson leaves with the test: other tests' download manager lists product 7301
        DownLoadDao.deleteNodeInfos(DownLoadDao.queryDownloads("1001", 7301, 71));
    }

    private static void layout(android.app.Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
