/*
 * Shows a course product on top of the B variant of the video-player base activity, with the same
 * header, three-tab pager, price bar and hidden share and flipper overlays. onCreate reads the
 * Product parcel and then builds every view from it. Collect state goes through asynchronous
 * check, add and delete POSTs. UI changes are queued as numbered messages to DetailHandlerB.
 * Unlike the pager checks elsewhere, back presses test the schedule page before the share popup,
 * so on page 1 the popup is not closed by back.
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

import net.ixleria.koolearnvideolib.BMainVideoNestLibActivity;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;

import org.apache.http.conn.ConnectTimeoutException;

public class ActivityProdcutDetailB extends BMainVideoNestLibActivity implements
		ShareActionListener, DetailFragment.Host {

	/**
	 * Messages carry a code and one argument: 2 with text, 7 and 10 with a boolean, 8 with a
	 * course unit name; DetailHandlerB decides what each does.
	 */
	public Handler handler = new DetailHandlerB(this);

	/**
	 * Set from the intent in onCreate before initViews, which reads its price and name; the
	 * collect requests read its ids.
	 */
	Product product;

	private DetailPagerAdapter pagerAdapter;
	private TextView backButton3;

	ProductIntroFragment introFragment;
	DetailFragment detailFragment;
	ProductGuideFragment guideFragment;
	private View dropDownView;

	private DisplayMetrics displayMetrics;

	private CustomViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private View detailView;

	/**
	 * true makes the store button send the delete request, false the add request.
	 */
	boolean collected;
	String[] tabTitles;

	private Dialog loadingDialog;

	/**
	 * Queues the text as message 2 on the handler's looper.
	 */
	private void showMessage(String message) {
		handler.obtainMessage(2, message).sendToTarget();
	}

	/**
	 * Creates the loading dialog on first use and shows it; initDisplayMetrics dismisses it and
	 * clears the reference, so a later call makes a new one.
	 */
	private void showLoadingDialog(String title, String message) {
		if (loadingDialog == null){
			loadingDialog = DialogUtil.createLoadingDialog(this);
		}
		loadingDialog.show();
	}

	private void initViews() {
		// The header row is passed with detailView to addExtraViewWithContent below.
		View childView = View.inflate(this, R.layout.header_title, null);
		backButton3 = (TextView) childView.findViewById(R.id.back);
		backButton3.setText("课程详情");
		backButton3.setOnClickListener(this);

		storeButton = (ImageView) childView.findViewById(R.id.image_store);
		storeButton.setOnClickListener(this);

		shareButton = (ImageView) childView.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);

		detailView = View.inflate(this, R.layout.product_detail_layout, null);
		buyButton = (LinearLayout) detailView.findViewById(R.id.btn_buy);
		buyButton.setOnClickListener(this);
		priceText = (TextView) detailView.findViewById(R.id.text_price);
		// A purchase price of 99 is shown as ￥99.
		priceText.setText("￥" + product.getPurchasePrice());

		// Needed before showTitleBar, which converts sizes with these metrics.
		displayMetrics = getResources().getDisplayMetrics();
		viewPager = (CustomViewPager) detailView
				.findViewById(R.id.product_detail_pager);
		viewPager.setScanScroll(true);
		// With three pages, a limit of 2 keeps all of them alive while switching tabs.
		viewPager.setOffscreenPageLimit(2);

		tabStrip = (PagerSlidingTabStrip) detailView
				.findViewById(R.id.product_detail_tabs);

		tabTitles = new String[] { "简介", "课程表", "名师导学" };


		pagerAdapter = new DetailPagerAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		tabStrip.setViewPager(viewPager, false);
		showTitleBar();

		addExtraViewWithContent(detailView, childView);

		// The centre play button of the base video view is hidden here.
		centrePlayButton.setVisibility(View.GONE);

		// The share overlay fills the content but stays hidden, its close button unclickable until
		// the share button opens it.
		dropDownView = View.inflate(this, R.layout.drop_down_view, null);
		shareCloseButton = (ImageView) dropDownView
				.findViewById(R.id.share_close);
		shareCloseButton.setOnClickListener(this);
		shareCloseButton.setClickable(false);
		dropDownView.setVisibility(View.GONE);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		addContentView(dropDownView, param);

		// Only the product name goes into the shared item.
		OpenVideo openvideo = new OpenVideo();
		openvideo.setTitle(product.getProductName());
		sharePopup = new SharePopup(this,
				(RelativeLayout) dropDownView, new OpenVideoShareInfo(this,
						openvideo), this);

		flipperView = View.inflate(this, R.layout.layout_viewfliper, null);
		flipperBackButton = (TextView) flipperView.findViewById(R.id.back2);
		flipperBackButton.setOnClickListener(this);
		viewFlipper = (ViewFlipper) flipperView.findViewById(R.id.layout_viewflipper);

		flipperView.setVisibility(View.GONE);
		addContentView(flipperView, param);

	}

	/**
	 * At density 2 the underline is 2px, the indicator 8px and the 17sp text 34px.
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
	private void hideTitleBar() {
		// Session, product and version ids form the request; CheckCollectCallback receives the
		// answer asynchronously.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", UserManager.getInstance(this).getSid());
		map.put("product_id", product.getProductId());
		map.put("version_id", product.getVersionId());
		NetworkManager.getInstance(IxleriaApp
				.getInstance()).asyncPostRequest("https://api.courses.example/product/checkhavecollect", map, null,
						new CheckCollectCallback(
								ActivityProdcutDetailB.this));

	}

	/**
	 * Safe to call when no dialog exists; it dismisses and forgets the loading dialog.
	 */
	final void initDisplayMetrics() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	// Adds the product to the user's collection.
	private void hideVolumeOverlay(){
		// Add request with the same three parameters; AddCollectCallback gets the reply.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", UserManager.getInstance(this).getSid());
		map.put("product_id", product.getProductId());
		map.put("version_id", product.getVersionId());
		NetworkManager.getInstance(IxleriaApp
				.getInstance()).asyncPostRequest(
						"https://api.courses.example/product/add_usercollect", map, null,
						new AddCollectCallback(ActivityProdcutDetailB.this));
	}
	
	// Removes the product from the user's collection.
	private void scheduleHideControls(){
		// Delete request with the same three parameters; DeleteCollectCallback gets the reply.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", UserManager.getInstance(this).getSid());
		map.put("product_id", product.getProductId());
		map.put("version_id", product.getVersionId());
		NetworkManager.getInstance(IxleriaApp
				.getInstance())
				.asyncPostRequest(
						"https://api.courses.example/product/delete_usercollect",
						map, null, new DeleteCollectCallback(ActivityProdcutDetailB.this));
	}

	final void cancelHideControls() {	
		
		// Pushes the control popup below the screen at zero height, e.g. screenHeight 1920 plus
		// titleBarHeight 100 gives y 2020, and marks controls hidden.
		controlPopup.update(0, screenHeight + titleBarHeight, screenWidth, 0);
		controlsVisible = false;
	}

	final void initGestureDetector() {
		// titleBarHeight is both the lift and the height: videoTop 400, titleBarOffset 50 and
		// titleBarHeight 100 give a bar from y 350 to 450.
		controlPopup.update(0, videoTop + titleBarOffset - titleBarHeight, screenWidth, titleBarHeight);
		controlsVisible = true;
	}

	public void playCourseUnit(CourseUnit courseUnit) {
		// The unit id becomes the play URL with fixed empty and "0" arguments; videoInfo gets the
		// path before message 8 posts the unit name.
		String url = NetworkManager.getInstance(IxleriaApp.getInstance()).generateVedioPath(
				"https://api.courses.example/product/play_video", ""
						+ courseUnit.getCu_id(), "", "0", "0");
		videoInfo.setVideoPath(url);
		handler.obtainMessage(8,
				courseUnit.getCu_name()).sendToTarget();
	}

	/**
	 * Known network exceptions post fixed texts as message 2; others post getMessage(), which may
	 * be null.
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
	 * Posts message 7 with the flag, the same code the back2 click sends with true.
	 */
	public void applyPlayState(boolean shown) {
		handler.obtainMessage(7, shown).sendToTarget();
	}
	 @Override
	public void finish() {
		// Adds the push-right animations to every finish through ActivityUtil.
		super.finish();
		ActivityUtil.applyTransition(this, R.anim.push_right_in,
				R.anim.push_right_out);
	}

	@Override
	public void initAudio() {
		// Makes the close button unclickable and, only if the share button marked the popup shown,
		// posts message 10 with false and clears the mark.
		shareCloseButton.setClickable(false);
		if (shareShown) {
			handler.obtainMessage(10,
					false).sendToTarget();
			shareShown = false;
		}
	}

	/**
	 * Clears the stored user, broadcasts exit_app and opens login without finishing this screen.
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
		// A successful login from the collect button (request 1001) triggers a fresh collect
		// check; request 1 from the buy button gets nothing extra.
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				hideTitleBar();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// On page 1 back is swallowed unless detailFragment.canGoBack() is true, before the share
		// popup is considered; detailFragment must be set by then.
		if (viewPager.getCurrentItem() == 1) {
			if (detailFragment.canGoBack()) {
				super.onBackPressed();
			}
		} else if (sharePopup.shown) {
			sharePopup.dismiss();
			shareCloseButton.setClickable(false);
			if (shareShown) {
				handler.obtainMessage(10,
						false).sendToTarget();
				shareShown = false;
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * shareShown tells closing code whether message 10 with false still has to be posted.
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
		// Runs the base click handling before matching this screen's ids.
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
			// A user without login goes to login with request 1001; a logged-in user deletes or
			// adds depending on collected.
			if (ActivityUtil.isLoggedIn()) {
				if (collected) {
					scheduleHideControls();
				} else {
					hideVolumeOverlay();
				}
			} else {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, 1001);
			}
			break;
		case R.id.btn_share:
			// Ignored while the popup is open; otherwise the share state, close button and message
			// 10 with true are set before the popup shows.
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
			// Logged-in users start BuyTask; others get login with request 1, an extra naming the
			// detail screen, and the hint as message 2.
			if (ActivityUtil.isLoggedIn()) {
				new BuyTask(ActivityProdcutDetailB.this).execute();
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
		// initViews dereferences this product, so the extra must be present.
		product = (Product) getIntent().getParcelableExtra("com.ixleria.android.ProductParcel");
		initViews();
		// The first collect check runs only for a logged-in user.
		if (ActivityUtil.isLoggedIn()) {
			hideTitleBar();
		}
	}
}
