/*
 * Shows the signed-in user's course list and sends each tapped course to the page that handles it.
 * Once the host activity is created, the views, layout manager, refresh listener and adapter are
 * set up in that order, and then a CoursePresenter is attached and asked to load, but only when a
 * user is saved. Results come back through handleMessage. A loaded list has its hidden SharkModel
 * entries moved into hiddenList, is handed to the adapter, and then runs any pending locate
 * request. Taps go through onItemClick, which picks a target by item class, status and course
 * type, while long taps on SharkModel items open a top/hide dialog whose choices go back to the
 * presenter. The clear*Flag and locate methods re-enter onItemClick for a given position.
 */
package com.ixleria.android.home.course;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.chuguo.ui.ChuGuoCourseActivity;
import com.ixleria.android.chuguobj.home.ChuGuoBJHomeActivity;
import com.ixleria.android.course.generalcourse.ui.GeneralCourseActivity;
import com.ixleria.android.course.kaoyan.ui.KaoYan2019JuHeActivity;
import com.ixleria.android.course.kaoyan.ui.KaoYan2020JuHeActivity;
import com.ixleria.android.course.koolearnlive.KLiveCourseActivity;
import com.ixleria.android.course.live.LiveCourseActivity;
import com.ixleria.android.course.model.K12Product;
import com.ixleria.android.course.pureservice.GeneralPureServiceActivity;
import com.ixleria.android.course.pureservice.IxleriaPureServiceActivity;
import com.ixleria.android.course.sharevideo.ShareVideoListActivity;
import com.ixleria.android.course.sharevideo.ShareVideoPromptDialog;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.home.course.contract.BaseCoursePresenter;
import com.ixleria.android.home.course.contract.CourseView;
import com.ixleria.android.home.course.hidecourse.HideCourseActivity;
import com.ixleria.android.home.course.unavailable.FrozenActivity;
import com.ixleria.android.home.course.unavailable.OverdueActivity;
import com.ixleria.android.home.course.unavailable.recovery.RecoveryActivity;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.IsEvaluationApp;
import com.ixleria.android.model.IsWatchShareCourse;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.oldclass.course.IxleriaCourseActivity;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.ui.EvaluationAppDialog;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.ui.TopHideDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.view.recyclerview.XRecyclerView;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.zhitongche.home.ZTCHomeActivity;
import com.ixleria.stats.StatsTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the click listener for its own buttons and for the adapter's items, and as the
 * CourseView that the presenter reports to.
 */
public class CourseFragment extends BaseFragment implements ItemClickListener,CourseView {

    private ImageView shareImage;
    private List<Object> hiddenList = new ArrayList<>();//隐藏课程集合
    /**
     * Holds a mix of IxleriaModel, SharkModel and K12Product items, and adapter positions index
     * straight into it. Each loaded list replaces it, so other code must read the field rather
     * than keep a reference to an old list.
     */
    private List<Object> courseList = new ArrayList<>();
    private CourseListAdapter adapter;
    private TextView hideText;
    private LinearLayout hideLayout;
    private TopHideDialog topHideDialog;
    /**
     * Counts the SharkModel items moved out by the last extraction, and always equals
     * hiddenList.size() once extractHiddenCourses returns.
     */
    private int hiddenCount;

    /**
     * Attaches an empty arguments Bundle, so getArguments() is non-null in onCreate.
     */
    public static CourseFragment newInstance() {
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        //判断是否处于无网络状态
        if (AppUtils.isNetworkConnected()) {
            AppPrefs.setLastNetOperationTime(DateFormats.getNowDateTimeWithSeconds());
        } else {
            //账户安全判断
            long second = DateFormats.daysBetween(DateFormats.getNowDateTimeWithSeconds(), AppPrefs.getLastNetOperationTime());
            if(second >= 30L){
                Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                Bundle bundleLogin = new Bundle();
                bundleLogin.putInt("login_type", 20002);//异常登录
                intentLogin.putExtras(bundleLogin);
                getActivity().startActivity(intentLogin);
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course, container, false);
    }

    /**
     * These view and presenter fields are filled in onActivityCreated and stay null before that,
     * which is why showLoadingState and refreshData guard them.
     */
    private XRecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private LinearLayout netErrorLayout;
    private BaseCoursePresenter presenter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.debug("--------------onActivityCreated------------------");
        // initViews must run first, because the following calls use recyclerView and it is the
        // method that assigns it.
        initViews();
        initLayoutManager();
        initLoadListener();
        initAdapter();
        presenter = new CoursePresenter();
        presenter.attachView(this);
        // Loading starts only for a saved user; otherwise the loading, empty and error layouts
        // stay as inflated.
        if (UserManager.hasSavedUser()) {
            loadingLayout.setVisibility(View.VISIBLE);
            presenter.refreshCourses(true, true);
            presenter.loadCourses();
            presenter.release();
        }
    }

    @Override
    public void showMessage(String message) {
        // An error shows only when nothing is listed. If a list is already on screen, the message
        // is dropped and the old courses stay visible.
        if (courseList == null || courseList.size() == 0) {
            toast(message);
            netErrorLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Meant to be called from outside the fragment, and recyclerView must already exist because
     * this method has no null check.
     */
    public void scrollToTopAndRefresh() {
        recyclerView.scrollToPosition(0);
        recyclerView.setRefreshing(true);
    }

    /**
     * Can be called before onActivityCreated, since with no presenter it does nothing.
     */
    public void refreshData() {
        if (presenter != null)
            presenter.refreshCourses(true, false);
    }

    /**
     * Each view and the presenter is null-checked, so this can run at any lifecycle point. The
     * list stays hidden until a load result makes it visible again.
     */
    public void showLoadingState() {
        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        if (loadingLayout != null) loadingLayout.setVisibility(View.VISIBLE);
        if (presenter != null) {
            presenter.refreshCourses(true, true);
            presenter.loadCourses();
        }
    }

    /**
     * Every lookup goes through getView(), so this must run after onCreateView has returned a
     * view. The share button, the reload button and the hide entry all share this fragment's
     * onClick.
     */
    private void initViews() {
        recyclerView = getView().findViewById(R.id.recy_course);
        loadingLayout = getView().findViewById(R.id.ll_loading);
        emptyLayout = getView().findViewById(R.id.ll_course_empty);
        netErrorLayout = getView().findViewById(R.id.ll_net_error);
        shareImage = getView().findViewById(R.id.img_share_course);
        hideText = getView().findViewById(R.id.txt_hide);
        hideLayout = getView().findViewById(R.id.ll_hide);
        topHideDialog = new TopHideDialog();
        shareImage.setOnClickListener(this);
        getView().findViewById(R.id.btn_reload).setOnClickListener(this);
        hideLayout.setOnClickListener(this);
    }

    private void initLayoutManager() {
        // Load-more is switched off here, and the whole list is fetched by refreshCourses instead.
        LinearLayoutManager layoutManager = new TryCatchLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreEnabled(false);
    }

    /**
     * Pull-to-refresh makes the same presenter refresh call as the reload button and
     * onActivityResult.
     */
    private void initLoadListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.refreshCourses(true, false);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void initAdapter() {
        // The adapter starts with the initial empty courseList, and later lists reach it through
        // setItems in handleMessage.
        adapter = new CourseListAdapter(getActivity(), courseList);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_share_course:
                //点击分享按钮跳转界面
                getCommonPperation().openActivity(ShareVideoListActivity.class);

                break;
            // Reload shows the loading layout before asking for a fresh list. The error layout is
            // hidden only when a list arrives in handleMessage.
            case R.id.btn_reload: {
                loadingLayout.setVisibility(View.VISIBLE);
                presenter.refreshCourses(true, false);
                break;
            }
            case R.id.ll_hide:
                openHideCourseList();
                break;
        }
    }

    /**
     * Passes the current hiddenList as a Serializable extra under COURSE_HIDE_LIST. The cast
     * relies on the field always being the ArrayList created in its initializer, which is never
     * reassigned.
     */
    private void openHideCourseList() {
        Intent intent = new Intent(getActivity(), HideCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("COURSE_HIDE_LIST", (Serializable) hiddenList);
        intent.putExtras(bundle);
        // Uses request code 1, but onActivityResult refreshes whatever the code is, so coming back
        // from the hidden-list page triggers a refresh.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.refreshCourses(true, false);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position < 0 || position >= courseList.size()) {
            return;
        }

        // Storage permission gates every item type: without it only the settings prompt appears
        // and no course opens.
        if (!AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//没有存储权限
            NormalDialog.Builder builder = new NormalDialog.Builder();
            builder.setMessage(getString(R.string.permission_request_hint))
                    .setPositiveText(getString(R.string.permission_request_ok))
                    .setNegativeText(getString(R.string.permission_request_no))
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens this app's page in the system settings. If no activity can
                            // handle that intent, the exception becomes a toast instead of a
                            // crash.
                            try {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                toast(getString(R.string.permission_storage));
                            }
                        }
                    })
                    .setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .build(getActivity()).show();
        } else {//有存储权限
            // bundle collects the shared extras. Some branches build a separate bundle1 instead,
            // and extras put into bundle do not reach those pages.
            Bundle bundle = new Bundle();
            Object item = courseList.get(position);
            if (item instanceof IxleriaModel) {
                IxleriaModel ixleriaModel = (IxleriaModel) item;

                int courseStatus = ixleriaModel.getStatus();
                // For IxleriaModel, statuses 2, 4 and 3 only show a toast and never open a page.
                // SharkModel handles the same codes by opening the recovery, overdue and frozen
                // pages.
                if (courseStatus == 2) {
                    toast("该课程已休学");
                    return;
                } else if (courseStatus == 4) {
                    toast("该课程已过期");
                    return;
                } else if (courseStatus == 3) {
                    toast("该课程已冻结");
                    return;
                } else {
                    // These extras are common to every IxleriaModel course type that gets past the
                    // status checks.
                    String validityTime = ixleriaModel.getEndDateString();
                    String courseTitle = ixleriaModel.getName();
                    bundle.putLong("product_id", ixleriaModel.getProductId());
                    bundle.putString("title", courseTitle);
                    bundle.putString("validity_time", validityTime);
                    bundle.putLong("account_id", ixleriaModel.getAccountId());

                    // The course start is recorded before the type dispatch, so it is logged even
                    // for a course type that matches no branch below.
                    StatsTracker.trackCourseStart(String.valueOf(ixleriaModel.getProductId()),ixleriaModel.getName(),"1001001");

                    // Type 1 needs a signed agreement first: SignProtocolActivity gets the item
                    // and its position, and clearSignFlag(position) later reopens the item with
                    // the flag cleared. Types 2 and 4 both open KLiveCourseActivity and differ
                    // only in the course_type extra (1007 or 1008), and their fresh bundle leaves
                    // out product_id. Any other type opens nothing.
                    if (ixleriaModel.getCourseType() == 1) {
                        if(ixleriaModel.isNeedSign()){
                            bundle.putString("signURL", ixleriaModel.getSignUrl());
                            bundle.putSerializable("object",ixleriaModel);
                            bundle.putSerializable("position",position);
                            getCommonPperation().openActivity(SignProtocolActivity.class,bundle);
                        }else {
                            getCommonPperation().openActivity(IxleriaCourseActivity.class, bundle);
                        }
                    } else if (ixleriaModel.getCourseType() == 3) {
                        getCommonPperation().openActivity(IxleriaPureServiceActivity.class, bundle);
                    } else if (ixleriaModel.getCourseType() == 2) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("course_type", 1007);
                        bundle1.putLong("account_id", ixleriaModel.getAccountId());
                        bundle1.putString("title", courseTitle);
                        bundle1.putString("validity_time", validityTime);
                        getCommonPperation().openActivity(KLiveCourseActivity.class, bundle1);
                    } else if (ixleriaModel.getCourseType() == 4) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("course_type", 1008);
                        bundle1.putLong("account_id", ixleriaModel.getAccountId());
                        bundle1.putString("title", courseTitle);
                        bundle1.putString("validity_time", validityTime);
                        getCommonPperation().openActivity(KLiveCourseActivity.class, bundle1);
                    }
                }
            } else if (item instanceof SharkModel) {
                SharkModel sharkModel = (SharkModel) item;
                // Type 10 is checked before the sign, status and admission checks, so an H5 course
                // opens its web page even when those flags are set.
                if (sharkModel.getCourseType() == 10) {//H5课程
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("intent_key_is_show_toolbar", false);//是否展示ToolBar
                    bundle1.putString("intent_key_url", sharkModel.getCourseWapUrl());//网页链接
                    bundle1.putBoolean("intent_key_is_show_h5_title", true);//H5是否有标题栏
                    getCommonPperation().openActivity(WebViewActivity.class, bundle1);
                    return;
                }

                String courseTitle = sharkModel.getName();
                String validityTime = sharkModel.getEndDateString();
                long productId = sharkModel.getProductId();
                String orderNo = sharkModel.getOrderNo();
                int seasonId = sharkModel.getSeasonId();
                int courseStatus = sharkModel.getCourseStatus();
                // These are shared extras for every SharkModel page, and the whole model also
                // travels under the sharkModel key.
                bundle.putLong("product_id", productId);
                bundle.putString("orderNo", orderNo);
                bundle.putString("title", courseTitle);
                bundle.putInt("seasonId", seasonId);
                bundle.putLong("user_product_id", sharkModel.getUserProductId());
                bundle.putInt("productLine", sharkModel.getProductLine());
                bundle.putSerializable("sharkModel",sharkModel);
                // The branch order sets the priority: signing comes first, then status 2, 4 and 3,
                // then the admission test, and only then the course type. For example, an item
                // that needs both signing and admission opens SignProtocolActivity first, and
                // after clearSignFlag the replayed tap reaches the admission branch.
                if(sharkModel.isNeedSign()){
                    bundle.putString("signURL", sharkModel.getSignURL());
                    bundle.putSerializable("object",sharkModel);
                    bundle.putSerializable("position",position);
                    getCommonPperation().openActivity(SignProtocolActivity.class,bundle);
                } else if (courseStatus == 2) {
                    // The dropout dates are passed as strings built by DateFormats.formatDate
                    // rather than as raw values.
                    bundle.putString("dropoutStartTime", DateFormats.formatDate(sharkModel.getDropoutStartTime()));//休学开始日期
                    bundle.putString("dropoutEndTime", DateFormats.formatDate(sharkModel.getDropoutEndTime()));//休学结束日期
                    getCommonPperation().openActivity(RecoveryActivity.class, bundle);//跳转到休学页面
                } else if (courseStatus == 4) {
                    getCommonPperation().openActivity(OverdueActivity.class, bundle);//跳转到过期页面
                } else if (courseStatus == 3) {
                    getCommonPperation().openActivity(FrozenActivity.class, bundle);//跳转到冻结页面
                }else if (sharkModel.isNeedAdmission()){//入学测试
                    bundle.putBoolean("needAdmission",sharkModel.isNeedAdmission());
                    bundle.putString("admissionUrl",sharkModel.getAdmissionUrl());
                    // When offline, the admission page is not opened at all and a network error
                    // toast shows instead.
                    if (!AppUtils.isNetworkConnected()) {
                        IxleriaApp.toast(R.string.net_error);
                        return;
                    }
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("intent_key_is_show_h5_title", true);                              //H5是否有标题栏
                    bundle1.putBoolean("intent_key_is_show_toolbar", true);                              //是否是显示toolBar
                    bundle1.putString("intent_key_url", sharkModel.getAdmissionUrl());                      //传递需要的url
                    // course_position records which list item made the request, matching the
                    // position argument that clearAdmissionFlag takes.
                    bundle1.putInt("requestCode",104);
                    bundle1.putInt("course_position",position);
                    getCommonPperation().openActivity(WebViewActivity.class, bundle1);
                } else {
                    int courseType = sharkModel.getCourseType();
                    bundle.putString("validity_time", validityTime);
                    // A zero productId skips the start event but still lets the page open.
                    if(productId!=0){
                        StatsTracker.trackCourseStart(String.valueOf(productId),courseTitle,"1002001");
                    }

                    // Types 4, 5 and 3 open their page with the shared bundle. Types 2 and 6 both
                    // open LiveCourseActivity with a fresh bundle whose course_type is 1001 or
                    // 1002, and any type without a branch opens nothing.
                    if (courseType == 4){//通用课程
                        getCommonPperation().openActivity(GeneralCourseActivity.class, bundle);

                    } else if (courseType == 5){
                        getCommonPperation().openActivity(GeneralPureServiceActivity.class, bundle);
                    } else if(courseType == 3){
                        getCommonPperation().openActivity(ChuGuoCourseActivity.class, bundle);
                    }else if(courseType == 2){
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("sharkModel",sharkModel);
                        bundle1.putInt("course_type", 1001);
                        bundle1.putString("title", sharkModel.getName());
                        bundle1.putString("validity_time", sharkModel.getEndDateString());
                        bundle1.putLong("product_id", sharkModel.getProductId());
                        bundle1.putLong("user_product_id", sharkModel.getUserProductId());
                        bundle1.putString("orderNo", sharkModel.getOrderNo());
                        getCommonPperation().openActivity(LiveCourseActivity.class, bundle1);
                    }else if (courseType == 1) {
                        bundle.putInt("productLine", sharkModel.getProductLine());
                        bundle.putInt("seasonId", sharkModel.getSeasonId());
                        bundle.putString("seasonCode", sharkModel.getSeasonCode());
                        // isQiuJiBan and is2018KaoYan are checked first and only show a toast. A
                        // type 1 item that matches none of the four checks opens nothing.
                        if (sharkModel.isQiuJiBan() || sharkModel.is2018KaoYan()) {

                            toast("产品已过期");
                        } else if(sharkModel.is2019KaoYan()) {//19考研
                            getCommonPperation().openActivity(KaoYan2019JuHeActivity.class, bundle);
                        } else if (sharkModel.is2020KaoYan()) {//20考研
                            getCommonPperation().openActivity(KaoYan2020JuHeActivity.class, bundle);
                        }
                    }else if (courseType == 6) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("course_type", 1002);
                        bundle1.putSerializable("sharkModel",sharkModel);
                        bundle1.putString("title", sharkModel.getName());
                        bundle1.putString("validity_time", sharkModel.getEndDateString());
                        bundle1.putLong("product_id", sharkModel.getProductId());
                        bundle1.putLong("user_product_id", sharkModel.getUserProductId());
                        bundle1.putString("orderNo", sharkModel.getOrderNo());
                        getCommonPperation().openActivity(LiveCourseActivity.class, bundle1);
                    }else if (courseType == 7) {
                        // When isNeedArchives is set, type 7 first requires the archives web page,
                        // and offline it shows only a toast; clearArchivesFlag(position) later
                        // replays the tap. Without that flag it opens ZTCHomeActivity with
                        // course_type 1012.
                        if(sharkModel.isNeedArchives()){//检查是否需要建档
                            if (!AppUtils.isNetworkConnected()) {
                                IxleriaApp.toast(R.string.net_error);
                                return;
                            }
                            Bundle bundle1 = new Bundle();
                            bundle1.putBoolean("intent_key_is_show_h5_title", true);                              //H5是否有标题栏
                            bundle1.putBoolean("intent_key_is_show_toolbar", true);                              //是否是显示toolBar
                            bundle1.putString("intent_key_url", sharkModel.getArchivesUrl());                      //传递需要的url
                            bundle1.putInt("requestCode",103);
                            bundle1.putInt("course_position",position);
                            getCommonPperation().openActivity(WebViewActivity.class, bundle1);
                        }else {
                            bundle.putInt("course_type", 1012);
                            bundle.putString("title", sharkModel.getName());
                            bundle.putLong("product_id", sharkModel.getProductId());
                            bundle.putLong("user_product_id", sharkModel.getUserProductId());
                            bundle.putString("orderNo", sharkModel.getOrderNo());
                            getCommonPperation().openActivity(ZTCHomeActivity.class, bundle);
                        }
                    }else if (courseType == 9) {
                        bundle.putInt("course_type", 1013);
                        bundle.putString("title", sharkModel.getName());
                        bundle.putLong("product_id", sharkModel.getProductId());
                        bundle.putLong("user_product_id", sharkModel.getUserProductId());
                        bundle.putString("orderNo", sharkModel.getOrderNo());
                        // A later put to the same Bundle key overwrites the earlier one, so for
                        // type 9 seasonId and productLine arrive as long values in place of the
                        // int values put above. Readers must therefore use getLong for them.
                        bundle.putLong("seasonId", sharkModel.getSeasonId());
                        bundle.putLong("productLine", sharkModel.getProductLine());
                        getCommonPperation().openActivity(ChuGuoBJHomeActivity.class, bundle);
                    }
                }
            }else if (item instanceof K12Product){
                K12Product product = (K12Product) item;
                // Opens the item's URL in whatever app handles ACTION_VIEW. A failure such as no
                // matching activity is caught and only printed.
                try {
                    Intent _Intent = new Intent();
                    _Intent.setAction(Intent.ACTION_VIEW);
                    _Intent.setData(Uri.parse(product.getK12WapUrl()));
                    startActivity(_Intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (position < 0 || position >= courseList.size()) {
            return;
        }

        Object item = courseList.get(position);
        // Only SharkModel items support top and hide. IxleriaModel and K12Product ignore long
        // clicks.
        if (item instanceof SharkModel) {
            showTopHideDialog((SharkModel) item);
        }
    }

    private void showTopHideDialog(final SharkModel model) {
        // The dialog instance is created once in initViews and then reused, and isAdded() stops a
        // second show while it is already attached.
        if (topHideDialog == null || !topHideDialog.isAdded()) {
            String top = "";
            // The label follows the current state: a pinned item offers to cancel pinning, and any
            // other item offers to pin.
            if (!model.isTop()) {
                top = "置顶";
            } else if (model.isTop()) {
                top = "取消置顶";
            }
            topHideDialog.show(getFragmentManager(), "COURSE_TOP_HIDE");
            Bundle bundle = new Bundle();
            bundle.putString("COURSE_TOP_TEXT", top);
            bundle.putString("COURSE_HIDE_TEXT", getString(R.string.course_hide));
            topHideDialog.setArguments(bundle);
            // Read before the listeners are set, so both callbacks use the type as it was when the
            // dialog opened. Type 1 items are identified by seasonId and productLine, and all
            // others by productId and orderNo.
            final int courseType = model.getCourseType();
            topHideDialog.setOnTopHideClickListener(new TopHideDialog.OnTopHideClickListener() {
                @Override
                public void onTopClick(View view) {
                    // The flag sent is the opposite of the current state, 0 when the model is
                    // already top and 1 otherwise, and the hide action below does the same with
                    // isHide.
                    showLoading();
                    if (courseType == 1) {
                        presenter.hideCourse(model.getSeasonId(), model.getProductLine(), (model.isTop()) ? 0 : 1);
                    } else {
                        presenter.hideCourseByOrder(model.getProductId(), model.getOrderNo(), (model.isTop()) ? 0 : 1);
                    }
                }

                @Override
                public void onHideClick(View view) {
                    showLoading();
                    if (courseType == 1) {
                        presenter.restoreCourse(model.getSeasonId(), model.getProductLine(), (model.isHide()) ? 0 : 1);
                    } else {
                        presenter.restoreCourseByOrder(model.getProductId(), model.getOrderNo(), (model.isHide()) ? 0 : 1);
                    }
                }
            });
        }
    }

    @Override
    public void toast(String content) {
        getCommonPperation().showToast(content);
    }

    @Override
    public void handleMessage(EventMessage event) {
        // Dispatches presenter results by event code, and any code not listed is ignored.
        switch (event.what) {
            case 10001: {
                netErrorLayout.setVisibility(View.GONE);
                // The field is replaced by the event's list, so hidden items are taken out of that
                // new list in place before the adapter ever sees it. An empty result shows the
                // empty layout and hides the list.
                courseList = (List<Object>) event.obj;
                if (courseList.size() == 0) {
                    showEmptyView();
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // Extraction must come before updateHideEntry and setItems, because it removes
                    // the hidden items and sets hiddenCount. For example, 5 items with 2 hidden
                    // SharkModels leave 3 listed and an entry showing 2.
                    extractHiddenCourses();
                    updateHideEntry();

                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setItems(courseList);
                    emptyLayout.setVisibility(View.GONE);
                    super.hideLoading();
                }
                // A locate request that arrived before this list loaded runs now, and it also
                // runs, then clears, when the list is empty. Only userProductId and seasonId are
                // tested, so a request with just productLine set does not wait for this.
                if (pendingUserProductId != 0 || pendingSeasonId != 0) {
                    locateAndRefresh(pendingUserProductId, pendingSeasonId, pendingProductLine);
                }
                break;
            }
            case 10025://在app首页显示分享课程
            {
                IsWatchShareCourse courseShareBean = (IsWatchShareCourse) event.obj;
                if (courseShareBean != null && courseShareBean.getObj() != null) {
                    if (courseShareBean.getObj().isStatus()) {
                        // The first time sharing is enabled, only the prompt dialog shows and the
                        // flag is cleared. The share icon appears on later events that carry a
                        // true status.
                        if(AppPrefs.getIsFirstShowShareCourseDialog()){//是否第一次登录显示弹窗
                            ShareVideoPromptDialog.show(getActivity());
                            AppPrefs.setIsFirstShowShareCourseDialog(false);
                        }else {
                            shareImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        shareImage.setVisibility(View.GONE);
                    }
                }

                break;
            }
            case 10042: //是否评价App
            {
                final IsEvaluationApp isEvaluationApp = (IsEvaluationApp) event.obj;
                // The dialog shows only for status 1.
                if (isEvaluationApp != null && isEvaluationApp.getObj() != null && isEvaluationApp.getObj().getStatus() == 1) {
                    if(getActivity() == null){//fragment被销毁，getActivity为null的情况处理
                        break;
                    }
                    // Each choice reports its own code to presenter.setCourseType: agreeing opens
                    // the review URL in a web page and reports 1, refusing reports 2, and ignoring
                    // reports 3.
                    EvaluationAppDialog evaluationAppDialog = EvaluationAppDialog.getEvaluationAppDialog((BaseActivity) getActivity(), R.style.NormalDialog, new EvaluationAppDialog.EvaluationAppDialogCallBackListener() {
                        @Override
                        public void agreeEvaluation() {
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_key_url", isEvaluationApp.getObj().getReviewUrl());
                            bundle.putString("intent_key_title", "APP评价");
                            bundle.putBoolean("intent_key_is_show_toolbar", true);
                            getCommonPperation().openActivity(WebViewActivity.class, bundle);
                            presenter.setCourseType(1);
                        }

                        @Override
                        public void ignoreEvaluation() {
                            presenter.setCourseType(3);
                        }

                        @Override
                        public void refuseEvaluation() { //拒绝评价
                            presenter.setCourseType(2);
                        }
                    });
                    evaluationAppDialog.show();
                }
                break;
            }
            // Codes 10045 through 10048 all trigger the same refresh.
            case 10045:
                presenter.refreshCourses(true, false);
                break;
            case 10046:
                presenter.refreshCourses(true, false);
                break;
            case 10047:
                presenter.refreshCourses(true, false);
                break;
            case 10048:
                presenter.refreshCourses(true, false);
                break;
        }
    }

    private void extractHiddenCourses() {
        // Resets the count and list on each call, then removes each hidden SharkModel from
        // courseList through the iterator, which is what allows removal during iteration without a
        // ConcurrentModificationException. Items of other types are never moved.
        hiddenCount = 0;
        hiddenList.clear();
        Iterator<Object> iterator = courseList.iterator();
        while (iterator.hasNext()) {
            Object model = iterator.next();
            if (model instanceof SharkModel) {
                SharkModel shark = (SharkModel) model;
                if (shark.isHide()) {
                    iterator.remove();
                    hiddenCount += 1;
                    hiddenList.add(shark);
                }
            }
        }
    }

    private void updateHideEntry() {
        // A count of zero hides the entry entirely.
        if (hiddenCount == 0) {
            hideLayout.setVisibility(View.GONE);
        } else {
            hideLayout.setVisibility(View.VISIBLE);
            // The count is formatted into hide_course_num, and then the part from '(' to ')' is
            // colored. For the text "Hidden (3)" the indices are 7 and 9, so the span runs from 7
            // up to 10 and covers "(3)". The resource text must contain both parentheses, or
            // indexOf returns -1 and setSpan gets an invalid range.
            hideText.setText(String.format(getString(R.string.hide_course_num), hiddenCount));
            String hideStr = hideText.getText().toString();
            int indexBegin = hideStr.indexOf("(");
            int indexEnd = hideStr.indexOf(")");
            SpannableStringBuilder builder = new SpannableStringBuilder(hideStr);
            ForegroundColorSpan foregroundBlue = new ForegroundColorSpan(getResources().getColor(R.color.c_26d3bc));
            builder.setSpan(foregroundBlue, indexBegin, indexEnd + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            hideText.setText(builder);

        }
    }

    @Override
    public void hideLoading() {
        // Hides both the loading layout and the pull-to-refresh indicator, the latter through
        // refreshComplete.
        loadingLayout.setVisibility(View.GONE);
        recyclerView.refreshComplete();
    }

    private void showEmptyView() {
        // The tap handler casts the host to MainActivity, so this fragment must live inside it for
        // the empty-state link to work.
        emptyLayout.setVisibility(View.VISIBLE);
        if (getView() != null)
            getView().findViewById(R.id.tv_to_select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).selectCourseTab();
                }
            });
    }

    /**
     * position must be valid, because unlike onItemClick there is no bounds check before
     * courseList.get. The model is changed in place, and then the same tap is replayed so that it
     * moves past the sign branch.
     */
    public void clearSignFlag(int position) {
        Object item = courseList.get(position);
        if (item instanceof IxleriaModel) {
            IxleriaModel model = (IxleriaModel) item;
            model.setNeedSign(false);
            courseList.set(position, model);
        } else if (item instanceof SharkModel) {
            SharkModel sharkModel = (SharkModel) item;
            sharkModel.setNeedSign(false);
            courseList.set(position, sharkModel);
        }
        onItemClick(null,position);
    }

    /**
     * Follows the same replay pattern for the archives step of type 7. Items that are not
     * SharkModel are left alone and no tap is replayed for them.
     */
    public void clearArchivesFlag(int position) {
        Object item = courseList.get(position);
        if (item instanceof SharkModel) {
            SharkModel sharkModel = (SharkModel) item;
            sharkModel.setNeedArchives(false);
            courseList.set(position, sharkModel);
            onItemClick(null,position);
        }
    }
    /**
     * Follows the same pattern for the admission test. After clearing, the replayed tap falls
     * through to the course type dispatch unless signing or a status branch matches first.
     */
    public void clearAdmissionFlag(int position) {
        Object item = courseList.get(position);
        if (item instanceof SharkModel) {
            SharkModel sharkModel = (SharkModel) item;
            sharkModel.setNeedAdmission(false);
            courseList.set(position, sharkModel);
            onItemClick(null,position);
        }
    }
    /**
     * 显示分享按钮
     */
    public void showShareEntry(){
        // Shows the share icon directly, without the status check done for event 10025.
        shareImage.setVisibility(View.VISIBLE);
    }

    /**
     * Holds one deferred locate request together with pendingSeasonId and pendingProductLine, and
     * a nonzero userProductId or seasonId marks the request as waiting.
     */
    private long pendingUserProductId;

    @Override
    public void onDestroy() {
        // Pairs with attachView in onActivityCreated, and presenter is null if the fragment never
        // reached that point.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * 跳转到指定课程，如果列表未加载完成则暂存意图，列表加载完成后自动触发跳转。
     */
    private int pendingSeasonId;
    private int pendingProductLine;

    /**
     * Pending values are cleared before searching, so each request runs at most once. If no item
     * matches, nothing opens and the request is dropped. IxleriaModel items match on their
     * account id. SharkModel items match on userProductId when it is nonzero; otherwise they need
     * userProductId 0 plus equal seasonId and productLine.
     */
    public void locateAndRefresh(long userProductId, int seasonId, int productLine) {
        pendingUserProductId = 0;
        pendingSeasonId = 0;
        pendingProductLine = 0;

        for (int i = 0; i < courseList.size(); i++) {
            Object item = courseList.get(i);
            if (item instanceof IxleriaModel) {
                if (((IxleriaModel) item).getAccountId() == userProductId) {
                    onItemClick(null, i);
                    return;
                }
            } else if (item instanceof SharkModel) {
                SharkModel sharkModel = (SharkModel) item;
                if (userProductId != 0) {
                    if (sharkModel.getUserProductId() == userProductId) {
                        onItemClick(null, i);
                        return;
                    }
                } else {
                    if (sharkModel.getUserProductId() == 0
                            && sharkModel.getSeasonId() == seasonId
                            && sharkModel.getProductLine() == productLine) {
                        onItemClick(null, i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Stores the request and runs it at once if a list is already loaded; otherwise handleMessage
     * runs it after the next load.
     */
    public void setPendingLocate(long userProductId, int seasonId, int productLine) {
        pendingUserProductId = userProductId;
        pendingSeasonId = seasonId;
        pendingProductLine = productLine;

        if (courseList != null && courseList.size() > 0) {
            locateAndRefresh(pendingUserProductId, pendingSeasonId, pendingProductLine);
        }
    }
}
