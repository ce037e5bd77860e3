/*
 * Hosts a paged screen for one bought course. It shows tabs of fragments built by the subclass's
 * createFragment, a toolbar "缓存" button that opens a popup menu or leaves edit mode, and a bottom
 * bar for select-all, download and delete. onCreate must run its steps in order: it reads the
 * "bought" extra and builds the pager before it adds the fragments. The two course fragments'
 * presenters hold the selection, download and delete lists, and a CourseDownloadController,
 * created by subclasses, does the downloads, deletes and reloads. Download state changes from
 * DownloadManager and the "video_move_finish" broadcast both end in onDataRefresh.
 */
package com.ixleria.android.mycourse.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.CourseTabConfig;
import com.ixleria.android.model.BoughtGk;
import com.ixleria.android.model.BoughtKy;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.mycourse.mvp.CourseDownloadController;
import com.ixleria.android.mycourse.mvp.CourseListView3;
import com.ixleria.android.mycourse.mvp.CoursePageView;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.astuetz.PagerSlidingTabStrip;
import com.ixleria.android.mycourse.PopupMenuHelper;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseSharkCourseActivity<T> extends BaseIxleriaActivity implements View
    .OnClickListener, CourseListView3<T>, CoursePageView<T>, DownloadListener, Runnable {

  /**
   * Course name from the "bought" extra, shown as the album title; it stays null when the extra is
   * missing or of another type.
   */
  protected String courseName;
  protected String courseTitle = "";
  /**
   * Stays 0 unless loadBoughtExtras finds a BoughtGk or BoughtKy extra; it is passed with courseId
   * to every controller call.
   */
  protected long productId = 0;
  protected int courseId;
  protected int seasonId;
  /**
   * Sent with every reloadCourses call.
   */
  protected long lastLearningId;

  /**
   * Set by the subclass's createFragment; onResume dereferences allFragment and downFragment
   * without a null check, so createFragment must assign them for positions 0 and 1.
   */
  protected SharkCourseServiceFragment serviceFragment;
  protected MyBaseSharkCourseFragment allFragment;
  protected MyBaseSharkCourseFragment downFragment;
  /**
   * Created by subclasses; until then it is null, and each use in this class checks for that.
   */
  protected CourseDownloadController downloadController;

  private TextView titleView;
  private TextView progressView;

  private DisplayMetrics displayMetrics;
  private PagerSlidingTabStrip tabStrip;
  protected CustomViewPager viewPager;

  private CoursePagerAdapter pagerAdapter;

  private Handler handler = new Handler();

  private TextView cacheMenuView;

  /**
   * Its visibility is the edit-mode flag: VISIBLE while editing, GONE otherwise, as read by
   * onClick and onBackPressed.
   */
  private RelativeLayout bottomView;
  /**
   * Its selected state records whether select-all is on; updateSelectAll changes only the image,
   * not this state.
   */
  private ImageView selectAllImage;
  private LinearLayout selectLayout;
  private TextView addButton;
  private TextView deleteButton;

  /**
   * Registered in onCreate and unregistered in onDestroy.
   */
  private VideoMoveReceiver videoReceiver;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Order matters: styleTabStrip reads displayMetrics, initTabs puts courseName into the title,
    // and setFragments returns early unless initTabs has built the adapter, tab strip and pager.
    super.onCreate(savedInstanceState);
    displayMetrics = getResources().getDisplayMetrics();
    // Paired with removeListener in onDestroy, so the manager stops calling back into a finished
    // activity.
    DownloadManager.getInstance(this).addListener(this);
    loadBoughtExtras();
    initTabs();
    setupFragments();
    registerVideoReceiver();
  }

  @Override protected void onResume() {
    super.onResume();
    // Presenters can still be null before the fragments are ready; otherwise both lists are
    // redrawn on return to the screen.
    if (downFragment.getPresenter() != null) {
      downFragment.getPresenter().notifyDataChanged();
    }
    if (allFragment.getPresenter() != null) {
      allFragment.getPresenter().notifyDataChanged();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (allFragment != null) allFragment = null;
    if (downFragment != null) downFragment = null;
    if (downloadController != null) {
      downloadController.detachView();
      downloadController = null;
    }
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
    // any exception here is ignored.
    try {
      unregisterReceiver(videoReceiver);
    } catch (Exception e) {
    }
    DownloadManager.getInstance(this).removeListener(this);
  }

  /**
   * Only BoughtGk and BoughtKy extras are read; with any other or no extra the ids stay 0 and the
   * name stays null.
   */
  private void loadBoughtExtras() {
    Parcelable parcelableExtra = getIntent().getParcelableExtra("bought");
    if (parcelableExtra != null) {
      if (parcelableExtra instanceof BoughtGk) {
        BoughtGk ps = (BoughtGk) parcelableExtra;
        courseName = ps.getName();
        courseId = ps.getCourseId();
        seasonId = ps.getSeasonId();
        productId = ps.getProductId();
      } else if (parcelableExtra instanceof BoughtKy) {
        BoughtKy ps = (BoughtKy) parcelableExtra;
        courseName = ps.getName();
        courseId = ps.getCourseId();
        seasonId = ps.getSeasonId();
        productId = ps.getProductId();
        LogUtil.debug("product_id--", productId + "");
      }
    }
  }

  protected void initTabs() {
    //设置标题栏标题
    getPresenter().setTitle("我的课程");

    //设置专辑标题
    titleView = (TextView) findViewById(R.id.myUnit_title);
    titleView.setText(courseName);

    progressView = (TextView) findViewById(R.id.myUnit_progress_txt);
    tabStrip = (PagerSlidingTabStrip) findViewById(R.id.course_tabs);
    viewPager = (CustomViewPager) findViewById(R.id.course_pager);
    pagerAdapter = new CoursePagerAdapter(this, getSupportFragmentManager());
    //禁止viewpager滚动
    viewPager.setScanScroll(false);
    // Keeps pages within two of the current one alive, so a three-tab pager keeps every page from
    // either end.
    viewPager.setOffscreenPageLimit(2);
    viewPager.setAdapter(pagerAdapter);
    tabStrip.setViewPager(viewPager, false);
    styleTabStrip(tabStrip);

    cacheMenuView = (TextView) findViewById(R.id.toolbar_right_menu);
    cacheMenuView.setOnClickListener(this);
    cacheMenuView.setVisibility(View.VISIBLE);
    cacheMenuView.setText("缓存");
    initBottomBar();
  }

  private void initBottomBar() {
    bottomView = (RelativeLayout) findViewById(R.id.buttom_view);
    selectAllImage = (ImageView) findViewById(R.id.buttom_view_select_image);
    selectLayout = (LinearLayout) findViewById(R.id.buttom_view_select_layout);
    addButton = (TextView) findViewById(R.id.buttom_view_btn_add);
    deleteButton = (TextView) findViewById(R.id.buttom_view_btn_delete);

    selectLayout.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    addButton.setOnClickListener(this);
  }

  /**
   * One fragment per entry of CourseTabConfig.TAB_TITLES, in order, so pager position i holds
   * createFragment(i) and shows title i.
   */
  public void setupFragments() {
    ArrayList<Fragment> fragments = new ArrayList<>();
    for (int i = 0; i < CourseTabConfig.TAB_TITLES.length; i++) {
      fragments.add(createFragment(i));
    }
    setFragments(fragments);
  }

  protected void setFragments(List<Fragment> fragments) {
    // Returns without a change if any argument or view is null; otherwise the adapter gets the
    // list, the strip redraws its tabs and page 0 is shown.
    if (fragments == null || pagerAdapter == null || tabStrip == null || viewPager == null)
      return;
    pagerAdapter.setFragments(fragments);
    tabStrip.notifyDataSetChanged();
    viewPager.setCurrentItem(0);
  }

  public void styleTabStrip(PagerSlidingTabStrip tabStrip) {
    tabStrip.setShouldExpand(true);
    tabStrip.setDividerColor(Color.TRANSPARENT);
    // With COMPLEX_UNIT_PX applyDimension returns the value unchanged, so the y2 and x46
    // dimensions are used as pixel counts, truncated to int; the indicator is 4 dp scaled by
    // density, e.g. 12 px at density 3.0.
    tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources()
        .getDimension(R.dimen.y2), displayMetrics));
    tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics));
    tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources()
        .getDimension(R.dimen.x46), displayMetrics));
    tabStrip.setIndicatorColor(Color.parseColor("#18bda4"));
    tabStrip.setSelectedTextColor(Color.parseColor("#18bda4"));
    tabStrip.setTabBackground(0);
  }

  /**
   * Must return the fragment for each tab position; subclasses also assign allFragment,
   * downFragment and serviceFragment here.
   */
  abstract Fragment createFragment(int position);

  @Override protected int getLayoutResId() {
    return R.layout.activity_my_shark_course;
  }

  @Override public Context getContext() {
    return this;
  }

  @Override public Activity getActivity() {
    return this;
  }

  @Override public void showMessage(String message) {
    // Null messages are dropped, as are all messages while no presenter exists.
    if (message != null && getPresenter() != null) getPresenter().showToast(message);
  }

  @Override public void showProgress() {
    showLoading();
  }

  @Override public void refreshPage() {
    // Hides the loading that the download button shows.
    hideLoading();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      // Toggles select-all on both lists, keyed on the image's selected state; turning it off also
      // empties the all-courses download list and redraws both lists.
      case R.id.buttom_view_select_layout:
        if (allFragment != null && allFragment.getPresenter() != null && downFragment != null &&
            downFragment.getPresenter() != null) {
          if (!selectAllImage.isSelected()) {
            allFragment.getPresenter().selectAll();
            downFragment.getPresenter().selectAll();
            selectAllImage.setImageResource(R.drawable.icon_select_all_select);
            selectAllImage.setSelected(true);
          } else {
            allFragment.getPresenter().clearSelection();
            allFragment.getPresenter().clearDownloadList();
            allFragment.getPresenter().notifyDataChanged();

            downFragment.getPresenter().clearSelection();
            downFragment.getPresenter().notifyDataChanged();
            selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
            selectAllImage.setSelected(false);
          }
        }
        break;
      case R.id.buttom_view_btn_add:
        // Checks run in order: the user's Wi-Fi-only download setting, the controller and download
        // list being present, any network, a writable download path, page 0 being shown, and a
        // non-empty download list. Each failing check after the null guard shows its own message;
        // e.g. Wi-Fi-only on mobile data stops before any other check.
        if (UserManager.getInstance().isWifiOnly() && !NetworkUtil.isWifi(IxleriaApp.getInstance())) {
          showMessage("请在连接wifi情况下下载或者更改设置允许在非wifi下下载");
          break;
        }
        if (downloadController != null && viewPager != null && allFragment != null && allFragment
            .getPresenter() != null && allFragment.getPresenter().getDownloadList() != null) {
          if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (StorageUtils.isPathWritable(UserManager.getInstance().getDownloadPath())) {
              if (viewPager.getCurrentItem() == 0) {
                if (allFragment.getPresenter().getDownloadList().size() > 0) {
                  // The loading shown here is hidden through refreshPage.
                  showProgress();
                  selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
                  downloadController.downloadCourses(productId, courseId, allFragment.getPresenter().getDownloadList());
                } else showMessage("请添加要缓存的课程");
              } else showMessage("缓存界面无法下载");
            } else showMessage("当前存储路径无法存储");
          } else showMessage("无法下载，请检测您的网络连接");
        }
        break;
      case R.id.buttom_view_btn_delete:
        if (viewPager != null && downloadController != null) {
          // Page 0 deletes from the all-courses delete list, and any other page from the
          // downloaded list; the select-all image is reset afterwards in both cases.
          if (viewPager.getCurrentItem() == 0) {
            if (allFragment.getPresenter() != null && allFragment.getPresenter().getDeleteList() != null &&
                downloadController != null) {
              downloadController.deleteCourses(productId, courseId, allFragment.getPresenter().getDeleteList());
            }
          } else {
            if (downFragment.getPresenter() != null && downFragment.getPresenter().getDeleteList() != null &&
                downloadController != null) {
              downloadController.deleteCourses(productId, courseId, downFragment.getPresenter().getDeleteList());
            }
          }
          selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
        }
        break;
      case R.id.toolbar_right_menu:
        // The same button reads "完成" in edit mode, so a tap while the bottom bar shows leaves edit
        // mode instead of opening the menu.
        if (bottomView != null) {
          if (bottomView.getVisibility() == View.GONE) {
            showPopupMenu(v);
          } else {
            exitEditMode(false, false);
          }
        }
        break;
    }
  }

  /**
   * Restores the white toolbar and "缓存" button, hides the bottom bar, clears the all-courses
   * selection and download list, and turns editing off in both lists; with forceRequest the
   * controller also reloads the course list.
   */
  @Override public void exitEditMode(boolean forcePayM3U8, boolean forceRequest) {
    if (downFragment == null || downFragment == null || downFragment.getPresenter() == null ||
        allFragment.getPresenter() == null) {
      return;
    }
    // Also sent by enterEditMode, so receivers hear of both changes of edit mode.
    sendBroadcast(new Intent("refresh_address_clickable"));
    cacheMenuView.setText("缓存");
    cacheMenuView.setTextColor(getResources().getColor(R.color.toobar_right_text_color));
    toolbar.setBackgroundColor(getResources().getColor(R.color.white));
    bottomView.setVisibility(View.GONE);
    selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
    selectAllImage.setSelected(false);
    allFragment.getPresenter().clearSelection();
    allFragment.getPresenter().clearDownloadList();
    allFragment.getPresenter().notifyDataChanged();
    if (forceRequest && downloadController != null)
      downloadController.reloadCourses(productId, courseId, lastLearningId);

    allFragment.getPresenter().setEditable(false);
    downFragment.getPresenter().setEditable(false);
  }

  /**
   * Feeds the downloaded tab; an empty list shows its empty view and broadcasts "update_down".
   */
  @Override public void updateList(List<T> selectedItems) {
    if (downFragment != null) {
      downFragment.setItems(selectedItems);
      if (selectedItems.size() > 0) {
        downFragment.setEmptyVisible(false);
      } else {
        downFragment.setEmptyVisible(true);
        sendBroadcast(new Intent("update_down"));
      }
    }
  }

  //显示popupMenu
  private void showPopupMenu(View anchor) {
    // The listener is given this activity; what each menu entry does is up to PopupMenuListener.
    PopupMenuHelper helper = new PopupMenuHelper(this, anchor);
    helper.setListener(new PopupMenuListener(this));
    helper.show();
  }

  /**
   * Darkens the toolbar, renames the right button "完成" through the presenter, shows the bottom bar
   * and makes both lists editable; exitEditMode reverses these steps.
   */
  final void enterEditMode() {
    toolbar.setBackgroundColor(getResources().getColor(R.color.bg_actionbar_black));
    TextView cacheMenuView = (TextView) toolbar.findViewById(R.id.toolbar_right_menu);
    getPresenter().setRightMenu("完成", (Drawable) null);
    cacheMenuView.setTextColor(getResources().getColor(R.color.mycourse_downloadtype_txt_color));
    bottomView.setVisibility(View.VISIBLE);
    if (downFragment.getPresenter() != null && downFragment.getPresenter() != null) {
      downFragment.getPresenter().setEditable(true);
      allFragment.getPresenter().setEditable(true);
    }
    sendBroadcast(new Intent("refresh_address_clickable"));
  }

  protected String getFragmentTitle(int position) {
    // An index past the end of TAB_TITLES throws ArrayIndexOutOfBoundsException.
    return CourseTabConfig.TAB_TITLES != null ? CourseTabConfig.TAB_TITLES[position] : null;
  }

  /**
   * Subclasses start their own screen for downloads here.
   */
  abstract void openDownloadingPage();

  @Override
  public void onBackPressed() {
    // While editing, Back only leaves edit mode; otherwise it closes the screen with the exit
    // animation.
    if (bottomView.getVisibility() == View.VISIBLE) {
      if (bottomView != null) {
        exitEditMode(false, false);
      }
    } else {
      finish();
      ActivityUtil.finishAnimation(this);
    }
  }

  @Override protected void onDataRefresh() {
    // Redraws both lists, then asks the controller for a fresh course list; run and
    // onDownloadStateChanged both end here.
    if (allFragment != null && allFragment.getPresenter() != null) allFragment.getPresenter().notifyDataChanged();
    if (downFragment != null && downFragment.getPresenter() != null) downFragment.getPresenter()
        .notifyDataChanged();
    if (downloadController != null)
      downloadController.reloadCourses(productId, courseId, lastLearningId);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Every menu item, including the home arrow, closes the screen.
    this.finish();
    ActivityUtil.finishAnimation(this);
    return super.onOptionsItemSelected(item);
  }

  /**
   * Does nothing here; MySharkCourseActivity overrides it to start the player.
   */
  public void playVideo(final ArrayList<SharkVideoBean> list, final int position) {
  }

  @Override public void updateSelectAll(int allsize, boolean select) {
    if (select) {
      selectAllImage.setImageResource(R.drawable.icon_select_all_select);
    } else {
      selectAllImage.setImageResource(R.drawable.icon_select_all_normal);
    }
  }

  private void registerVideoReceiver() {
    videoReceiver = new VideoMoveReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("video_move_finish");
    registerReceiver(videoReceiver, filter);
  }

  /** Downloaded videos were moved (VideoMoveReceiver): the lists are read again. */
  @Override public void run() {
    onDataRefresh();
  }

  /**
   * Only state changes are acted on; the other DownloadListener callbacks are empty.
   */
  @Override public void onDownloadAdded(IxleriaDownLoadInfo downLoadInfo) {

  }

  @Override public void onDownloadStart(IxleriaDownLoadInfo downLoadInfo) {

  }

  @Override public void onDownloadPause(IxleriaDownLoadInfo downLoadInfo) {

  }

  @Override public void onDownloadStateChanged(IxleriaDownLoadInfo downLoadInfo) {
    // Only shark kaoyan and gaokao downloads refresh the lists; other product types are ignored.
    if (downLoadInfo.getProductType() == IxleriaDownLoadProductType.SHARK_KAOYAN || downLoadInfo.getProductType() ==
        IxleriaDownLoadProductType.SHARK_GAOKAO)
      onDataRefresh();
  }

  @Override public void onDownloadPath(IxleriaDownLoadInfo downLoadInfo, String path) {

  }

  @Override public void onDownloadComplete(IxleriaDownLoadInfo downLoadInfo) {

  }

  @Override public void onDownloadFailed(IxleriaDownLoadInfo downLoadInfo, IxleriaDownloadException e) {

  }


}
