/*
 * Drives the course screens: when a screen attaches, its query type decides what loads. A bought
 * screen gets its stored bought list plus a server request, a course screen goes through a
 * product/agreement check before the catalog request, a unit screen starts unit parsing, and the
 * download queue loads from the local store. Server replies come back as Otto bus events handled
 * by the @Subscribe methods, and findUi maps each event's request id back to the screen that
 * asked. The controller registers itself with courseState in onInited and unregisters in
 * onSuspend. The per-screen callbacks start, pause and delete downloads through background tasks
 * or DownloadTaskManager, gating every start on network availability and the wifi-only setting.
 */
package com.ixleria.android.controllers;

import android.content.Context;

import com.ixleria.android.ControllerDisplay;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.AppLaunchState;
import com.ixleria.android.TaskDisplay;
import com.ixleria.android.data.LearningRecordStore;
import com.ixleria.android.helper.UrlHelper;
import com.ixleria.android.event.ActivityStatusManager;
import com.ixleria.android.event.BoughtUpdateEvent;
import com.ixleria.android.event.CourseCatalogEvent;
import com.ixleria.android.event.ErrorEvent;
import com.ixleria.android.event.ExamUrlEvent;
import com.ixleria.android.event.LoadingProgressEvent;
import com.ixleria.android.event.NetworkErrorEvent;
import com.ixleria.android.event.ProtocolEvent;
import com.ixleria.android.event.ProtocolSignEvent;
import com.ixleria.android.task.BoughtRequestCallback;
import com.ixleria.android.task.CourseListCallback;
import com.ixleria.android.task.DeleteCourseDownloadTask;
import com.ixleria.android.task.DeleteQueueAllUnitDownloadTask;
import com.ixleria.android.task.DeleteQueueAllUnitDownloadingTask;
import com.ixleria.android.task.DeleteQueueDownloadUnitTask;
import com.ixleria.android.task.DeleteUnitDownloadedTask;
import com.ixleria.android.task.DownloadingDaoTask;
import com.ixleria.android.task.ExamRequestCallback;
import com.ixleria.android.task.FinishRunnable;
import com.ixleria.android.task.GetAllProductVideoTask;
import com.ixleria.android.task.HasProtocolCallback;
import com.ixleria.android.task.ParseUnitsTask;
import com.ixleria.android.task.PauseAllUnitDownloadTask;
import com.ixleria.android.task.PauseAllUnitDownloadingTask;
import com.ixleria.android.task.ProtocolActiveCallback;
import com.ixleria.android.task.ScreenMode;
import com.ixleria.android.task.SpeedMenuListener;
import com.ixleria.android.task.StartCourseDownloadTask;
import com.ixleria.android.task.StartQueueAllUnitDownloadTask;
import com.ixleria.android.task.StartQueueAllUnitDownloadingTask;
import com.ixleria.android.task.StartUnitDownloadTask;
import com.ixleria.android.model.BoughtList;
import com.ixleria.android.model.Bought;
import com.ixleria.android.model.Course;
import com.ixleria.android.model.CourseList;
import com.ixleria.android.model.CourseUnit;
import com.ixleria.android.model.NodeElement;
import com.ixleria.android.model.ParseBoughtList;
import cn.ixleria.type.ProtocolResponse;
import cn.ixleria.type.ProtocolSignResponse;
import com.ixleria.android.model.StringResponse;
import com.ixleria.android.mycourse.download.queue.DownloadQueueItem;
import com.ixleria.android.player.VideoInfo;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.utils.ToastUtils;
import com.ixleria.greendao.dao.DownloadList;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseUnit;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.koolearndownlodlib.model.DownloadState;
import net.ixleria.koolearndownlodlib.model.DownloadTaskInfo;
import net.ixleria.koolearndownlodlib.record.DownloadRecordManager;
import net.ixleria.koolearndownlodlib.task.DownloadTaskManager;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import com.ixleria.android.util.NetworkUtil;

public class CourseController extends BaseUiController<CourseController$CourseUi, CourseController$CourseUicallbacks> {

	/**
	 * Keys read from the map each screen returns from getRequestParameter; PRODUCT_ID, VERSION_ID
	 * and ACCOUNT_ID also serve as POST parameter names in the protocol checks.
	 */
	public static final String ACCOUNT_ID = "account_id";
	public static final String COURSE_ID = "course_id";
	public static final String LAST_LEARNING_ID = "last_learning_id";
	public static final String PRODUCT_ID = "product_id";
	public static final String VERSION_ID = "version_id";
	public static final String SERVICE_ID = "service_id";

	/**
	 * Shared singleton that supplies the session id and user id and holds the loaded flags checked
	 * in onUiAttached; this controller registers with it while active.
	 */
	ActivityStatusManager courseState = ActivityStatusManager.getInstance();

	/**
	 * Created on the first loadCoursesFromDao call and then reconfigured on every later call
	 * before it is executed.
	 */
	private FinishRunnable myCourseTask;

	/**
	 * 网络访问类
	 */
	private NetworkManager mNetworkManager = NetworkManager.getInstance(IxleriaApp.getInstance());


	private LearningRecordStore greenDaoHelper;

	/**
	 * Course-list screens get both tabs, with all courses first.
	 */
	private void populateMyCourseUi(CourseController$CourseControllerUi ui) {
		ui.setTabs(CourseController$CourseTab.ALL_COURSE, CourseController$CourseTab.HAS_DOWNLOAD);
	}

	
	private void populateMyCourseUnitUi(CourseController$MyCourseUnitUi ui) {
		ui.setTabs(CourseController$CourseUnitTab.ALL_UNIT, CourseController$CourseUnitTab.HAS_DOWNLOAD);
	}

	/**
	 * An error is shown only when its request id still maps to an attached screen and the event
	 * carries a response; otherwise the event is dropped.
	 */
	@Subscribe
	public void onError(ErrorEvent event) {
		CourseController$CourseUi ui = findUi(event.requestId);
		if (ui != null && event.response!=null) {
			ui.showError(event.response);
		}
	}

	/**
	 * Events without an exception are ignored; otherwise the stack is printed and the exception
	 * message is shown as a toast.
	 */
	@Subscribe
	public void onNetworkError(NetworkErrorEvent event) {
		NetworkException e = event.exception;
		if(e!=null){
			e.printStackTrace();
			ToastUtils.showToast(e==null?"no net":e.getMessage());
		}
	}

	///获取服务列表
	@Subscribe
	public void GetCourseCatalogEvent(CourseCatalogEvent event) {
		// receive event from HttpRequest
		CourseList course = event.courseList;
		// Only course-list screens carry a product id. The catalog is shown for that product, and
		// any other screen type, or a request id with no screen, ignores the event.
		CourseController$CourseUi ui = findUi(event.requestId);
		if (ui != null && ui instanceof CourseController$CourseControllerUi) {
			long productId = ((CourseController$CourseControllerUi) ui).getProductId();
			System.out.println("requestMyCatalog end-----------"
					+ System.currentTimeMillis());
			getDisplay().showCourseList(course, productId);

		}

	}

	///更新课程列表
	@Subscribe
	public void OnUpdateBoughtEvent(BoughtUpdateEvent event) {
		// receive event from HttpRequest
		ParseBoughtList did = event.boughtList;
		// The parsed bought list goes straight to the display; the event's request id is not
		// consulted.
		getDisplay().showBoughtList(did);
	}

	@Subscribe
	public void RequestExamUrlEvent(ExamUrlEvent event)
	{
		// The response's URL is expanded by UrlHelper and stored on UserManager. It is then opened
		// with REQUEST_CODE_EXAM as the request code.
		StringResponse response = event.response;
		String url = UrlHelper.buildUrl(response.getUrl());
		UserManager.getInstance().setExamUrl(url);
		
		getDisplay().openUrl(url, response.getName(), true,
				AppLaunchState.REQUEST_CODE_EXAM, true);
	}
	
	@Subscribe
	public void ShowLoadingProgressEvent(LoadingProgressEvent event){
		CourseController$CourseUi ui = findUi(event.requestId);
	}

	/**
	 * Recursive helper for getDownloadedUnits that prunes a non-leaf unit's children in place. A
	 * leaf child is collected for removal if its stored download type differs from downloadType,
	 * or if its total size is nonzero and equals its current size. A partly downloaded leaf
	 * instead gets type 1 and its sizes copied in. A matching leaf with total size 0 is left
	 * untouched. When every child ends up collected, the unit itself is added to the caller's
	 * list.
	 */
	private void addDownloadedUnit(final List<CourseUnit> unit,
			final CourseUnit courseUnit, final int downloadType,
			final Context context) {
		// A unit with a null or empty child list is skipped entirely and is never added to the
		// caller's list.
		if (courseUnit.getCourseUnitChildren() != null
				&& courseUnit.getCourseUnitChildren().size() > 0) {
			final List<CourseUnit> deleteList = new ArrayList<CourseUnit>();
			for (final CourseUnit courseUnitt : courseUnit
					.getCourseUnitChildren()) {
				if (courseUnitt.isLeaf()) {
					// Total and current byte counts come from the download library's records,
					// keyed by unit id and the user key.
					final long  allProgress = DownloadRecordManager.getInstance(context).getTotalSize(
							String.valueOf(courseUnitt.getCu_id()),
							UserManager.getInstance(context).getUserKey());
					final long  currProgress = DownloadRecordManager.getInstance(context).getCurrentSize(
							String.valueOf(courseUnitt.getCu_id()),
							UserManager.getInstance(context).getUserKey());
					// greenDAO's runInTx runs the runnable on the calling thread inside a
					// transaction, so deleteList is filled before the size check below.
					IxleriaApp.getDaoSession().runInTx(new Runnable() {
						@Override
						public void run() {
							// Example: type matches, total 500, current 500 gives a finished unit,
							// which is removed and reset to state 2; total 500, current 200 keeps
							// the unit and shows 200 of 500.
							if (LearningRecordStore.getInstance().getDownloadType(
									courseUnitt.getCu_id(),
									UserManager.getInstance().getUserId()) != downloadType) {
								deleteList.add(courseUnitt);
							} else if (allProgress != 0) {
								if (allProgress == currProgress) {
									deleteList.add(courseUnitt);
									// 状态重置
									LearningRecordStore.getInstance().setUnitState(
											courseUnitt.getCu_id(), 2,
											UserManager.getInstance().getUserId());
								} else {
									courseUnitt.setDownload_type(1);
									courseUnitt
											.setAllProgressNums(allProgress);
									courseUnitt.setProgressCurrent(currProgress);
								}
							}
						}
					});
				} else {

					// A nested group reports into this unit's deleteList, so a subgroup whose
					// leaves are all removed counts as one removed child here.
					addDownloadedUnit(deleteList, courseUnitt, downloadType,
							context);
				}
			}
			// 移除已下载的单元
			if (deleteList.size() > 0 && deleteList.size() < courseUnit.getCourseUnitChildren().size()) {
				// Example: with 3 children of which 1 is collected, that child is removed and 2
				// remain.
				courseUnit.getCourseUnitChildren().removeAll(deleteList);
			} else if (deleteList.size() == courseUnit.getCourseUnitChildren()
					.size()) {
				// When all children are collected, the child list is left as is and the whole unit
				// is handed to the caller for removal.
				unit.add(courseUnit);
			}
		}
	}

	/**
	 * Returns the units still to be shown for a download view. Leaves are filtered directly, and
	 * groups are pruned through addDownloadedUnit. A group whose children are all filtered out is
	 * dropped from the result.
	 */
	public List<CourseUnit> getDownloadedUnits(List<CourseUnit> units,
			int downloadType, Context context) {
		List<CourseUnit> deleteList = new ArrayList<CourseUnit>();
		List<CourseUnit> downloadStatus = new ArrayList<CourseUnit>();
		// Works on a copy, so removals leave the caller's list intact; the units and their child
		// lists are still modified in place.
		downloadStatus.addAll(units);

		for (CourseUnit courseUnit : downloadStatus) {
			if (courseUnit.isLeaf()) {
				// The stored download type is read per leaf for the current user id, while the
				// byte counts are keyed by the user key.
				int download_type = LearningRecordStore.getInstance().getDownloadType(
						courseUnit.getCu_id(), UserManager.getInstance().getUserId());

				long allProgress = DownloadRecordManager.getInstance(
						context).getTotalSize(String.valueOf(courseUnit.getCu_id()),
						UserManager.getInstance(context).getUserKey());
				long currProgress = DownloadRecordManager.getInstance(
						context).getCurrentSize(String.valueOf(courseUnit.getCu_id()),
						UserManager.getInstance(context).getUserKey());
				// A leaf whose stored type differs from the requested downloadType does not belong
				// in this view.
				if (download_type != downloadType) {
					deleteList.add(courseUnit);
				} else if (allProgress != 0 && allProgress == currProgress) {
					deleteList.add(courseUnit);
					// 状态重置
					LearningRecordStore.getInstance().setUnitState(
							courseUnit.getCu_id(), 2,
							UserManager.getInstance().getUserId());
				} else {
					// Unlike addDownloadedUnit, a matching leaf with total 0 also lands here, so
					// it stays in the list with type 1 and 0 of 0 progress.
					courseUnit.setDownload_type(1);
					courseUnit.setAllProgressNums(allProgress);
					courseUnit.setProgressCurrent(currProgress);
				}

			} else
				addDownloadedUnit(deleteList, courseUnit, downloadType, context);
		}

		// 移除已下载的单元
		if (deleteList.size() > 0) {
			// Groups that addDownloadedUnit reported as fully removed are dropped here along with
			// the filtered leaves.
			downloadStatus.removeAll(deleteList);
		}
		return downloadStatus;
	}

	@Override
	protected void onInited() {
		super.onInited();
		// Pairs with the unregister in onSuspend.
		courseState.register(this);
	}

	@Override
	protected void onSuspend() {
		super.onSuspend();
		courseState.unregister(this);
	}

	public void attachDisplay(ControllerDisplay display) {
		setDisplay(display);
	}

	/**
	 * The argument is not compared with the current display; any call clears it.
	 */
	public void detachDisplay(ControllerDisplay display) {
		setDisplay(null);
	}

	@Override
	public void setDisplay(ControllerDisplay display) {
		super.setDisplay(display);
	}

	/**
	 * Reply to the agreement check made by judgeHasProtocol. With the account flag set, the
	 * catalog is requested under the same request id; otherwise the display shows the agreement
	 * page URL. A missing response or screen only produces a toast.
	 */
	@Subscribe
	public void judgeHasProtocolEvent(ProtocolSignEvent event) {
		ProtocolSignResponse response = event.response;
		CourseController$CourseUi ui = findUi(event.requestId);
		if (response != null && ui != null) {
			// 如果已有套餐权限，则请求课程列表
			if (response.isAccountFlag()) {
				requstMyCatalog(ui.getRequestParameter(), event.requestId);
			} else {
				getDisplay().showProtocol(
						response.getAccountUrl());
			}
		} else {
			getDisplay().showToast("未知错误,请重新操作");
		}

	}

	/**
	 * Reply to the product check made by judgeProtocol. When the product flag is set, the
	 * agreement check runs next; otherwise the catalog is requested directly. In both cases the
	 * request id is carried through, so the catalog event finds the same screen.
	 */
	@Subscribe
	public void judgeProtocolEvent(ProtocolEvent event) {

		ProtocolResponse response = event.response;
		CourseController$CourseUi ui = findUi(event.requestId);
		if (ui == null)
			getDisplay().showToast("未知错误请重新操作");
		else if (response.isProductFlag()) {
			judgeHasProtocol(ui.getRequestParameter(), event.requestId);
		} else {
			requstMyCatalog(ui.getRequestParameter(), event.requestId);
		}

	}

	/**
	 * 从数据库读取课程列表
	 * @param productId
	 * @param accountId
	 */
	public void loadCoursesFromDao(int productId, long accountId) {
		if (myCourseTask == null) {
			myCourseTask = new FinishRunnable();
		}
		// The display must also implement TaskDisplay, or this cast throws ClassCastException.
		myCourseTask.setDisplay((TaskDisplay) getDisplay());
		myCourseTask.setCourses(LearningRecordStore.getInstance().getCourses(productId, accountId));
		// Marks these courses as read from the local store rather than from a server reply.
		myCourseTask.setFromNetwork(false);
		myCourseTask.setProductId(productId);
		myCourseTask.setAccountId(accountId);
		myCourseTask.execute(new Integer[] { 1000 });
	}
	
	/**
	 * 请求课程服务列表
	 * @param map
	 * @param request_id
	 */
	public void requstMyCatalog(HashMap<String, Object> map,int request_id) {
		System.out.println("requestMyCatalog start-----------"
				+ System.currentTimeMillis());
		// These casts require the screen to store product and account ids as Strings. A numeric
		// value throws ClassCastException here, and a non-numeric string throws
		// NumberFormatException when the callback is built.
		String product_id = (String) map.get(PRODUCT_ID);
		String account_id = (String) map.get(ACCOUNT_ID);

		// The callback keeps the request id so that the reply event maps back to the requesting
		// screen.
		CourseListCallback callback = new CourseListCallback(request_id,
				Integer.valueOf(product_id), Long.valueOf(account_id));

		HashMap<String, String> params = new HashMap<String, String>();
		// 请求参数 sid 用户的登陆ID account_id 子账号ID
		params.put("sid", courseState.getSid());
		params.put("account_id", account_id);
		// The POST is asynchronous, so the stored course services below load at once while the
		// request is in flight.
		mNetworkManager
				.asyncPostRequest(
						"http://api.learning.example/product/getcourselistsforchoosecourse",
						params, null, callback);

		// 读取数据库中同套餐同账号的已下载课程
		getCourseServiceFromDao(map);

		
	}
	
	///获取课程服务列表
	public boolean getCourseServiceFromDao(HashMap<String, Object> map) {
		// String.valueOf accepts either strings or numbers in the map. A missing key becomes the
		// text null, and the numeric parse below then throws.
		String   product_id = String.valueOf(map.get(PRODUCT_ID));
		String   account_id = String.valueOf(map.get(ACCOUNT_ID));
		System.out.println("开始解析－－－－CourseController－－－000－－－");
		SpeedMenuListener listener = new SpeedMenuListener(Integer.valueOf(product_id),Long.valueOf(account_id),
				false);
		listener.setDisplay(getDisplay());
		listener.execute(new Integer[] { 1000 });

		System.out.println("开始解析－－－－CourseController－－－111－－－");

		// Returns false in every case, after the task has been started.
		return false;
	}

	///判断服务列表是否已缓存进数据库
	public boolean hasSaveCourseService(HashMap<String, Object> map) {
		String   product_id = String.valueOf(map.get(PRODUCT_ID));
		String   account_id = String.valueOf(map.get(ACCOUNT_ID));
		// Here the product id is parsed as a Long; a record for this product and account means the
		// service list is already stored.
		Green_Course gcourse =  
				LearningRecordStore.getInstance().getCourse(Long.valueOf(product_id),Long.valueOf(account_id));
		if(gcourse!=null)
			return true;
		else
			return false;
		
	}

	@Override
	protected String getUiTitle(CourseController$CourseUi ui) {
		String title;
		CourseController$CourseQueryType queryType = ui.getCourseQueryType();
		if (queryType == null) {
			title = super.getUiTitle(ui);
		} else {
			switch (queryType) {
			case MY_BOUGHT:
				title = "我的课程";
				// The bought screen always gets the queue button.
				getDisplay().setActionButton("缓存队列",null);
				break;
			case MY_DOWNLOAD_QUEUE:
				title = "缓存队列";
				break;
			case MY_COURSE:
			case MY_COURSE1:
				// The cache button is set unless the button currently reads the completion text,
				// which is then left in place.
				if(getDisplay().getActionButtonText()==null || !getDisplay().getActionButtonText().equals("完成"))
					getDisplay().setActionButton("缓存",null);
				title = "我的课程";
				break;
			case MY_COURSE_UNIT:
				if(getDisplay().getActionButtonText()==null || !getDisplay().getActionButtonText().equals("完成"))
					getDisplay().setActionButton("缓存",null);
				title = "播放列表";
				break;
			case BASE_ITEM_COURSE:
					title = "我的课程";
				break;
			case BASE_ITEM_UINT:
				title = "播放列表";
				break;
			default:
				title = "";
				break;
			}
		}
		 
		return title;
	}

	@Override
	protected void onUiAttached(CourseController$CourseUi ui) {
		CourseController$CourseQueryType manageQueryType = ui.getCourseQueryType();
		// The screen's id becomes the request id of every request started here, which lets the
		// reply events find this screen.
		int id = getId(ui);
		if (manageQueryType != null) {
			switch (manageQueryType) {
			// If the bought list is already loaded, the stored list is not loaded again and only
			// the progress is hidden. Otherwise the stored list is shown first, and a server
			// request follows only when a network is available.
			case MY_BOUGHT: {
				// 已购课程列表
				if (!courseState.isBoughtLoaded()) {
					// 有网络，加载数据库已存储的课程并请求网络
					if (NetworkUtil.isNetworkAvailable(IxleriaApp.getInstance())) {
						getBoughtListFromDao();
							
							doBoughtsRequest(ui);
					} else {
						// 无网络加载数据库
						getBoughtListFromDao();
					}
				} else {
					ui.showLoadingProgress(false);
				}
				break;
			}
			// Offline, only the stored course services are loaded. Online, the product check
			// starts the chain judgeProtocol, then optionally judgeHasProtocol, then
			// requstMyCatalog. If courses are already loaded, the display is only marked loaded.
			case MY_COURSE: {
				// 项目课程列表
				if (!courseState.isCourseLoaded()) {
					// 无网络，加载还原数据库已下载的课程
					if (!NetworkUtil.isNetworkAvailable(IxleriaApp.getInstance())) {
						// 已下载课程 
						getCourseServiceFromDao(ui.getRequestParameter());
					} else {
						judgeProtocol(ui.getRequestParameter(),id);
					}
				} else {
					getDisplay().setLoaded(true);
				}
				break;
			}
			case MY_COURSE_UNIT: {
				if (!courseState.isUnitLoaded()) {
					// Unit parsing runs only until courseState reports units as loaded.
					onParseUnits(ui.getRequestParameter(),ui.getContext());
				} else {
					getDisplay().setLoaded(true);
				}
				break;
			}
			// Handled exactly like MY_COURSE.
			case MY_COURSE1:
				// 项目课程列表
				if (!courseState.isCourseLoaded()) {
					// 无网络，加载还原数据库已下载的课程
					if (!NetworkUtil.isNetworkAvailable(IxleriaApp.getInstance())) {
						// 已下载课程 
						getCourseServiceFromDao(ui.getRequestParameter());
					} else {
						judgeProtocol(ui.getRequestParameter(),id);
					}
				} else {
					getDisplay().setLoaded(true);
				}
				break;

			case MY_DOWNLOAD_QUEUE: {
				// The screen's own flag limits the queue load to once per screen object, even
				// across repeated attaches.
				if (!ui.hasRequst()) {
					ui.setHasRequst(true);
					getDownloadingFromDao(ui);
				}
				break;
			}

			}
		}
	}

	/**
	 * The map must hold Long values for the account and last-learning ids, since the unboxing
	 * casts throw on a null or other type, and a Green_Course under the key course. A course
	 * without units starts no task, and nothing marks the screen as loaded.
	 */
	private void onParseUnits(HashMap<String, Object> map, Context context)
	{
		long account_id = (Long) map.get(ACCOUNT_ID);
		long last_recoud_Id = (Long) map.get(LAST_LEARNING_ID);
		
		Green_Course course = (Green_Course) map.get("course");
		if (course.getCourseUnitList() != null
				&& course.getCourseUnitList().size() > 0) {
			ParseUnitsTask listener = new ParseUnitsTask(
					course,account_id,last_recoud_Id,context);
			listener.setDisplay((TaskDisplay) getDisplay());
			listener.execute(new Integer[] { 1000 });

		}
	}
	private void getDownloadingFromDao(CourseController$CourseUi ui) 
	{
		// Progress is switched on before the background task starts.
		ui.showLoadingProgress(true);
        new DownloadingDaoTask(getDisplay()).execute(new Integer[] { 1000 });

	}

	/**
	 * First step of the course-list chain: asks the server about the product and version, using
	 * the session id. The callback carries the screen id for findUi.
	 */
	private void judgeProtocol(HashMap<String, Object> map, int id) {
		System.out.println("judge_______----start----"
				+ System.currentTimeMillis());
		String product_id = String.valueOf(map.get(PRODUCT_ID));
		String version_id = String.valueOf(map.get(VERSION_ID));
		ProtocolActiveCallback callback = new ProtocolActiveCallback(id);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", courseState.getSid());
		params.put(PRODUCT_ID, product_id);
		params.put(VERSION_ID, version_id);
		mNetworkManager.asyncPostRequest(
				"http://api.learning.example/product/isproductoraccountacctive",
				params, null, callback);
	}

	/**
	 * Second step, reached only when the product check returned the product flag; this request
	 * adds the account id.
	 */
	private void judgeHasProtocol(HashMap<String, Object> map, int id) {
		String product_id = String.valueOf(map.get(PRODUCT_ID));
		String version_id =  String.valueOf(map.get(VERSION_ID));
		String account_id =  String.valueOf(map.get(ACCOUNT_ID));
		HasProtocolCallback callback = new HasProtocolCallback(id);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", courseState.getSid());
		params.put(PRODUCT_ID, product_id);
		params.put(VERSION_ID, version_id);
		params.put(ACCOUNT_ID, account_id);
		mNetworkManager.asyncPostRequest(
				"http://api.learning.example/product/ischeckinagreement", params,
				null, callback);
	}

	@Override
	protected CourseController$CourseUicallbacks createUiCallbacks(final CourseController$CourseUi ui) {
		return new CourseController$CourseUicallbacks() {

			// Requires a network connection; with wifi-only on and no wifi, it hides progress and
			// shows a toast. The task is built from the unit and its stored DownloadList record.
			// It starts only when that record has a service id; otherwise nothing happens and no
			// message is shown.
			@Override
			public void startUnitDownload(Green_CourseUnit courseUnit,
					Context context) {
				if (NetworkUtil.isNetworkAvailable(context)) {
						if (UserManager.getInstance().isWifiOnly()) {
							// 开启wif下载
							if (NetworkUtil.isWifiConnected(context)) {
								
								DownloadTaskInfo downloadTaskInfo=new DownloadTaskInfo();
								DownloadList downloadList = LearningRecordStore.getInstance().getDownloadList(
										courseUnit.getCu_id(),UserManager.getInstance().getUserId() );
								//填充数据开始任务
								if(downloadList.getService_id()!=null)
								{
									downloadTaskInfo.setId(String.valueOf(courseUnit.getCu_id()));
									downloadTaskInfo.setName(courseUnit.getCu_name());
									downloadTaskInfo.setParentId(String.valueOf(downloadList.getService_id()));
									downloadTaskInfo.setStatus(String.valueOf(downloadList.getDownload_status()));
									downloadTaskInfo.setCurrentSize(courseUnit.getProgressCurrent());
									downloadTaskInfo.setServiceId(String.valueOf(downloadList.getService_id()));
									downloadTaskInfo.setTotalSize(courseUnit.getAllProgressNums());
									// The download URL is generated from the unit id, the session
									// id, the unit's record id and the account id stored in the
									// download record.
									downloadTaskInfo.setUrl(NetworkManager.getInstance(IxleriaApp.getInstance()).generateVedioPath(
											"http://api.learning.example/product/play_video",
											String.valueOf(courseUnit.getCu_id()),
											courseState.getSid(),
											String.valueOf(courseUnit.getRecordId()),
											String.valueOf(downloadList.getAccount_id())));
									
									// The task is started under the current user id, the same id
									// used to look up the DownloadList.
									DownloadTaskManager.getInstance().start(context, downloadTaskInfo , UserManager.getInstance().getUserId());

								}
							} else {
								ui.showLoadingProgress(false);
								getDisplay().showToast("请在连接wifi情况下下载或者更改设置允许在非wifi下下载");
							}
						} else {
							
							// Same task setup as the wifi branch, used when downloads are not
							// limited to wifi.
							DownloadTaskInfo downloadTaskInfo=new DownloadTaskInfo();
							DownloadList downloadList = LearningRecordStore.getInstance().getDownloadList(
									courseUnit.getCu_id(),UserManager.getInstance().getUserId() );
							//填充数据开始任务
							if(downloadList.getService_id()!=null)
							{
								downloadTaskInfo.setId(String.valueOf(courseUnit.getCu_id()));
								downloadTaskInfo.setName(courseUnit.getCu_name());
								downloadTaskInfo.setParentId(String.valueOf(downloadList.getService_id()));
								downloadTaskInfo.setStatus(String.valueOf(downloadList.getDownload_status()));
								downloadTaskInfo.setCurrentSize(courseUnit.getProgressCurrent());
								downloadTaskInfo.setTotalSize(courseUnit.getAllProgressNums());
								downloadTaskInfo.setServiceId(String.valueOf(downloadList.getService_id()));
								downloadTaskInfo.setUrl(NetworkManager.getInstance(IxleriaApp.getInstance()).generateVedioPath(
										"http://api.learning.example/product/play_video",
										String.valueOf(courseUnit.getCu_id()),
										courseState.getSid(),
										String.valueOf(courseUnit.getRecordId()),
										String.valueOf(downloadList.getAccount_id())));
								
								DownloadTaskManager.getInstance().start(context, downloadTaskInfo,UserManager.getInstance().getUserId());
							}
						}
					}else{
						getDisplay().showToast("请检测您的网络连接");
					}
			}

			@Override
			public void getAllProductVideo(
					ArrayList<VideoInfo> videoInfos,
					long product_id,long account_id, long last_parent_unit_id) {
				// The task receives the caller's videoInfos list along with the product, account
				// and last parent unit ids.
				new GetAllProductVideoTask(
						getDisplay(), IxleriaApp.getInstance(),videoInfos, product_id,account_id, last_parent_unit_id
						).execute(new Integer[0]);
			}

			@Override
			public void deleteQueueAllUnitDownloading(
					List<Green_CourseUnit> units,Context context) {
				// A null or empty list shows a toast instead of starting the task; the pause and
				// node-list delete and pause callbacks below follow the same rule.
				if(units!=null && units.size()>0)
				{
					DeleteQueueAllUnitDownloadingTask task
					= new DeleteQueueAllUnitDownloadingTask(context,units);
					task.execute(new Integer[]{1000});
				}
				else
				{
					getDisplay().showToast("没有视频");
				}
			}

			@Override
			public void pauseAllUnitDownloading(List<Green_CourseUnit> units,
					Context context) {
				if(units!=null && units.size()>0)
				{
					PauseAllUnitDownloadingTask task
					= new PauseAllUnitDownloadingTask(context,units);
					task.execute(new Integer[]{1000});
				}
				else
				{
					getDisplay().showToast("没有视频");
				}
			}

			@Override
			public void startQueueAllUnitDownloading(List<Green_CourseUnit> units,Context context) {
				// Checks run in this order: network, then the wifi-only setting, then a non-empty
				// list. So a wifi-only user off wifi gets the wifi toast even when the list is
				// empty.
				if (NetworkUtil.isNetworkAvailable(context)) {
					if (UserManager.getInstance().isWifiOnly()) {
						// 开启wif下载
						if (NetworkUtil.isWifiConnected(context)) {
							if(units!=null && units.size()>0)
							{
								StartQueueAllUnitDownloadingTask task
								= new StartQueueAllUnitDownloadingTask(context,units);
								task.execute(new Integer[]{1000});
							}
							else
							{
								getDisplay().showToast("没有暂停中的视频");
							}
						} else {
							ui.showLoadingProgress(false);
							getDisplay().showToast("当前设置不允许在非WIFI中缓存");
						}
					} else {
						
						if(units!=null && units.size()>0)
						{
							StartQueueAllUnitDownloadingTask task
							= new StartQueueAllUnitDownloadingTask(context,units);
							task.execute(new Integer[]{1000});
						}
						else
						{
							getDisplay().showToast("没有暂停中的视频");
						}
					}
				}else{
					getDisplay().showToast("请检测您的网络连接");
				}
			}

			@Override
			public void deleteQueueAllUnitDownload(List<NodeElement<Green_CourseUnit>> units,Context context) {
				if(units!=null && units.size()>0)
				{
					DeleteQueueAllUnitDownloadTask task
					= new DeleteQueueAllUnitDownloadTask(context,units);
					// The node-list tasks also receive the display as a TaskDisplay.
					task.setDisplay((TaskDisplay) getDisplay());
					task.execute(new Integer[]{1000});
				}
				else
				{
					getDisplay().showToast("没有视频");
				}
			}

			@Override
			public void pauseAllUnitDownload(List<NodeElement<Green_CourseUnit>> units,
					Context context) {
				if(units!=null && units.size()>0)
				{
					PauseAllUnitDownloadTask task
					= new PauseAllUnitDownloadTask(context,units);
					task.setDisplay((TaskDisplay) getDisplay());
					task.execute(new Integer[]{1000});
				}
				else
				{
					getDisplay().showToast("没有视频");
				}
			}

			@Override
			public void startQueueAllUnitDownload(
					List<NodeElement<Green_CourseUnit>> units,Context context) {
				// Same check order as startQueueAllUnitDownloading, but the node-wrapped list goes
				// to StartQueueAllUnitDownloadTask.
				if (NetworkUtil.isNetworkAvailable(context)) {
					if (UserManager.getInstance().isWifiOnly()) {
						// 开启wif下载
						if (NetworkUtil.isWifiConnected(context)) {
							if(units!=null && units.size()>0)
							{
								StartQueueAllUnitDownloadTask task
								= new StartQueueAllUnitDownloadTask(context,units);
								task.setDisplay((TaskDisplay) getDisplay());
								task.execute(new Integer[]{1000});
							}
							else
							{
								getDisplay().showToast("没有暂停中的视频");
							}
						} else {
							ui.showLoadingProgress(false);
							getDisplay().showToast("当前设置不允许在非WIFI中缓存");
						}
					} else {
						
						if(units!=null && units.size()>0)
						{
							StartQueueAllUnitDownloadTask task
							= new StartQueueAllUnitDownloadTask(context,units);
							task.setDisplay((TaskDisplay) getDisplay());
							task.execute(new Integer[]{1000});
						}
						else
						{
							getDisplay().showToast("没有暂停中的视频");
						}
					}
				}else{
					getDisplay().showToast("请检测您的网络连接");
				}
			}

			@Override
			public void deleteQueueDownloadUnit(
					List<NodeElement<Green_CourseUnit>> units,
					final NodeElement<Green_CourseUnit> unit) {
				// No empty check here; the task receives the whole list together with the element
				// to delete.
				DeleteQueueDownloadUnitTask task
				= new DeleteQueueDownloadUnitTask(getDisplay(),units,unit);
				task.execute(new Integer[]{1000});
			}

			@Override
			public void deleteUnitDownload(CourseUnit courseUnit,
					Context context) {
				DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
				downloadTaskInfo.setId(String.valueOf(courseUnit.getCu_id()));
				downloadTaskInfo.setName(courseUnit.getCu_name());
				downloadTaskInfo.setServiceId(String.valueOf(courseUnit.getService_id()));
				downloadTaskInfo.setParentId(String.valueOf(courseUnit.getService_id()));
				if(courseUnit.getDownloadState()==DownloadState.LOADING.value || courseUnit.getDownloadState()==DownloadState.WAIT.value)
				{
					DownloadTaskManager.getInstance().stop(context, downloadTaskInfo);
				}
				
				//清除下载记录
				DownloadRecordManager.getInstance(context)
						.delete(downloadTaskInfo,
								UserManager.getInstance(context).getUserKey());
				// 删除时重置状态
				LearningRecordStore.getInstance().resetUnitState(
						courseUnit.getCu_id(),
						UserManager.getInstance().getUserId());
			}

			@Override
			public void startUnitDownload(
					List<NodeElement<Green_CourseUnit>> units,
					long course_id) {
				
				// The task always runs when a network is available. Its last flag is false only
				// when wifi-only is on and wifi is not connected.
				if (NetworkUtil.isNetworkAvailable(IxleriaApp.getInstance())) {
					if (UserManager.getInstance().isWifiOnly()) {
						// 开启wif下载
						if (NetworkUtil.isWifiConnected(IxleriaApp.getInstance())) {
							
							new StartUnitDownloadTask(
									getDisplay(), IxleriaApp.getInstance(),units,course_id,true).execute(
									new Integer[]{1000});
							
						} else {
							new StartUnitDownloadTask(
									getDisplay(), IxleriaApp.getInstance(),units,course_id,false).execute(
									new Integer[]{1000});
						}
					} else {
						new StartUnitDownloadTask(
								getDisplay(), IxleriaApp.getInstance(),units,course_id,true).execute(
								new Integer[]{1000});
					}
				}else{
					getDisplay().showToast("请检测您的网络连接");
				}
				
				
				
			}

			@Override
			public void pauseUnitDownload(Green_CourseUnit courseUnit,
					Context context) {
				// Only loading or waiting units are paused, and the in-memory state is set to
				// PAUSE before the task is stopped; units in any other state are ignored.
				if(courseUnit.getDownloadState()==DownloadState.LOADING.value || courseUnit.getDownloadState()==DownloadState.WAIT.value)
				{
					DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
					downloadTaskInfo.setId(String.valueOf(courseUnit.getCu_id()));
					downloadTaskInfo.setName(courseUnit.getCu_name());
					courseUnit.setDownloadState(DownloadState.PAUSE.value);
					DownloadTaskManager.getInstance().stop(context, downloadTaskInfo);
					
				}
			}

			@Override
			public void startCourseDeleteDownload(
					List<NodeElement<Green_Course>> units,Bought bought) {
				
				// Uses the bought item's account id and the session and user ids from courseState,
				// and passes the screen along to the task.
				new DeleteCourseDownloadTask(
						getDisplay(), bought.getAccountId(),units,IxleriaApp.getInstance(),courseState.getSid(),String.valueOf(courseState.getUserId()),
						ui).execute(new Integer[] { 1000 });
			}

			@Override
			public void startCourseDownload(
					List<NodeElement<Green_Course>> units,long account_id,Context context) {
				
				// Unlike the unit variant, with wifi-only set and no wifi this still runs the task
				// with false and also shows a toast. Offline, it hides progress instead.
				if (NetworkUtil.isNetworkAvailable(context)) {
					if (UserManager.getInstance().isWifiOnly()) {
						// 开启wif下载
						if (NetworkUtil.isWifiConnected(context)) {
							new StartCourseDownloadTask(
									getDisplay(), account_id,units,context,courseState.getSid(),String.valueOf(courseState.getUserId()),
									true).execute(new Integer[0]);
						} else {
							new StartCourseDownloadTask(
									getDisplay(), account_id,units,context,courseState.getSid(),String.valueOf(courseState.getUserId()),
									false).execute(new Integer[0]);
							getDisplay()
									.showToast("请在连接wifi情况下下载或者更改设置允许在非wifi下下载");
						}
					} else {
						new StartCourseDownloadTask(
								getDisplay(), account_id,units,context,courseState.getSid(),String.valueOf(courseState.getUserId()),
								true).execute(new Integer[0]);
					}
				} else {
					ui.showLoadingProgress(false);
					getDisplay().showToast("请检测您的网络连接");
				}
			}

			@Override
			public void onOperateCourseFinish(List<NodeElement<Green_Course>> units,long product_id) {
				if(units.size()>0)
				{
				}
			}

			@Override
			public void startUnitDelete(List<NodeElement<Course>> units) {
			}

		

			@Override
			public void deleteQueueDownloadUnit(DownloadQueueItem item) {
			}

			@Override
			public void requestWrongNote(long accountId,
					Green_CourseUnit unit, int RequestCode) {
				// The request code is recorded as the unit's state for this account before the
				// wrong-note request is posted.
				LearningRecordStore.getInstance().setUnitState(unit.getCu_id(), RequestCode,
						accountId);
				// The callback gets the screen id and the unit name.
				ExamRequestCallback callback = new ExamRequestCallback(getId(ui),
						unit.getCu_name());
				HashMap<String, String> params = new HashMap<String, String>();
				// 请求参数 获取错题本
				params.put("sid", UserManager.getInstance().getSid());
				params.put("unit_id", String.valueOf(unit.getCu_id()));
				params.put("account_id", String.valueOf(accountId));
				NetworkManager
						.getInstance(IxleriaApp.getInstance())
						.asyncPostRequest(
								"http://api.learning.example/product/getwrongnote",
								params, null, callback);
			}

			@Override
			public void requestExamResult(long accountId,
					Green_CourseUnit unit, int product_id, int version_id) {
				// The exam request code is recorded as the unit's state before the result request
				// is posted.
				LearningRecordStore.getInstance().setUnitState(unit.getCu_id(),
						AppLaunchState.REQUEST_CODE_EXAM, accountId);
				ExamRequestCallback callback = new ExamRequestCallback(getId(ui),
						unit.getCu_name());
				HashMap<String, String> params = new HashMap<String, String>();
				// 请求参数 获取考试结果
				params.put("sid", UserManager.getInstance().getSid());
				params.put("unit_id", String.valueOf(unit.getCu_id()));
				params.put("account_id", String.valueOf(accountId));
				// The exam ids are taken from the unit's knowledge id; left_num is always sent as
				// 0.
				params.put("examids", String.valueOf(unit.getKnowledgeId()));
				params.put("service_id", String.valueOf(unit.getService_id()));
				params.put("left_num", "0");
				params.put("product_id", String.valueOf(product_id));
				params.put("version_id", String.valueOf(version_id));
				NetworkManager
						.getInstance(IxleriaApp.getInstance())
						.asyncPostRequest(
								"http://api.learning.example/product/getexamresult",
								params, null, callback);
			}

			@Override
			public void requestExam(long accountId,
					Green_CourseUnit unit, int request_code) {
				// The caller's request code is recorded as the unit's state before the
				// exam-address request is posted.
				LearningRecordStore.getInstance().setUnitState(unit.getCu_id(), request_code,
						accountId);
				ExamRequestCallback callback = new ExamRequestCallback(getId(ui),
						unit.getCu_name());
				HashMap<String, String> params = new HashMap<String, String>();
				// 请求参数 获取考试地址
				params.put("sid", UserManager.getInstance().getSid());
				params.put("unit_id", String.valueOf(unit.getCu_id()));
				// 服务ID为0时使用课程ID
				if (unit.getService_id() == 0) {
					params.put("course_id", String.valueOf(unit.getCu_course_id()));
				} else {
					params.put("course_id", String.valueOf(unit.getService_id()));
				}
				params.put("account_id", String.valueOf(accountId));

				NetworkManager.getInstance(IxleriaApp.getInstance())
						.asyncPostRequest("http://api.learning.example/product/gettoexam",
								params, null, callback);
			}

			@Override
			public boolean judeUnSupportPlay(Green_CourseUnit greenCourseUnit) {
				
				if (greenCourseUnit.getKnowledgeId() == 0) {
					CourseController.this.getDisplay().showToast("此课程还没有可学习单元");
					return false;
				} else if (greenCourseUnit.getCu_status() == 0) {
					CourseController.this.getDisplay().showToast("无效课程");
					return false;
				} else if (greenCourseUnit.getCu_isLock()) {
					CourseController.this.getDisplay().showToast("此课程为进阶课程");
					return false;
				} else {

					if (greenCourseUnit.getIsVideo()) {
						switch (greenCourseUnit.getVideo_type()) {
						case 13:
						case 5:
							return true;
						default:
							CourseController.this.getDisplay()
									.showToast("客户端暂不支持，请移步官网");
							return false;
						}

					} else {
						switch (greenCourseUnit.getCu_type()) {
						case 0:
						case 3:
							return true;
						default:
							CourseController.this.getDisplay()
									.showToast("客户端暂不支持，请移步官网");
							return false;
						}
					}
				}
			}

			@Override
			public void deleteUnitDownloaded(
					List<NodeElement<Green_CourseUnit>> units,
					long product_id) {
				
				// An empty or null selection only shows a toast.
				if(units!=null && units.size()>0)
				{
					DeleteUnitDownloadedTask task = new DeleteUnitDownloadedTask(
							getDisplay(),IxleriaApp.getInstance(),units,product_id );
					task.execute(new Integer[]{1000});
				}else
				{
					getDisplay().showToast("没有要删除的视频");
				}
				
				
				
			}
			
		};
	}

	public void doBoughtsRequest(CourseController$CourseUi ui) {
		// The screen id becomes the request id so that the bought reply can find this screen; the
		// request sends the session id and a status of 0.
		int id = getId(ui);
		BoughtRequestCallback callback =  new BoughtRequestCallback(id);
		Map<String, String> videos = new HashMap<String, String>();
		videos.put("sid", courseState.getSid());
		videos.put("status", "0");

		mNetworkManager.asyncPostRequest(
				"http://api.learning.example/product/get_user_course", videos,
				null, callback);
	}

	/**
	 * 从数据库读取已购课程列表
	 */
	public boolean getBoughtListFromDao() {
		// Returns false only when the store has no bought list. Otherwise it starts the ScreenMode
		// task and returns true before that task completes.
		BoughtList list = LearningRecordStore.getInstance().getBoughtList();
		if (list != null) {
			ScreenMode listener = new ScreenMode(list,
					false);
			listener.setDisplay(getDisplay());
			listener.execute(new Integer[] { 1000 });
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected void populateUi(CourseController$CourseUi ui) {
		System.out.println("populateUi: " + ui.getClass().getSimpleName());
		if (ui instanceof CourseController$CourseControllerUi) {
			populateMyCourseUi((CourseController$CourseControllerUi) ui);
		}else if(ui instanceof CourseController$MyCourseUnitUi){
			populateMyCourseUnitUi((CourseController$MyCourseUnitUi) ui);
		}
	}

	private final void populateUiFromQueryType(CourseController$CourseQueryType queryType) {
		// Only the first attached screen with this query type is populated.
		CourseController$CourseUi ui = findUiFromQueryType(queryType);
		if (ui != null) {
			populateUi(ui);
		}
	}

	private final void populateUisFromQueryTypes(CourseController$CourseQueryType... queryTypes) {
		// Every attached screen whose query type is in the list is populated; a screen with a null
		// type matches only if null is passed.
		List<CourseController$CourseQueryType> queryTypesList = Arrays.asList(queryTypes);
		for (CourseController$CourseUi ui : getUis()) {
			if (queryTypesList.contains(ui.getCourseQueryType())) {
				populateUi(ui);
			}
		}
	}

	private CourseController$CourseUi findUiFromQueryType(CourseController$CourseQueryType queryType) {

		// Returns the first screen, in getUis order, with an identical query type, or null when
		// none matches.
		for (CourseController$CourseUi ui : getUis()) {
			if (ui.getCourseQueryType() == queryType) {
				return ui;
			}
		}
		return null;
	}

}
