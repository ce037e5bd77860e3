/*
 * Shows the user's downloaded courses as a list with a storage-usage line, plus a select-all box
 * and delete button for edit mode. On start the fragment builds its views, attaches a
 * DownloadListPresenter and asks it for the list. The presenter answers through handleMessage,
 * which swaps the list into the adapter and switches between the list and the empty view. A delete
 * gathers the selected non-live rows into IxleriaDownLoadInfo records and remembers their product
 * ids, so that a successful reply can drop those rows and reload. Tapping a row opens a course
 * screen chosen by product type, download type and course type, and the host is cast to
 * DownLoadManagerActivity throughout.
 */
package com.ixleria.android.download.downloadmanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.R;
import com.ixleria.android.listener.CheckChangeListener;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.chuguo.downloaded.module.DownloadedChuGuoMoudelActivity;
import com.ixleria.android.download.downloaded.cgbj.course.DownloadedChuGuoBanJiaoCourseActivity;
import com.ixleria.android.download.downloaded.general.course.DownloadedGeneralCourseActivity;
import com.ixleria.android.download.downloaded.ixleria.course.DownloadedIxleriaCourseActivity;
import com.ixleria.android.download.downloaded.zhitongche.course.DownloadedZhiTongCheCourseActivity;
import com.ixleria.android.download.downloadmanager.klive.DownloadKLiveCourseActivity;
import com.ixleria.android.download.downloadmanager.live.DownloadLiveCourseActivity;
import com.ixleria.android.download.model.DownLoadManagerModel;
import com.ixleria.android.libattachment.ui.DownloadMgrAttachActivity;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.stats.StatsTracker;

import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This one object receives every user event here, because it is the adapter's check and click
 * listener, the presenter's view and the empty view's button listener.
 */
public class DownLoadManagerFragment extends BaseFragment implements CheckChangeListener<DownLoadManagerModel>, ItemClickListener, BaseView, EmptyView.OnViewClickListener {

    /**
     * Filled asynchronously by loadData once the used and free sizes are known.
     */
    private TextView tvSpaceInfo;

    private EmptyView emptyView;

    private RecyclerView recyclerView;

    /**
     * Starts out sharing the models list instance, and is handed the new list through setModels
     * whenever a list message arrives.
     */
    private DownloadManagerAdapter adapter;

    /**
     * Only usable between onActivityCreated, where it is created, and onDestroy, where it is
     * detached and set to null.
     */
    private DownLoadManagerPresenter presenter;

    private CheckBox checkAll;

    /**
     * Both sizes are written on an io worker thread and then read by the main-thread callback that
     * formats the label.
     */
    private long usedSize;//已下载的课件大小
    private long availableSize;//可用的剩余空间

    private LinearLayout selectAllLayout;
    private Button deleteButton;
    private RelativeLayout downloadShowLayout;

    /**
     * Top-level rows shown by the adapter; some rows hold child rows in kaoyanSubjectModels, which
     * onCheckChanged updates. The field is replaced with the presenter's list object rather than
     * refilled.
     */
    private List<DownLoadManagerModel> models = new ArrayList<>();

    /**
     * Product ids queued by the latest delete tap; the delete reply removes every row whose id is
     * in here.
     */
    private List<Long> deletedProductIds = new ArrayList<>();

    /**
     * After the first call it stays false, so reloads after a delete run without the loading box.
     */
    private boolean firstLoad = true; // 用于判断第一次打开下载管理时是否需要显示loading框

    public static DownLoadManagerFragment newInstance() {
        return new DownLoadManagerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching; views are looked up later in initViews, once getView()
        // returns this layout.
        return inflater.inflate(R.layout.download_manager_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must exist before the presenter is created, because its replies write into the
        // adapter and the empty view.
        this.initViews();
        presenter = new DownloadListPresenter();
        // The view is attached before loadData so the list request has somewhere to send its
        // reply.
        presenter.attachView(this);
        loadData();
    }

    private void initViews() {
        deleteButton = (Button) getView().findViewById(R.id.btnDel);
        // The delete button and the select-all box both go to this fragment's onClick, which
        // branches on the view id.
        deleteButton.setOnClickListener(this);
        checkAll = (CheckBox) getView().findViewById(R.id.check_all);
        checkAll.setOnClickListener(this);
        emptyView = (EmptyView) getView().findViewById(R.id.empty_view);
        emptyView.setOnViewClickListener(this);
        tvSpaceInfo = (TextView) getView().findViewById(R.id.txt_download_sapce);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new TryCatchLayoutManager(getActivity()));
        // The adapter receives this fragment together with the same list object held in models.
        adapter = new DownloadManagerAdapter(this, models);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);

        selectAllLayout = (LinearLayout) getView().findViewById(R.id.layout_select_all);
        downloadShowLayout = (RelativeLayout) getView().findViewById(R.id.layout_download_show);
    }

    /**
     * Starts two independent jobs: the presenter fetches the list, answered later in
     * handleMessage, while an io worker sums downloaded sizes and free space and then posts the
     * label update to the main thread.
     */
    public void loadData() {
        if (firstLoad) {
            showLoading();
            firstLoad = false;
        }
        presenter.loadDownloadList(AppPrefs.getUserId());
        // A fresh io worker is created on each call, and it disposes itself at the end of its
        // task.
        Scheduler.Worker worker = io.reactivex.schedulers.Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                long ixleriaUsed = DownLoadDao.getIxleriaDownloadedSize(AppPrefs.getUserId());
                long generalUsed = DownLoadDao.getGeneralDownloadedSize();
                long vipUsed = DownLoadDao.getVipDownloadedSize(AppPrefs.getUserId());
                // Example: DAO totals of 100 MB, 50 MB and 20 MB give a usedSize of 170 MB.
                usedSize = ixleriaUsed + generalUsed + vipUsed;
                availableSize = StorageUtils.getAvailableSize();
                // Views may only be changed on the main thread, so the label update is posted
                // there instead of being set from the io thread.
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // The first placeholder takes the used size and the second the free space,
                        // each formatted by StorageUtils.
                        tvSpaceInfo.setText(String.format("已下载占用空间:%1$s/可用空间%2$s", StorageUtils.formatSize(usedSize), StorageUtils.formatSize(availableSize)));
                    }
                });
                worker.dispose();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the normal handling below.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.txt:
                checkAll.setChecked(!checkAll.isChecked());
                break;
            case R.id.check_all:
                // 是否是全选
                for (DownLoadManagerModel model : models) {
                    // Only rows with a downloadedCount other than 0 follow the box; rows at 0 keep
                    // their current flag.
                    if (model.downloadedCount != 0) {
                        model.isSelect = checkAll.isChecked();
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.btnDel:
                // Selected ZHIBO and VIP_LIVE rows are counted here but not queued for deletion;
                // counting them still lets the confirm dialog open.
                int liveSize = 0;
                final List<IxleriaDownLoadInfo> deleteInfos = new ArrayList<>();
                // Reset so that ids from an earlier, cancelled delete tap cannot remove rows on
                // this reply.
                deletedProductIds.clear();
                for (DownLoadManagerModel model : models) {
                    if (model.isSelect) {
                        if (model.downLoadType == DownLoadType.ZHIBO || model.downLoadType == DownLoadType.VIP_LIVE) {
                            liveSize++;
                            continue;
                        }
                        addDeleteInfo(deleteInfos, model);
                    }
                }
                // Example: with only two live rows selected, liveSize is 2 and deleteInfos is
                // empty, so the dialog still opens and deleteDownloads receives an empty list.
                if (liveSize == 0 && deleteInfos.size() == 0) {
                    toast("请选择要删除的课件");
                    return;
                }

                // Only the positive button acts; the negative button just reports its click.
                NormalDialog deleteDialog = new NormalDialog.Builder()
                        .setMessage("确认要删除所选文件？")
                        .setMode(0)
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                showLoading();
                                // The selection is committed and edit mode closed straight away,
                                // before the presenter's delete reply arrives as message 10008.
                                presenter.deleteDownloads(deleteInfos);
                                adapter.commitSelection();
                                adapter.setEditMode(false);
                            }
                        })
                        .setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                            }
                        })
                        .build(getContext());
                // Shows the dialog through the analytics agent when it is an android Dialog,
                // otherwise directly.
                if (!(deleteDialog instanceof Dialog)) {
                    deleteDialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) deleteDialog);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one delete record for the current user and this row's product, and queues the product
     * id so the row can be removed after success.
     */
    private void addDeleteInfo(List<IxleriaDownLoadInfo> deleteInfos, DownLoadManagerModel model) {
        IxleriaDownLoadInfo deleteInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(), model.product_id);
        deleteInfo.setProductType(model.downLoadProductType);
        // The course id travels in the record's completed-size field.
        deleteInfo.setCompletedSize(model.courseId);
        deleteInfo.setElective(model.isXuanXiuKe);
        deleteInfos.add(deleteInfo);
        deletedProductIds.add(model.product_id);
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void handleMessage(EventMessage msg) {
        // 10007 carries the model list in msg.obj; 10008 carries a boolean delete result.
        switch (msg.what) {
            case 10007:
                hideLoading();
                models.clear();
                // models now refers to the list object the presenter sent; the empty checks in
                // this class treat null as an empty list.
                models = (List<DownLoadManagerModel>) msg.obj;
                adapter.setModels(models);
                // The host's menu is only changed while the fragment is visible; onHiddenChanged
                // repeats this check when the fragment is shown again.
                if (isVisible()) {
                    if (models != null && models.size() > 0 && getActivity() != null) {
                        ((DownLoadManagerActivity) getActivity()).showDeleteMenu();
                    } else {
                        ((DownLoadManagerActivity) getActivity()).hideEditMenu();
                    }
                }

                refreshEmptyState();
                break;
            case 10008:
                hideLoading();
                // Requires msg.obj to be a non-null Boolean, because the unboxing fails otherwise.
                boolean success = (boolean) msg.obj;
                if (success) {
                    getCommonPperation().showToast(getString(R.string.del_success));
                    // Matching is by product id alone, so every row sharing a deleted id is
                    // removed, including rows for other courses of that product.
                    Iterator<DownLoadManagerModel> it = models.iterator();
                    while (it.hasNext()) {
                        DownLoadManagerModel model = it.next();
                        if (deletedProductIds.contains(model.product_id)) {
                            it.remove();
                        }
                    }
                    // Clears the selection and edit mode, then reloads both the list and the space
                    // label so the screen matches what is now on disk.
                    checkAll.setChecked(false);
                    adapter.editMode = false;
                    setEditMode(false);
                    adapter.notifyDataSetChanged();
                    loadData();
                    refreshEmptyState();
                } else {
                    getCommonPperation().showToast(getString(R.string.del_fail));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (models != null && models.size() > 0 && getActivity() != null) {
                ((DownLoadManagerActivity) getActivity()).showDeleteMenu();
            } else {
                ((DownLoadManagerActivity) getActivity()).hideEditMenu();
            }
        }

    }

    /**
     * 改变状态
     */
    public void refreshEmptyState() {
        // Returns early when called before initViews has found the views.
        if (emptyView == null) {
            return;
        }
        // A null list counts as empty, in the same way as isListEmpty.
        if (models == null || models.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // The download area is hidden together with the list whenever the empty view is shown.
            downloadShowLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            downloadShowLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true for a null list as well as an empty one.
     */
    public boolean isListEmpty() {
        return (models == null || models.size() == 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching is skipped when the presenter was never created; the field is then nulled
            // so nothing here reaches it again.
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * Returns true for any status other than 2, 3 and 4; each of those three shows its own toast
     * and returns false.
     */
    private boolean checkCourseStatus(int type) {
        // 课程状态 2：休学 3：冻结 4：过期
        boolean isNormalCourse = false;
        if (type == 2) {
            toast(getString(R.string.course_hint_xiuxue));
        } else if (type == 3) {
            toast(getString(R.string.course_hint_dongjie));
        } else if (type == 4) {
            toast(getString(R.string.course_hint_guoqi));
        } else {
            isNormalCourse = true;
        }
        return isNormalCourse;
    }

    /**
     * Does nothing in edit mode. Otherwise JiangYI rows open the attachment screen, and every
     * other row is routed by product type, then download type, then course type.
     */
    private void openCourse(DownLoadManagerModel model, String productName) {
        if (adapter.editMode) {
            return;
        }
        if (model.downLoadType == DownLoadType.JiangYI) {
            // JiangYI rows skip the analytics call and pass the product id, the name and spareId,
            // the last under course_type.
            Intent intent = new Intent(getActivity(), DownloadMgrAttachActivity.class);
            intent.putExtra("user_product_id", model.product_id);
            intent.putExtra("product_name", model.downloaded_product_name);
            intent.putExtra("course_type", model.spareId);
            // Starts the activity through the analytics agent when this object is a Context,
            // otherwise through the fragment's own startActivity.
            if (!((Object) this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity((Context) (Object) this, intent);
            }
        } else {
            // These are the shared extras for the non-live course screens; the product id is
            // stored under both user_product_id and the general screen's id key.
            Bundle bundle = new Bundle();
            bundle.putLong("user_product_id", model.product_id);
            bundle.putLong(DownloadedGeneralCourseActivity.PRODUCT_ID_KEY, model.product_id);
            bundle.putLong("course_id", model.courseId);
            bundle.putString(DownloadedGeneralCourseActivity.PRODUCT_NAME_KEY, productName);
            bundle.putBoolean("isXuanXiuKe", model.isXuanXiuKe);
            // 课件点击统计
            if (model.downLoadProductType == null) {
                if (model.isSharkLive) {
                    StatsTracker.trackCourseStart(String.valueOf(model.product_id), model.downloaded_product_name, "1002001");
                } else {
                    StatsTracker.trackCourseStart(String.valueOf(model.product_id), model.downloaded_product_name, "1001001");
                }
            } else if (model.downLoadProductType == IxleriaDownLoadProductType.IXLERIA) {
                StatsTracker.trackCourseStart(String.valueOf(model.product_id), model.downloaded_product_name, "1001001");
            } else {
                StatsTracker.trackCourseStart(String.valueOf(model.product_id), model.downloaded_product_name, "1002001");
            }
            if (model.downLoadProductType == null) {
                // Rows with no product type are split by isSharkLive: true opens
                // DownloadLiveCourseActivity with extras set by course type, false opens
                // DownloadKLiveCourseActivity.
                if (model.isSharkLive) {
                    Bundle kLiveBundle = new Bundle();
                    kLiveBundle.putInt("course_type", model.courseType);
                    kLiveBundle.putString("title", model.downloaded_product_name);
                    // Course types 1004, 1006 and 1010 send the season and product line, 1011
                    // sends those plus both product-id keys, and any other type sends only the
                    // product ids.
                    if (model.courseType == 1004 || model.courseType == 1006) {
                        kLiveBundle.putInt("seasonId", model.seasonId);
                        kLiveBundle.putInt("productLine", model.productLine);
                    } else if (model.courseType == 1011) {
                        kLiveBundle.putInt("seasonId", model.seasonId);
                        kLiveBundle.putInt("productLine", model.productLine);
                        kLiveBundle.putLong("product_id", model.product_id);
                        kLiveBundle.putLong("user_product_id", model.product_id);
                    } else if (model.courseType == 1010) {
                        kLiveBundle.putInt("seasonId", model.seasonId);
                        kLiveBundle.putInt("productLine", model.productLine);
                    } else {
                        kLiveBundle.putLong("product_id", model.product_id);
                        kLiveBundle.putLong("user_product_id", model.product_id);
                    }
                    getCommonPperation().openActivity(DownloadLiveCourseActivity.class, kLiveBundle);
                } else {
                    Bundle kCourseBundle = new Bundle();
                    kCourseBundle.putInt("course_type", model.courseType);
                    kCourseBundle.putString("title", model.downloaded_product_name);
                    kCourseBundle.putLong("product_id", model.product_id);
                    kCourseBundle.putLong("user_product_id", model.product_id);
                    getCommonPperation().openActivity(DownloadKLiveCourseActivity.class, kCourseBundle);
                }
            } else if (model.downLoadProductType == IxleriaDownLoadProductType.TONGYONG || model.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2019 || model.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2020) {
                // 通用版视频课件跳转
                bundle.putInt(DownloadedGeneralCourseActivity.productLineKey, model.productLine);
                bundle.putInt(DownloadedGeneralCourseActivity.seasonIdKey, model.seasonId);
                bundle.putString(DownloadedGeneralCourseActivity.PRODUCT_NAME_KEY, productName);
                // Live rows open the live screen: TONGYONG sends the product ids, while the two
                // KAOYAN years send the season and product line instead. Other download types open
                // the general course screen with the shared bundle.
                if (model.downLoadType == DownLoadType.ZHIBO) {
                    if (model.downLoadProductType == IxleriaDownLoadProductType.TONGYONG) {
                        Bundle live = new Bundle();
                        live.putInt("course_type", model.courseType);
                        live.putString("title", model.downloaded_product_name);
                        live.putLong("product_id", model.product_id);
                        live.putLong("user_product_id", model.product_id);
                        getCommonPperation().openActivity(DownloadLiveCourseActivity.class, live);
                    } else if (model.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2019 || model.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2020) {
                        Bundle live = new Bundle();
                        live.putInt("course_type", model.courseType);
                        live.putString("title", model.downloaded_product_name);
                        live.putInt("seasonId", model.seasonId);
                        live.putInt("productLine", model.productLine);
                        getCommonPperation().openActivity(DownloadLiveCourseActivity.class, live);
                    }
                } else {
                    getCommonPperation().openActivity(DownloadedGeneralCourseActivity.class, bundle);
                }
            } else if (model.downLoadProductType == IxleriaDownLoadProductType.ZHITONGCHE) {
                if (model.downLoadType == DownLoadType.ZHIBO) {
                    // Only course types 1012 and 1005 open a live screen; any other live row of
                    // this product type opens nothing.
                    if (model.courseType == 1012 || model.courseType == 1005) {
                        Bundle live = new Bundle();
                        live.putInt("course_type", model.courseType);
                        live.putString("title", model.downloaded_product_name);
                        live.putLong("product_id", model.product_id);
                        live.putLong("user_product_id", model.product_id);
                        getCommonPperation().openActivity(DownloadLiveCourseActivity.class, live);
                    }
                } else {
                    getCommonPperation().openActivity(DownloadedZhiTongCheCourseActivity.class, bundle);
                }
            } else if (model.downLoadProductType == IxleriaDownLoadProductType.CHUGUOBANJIAO) {
                if (model.downLoadType == DownLoadType.ZHIBO) {
                    // Same rule as ZHITONGCHE: a live row opens the live screen only for course
                    // types 1012 and 1005.
                    if (model.courseType == 1012 || model.courseType == 1005) {
                        Bundle live = new Bundle();
                        live.putInt("course_type", model.courseType);
                        live.putString("title", model.downloaded_product_name);
                        live.putLong("product_id", model.product_id);
                        live.putLong("user_product_id", model.product_id);
                        getCommonPperation().openActivity(DownloadLiveCourseActivity.class, live);
                    }
                } else {
                    getCommonPperation().openActivity(DownloadedChuGuoBanJiaoCourseActivity.class, bundle);
                }
            } else if (model.downLoadProductType == IxleriaDownLoadProductType.QIUJIBAN) {
                toast("产品已下线");
            } else if (model.downLoadProductType == IxleriaDownLoadProductType.CHUGUO) {
                if (model.downLoadType == DownLoadType.ZHIBO) {
                    Bundle live = new Bundle();
                    live.putInt("course_type", model.courseType);
                    live.putString("title", model.downloaded_product_name);
                    live.putLong("product_id", model.product_id);
                    live.putLong("user_product_id", model.product_id);
                    getCommonPperation().openActivity(DownloadLiveCourseActivity.class, live);
                } else {
                    getCommonPperation().openActivity(DownloadedChuGuoMoudelActivity.class, bundle);
                }
            } else if (model.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2018) {
                toast("产品已下线");
            } else if (model.downLoadProductType == IxleriaDownLoadProductType.IXLERIA) {
                // IXLERIA live rows open the K-live screen rather than the live screen the other
                // product types use.
                if (model.downLoadType == DownLoadType.ZHIBO) {
                    Bundle kLiveBundle = new Bundle();
                    kLiveBundle.putInt("course_type", model.courseType);
                    kLiveBundle.putString("title", model.downloaded_product_name);
                    kLiveBundle.putLong("product_id", model.product_id);
                    kLiveBundle.putLong("user_product_id", model.product_id);
                    getCommonPperation().openActivity(DownloadKLiveCourseActivity.class, kLiveBundle);
                } else {
                    getCommonPperation().openActivity(DownloadedIxleriaCourseActivity.class, bundle);
                }
            }
        }
    }

    @Override
    public void onCheckChanged(boolean isSelect, DownLoadManagerModel item) {
        // Unchecking any row clears select-all at once, and updateCheckAllState recomputes the box
        // after the flag has been stored.
        if (!isSelect) {
            checkAll.setChecked(false);
        }
        for (DownLoadManagerModel model : models) {
            // For these types the flag goes on the first child in kaoyanSubjectModels with the
            // item's product id, and the scan then moves on to the next parent.
            if (model.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2019 ||
                    model.downLoadProductType == IxleriaDownLoadProductType.QIUJIBAN ||
                    model.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2020) {
                for (DownLoadManagerModel m : model.kaoyanSubjectModels) {
                    if (m.product_id == item.product_id) {
                        m.isSelect = isSelect;
                        break;
                    }
                }
            } else if (model.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2018) {
                // For KAOYAN_2018, elective items match the parent row itself by course id, and
                // other items match a child row by course id.
                if (item.isXuanXiuKe) {
                    if (model.courseId == item.courseId) {
                        model.isSelect = isSelect;
                    }
                } else {
                    for (DownLoadManagerModel m : model.kaoyanSubjectModels) {
                        if (m.courseId == item.courseId) {
                            m.isSelect = isSelect;
                            break;
                        }
                    }
                }
            } else if (model.downLoadProductType == null) {
                // For rows with no product type, only children of course type 1011 with the same
                // product id can match.
                for (DownLoadManagerModel m : model.kaoyanSubjectModels) {
                    if (m.courseType == 1011 && m.product_id == item.product_id) {
                        m.isSelect = isSelect;
                        break;
                    }
                }
            } else {
                // Any other type must match both product id and course id, and the outer loop
                // stops at the first hit, unlike the branches above, which keep scanning the other
                // parents.
                if (model.product_id == item.product_id && model.courseId == item.courseId) {
                    model.isSelect = isSelect;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateCheckAllState();
    }

    public void updateCheckAllState() {
        // Rows at levels 1 and 3 are skipped and child rows are not examined; an empty list, or
        // one holding only skipped levels, leaves isAll true.
        boolean isAll = true;
        for (DownLoadManagerModel m : models) {
            if (m.level == 1 || m.level == 3) {
                continue;
            }
            if (!m.isSelect) {
                isAll = false;
                break;
            }
        }
        checkAll.setChecked(isAll);
    }

    @Override
    public void onViewClick(View v) {
        // The empty view's button closes the host activity and posts message 1011 on RxBus for
        // subscribers elsewhere.
        if (v.getId() == R.id.btn) {
            getActivity().finish();
            android.os.Message msg = new android.os.Message();
            msg.what = 1011;
            RxBus.getInstance().post(msg);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Negative positions are ignored; a position past the end of the list would make
        // models.get throw.
        if (position < 0) {
            return;
        }
        DownLoadManagerModel item = models.get(position);
        // Rows at levels 1 and 3 open nothing on tap; these are the same levels that
        // updateCheckAllState skips.
        if (item.level != 1 && item.level != 3) {
            // A blocked course status has already shown its toast inside checkCourseStatus and
            // stops the tap here.
            if (checkCourseStatus(item.courseStatus)) {
                openCourse(item, item.productName);
            }
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
        // DO NOTHING
    }

    /**
     * Leaving edit mode clears selection only on rows whose downloadedCount is not 0, which
     * mirrors the select-all loop in onClick.
     */
    public void setEditMode(boolean isEditMode) {
        if (isEditMode) {
            selectAllLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            adapter.editMode = true;
        } else {
            // INVISIBLE keeps the select-all row's space in the layout, while GONE removes the
            // delete button's space.
            selectAllLayout.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.GONE);
            adapter.editMode = false;
            checkAll.setChecked(false);
            for (DownLoadManagerModel model : models) {
                if (model.downloadedCount != 0) {
                    model.isSelect = false;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike setEditMode(false), this leaves the row flags and the select-all box as they are, and
     * it does nothing before initViews has created the adapter.
     */
    public void exitEditMode() {
        if (adapter != null) {
            adapter.editMode = false;
            adapter.notifyDataSetChanged();
            deleteButton.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.INVISIBLE);
        }
    }
}
