/*
 * Shows a purchasable course product inside a video-player activity. The screen has a header with
 * back, collect and share buttons, a three-tab pager with a price and buy bar, and two hidden
 * full-screen overlays (share and flipper) added over the content. The Product read from the
 * intent in onCreate feeds every step, from the price label to the collect requests, so it must be
 * set before initViews runs. Collect state is checked, added or removed through asynchronous POSTs
 * whose callbacks receive this activity. Most visible changes are posted as numbered messages to
 * the handler rather than applied directly.
 */
package cn.ixleria.allcourse;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.ixleria.share.OpenVideoShareInfo;
import cn.ixleria.share.ShareActionListener;
import cn.ixleria.share.SharePopup;
import cn.ixleria.c.DetailFragment;
import cn.ixleria.type.CourseUnit;
import cn.ixleria.type.OpenVideo;
import cn.ixleria.type.Product;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.astuetz.PagerSlidingTabStrip;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import net.ixleria.koolearnvideolib.MainVideoNestLibActivity;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;

import org.apache.http.conn.ConnectTimeoutException;

public class ActivityProdcutDetail extends MainVideoNestLibActivity implements
		ShareActionListener, DetailFragment.Host {

	/**
	 * Messages posted here carry a code and one argument: 2 with text, 7 and 10 with a boolean, 8
	 * with a course unit name; DetailHandler decides what each code does.
	 */
	public Handler handler = new DetailHandler(this);

	/**
	 * Read from the launching intent in onCreate; initViews and every collect request dereference
	 * it, so the activity cannot work without that extra.
	 */
	Product product;

	private DetailPagerAdapter pagerAdapter;
	private TextView backButton2;

	ProductIntroFragment introFragment;
	DetailFragment detailFragment;
	ProductGuideFragment guideFragment;
	private View dropDownView;

	private DisplayMetrics displayMetrics;

	private CustomViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private View detailView;

	/**
	 * Selects the store button's action: true sends the delete-from-collection request, false the
	 * add request.
	 */
	boolean collected;
	String[] tabTitles;

	private Dialog loadingDialog;

	/**
	 * Text is queued as message 2 on the handler's looper instead of being shown from the calling
	 * code.
	 */
	private void showMessage(String message) {
		handler.obtainMessage(2, message).sendToTarget();
	}

	private void initViews() {
		// The header row carries the back, collect and share buttons and is handed to the base
		// activity together with detailView at addExtraView below.
		View childView = View.inflate(this, R.layout.header_title, null);
		backButton2 = (TextView) childView.findViewById(R.id.back);
		backButton2.setText("课程详情");
		backButton2.setOnClickListener(this);

		storeButton = (ImageView) childView.findViewById(R.id.image_store);
		storeButton.setOnClickListener(this);

		shareButton = (ImageView) childView.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);

		detailView = View.inflate(this, R.layout.product_detail_layout, null);
		buyButton = (LinearLayout) detailView.findViewById(R.id.btn_buy);
		buyButton.setOnClickListener(this);
		priceText = (TextView) detailView.findViewById(R.id.text_price);
		// The price is prefixed with a full-width yen sign, e.g. a purchase price of 99 shows as
		// ￥99.
		priceText.setText("￥" + product.getPurchasePrice());

		// displayMetrics has to be set here, before showTitleBar converts its dp and sp sizes with
		// it.
		displayMetrics = getResources().getDisplayMetrics();
		viewPager = (CustomViewPager) detailView
				.findViewById(R.id.product_detail_pager);
		viewPager.setScanScroll(true);
		// With three tabs, a limit of 2 keeps every page within reach, so switching tabs keeps
		// pages instead of rebuilding them.
		viewPager.setOffscreenPageLimit(2);

		tabStrip = (PagerSlidingTabStrip) detailView
				.findViewById(R.id.product_detail_tabs);

		// Three titles: introduction, course schedule and teacher guide.
		tabTitles = new String[] { "简介", "课程表", "名师导学" };

		pagerAdapter = new DetailPagerAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		tabStrip.setViewPager(viewPager, false);
		showTitleBar();

		addExtraView(detailView, childView);

		centerPlayButton.setVisibility(View.GONE);

		// The share overlay covers the whole content but starts hidden, and its close button stays
		// unclickable until the share button opens it.
		dropDownView = View.inflate(this, R.layout.drop_down_view, null);
		shareCloseButton = (ImageView) dropDownView
				.findViewById(R.id.share_close);
		shareCloseButton.setOnClickListener(this);
		shareCloseButton.setClickable(false);
		dropDownView.setVisibility(View.GONE);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		addContentView(dropDownView, param);

		// The share payload carries only the product name as its title.
		OpenVideo openvideo = new OpenVideo();
		openvideo.setTitle(product.getProductName());
		sharePopup = new SharePopup(this,
				(RelativeLayout) dropDownView, new OpenVideoShareInfo(this,
						openvideo), this);

		// The flipper overlay is added with the same full-screen params and starts hidden; its
		// back2 button posts message 7.
		flipperView = View.inflate(this, R.layout.layout_viewfliper, null);
		flipperBackButton = (TextView) flipperView.findViewById(R.id.back2);
		flipperBackButton.setOnClickListener(this);
		viewFlipper = (ViewFlipper) flipperView.findViewById(R.id.layout_viewflipper);

		flipperView.setVisibility(View.GONE);
		addContentView(flipperView, param);

	}

	/**
	 * Sizes scale with density: at a density of 2, the 1dp underline is 2px, the 4dp indicator is
	 * 8px and 17sp text is 34px.
	 */
	private void showTitleBar() {
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(Color.TRANSPARENT);
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics));
		tabStrip.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 17, displayMetrics));
		tabStrip.setIndicatorColor(Color.parseColor("#5fba39"));
		tabStrip.setSelectedTextColor(Color.parseColor("#5fba39"));
		tabStrip.setTabBackground(0);
	}

	// Asks the server whether the product is already in the user's collection.
	private void hideControls() {
		// The session id plus product and version ids identify the request; the answer arrives
		// later through CheckCollectCallback, not as a return value.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", UserManager.getInstance(this).getSid());
		map.put("product_id", product.getProductId());
		map.put("version_id", product.getVersionId());
		NetworkManager.getInstance(IxleriaApp
				.getInstance()).asyncPostRequest("https://api.courses.example/product/checkhavecollect", map, null,
						new CheckCollectCallback(
								ActivityProdcutDetail.this));

	}

	/**
	 * Creates the loading dialog once and reuses it; cancelAutoHide dismisses it and drops the
	 * reference, so the next call builds a new one.
	 */
	final void initDisplayMetrics() {
		if (loadingDialog == null){
			loadingDialog = DialogUtil.createLoadingDialog(this);
		}
		loadingDialog.show();
	}
	
	// Adds the product to the user's collection.
	private void removeVolumeBar(){
		// Same parameters as the collection check; the reply goes to AddCollectCallback.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", UserManager.getInstance(this).getSid());
		map.put("product_id", product.getProductId());
		map.put("version_id", product.getVersionId());
		NetworkManager.getInstance(IxleriaApp
				.getInstance()).asyncPostRequest(
						"https://api.courses.example/product/add_usercollect", map, null,
						new AddCollectCallback(ActivityProdcutDetail.this));
	}
	
	// Removes the product from the user's collection.
	private void scheduleAutoHide(){
		// Same parameters again; the reply goes to DeleteCollectCallback.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", UserManager.getInstance(this).getSid());
		map.put("product_id", product.getProductId());
		map.put("version_id", product.getVersionId());
		NetworkManager.getInstance(IxleriaApp
				.getInstance())
				.asyncPostRequest(
						"https://api.courses.example/product/delete_usercollect",
						map, null, new DeleteCollectCallback(ActivityProdcutDetail.this));
	}

	final void cancelAutoHide() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Moves the controller popup below the screen with zero height, e.g. screenHeight 1920 and
	 * controlBarHeight 120 put it at y 2040, and records the controls as hidden.
	 */
	final void initGestureDetector() {	
		
		controllerPopup.update(0, screenHeight + controlBarHeight, screenWidth, 0);
		controlsVisible = false;
	}

	final void prepareVolumeOverlay() {
		// The bar's bottom edge meets videoTop + titleBarOffset: with videoTop 400, titleBarOffset
		// 50 and controlBarHeight 120 it spans y 330 to 450.
		controllerPopup.update(0, videoTop + titleBarOffset - controlBarHeight, screenWidth, controlBarHeight);
		controlsVisible = true;
	}

	public void playCourseUnit(CourseUnit courseUnit) {
		// The play URL is built from the unit id as a string with fixed empty and "0" arguments;
		// the path is set on videoInfo before message 8 carries the unit name.
		String url = NetworkManager.getInstance(IxleriaApp.getInstance()).generateVedioPath(
				"https://api.courses.example/product/play_video", ""
						+ courseUnit.getCu_id(), "", "0", "0");
		videoInfo.setVideoPath(url);
		handler.obtainMessage(8,
				courseUnit.getCu_name()).sendToTarget();
	}

	/**
	 * Each known network failure maps to a fixed text posted as message 2, and
	 * ConnectTimeoutException and NetworkException share the same text. Any other exception posts
	 * its own getMessage(), which can be null.
	 */
	public void handleException(Exception exception) {
		if (exception instanceof SocketTimeoutException)
			handler.obtainMessage(2,
					"连接超时，请检查您的网络！").sendToTarget();
		else if (exception instanceof SocketException) {
			handler.obtainMessage(2, "服务器无响应")
			.sendToTarget();
		} else if (exception instanceof ConnectTimeoutException) {
			handler.obtainMessage(2,
					"网络请求超时，请检查您的网络！").sendToTarget();
		} else if (exception instanceof NetworkException)
			handler.obtainMessage(2,
					"网络请求超时，请检查您的网络！").sendToTarget();
		else
			handler.obtainMessage(2,
					exception.getMessage()).sendToTarget();

	}
	/**
	 * Posts message 7 with the given flag; the back2 click posts the same code with true.
	 */
	public void setFlipperShown(boolean shown) {
		handler.obtainMessage(7, shown).sendToTarget();
	}
	 @Override
	public void finish() {
		// Every finish, including the one from the header back button, runs the push-right
		// animations through ActivityUtil.
		super.finish();
		ActivityUtil.applyTransition(this, R.anim.push_right_in,
				R.anim.push_right_out);
	}

	@Override
	public void initAudio() {
		// Resets share state as onBackPressed does but without dismissing the popup; message 10
		// with false is posted only if the share button had marked it shown.
		shareCloseButton.setClickable(false);
		if (shareShown) {
			handler.obtainMessage(10,
					false).sendToTarget();
			shareShown = false;
		}
	}

	/**
	 * Clears the stored user, broadcasts the exit_app action, then starts the login screen; this
	 * activity is not finished here.
	 */
	public void logout() {
		UserManager.getInstance(IxleriaApp.getInstance()).clear();
		Intent intent = new Intent();
		intent.setAction("exit_app");
		sendBroadcast(intent);
		Intent loginIntent = new Intent(this, LoginActivity.class);
		startActivity(loginIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		// Only request 1001, the login started from the collect button, is handled: after a
		// successful login the collect state is checked again. The buy button's login (request 1)
		// only reaches super.
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				hideControls();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// On page 1 the back press is swallowed unless detailFragment.canGoBack() returns true,
		// and an open share popup is dismissed first. detailFragment must be non-null by then.
		if (sharePopup.shown) {
			sharePopup.dismiss();
			shareCloseButton.setClickable(false);
			if (shareShown) {
				handler.obtainMessage(10,
						false).sendToTarget();
				shareShown = false;
			}
		} else if (viewPager.getCurrentItem() == 1) {
			if (detailFragment.canGoBack()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * shareShown records that the share button opened the popup; closing paths use it to decide
	 * whether to post message 10 with false.
	 */
	private SharePopup sharePopup;
	private boolean shareShown;
	private LinearLayout buyButton;

	
	private ImageView shareButton;
	private ImageView shareCloseButton;
	private TextView priceText;
	ImageView storeButton;

	@Override
	public void onClick(View view) {
		// super.onClick runs first for every click, then the ids below are matched.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share_close:
			if (sharePopup.shown) {
				sharePopup.dismiss();
			}
			break;
		case R.id.image_store:
			// Without login, the user is sent to login with request 1001, which onActivityResult
			// answers by rechecking collect state; with login, collected picks delete or add.
			if (ActivityUtil.isLoggedIn()) {
				if (collected) {
					scheduleAutoHide();
				} else {
					removeVolumeBar();
				}
			} else {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, 1001);
			}
			break;
		case R.id.btn_share:
			// A click while the popup is already shown does nothing; otherwise shareShown, the
			// close button and message 10 with true are set before the overlay is made visible.
			if (!sharePopup.shown) {
				shareShown = true;
				shareCloseButton.setClickable(true);
				handler.obtainMessage(10,
						true).sendToTarget();
				dropDownView.setVisibility(View.VISIBLE);
				sharePopup.show();
			}
			break;
		case R.id.back2:
			handler.obtainMessage(7,
					true).sendToTarget();
			break;
		case R.id.btn_buy:
			// A logged-in user starts BuyTask. Otherwise login opens with request 1 and an extra
			// naming this screen, and the hint text is posted as message 2.
			if (ActivityUtil.isLoggedIn()) {
				new BuyTask(ActivityProdcutDetail.this).execute();
			} else {
				String s = getString(R.string.product_no_login_hint);
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("com.ixleria.android.ui.ActivityProdcutDetail", "ActivityProdcutDetail");
				startActivityForResult(intent, 1);
				showMessage(s);
			}
			break;

		default:
			break;
		}

	}
	ViewFlipper viewFlipper;
	private TextView flipperBackButton;
	View flipperView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The product extra must be present: initViews reads its price and name, and the collect
		// calls read its ids.
		product = (Product) getIntent().getParcelableExtra("com.ixleria.android.ProductParcel");
		initViews();
		// Collect state is fetched now only for a logged-in user; otherwise it waits for a
		// successful login with request 1001.
		if (ActivityUtil.isLoggedIn()) {
			hideControls();
		}
	}
}
