/*
 * Shows one purchased course, taken from the intent as a Bought, in three pager tabs built by
 * createFragment. It also has a header with a cover image, an intro overlay and a play bar, and an
 * edit mode whose bottom bar selects, queues and deletes downloads. User actions go to
 * MyCoursePresenter, and results come back through the view callbacks here (showCourseList,
 * showDownloadedCourses, playVideos, openCourseUnit). onCreate registers a download listener, an
 * "update_down" broadcast receiver and an RxBus subscription so the tabs can refresh, and
 * onDestroy removes the receiver, the listener and the presenter. A run of quick taps on the cover
 * starts ExportDataTask, which writes a text log of download records and local .m3u8 files. It
 * then moves cached videos from cu_id-named folders into knowledge-id download folders and records
 * them as complete.
 */
package com.ixleria.android.mycourse.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.AppLaunchState;
import com.ixleria.android.ActionBarHolder;
import com.ixleria.android.CourseTabConfig;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.db.CourseDbManager;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.model.Bought;
import com.ixleria.android.model.CourseList;
import com.ixleria.android.model.VideoBean;
import com.ixleria.android.mycourse.PopupMenuHelper;
import com.ixleria.android.mycourse.presenter.CourseListView2;
import com.ixleria.android.mycourse.presenter.MyCoursePresenter;
import com.ixleria.android.mycourse.presenter.MyCourseView;
import com.ixleria.android.mycourseunit.view.MyCourseUnitActivity;
import com.ixleria.android.player.MyPlayVideoActivity;
import com.ixleria.android.player.PlayerSettings;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.player.ui.util.DateUtil;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.utils.UserManager;
import com.core.image.ImageLoader;
import com.ixleria.android.videostatistics.VideoStatisticType;
import com.ixleria.android.videostatistics.util.StatisticsFileUtil;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.ScrollableLayout;
import com.ixleria.android.view.astuetz.PagerSlidingTabStrip;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.DownloadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.utils.FileUtils;
import com.ixleria.greendao.dao.DownloadList;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 我的课程
 */
public class MyCourseActivity extends BaseIxleriaActivity implements
    View.OnClickListener, MyCourseView, CourseListView2, DownloadListener {

  /**
   * Intent extra key for the Bought parcel that onCreate reads; the rest of the screen is driven
   * by that object.
   */
  private static final String TAG_EXTRA = "bought";

  /**
   * Tells DialogEnumListener which dialog's buttons were pressed; showWifiDialog is the only
   * caller here and it passes NET.
   */
  enum DialogEnum {
    NET, PROTOCOL
  }

  private UpdateDownReceiver updateReceiver;
  protected CustomViewPager viewPager;
  private PagerSlidingTabStrip tabStrip;
  private CoursePagerAdapter2 pagerAdapter;
  private DisplayMetrics displayMetrics;
  private ScrollableLayout scrollLayout;
  private MyCourseAllFragment allFragment;
  private MyCourseDownFragment downFragment;
  private IxleriaCourseServiceFragment courseServiceFragment;
  private LinearLayout playVideoLayout;
  String pendingMessage;
  /**
   * Counters for handleDefaultImageClick; remainingTaps is always 10 minus tapCount whenever
   * tapCount is incremented.
   */
  private int remainingTaps;
  private int tapCount;
  private long lastTapTime = 0;
  private Toast toast = null;
  /**
   * logBuffer and cachedIds are filled by writeDownloadLog and scanLocalVideos, and cachedIds is
   * then read by renameDownloadedFiles; exportDownloadLog resets both before each run.
   */
  private StringBuffer logBuffer = new StringBuffer();
  private List<Long> cachedIds = new ArrayList();

  private ImageView introButton;
  private TextView rightMenuText;
  private RelativeLayout bottomView;
  private ImageView selectImage;
  private TextView addButton, deleteButton;
  private LinearLayout selectLayout;
  private String selectUrl;
  private RelativeLayout selectCourseLayout;

  MyCoursePresenter coursePresenter;
  Bought bought;
  private RelativeLayout introLayout;
  private TextView introContent;
  private TextView validTimeText;
  private ImageView defaultImage;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with removeListener in onDestroy; until then onDownloadComplete refreshes the tabs.
    DownloadManager.getInstance(this).addListener(this);
    displayMetrics = getResources().getDisplayMetrics();
    bought = getIntent().getParcelableExtra(TAG_EXTRA);
    // Without the extra an empty Bought is used, so later getters run on an empty object and
    // accountId and productId stay 0.
    if (bought != null) {
      accountId = Long.valueOf(bought.getAccountId());
      productId = bought.getProductId();
    } else {
      bought = new Bought();
    }
    // initViews must run first: it creates pagerAdapter, tabStrip and scrollLayout, which
    // initFragments and setupPager use.
    initViews();
    initFragments();
    registerUpdateReceiver();
    subscribeEvents();
  }

  /**
   * Copied from the Bought in onCreate and passed to every presenter call and player or unit
   * intent.
   */
  long accountId;
  int productId;

  @Override
  public void initPresenter() {
    // Guarded so courses load only once per presenter. loadCourses runs whatever
    // isNetworkAvailable returns and receives that result, so the presenter decides how to load
    // when it is false.
    if (coursePresenter == null) {
      coursePresenter = new MyCoursePresenter();
      coursePresenter.attachView(this);
      boolean ok = com.ixleria.android.util.NetworkUtil.isNetworkAvailable(this);
      if (!ok) {
        showMessage("请检查网络连接");
      }
      coursePresenter.loadCourses(ok);
    }
  }

  /**
   * 注册下载状态更新的广播接收者
   */
  private void registerUpdateReceiver() {
    updateReceiver = new UpdateDownReceiver(this);
    IntentFilter filter = new IntentFilter();
    // Only this custom action is received; onDestroy unregisters the receiver.
    filter.addAction("update_down");
    registerReceiver(updateReceiver, filter);//注册广播接收者
  }

  private void initViews() {
    initHeaderViews();
    tabStrip = (PagerSlidingTabStrip) findViewById(R.id.course_tabs);
    viewPager = (CustomViewPager) findViewById(R.id.course_pager);
    pagerAdapter = new CoursePagerAdapter2(this, getSupportFragmentManager());
    viewPager.setScanScroll(false);
    // Keeps pages up to two positions from the current one attached, so the tab fragments built in
    // createFragment are not torn down when the user switches between neighbouring tabs.
    viewPager.setOffscreenPageLimit(2);
    viewPager.setAdapter(pagerAdapter);
    tabStrip.setViewPager(viewPager, false);
    styleTabStrip(tabStrip);
    scrollLayout = (ScrollableLayout) findViewById(R.id.mycourse_scroll);
    // allFragment is still null at this point; initFragments sets the container again once the
    // fragment exists.
    scrollLayout.getHelper().setCurrentScrollableContainer(allFragment);
    rightMenuText = (TextView) findViewById(R.id.toolbar_right_menu);
    rightMenuText.setOnClickListener(this);
    rightMenuText.setVisibility(View.VISIBLE);
    // The right toolbar text is "缓存" outside edit mode; switchToEditMode replaces it with "完成" and
    // exitEditMode puts it back.
    rightMenuText.setText("缓存");
    bottomView = (RelativeLayout) findViewById(R.id.buttom_view);
    selectImage = (ImageView) findViewById(R.id.buttom_view_select_image);
    selectLayout = (LinearLayout) findViewById(R.id.buttom_view_select_layout);
    addButton = (TextView) findViewById(R.id.buttom_view_btn_add);
    deleteButton = (TextView) findViewById(R.id.buttom_view_btn_delete);
    selectLayout.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    addButton.setOnClickListener(this);
    selectCourseLayout = (RelativeLayout) findViewById(R.id.layout_select_course);
    selectCourseLayout.setOnClickListener(this);
  }

  private void initHeaderViews() {
    defaultImage = (ImageView) findViewById(R.id.mycourse_display_default_image);
    defaultImage.setOnClickListener(this);
    // The placeholder shows until ImageLoader replaces it with the course icon.
    defaultImage.setImageResource(R.drawable.icon_bg_vedio);
    ImageLoader.loadImage(bought.getIconFileUrl(), defaultImage);
    introButton = (ImageView) findViewById(R.id.mycourse_course_intro);
    introButton.setOnClickListener(this);
    playVideoLayout = (LinearLayout) findViewById(R.id.mycourse_play_video_layout);
    introLayout = (RelativeLayout) findViewById(R.id.my_course_intro_layout);
    introContent = (TextView) findViewById(R.id.course_intro_layout_content);
    validTimeText = (TextView) findViewById(R.id.course_intro_valid_time);
    introContent.setText(bought.getName());
    Calendar today = Calendar.getInstance();
    today.add(Calendar.DAY_OF_YEAR, bought.getEndDateInt());
    validTimeText.setText(bought.getEndDateString());
    // Hidden at start; the intro button toggles it in onClick.
    introLayout.setVisibility(View.GONE);
    introLayout.getBackground().setAlpha(178);
    playButton = (LinearLayout) findViewById(R.id.mycourse_btn_play);
    playButton.setOnClickListener(this);
  }

  /**
   * The dimension resources are read in pixels, so COMPLEX_UNIT_PX passes them through unchanged,
   * while the indicator height is converted from 4 dp. Divider and tab background 0 mean
   * transparent.
   */
  public void styleTabStrip(PagerSlidingTabStrip tabStrip) {
    if (tabStrip != null) {
      tabStrip.setShouldExpand(true);
      tabStrip.setDividerColor(0);
      tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_PX,
          getResources().getDimension(
              R.dimen.y2), displayMetrics));
      tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics));
      tabStrip.setTextSize((int) TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_PX,
          getResources().getDimension(
              R.dimen.x46), displayMetrics));
      tabStrip.setIndicatorColor(Color.parseColor("#18bda4"));
      tabStrip.setSelectedTextColor(Color.parseColor("#18bda4"));
      tabStrip.setTabBackground(0);
    }
  }

  public void initFragments() {
    List<Fragment> myFragmentList = new ArrayList<Fragment>();
    Fragment fragment;
    // One fragment per entry in CourseTabConfig.TAB_TITLES, in tab order.
    for (int i = 0; i < CourseTabConfig.TAB_TITLES.length; i++) {
      fragment = createFragment(i);
      myFragmentList.add(fragment);
    }
    setupPager(myFragmentList);
    // Repeated here because when initViews ran, allFragment had not been created yet.
    scrollLayout.getHelper().setCurrentScrollableContainer(allFragment);
  }

  /**
   * Creates each tab fragment once and then reuses it: position 0 is the all-courses tab, 1 the
   * downloads tab, 2 the service tab. Any other position returns null.
   */
  private Fragment createFragment(int position) {
    BaseIxleriaFragment fragment = null;
    switch (position) {
      case 0:
        if (allFragment == null) {
          allFragment =
              MyCourseAllFragment.newInstance(accountId, bought.getVersionId(),
                  bought.getProductId());
        }
        fragment = allFragment;
        break;
      case 1:
        if (downFragment == null) {
          downFragment =
              MyCourseDownFragment.newInstance(accountId,
                  bought.getVersionId(), bought.getProductId());
        }
        fragment = downFragment;
        break;
      case 2:
        if (courseServiceFragment == null) {
          courseServiceFragment =
              IxleriaCourseServiceFragment
                  .newInstance(bought.getAccountId());
        }
        fragment = courseServiceFragment;
        break;
    }
    return fragment;
  }

  protected void setupPager(List<Fragment> fragments) {
    pagerAdapter.setFragments(fragments);

    tabStrip.notifyDataSetChanged();
    viewPager.setCurrentItem(0);
  }

  private LinearLayout playButton;

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.layout_select_course:// 跳Url选课
        // selectUrl is set only by showCourseList when the list needs a course choice; until then
        // the tap only shows a message.
        if (selectUrl != null) {
          coursePresenter.openWebPage(selectUrl, "选课", false, AppLaunchState.SELECT_COURSE, false);
        } else {
          showMessage("为获取到选课页面");
        }
        break;
      case R.id.mycourse_display_default_image:
        handleDefaultImageClick();
        break;
      case R.id.mycourse_course_intro:
        // Toggles the intro overlay that initHeaderViews hides at start.
        if (introLayout.getVisibility() == View.GONE) {
          introLayout.setVisibility(View.VISIBLE);
        } else {
          introLayout.setVisibility(View.GONE);
        }
        break;
      case R.id.mycourse_btn_play:
        // When isNetworkAvailable returns false, nothing plays. When isWifi returns false and
        // playback is set to Wi-Fi only, the Wi-Fi dialog is shown before anything plays.
        if (allFragment.getAdapter() != null && coursePresenter != null && bought != null) {
          boolean ok = com.ixleria.android.util.NetworkUtil.isNetworkAvailable(getContext());
          if (!ok) {
            showMessage("请检查网络连接");
            break;
          }
          ok = com.ixleria.android.util.NetworkUtil.isWifi(getContext());
          if (!ok && PlayerSettings.getInstance(IxleriaApp.getInstance()).isWifiOnly()) {
            showWifiDialog();
            break;
          } else {
            try {
              // An exception thrown while the presenter starts playback becomes the playlist error
              // message instead of ending the activity.
              coursePresenter.playCourse(bought);
            } catch (Exception e) {
              showMessage("获取播放列表错误");
            }
          }
        } else {
          showMessage("没有可播放的视频");
        }
        break;
      case R.id.buttom_view_select_layout:
        if (allFragment != null && downFragment != null) {
          // selectImage.isSelected() holds this toggle's state. The first press calls expandAll on
          // the all tab and collapseAll on the downloads tab. The next press, only when both
          // adapters exist, calls clearSelection and selectAll on the all tab, refreshes both
          // adapters, calls selectAll on the downloads tab and clears the state.
          if (!selectImage.isSelected()) {
            allFragment.expandAll();
            downFragment.collapseAll();
            selectImage.setImageResource(R.drawable.icon_select_all_select);
            selectImage.setSelected(true);
          } else {
            if (allFragment.getAdapter() != null &&
                downFragment.getAdapter() != null) {
              allFragment.clearSelection();
              allFragment.selectAll();
              allFragment.getAdapter().notifyDataSetChanged();
              downFragment.getAdapter().notifyDataSetChanged();
              selectImage.setImageResource(R.drawable.icon_select_all_normal);
              downFragment.selectAll();
              selectImage.setSelected(false);
            }
          }

        }
        break;
      case R.id.buttom_view_btn_add:
        // Nothing is queued when the all tab has no adapter, its download selection is null or the
        // presenter is gone.
        if (allFragment != null && allFragment.getAdapter() != null &&
            allFragment.getAdapter().getSelectedForDownload() != null) {
          if (coursePresenter != null) {
            coursePresenter.addDownloads(accountId, productId, allFragment.getAdapter()
                .getSelectedForDownload());
          }
        }
        break;
      case R.id.buttom_view_btn_delete:
        // The current page picks whose selection is deleted: page 1 uses the downloads tab, every
        // other page uses the all tab.
        if (viewPager.getCurrentItem() == 1) {
          if (downFragment.getAdapter() != null &&
              downFragment.getAdapter().getSelectedForDelete() != null) {
            coursePresenter.deleteDownloads(accountId, productId, downFragment.getAdapter()
                .getSelectedForDelete());
          }
        } else {
          if (allFragment.getAdapter() != null &&
              allFragment.getAdapter().getSelectedForDelete() != null) {
            coursePresenter.deleteDownloads(accountId, productId, allFragment.getAdapter()
                .getSelectedForDelete());
          }
        }
        break;
      case R.id.toolbar_right_menu:
        // A hidden bottom bar means the screen is not in edit mode, so the menu opens; otherwise
        // the press leaves edit mode without reloading downloads.
        if (bottomView.getVisibility() == View.GONE) {
          showPopupMenu(toolbar);
        } else {
          exitEditMode(false, false);
        }
        break;
      default:
        break;
    }
  }

  // 3秒内连续点击封面图多次后，开始恢复已缓存视频
  private void handleDefaultImageClick() {
    // Trace from a fresh start: lastTapTime is 0, so the first tap only sets tapCount to 1, and
    // the second finds tapCount non-zero, stores the time and resets to 0. Taps within 3000 ms of
    // that stored time then count up, with the toast appearing from tapCount 5 as "5 more" down to
    // "1 more". The tenth reaches remainingTaps 0 and starts the export.
    if (System.currentTimeMillis() - this.lastTapTime > 3000) {
      if (this.tapCount == 0) {
        this.tapCount += 1;
        this.remainingTaps = (10 - this.tapCount);
      } else {
        this.lastTapTime = System.currentTimeMillis();
        this.tapCount = 0;
      }

    } else {
      this.tapCount += 1;
      this.remainingTaps = (10 - this.tapCount);
      // lastTapTime is not moved by counted taps, so all ten must land inside the same 3 second
      // window; after it passes, the next tap re-arms the window.
      if (this.remainingTaps == 0) {
        startCacheClear();
        this.tapCount = 0;
      } else if (this.remainingTaps <= 5) {
        showToast("再点击" + this.remainingTaps + "次，开始恢复已缓存视频");
      }
    }
  }

  /**
   * Reuses one Toast so rapid countdown taps update its text instead of queueing new toasts.
   */
  @Override
  protected void showToast(String text) {
    if (this.toast == null) {
      this.toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
    } else {
      this.toast.setText(text);
    }
    this.toast.show();
  }

  /**
   * Clears the buffer and id list so a repeated export starts empty. writeDownloadLog must run
   * before renameDownloadedFiles because the scan inside it fills cachedIds.
   */
  final String exportDownloadLog() {
    logBuffer = null;
    logBuffer = new StringBuffer();
    cachedIds.clear();
    writeDownloadLog();
    renameDownloadedFiles();
    return null;
  }

  /**
   * Cancels the countdown toast, shows loading and hands this activity to ExportDataTask, which is
   * tracked through addSubscription like the bus subscription.
   */
  private void startCacheClear() {
    if (toast != null) {
      toast.cancel();
    }

    showLoading();
    addSubscription(new ExportDataTask(this));
  }


  /**
   * Builds three sections: records from the older download table, records from the newer download
   * table for the current user, and .m3u8 files under the download path. It then writes them to
   * videodata.txt.
   */
  private void writeDownloadLog() {
    //原下载db
    List<DownloadList> dblist = CourseDbManager.getInstance().getDownloadedList();
    logBuffer.append("开始写入--------" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
    logBuffer.append("\n");
    logBuffer.append("\n");
    logBuffer.append("\n");
    for (DownloadList downloadList : dblist) {
      if (downloadList != null) {
        String knowledgeName = "";
        // Older records are keyed by cu_id, so the unit is looked up by cu id; the newer records
        // below are looked up by knowledge id through getUnitByZhishidian.
        Green_CourseUnit  courseUnit=CourseDbManager.getInstance().getCourseUnit(downloadList.getCu_id());
        if(courseUnit!=null){
          knowledgeName= courseUnit.getCourse_name()+"___"+ courseUnit.getCu_name();
        }
        logBuffer.append("cu_id:" + downloadList.getCu_id()
            + "   knowledge_name:" + knowledgeName
            + "   download_type:" + downloadList.getDownload_type()
            + "    download_status:" + downloadList.getDownload_status());
        logBuffer.append("\n");
      } else {
        logBuffer.append("空的下载");
        logBuffer.append("\n");
      }
    }
    logBuffer.append("新的下载库");
    logBuffer.append("\n");
    logBuffer.append("\n");
    logBuffer.append("\n");
    List<IxleriaDownLoadInfo> downloadInfos =
        DownLoadDao.queryDownLoadInfos(UserManager.getInstance().getUserId(), IxleriaDownLoadProductType.IXLERIA);
    // A null result from the newer table leaves that section empty instead of failing.
    if (downloadInfos != null) {
      for (IxleriaDownLoadInfo downloadInfo : downloadInfos) {
        if (downloadInfo != null) {
          String knowledgeName = "";
          Green_CourseUnit courseUnit = CourseDbManager.getInstance()
              .getUnitByZhishidian(downloadInfo.getTaskId());
          if(courseUnit!=null){
            knowledgeName= courseUnit.getCourse_name()+"___"+ courseUnit.getCu_name();
          }
          logBuffer.append("user_id:" + downloadInfo.getUrl()
              + "   knowledge_name:" + knowledgeName
              + "   knowledge_id:" + downloadInfo.getTaskId());
          logBuffer.append("\n");
        } else {
          logBuffer.append("空的下载");
          logBuffer.append("\n");
        }
      }
    }
    logBuffer.append("\n");
    logBuffer.append("\n");
    logBuffer.append("\n");
    logBuffer.append("本地视频文件");
    logBuffer.append("\n");
    logBuffer.append("\n");

    scanLocalVideos(UserManager.getInstance().getDownloadPath());
    String textPath = StatisticsFileUtil.getFolderPath() + "videodata.txt";
    File textFile = new File(textPath);
    // Any earlier export file is removed first, so the saved file holds only this run's log.
    if (textFile != null && textFile.exists()) {
      textFile.delete();
    }
    StatisticsFileUtil.saveContent(textPath, logBuffer.toString());
  }

  /**
   * Recursive walk of the download tree. Each .m3u8 name without its extension is read as an id,
   * for example "12345.m3u8" gives 12345, which is added to cachedIds and logged with its unit
   * name. A name that is not a decimal number makes Long.valueOf throw NumberFormatException,
   * which ends the whole export.
   */
  public void scanLocalVideos(String videoRootPath) {
    File file = new File(videoRootPath);
    if (file == null) {
      logBuffer.append(videoRootPath + "    不存在");
      logBuffer.append("\n");
    } else {
      File[] files = file.listFiles();
      // listFiles returns null when the path is not a directory or cannot be read; that is logged
      // as an empty folder.
      if (files == null) {
        logBuffer.append("空文件夹");
        logBuffer.append("\n");
      } else {

        for (File fileItem : files) {
          if (fileItem != null) {
            if (fileItem.isDirectory()) {
              scanLocalVideos(fileItem.getAbsolutePath());
            } else {
              if (fileItem.getName().endsWith(".m3u8")) {
                String assetId =
                    fileItem.getName().substring(0,
                        fileItem.getName().lastIndexOf("."));
                Long courseId = Long.valueOf(assetId);
                cachedIds.add(courseId);
                String knowledgeName = getUnitName(Long.valueOf(assetId));
                logBuffer.append(assetId + "--" + knowledgeName + "_______"
                    + fileItem.getAbsolutePath());
                logBuffer.append("\n");
              }
            }
          }
        }
      }
    }
  }

  /**
   * Tries the id as a cu id first and then as a knowledge id, marking the second case with
   * "--key". For course "Math" and unit "U1" that gives "Math___U1" or "Math--key___U1", and an
   * empty string when neither lookup finds a unit.
   */
  private String getUnitName(long knowledgeId) {
    String knowledgeName = "";
    Green_CourseUnit iCourseUnit = CourseDbManager.getInstance().getCourseUnit(knowledgeId);
    if (iCourseUnit != null) {
      knowledgeName = iCourseUnit.getCourse_name() + "___" + iCourseUnit.getCu_name();
    } else {
      Green_CourseUnit hCourseUnit = CourseDbManager.getInstance().getUnitByZhishidian(knowledgeId);
      if (hCourseUnit != null) {
        knowledgeName =
            hCourseUnit.getCourse_name() + "--key"+"___"+ hCourseUnit.getCu_name();
      }
    }
    return knowledgeName;
  }

  /**
   * For each scanned id that resolves to a unit and a course but has no download record yet, it
   * creates a record, renames and moves the cached files, saves the record and marks it COMPLETE.
   */
  private void renameDownloadedFiles() {
    List<IxleriaDownLoadInfo> downloadInfos =
        DownLoadDao.queryDownLoadInfos(UserManager.getInstance().getUserId(), IxleriaDownLoadProductType.IXLERIA);

    List courseIds = new ArrayList();
    if (downloadInfos == null) {
      downloadInfos = new ArrayList<IxleriaDownLoadInfo>();
    }

    // Task ids are collected as boxed Long values so the contains check below can skip units that
    // already have a record.
    for (IxleriaDownLoadInfo downLoadInfo : downloadInfos) {
      if (downLoadInfo != null) {
        courseIds.add(Long.valueOf(downLoadInfo.getTaskId()));
      }
    }
    for (Long courseId : cachedIds) {
      Green_CourseUnit courseUnit = CourseDbManager.getInstance()
                  .getUnitByZhishidian(courseId);
      if (courseUnit != null
          && !courseIds.contains((long) courseUnit.getKnowledgeId())) {
        Green_Course course = CourseDbManager.getInstance()
            .getCourse(courseUnit.getService_id());
        if (course != null) {
          List<IxleriaDownLoadInfo> list =
              new ArrayList<IxleriaDownLoadInfo>();
          IxleriaDownLoadInfo downloadInfo =
              new IxleriaDownLoadInfo(Long.valueOf(courseUnit.getKnowledgeId()));
          downloadInfo.setUrl(UserManager.getInstance().getUserId());
          downloadInfo.setTotalSize(accountId);
          downloadInfo.setCompletedSize(course.getProduct_id());
          downloadInfo.setCategory(UserManager.getInstance().getDownloadPath());
          list.add(downloadInfo);
          // 将以cu_id命名的已缓存视频迁移到以knowledgeId命名的新下载目录
          String path = buildVideoPath(UserManager.getInstance()
              .getDownloadPath(), UserManager.getInstance().getUserId(), course.getServiceId(),
              courseUnit.getCu_id());
          File videoFile = new File(path);
          File newfile = new File(videoFile.getParent(),
              videoFile.getName().replace(courseUnit.getCu_id() + "",
                  courseUnit.getKnowledgeId() + ""));
          videoFile.renameTo(newfile);
          LogUtil.d("videoFile----", videoFile.getAbsolutePath()
              .toString() + "\n" + videoFile.getParent());
          String newPath = FileUtils.getTaskDir(downloadInfo);
          LogUtil.d("videoFile----new-", newfile.getAbsolutePath()
              .toString() + "\nparentPath---" + newfile.getParent());
          moveDirectory(videoFile.getParent(), newPath);
          downloadInfo.setProductType(IxleriaDownLoadProductType.IXLERIA);
          DownLoadDao.saveDownLoadInfos(list, IxleriaDownLoadProductType.IXLERIA);
          DownLoadDao.updateState(list, DownLoadTaskState.COMPLETE);
        }
      }

    }

  }
  /**
   * Joins parts as root + userId + "/" + serviceId + "/" + cuId + "/" + cuId + ".m3u8". No
   * separator is added after root, so root must end with one: "/dl/", "u1", 5, 7 gives
   * "/dl/u1/5/7/7.m3u8".
   */
  public static String buildVideoPath(String rootPath, String userId, long serviceId, long cuId) {
    StringBuffer sb = new StringBuffer();
    sb.append(rootPath);
    sb.append(userId);
    sb.append("/");
    sb.append(serviceId);
    sb.append("/");
    sb.append(cuId);
    sb.append("/");
    sb.append(cuId);
    sb.append(".m3u8");
    return sb.toString();
  }
  /**
   * 移动一个文件夹的内容,包括移动删除
   * @param fromDirectory 移动文件的来源目录
   * @param toDirectory 文件移动后的目的地址
   * @return 是否移动成功
   */
  public boolean moveDirectory(String fromDirectory,
      String toDirectory) {
    boolean flag = false;
    // 判断来源文件夹是否存在
    File fromFile = new File(fromDirectory);
    if (fromFile.exists() && fromFile.isDirectory()) {
      // 判断目的文件夹是否存在,不存在则创建
      File toFile = new File(toDirectory);
      if (!toFile.exists()) {
        toFile.mkdirs();
      }
      // 遍历来源文件目录中的文件和文件夹
      File[] files = fromFile.listFiles();
      for (File file : files) {
        if (file.isFile()) {// 如果是文件则移动
          flag =
              moveFile(file.getAbsolutePath(),
                  toFile.getAbsolutePath());
        } else if (file.isDirectory()) {
          // 如果是文件夹则继续便利
          flag =
              moveDirectory(file.getAbsolutePath(),
                  toFile.getAbsolutePath() + File.separator
                      + file.getName());
        }
      }
      // 如果来源文件夹移动删除后,删掉
      flag = fromFile.delete();
    }
    return flag;
  }
  /**
   * 移动一个文件/保持文件名不变
   * @param fromFile 移动文件的来源目录
   * @param toDirectory 文件移动后的目的地址
   * @return 是否移动成功
   */
  public boolean moveFile(String fromFile, String toDirectory) {
    boolean flag = false;
    // 判断来源文件夹是否存在
    File file = new File(fromFile);
    if (file.exists() && file.isFile()) {
      // 判断目的文件夹是否存在,不存在则创建
      File dirFile = new File(toDirectory);
      if (!dirFile.exists()) {
        dirFile.mkdirs();
      }
      // 保持文件名不变
      File toFile =
          new File(toDirectory + File.separator + file.getName());
      flag = file.renameTo(toFile);
    }
    return flag;
  }
  /**
   * Refreshes both tab adapters each time the screen comes back, for example after the player or
   * unit screen started here finishes.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if(allFragment!=null&&allFragment.getAdapter()!=null) {
      allFragment.getAdapter().refresh();
    }
    if(downFragment!=null&&downFragment.getAdapter()!=null) {
      downFragment.getAdapter().refresh();
    }
  }

  /**
   * Returns null when the title array is null; an index beyond the array throws.
   */
  protected String getTabTitle(int position) {
    return CourseTabConfig.TAB_TITLES != null ? CourseTabConfig.TAB_TITLES[position] : null;
  }

  @Override
  public Context getContext() {
    // Returns the application context, which the network checks in this class use; getActivity
    // supplies the activity itself.
    return getApplicationContext();
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  /**
   * getPresenter() is the base activity's presenter, not coursePresenter; a null message or
   * missing presenter drops the message silently.
   */
  @Override
  public void showMessage(String msg) {
    if (msg != null && getPresenter() != null) {
      getPresenter().showToast(msg);
    }
  }

  @Override
  public void showProgress() {
    showLoading();
  }

  /**
   * Only hides the loading shown by showProgress; the list data itself is delivered through the
   * other view callbacks.
   */
  @Override
  public void refreshData() {
    hideLoading();
  }

  @Override
  public void onCourseEvent(BusEvent event) {

  }

  /**
   * The "continue" and "cancel" buttons are handled by DialogEnumListener with type NET.
   */
  public void showWifiDialog() {
    showDialog(getString(R.string.play_video_wifi_status), "继续播放",
        "取消", DialogEnum.NET);
  }

  private void showDialog(String title, String btn1, String btn2,
      final MyCourseActivity.DialogEnum type) {
    DialogUtil.createDialog(this, title, btn1, btn2,
        new DialogEnumListener(this, type), true).show();
  }

  @Override
  public void playVideos(ArrayList<VideoBean> videobeans,
      int lastWatchPosition) {
    // An empty or null list shows the playlist error instead of opening the player; accountId and
    // productId go along with the list.
    if (videobeans != null && videobeans.size() != 0) {
      startActivity(new Intent(this, MyPlayVideoActivity.class)
          .putExtra("videobeans", videobeans)
          .putExtra("position", lastWatchPosition)
          .putExtra("account_id", accountId)
          .putExtra("product_id", productId)
          .putExtra("videoStatisticType", VideoStatisticType.IXLERIA));
    } else {
      showMessage("获取播放列表错误");
    }
  }

  /**
   * Both tabs are cleared through showCourses with a null list.
   */
  @Override
  public void onCourseListEmpty(CourseList courseList) {
    allFragment.showCourses(null, 1, 0, 0);
    downFragment.showCourses(null, 2, 0, 0);
  }

  @Override
  public void showCourseList(CourseList courseList) {
    // The course-choice bar is shown only when the list needs a choice, and nothing in this class
    // hides it again.
    if (courseList.isNeedSelect()) {
      selectUrl = courseList.getSelectUrl();
      selectCourseLayout.setVisibility(View.VISIBLE);
    }
    allFragment.showCourseList(courseList);
    downFragment.showCourseList(courseList);
  }

  @Override
  public HashMap<String, Object> getRequestParams() {
    // Only the product id is converted to a string; the account and version ids are put in as the
    // getters return them.
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("product_id", String.valueOf(bought.getProductId()));
    params.put("account_id", bought.getAccountId());
    params.put("version_id", bought.getVersionId());
    return params;
  }

  @Override
  public void exitEditMode(boolean iconGone, boolean refresh) {
    rightMenuText.setText("缓存");
    rightMenuText.setTextColor(getResources().getColor(
        R.color.toobar_right_text_color));
    toolbar.setBackgroundColor(getResources().getColor(R.color.white));
    bottomView.setVisibility(View.GONE);
    playVideoLayout.setVisibility(View.VISIBLE);
    selectImage.setImageResource(R.drawable.icon_select_all_normal);
    selectImage.setSelected(false);

    if (allFragment != null && downFragment != null
        && allFragment.getAdapter() != null
        && downFragment.getAdapter() != null) {
      allFragment.selectAll();
      allFragment.clearSelection();
      allFragment.getAdapter().refresh();
      if (refresh && coursePresenter != null) {
        coursePresenter.loadDownloadedCourses(productId, accountId);
      }
      allFragment.setEditable(false);
      downFragment.setEditable(false);
    }
  }

  @Override
  public void showDownloadedCourses(List<Green_Course> downloadedCourseList) {
    // The list must be non-null, since its size decides whether the empty view is shown.
    if (downFragment.getAdapter() != null) {

      downFragment.getAdapter().setCourses(downloadedCourseList);
      if (downloadedCourseList.size() > 0) {
        downFragment.showEmptyView(false);
      } else {
        downFragment.showEmptyView(true);
      }
    }
  }

  @Override
  public void openCourseUnit(Green_Course course, long accountId,
      long lastLearnId, int productId, int versionId) {
    Intent intent = new Intent(this, MyCourseUnitActivity.class);
    intent.putExtra("course", course);
    intent.putExtra("account_id", accountId);
    intent.putExtra("last_learning_id", lastLearnId);
    intent.putExtra("course_id", course.getId());
    intent.putExtra("product_id", productId);
    intent.putExtra("version_id", versionId);
    startActivity(intent);
  }

  @Override
  public void setSelectAll(boolean selected) {
    if (!selected) {
      selectImage.setImageResource(R.drawable.icon_select_all_normal);
    } else {
      selectImage.setImageResource(R.drawable.icon_select_all_select);
    }
  }

  @Override
  protected void handleIntent(Intent intent, ActionBarHolder ah) {
    ah.setTitle((CharSequence) getResources().getString(R.string.cart_my_course));
  }


  private void showPopupMenu(View anchor) {
    // Anchored to the toolbar while the screen is not in edit mode; item clicks go to
    // PopupMenuListener2 with this activity.
    PopupMenuHelper popup = new PopupMenuHelper(this, anchor);
    popup.setOnMenuItemClickListener(new PopupMenuListener2(this));
    popup.show();
  }

  /**
   * The counterpart of exitEditMode, and package-private so helpers in this package can call it.
   * It darkens the toolbar, shows the bottom bar, hides the play bar and turns on edit mode in
   * both adapters, with each step guarded against null views.
   */
  final void switchToEditMode() {
    if (getPresenter() != null) {
      getPresenter().setRightMenu("完成", (Drawable) null);
    }
    if (toolbar != null) {
      toolbar.setBackgroundColor(getResources().getColor(
          R.color.bg_actionbar_black));
      TextView rightMenu = (TextView) toolbar.findViewById(R.id.toolbar_right_menu);
      rightMenu.setTextColor(getResources().getColor(
          R.color.mycourse_downloadtype_txt_color));
    }
    if (bottomView != null) {
      bottomView.setVisibility(View.VISIBLE);
    }
    if (playVideoLayout != null) {
      playVideoLayout.setVisibility(View.GONE);
    }
    if (allFragment != null && allFragment.getAdapter() != null) {
      allFragment.getAdapter().setEditMode(true);
    }

    if (downFragment != null && downFragment.getAdapter() != null) {
      downFragment.getAdapter().setEditMode(true);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (updateReceiver != null) {
      unregisterReceiver(updateReceiver);
    }
    allFragment = null;
    downFragment = null;
    if (coursePresenter != null) {
      coursePresenter.detachView();
      coursePresenter = null;
    }
    DownloadManager.getInstance(this).removeListener(this);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_my_course1;
  }

  @Override
  public void onBackPressed() {
    // In edit mode, back only leaves edit mode; otherwise the activity finishes with its exit
    // animation.
    if (bottomView != null) {
      if (bottomView.getVisibility() == View.VISIBLE) {
        exitEditMode(false, false);
      } else {
        finish();
        ActivityUtil.finishAnimation(this);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    finish();
    ActivityUtil.finishAnimation(this);
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onDownloadComplete(IxleriaDownLoadInfo info) {
    // Only IXLERIA downloads refresh this screen.
    if (info.getProductType() == IxleriaDownLoadProductType.IXLERIA) {
      onDataRefresh();
    }
  }

  @Override
  public void onDownloadStart(IxleriaDownLoadInfo info) {

  }

  @Override
  public void onDownloadPause(IxleriaDownLoadInfo info) {

  }

  @Override
  public void onDownloadResume(IxleriaDownLoadInfo info) {

  }

  @Override
  public void onDownloadProgress(IxleriaDownLoadInfo info,
      String speed) {

  }

  @Override
  public void onDownloadCancel(IxleriaDownLoadInfo info) {

  }

  @Override
  public void onDownloadError(IxleriaDownLoadInfo info,
      IxleriaDownloadException e) {

  }

  @Override
  public void onDataRefresh() {
    if (allFragment != null && allFragment.getAdapter() != null) {
      allFragment.getAdapter().refresh();
    }
    if (downFragment != null && downFragment.getAdapter() != null) {
      coursePresenter.loadDownloadedCourses(productId, accountId);
    }
  }
  private void subscribeEvents() {
    // Takes every bus event of any type and delivers it on the main thread to EventSubscriber; the
    // Disposable is kept through addSubscription.
    Observable<Object> bus = RxBus.getInstance().toObservable(Object.class);
    Disposable subscription =
        bus.observeOn(AndroidSchedulers.mainThread()).subscribe(new EventSubscriber(this));

    addSubscription(subscription);
  }
}
