/*
 * Shark-type course screen on top of MyBaseSharkCourseActivity, with SharkKaoYanCourse as its item
 * type. loadData creates SharkCoursePresenter2 as the controller and asks it for the course list.
 * Course data arriving as an event bus event of type 1 fills the all, downloaded and service tabs.
 * A tapped course goes to the controller's openCourse with the matching tab's items.
 * onPlayListReady picks the start index and asks before it starts SharkPlayVideoActivity when the
 * player's Wi-Fi-only setting is on and the network is not Wi-Fi.
 */
package com.ixleria.android.mycourse.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.R;
import com.ixleria.android.downloading.activity.SharkKaoYanDownLoadingActivity;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.mycourse.mvp.SharkCoursePresenter2;
import com.ixleria.android.mycourse.model.shark.bean.CourseListPayload;
import com.ixleria.android.player.SharkPlayVideoActivity;
import com.ixleria.android.player.PlayerSettings;
import com.ixleria.android.util.CourseDownloadUtil;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.videostatistics.VideoStatisticType;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.SharkKaoYanCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程--shark类型课程
 */
public class MySharkCourseActivity extends MyBaseSharkCourseActivity<SharkKaoYanCourse> {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * The controller is created only once, so later calls do nothing. Offline, the connection flag
   * passed on makes it show the lessons kept before instead of the server's.
   */
  @Override public void loadData() {
    if (downloadController == null) {
      downloadController = new SharkCoursePresenter2();
      downloadController.attachView(this);
      boolean connected = NetworkUtil.isNetworkAvailable(this);
      if (!connected) showMessage("请检查网络连接");
      downloadController.loadCourseList(productId, courseId, seasonId, 0L, connected);
    }
  }

  /**
   * The course name is stored in courseTitle first; selectedPageItem 1 opens from the all-courses
   * items with tab number 1, and any other value uses the downloaded items with 2.
   */
  @Override public void onCourseSelected(SharkKaoYanCourse boughtKy, int selectedPageItem, List<IxleriaDownLoadInfo> info) {
    if (boughtKy == null || downloadController == null) return;
    courseTitle = boughtKy.getName();

    if (selectedPageItem == 1) {
      downloadController.openCourse(allFragment.getItems(), boughtKy, 1, info);
    } else {
      downloadController.openCourse(downFragment.getItems(), boughtKy, 2, info);
    }
  }

  /**
   * Each fragment is created once and reused; positions outside 0 to 2 return null.
   */
  @Override public Fragment createFragment(int position) {
    BaseIxleriaFragment f = null;
    switch (position) {
      case 0:
        if (allFragment == null) allFragment = MySharkCourseAllFragment.newInstance();
        f = allFragment;
        break;
      case 1:
        if (downFragment == null) downFragment = MySharkCourseDownFragment.newInstance();
        f = downFragment;
        break;
      case 2:
        if (serviceFragment == null) serviceFragment = SharkCourseServiceFragment.newInstance();
        f = serviceFragment;
        break;
    }
    return f;
  }

  @Override public void onClick(View v) {
    super.onClick(v);
  }

  @Override public void playVideo(final ArrayList<SharkVideoBean> list, final int position) {
    if (list == null || list.size() == 0) {
      showMessage("获取播放列表错误");
    } else {
      // The extras are the bean list, the start index, and the statistics and download product
      // types, both shark.
      Intent intent = new Intent(this, SharkPlayVideoActivity.class);
      intent.putExtra("videobeans", list);
      intent.putExtra("position", position);
      intent.putExtra("videoStatisticType", VideoStatisticType.SHARK);
      intent.putExtra("downLoadProductType", IxleriaDownLoadProductType.SHARK_KAOYAN);
      startActivity(intent);
    }
  }

  @Override public void onPlayListReady(ArrayList<SharkVideoBean> list, List<SharkKaoYanCourse> allItems, long nodeId) {
    // pos ends as the last index whose node id equals nodeId, or -1 if none; e.g. node ids [5, 7,
    // 5] with nodeId 5 give 2.
    int pos = -1;
    if (list != null && list.size() > 0) {
      int len = list.size();
      for (int i = 0; i < len; i++) {
        pos = list.get(i).getNodeId() == nodeId ? i : pos;
      }
    }

    // Offline it plays at once; online, only the player's Wi-Fi-only setting on a non-Wi-Fi
    // network asks first through showWifiDialog.
    if (!NetworkUtil.isNetworkAvailable(this)) {
      playVideo(list, pos);
    } else if (PlayerSettings.getInstance(this).isWifiOnly()) {
      if (NetworkUtil.isWifi(this)) {
        playVideo(list, pos);
      } else {
        showWifiDialog(list, pos);
      }
    } else {
      playVideo(list, pos);
    }
  }

  private void showWifiDialog(ArrayList<SharkVideoBean> list, int pos) {
    // WifiConfirmListener receives the list and start index that the dialog holds until the user
    // answers.
    DialogUtil.createDialog(this, "播放提示", getString(R.string.play_video_wifi_status), "继续播放", "取消",
        new WifiConfirmListener(this, list, pos), true).show();
  }

  @Override void openDownloadingPage() {
    // courseId is an int; Long.valueOf makes the extra a Long object, so both ids are stored as
    // Long values.
    Intent i = new Intent(this, SharkKaoYanDownLoadingActivity.class)
        .putExtra("product_id", productId).putExtra("course_id", Long.valueOf(courseId));
    startActivity(i);
  }

  //eventbus事件
  @Override public void onEvent(BusEvent event) {
    // Only type 1 is handled, and its data must be a CourseListPayload or the cast throws
    // ClassCastException.
    switch (event.type) {
      case 1: {
        CourseListPayload cp = (CourseListPayload) event.data;
        handleCourseUpdate(cp);
      }
      break;
    }
  }

  //  刷新数据
  private void handleCourseUpdate(CourseListPayload info) {
    // A null payload or any missing fragment drops the update; when online, CourseDownloadUtil
    // then syncs the course data.
    if (info == null) return;
    if (allFragment == null || downFragment == null || serviceFragment == null) return;
    allFragment.loadCourses(info.getAllList(), productId, courseId);
    downFragment.loadCourses(info.getDownList(), productId, courseId);
    serviceFragment.setCourses(info.getServiceList());
    if (NetworkUtil.isNetworkAvailable(this)) CourseDownloadUtil.syncCourseData(courseId);
  }

}
