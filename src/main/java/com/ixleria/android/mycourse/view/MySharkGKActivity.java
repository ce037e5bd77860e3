/*
 * Hosts the GaoKao course screen: three tabs (all courses, downloaded courses, services) plus a
 * city label that selects which city's course list is requested. loadData creates the
 * SharkCoursePresenter once and asks it for the list. Results return through onEvent, and
 * handleCourseData spreads them over the three fragments and stores the reported city. Tapping the
 * label opens ChooseCityActivity with request code 41, and a result flagged needRefresh reloads
 * the list for the new city. Play requests pass a network and wifi-only check before
 * SharkPlayVideoActivity starts.
 */
package com.ixleria.android.mycourse.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.choosecity.view.ChooseCityActivity;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.downloading.activity.SharkGaoKaoDownLoadingActivity;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.mycourse.presenter.SharkCoursePresenter;
import com.ixleria.android.mycourse.data.remote.model.CourseLoadResult;
import com.ixleria.android.player.PlayerSettings;
import com.ixleria.android.player.SharkPlayVideoActivity;
import com.ixleria.android.util.CourseDownloadUtil;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.videostatistics.VideoStatisticType;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;

import java.util.ArrayList;
import java.util.List;

public class MySharkGKActivity extends MyBaseSharkCourseActivity<SharkGaoKaoCourse> {


    TextView addressView;
    /**
     * Registered in onCreate for the refresh_address_clickable action and unregistered in
     * onDestroy.
     */
    private AddressReceiver addressReceiver;

    public MySharkGKActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressReceiver = new AddressReceiver(this);
        registerReceiver(addressReceiver, new IntentFilter("refresh_address_clickable"));
    }

    @Override
    public void loadData() {
        // The null check makes this a one-shot load: later calls, including the one from
        // SharkCourseServiceFragment, do nothing, and a city change reloads through
        // onActivityResult instead.
        if (downloadController == null) {
            downloadController = new SharkCoursePresenter();
            downloadController.attachView(this);
            // The stored city id is passed as the location argument of loadCourseList.
            lastLearningId = UserManager.getInstance().getCityId();
            boolean isNetworkAvailable = com.ixleria.android.util.NetworkUtil.isNetworkAvailable(this);
            // Offline, the user is warned and the label falls back to the stored city name, but
            // the request is still made with isNetworkAvailable false.
            if (!isNetworkAvailable) {
                showMessage("请检查网络连接");
                setAddressText(null);
            }
            downloadController.loadCourseList(productId, courseId, seasonId, lastLearningId, isNetworkAvailable);
        }
    }

    @Override
    protected void initTabs() {
        super.initTabs();
        // addressView is bound only here, so setAddressText and onActivityResult depend on
        // initTabs having run first.
        addressView = (TextView) findViewById(R.id.address_detail_tv);
        addressView.setVisibility(View.VISIBLE);
        addressView.setOnClickListener(this);
        addressView.setText(UserManager.getInstance().getCityName());
    }

    @Override
    public void onCourseSelected(SharkGaoKaoCourse course, int type, List<IxleriaDownLoadInfo> downLoadInfos) {
        // Ignores selections made before loadData has created the presenter.
        if (course == null || downloadController == null)
            return;
        this.courseTitle = course.getName();
        // Type 1 comes from the all-courses tab and any other value from the downloaded tab.
        // openCourse receives the item list of the tab the course came from.
        if (type == 1) {
            downloadController.openCourse(allFragment.getItems(), course, type, downLoadInfos);
        } else {
            downloadController.openCourse(downFragment.getItems(), course, type, downLoadInfos);
        }
    }


    @Override
    public Fragment createFragment(int position) {
        BaseIxleriaFragment fragment = null;
        switch (position) {
            case 0:
                if (allFragment == null) {
                    allFragment = MySharkGKCourseAllFragment.newInstance();
                }
                fragment = allFragment;
                break;
            case 1:
                if (downFragment == null) {
                    downFragment = MySharkGKCourseDownFragment.newInstance();
                }
                fragment = downFragment;
                break;
            case 2:
                if (serviceFragment == null) {
                    serviceFragment = SharkCourseServiceFragment.newInstance();
                }
                fragment = serviceFragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.address_detail_tv:
                // Request code 41 is the one onActivityResult checks for a city change.
                startActivityForResult(new Intent(MySharkGKActivity.this, ChooseCityActivity.class), 41);
                break;
            default:
                break;
        }
    }

    @Override
    void openDownloadingPage() {
        // Long.valueOf makes Java pick the Serializable overload of putExtra, so course_id travels
        // as a boxed Long.
        startActivity(new Intent(this, SharkGaoKaoDownLoadingActivity.class).putExtra("product_id", productId).
                putExtra("course_id", Long.valueOf(courseId)));
    }


    private void setAddressText(String address) {
        // A null address (offline start or event type -1) falls back to the stored city name, and
        // to the placeholder "定位" when that name is empty.
        if (address != null) {
            addressView.setText(address);
        } else {
            String value = UserManager.getInstance().getCityName();
            if (!value.equals("")) {
                addressView.setText(value);
            } else {
                addressView.setText("定位");
            }
        }
    }

    @Override
    public void playVideo(ArrayList<SharkVideoBean> items, int position) {
        // A null or empty list shows an error message instead of starting the player; position is
        // forwarded as given, including -1.
        if (items != null && items.size() != 0) {
            Intent intentPlay = new Intent(MySharkGKActivity.this, SharkPlayVideoActivity.class);
            intentPlay.putExtra("videobeans", items);
            intentPlay.putExtra("position", position);
            intentPlay.putExtra("videoStatisticType", VideoStatisticType.SHARK);
            intentPlay.putExtra("downLoadProductType", IxleriaDownLoadProductType.SHARK_GAOKAO);
            startActivity(intentPlay);
        } else {
            showMessage("获取播放列表错误");
        }
    }

    @Override
    public void onPlayListReady(ArrayList<SharkVideoBean> items, List<SharkGaoKaoCourse> courses, long nodeId) {
        // The loop has no break, so the last match wins: node ids [5, 7, 5] with nodeId 5 give
        // position 2, and no match leaves -1.
        int position = -1;
        if (items != null && items.size() > 0) {
            int size = items.size();
            for (int i = 0; i < size; i++)
                if (items.get(i).getNodeId() == nodeId)
                    position = i;
        }
        boolean isNetworkAvailable = com.ixleria.android.util.NetworkUtil.isNetworkAvailable(this);
        // The wifi-only setting is consulted only when a connection exists; offline, the video is
        // played directly.
        if (isNetworkAvailable) {
            boolean wifiOnly = PlayerSettings.getInstance(this).isWifiOnly();
            if (wifiOnly) {
                //如果禁止3g播放,则如果是wifi环境直接播放,否则需要提示
                boolean isWiFi = com.ixleria.android.util.NetworkUtil.isWifi(this);
                if (isWiFi) {
                    //wifi状态可以播放
                    playVideo(items, position);
                } else {
                    // On mobile data with wifi-only on, the user confirms first;
                    // WifiConfirmListener receives the list and position for playing.
                    showWifiDialog(items, position);
                }
            } else {
                //如果设置允许3g,则不需要提示
                playVideo(items, position);
            }
        } else {
            playVideo(items, position);
        }
    }

    private void showWifiDialog(ArrayList<SharkVideoBean> items, int position) {
        DialogUtil.createDialog(
                this,
                "播放提示",
                getString(R.string.play_video_wifi_status),
                "继续播放",
                "取消",
                new WifiConfirmListener(this, items, position),
                true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 41:
                // Only a result carrying needRefresh true reloads. The label shows the new stored
                // city name, a progress indicator appears, and the list is requested for the new
                // city id with the network flag set to true.
                if (data != null && data.getBooleanExtra("needRefresh", false)) {
                    addressView.setText(UserManager.getInstance().getCityName());
                    showProgress();
                    downloadController.loadCourseList(productId, courseId, seasonId, UserManager.getInstance().getCityId(), true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(BusEvent event) {
        // Type 1 carries a CourseLoadResult; type -1 only resets the label to the stored city
        // name.
        switch (event.type) {
            case 1:
                CourseLoadResult courseLoadResult = (CourseLoadResult) event.data;
                handleCourseData(courseLoadResult);
                break;
            case -1:
                setAddressText(null);
                break;
            default:
                break;
        }
    }

    private void handleCourseData(CourseLoadResult courseLoadResult) {
        // Results are dropped until both list tabs have been created by createFragment.
        if (courseLoadResult != null && allFragment != null && downFragment != null) {
            // A non-zero course id different from the current one posts refresh_all_bought, which
            // is why this comparison comes before courseId is overwritten below.
            if (courseLoadResult.response.getObj().getCourseId() != 0) {
                if (courseId != courseLoadResult.response.getObj().getCourseId()) {
                    RxBus.getInstance().post(new Intent("refresh_all_bought"));
                }
            }

            courseId = courseLoadResult.response.getObj().getCourseId();
            // The all tab receives the course tree from the response, while the downloaded tab
            // receives the separate courses list of the result, both with the updated courseId.
            allFragment.loadCourses(courseLoadResult.response.getObj().getCourseTree(), productId, courseId);
            downFragment.loadCourses(courseLoadResult.courses, productId, courseId);
            serviceFragment.setCourses(courseLoadResult.response.getObj().getServices());
            setAddressText(courseLoadResult.response.getObj().getCurrentCityName());
            // The server's current city id is stored as text through string concatenation, so a
            // later load uses it.
            UserManager.getInstance().setCityId(courseLoadResult.response.getObj().getCurrentCityId() + "");
            // Downloads are refreshed for the new courseId only when online.
            if (com.ixleria.android.util.NetworkUtil.isNetworkAvailable(this)) {
                CourseDownloadUtil.refreshDownloads(courseId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (addressReceiver != null) {
            unregisterReceiver(addressReceiver);
        }
    }
}
