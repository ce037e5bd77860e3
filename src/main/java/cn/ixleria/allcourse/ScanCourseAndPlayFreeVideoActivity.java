/*
 * Shows a product's detail page with its price, its icon, a three-tab pager with a styled tab
 * strip and a hidden full-screen flipper overlay, all built in initViews from the ProductParcel
 * extra that onCreate reads first. UI work requested here goes through handler as numbered
 * messages: 2 carries toast text, 7 carries a boolean (from postFlipperVisible and the back2
 * view), and 8 carries a course unit name after playCourseUnit sets up videoInfo. Buying runs
 * BuyTask when the user is logged in and otherwise starts LoginActivity for a result.
 */
package cn.ixleria.allcourse;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.ixleria.c.DetailFragment;
import cn.ixleria.type.CourseUnit;
import cn.ixleria.type.Product;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.ucenter.login.LoginActivity;
import net.ixleria.koolearnvideolib.VideoInfo;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.astuetz.PagerSlidingTabStrip;
import net.ixleria.lib.net.NetworkManager;

public class ScanCourseAndPlayFreeVideoActivity extends FragmentActivity implements View.OnClickListener, DetailFragment.Host {
private TextView backTitleView;
private TextView priceView;
private LinearLayout buyButton;

	private ImageView productImage;
	ImageView playVideoButton;

	Product product;
	String[] tabTitles;

	private CustomViewPager viewPager;
	private DetailPagerAdapter pagerAdapter;

	private PagerSlidingTabStrip tabStrip;
	private DisplayMetrics displayMetrics;

	VideoInfo videoInfo;
	
	ProductIntroFragment viewHelper;
	
	ProductGuideFragment  videoHelper;

	DetailFragment userState;

	View flipperLayout;
	private TextView flipperBackView;
	ViewFlipper flipper;

	private Dialog loadingDialog;

	public Handler handler = new ScanHandler(ScanCourseAndPlayFreeVideoActivity.this);

	/**
	 * Sends the text to handler as message 2 rather than showing it directly.
	 */
	private void postToast(String msg) {
		Message toastMessageMessage = handler.obtainMessage(2, msg);
		toastMessageMessage.sendToTarget();
	}

	private void showLoading(String title, String msg) {
		// The dialog is created once and reused until hideLoading dismisses it and drops the
		// reference, after which the next call builds a new one.
		if(loadingDialog == null)
			loadingDialog = DialogUtil.createLoadingDialog(this);
		
		loadingDialog.show();
	}

	private void initViews() {

		// title
		backTitleView = (TextView) findViewById(R.id.back);
		backTitleView.setText("课程详情");
		backTitleView.setOnClickListener(this);

		// 产品图片
		productImage = (ImageView) findViewById(R.id.product_image);

		// 播放小视频文件按钮
		playVideoButton = (ImageView) findViewById(R.id.btn_play_vedio);
		playVideoButton.setOnClickListener(this);
		// 默认隐藏
		playVideoButton.setVisibility(View.GONE);

		// 产品购买按钮
		buyButton = (LinearLayout) findViewById(R.id.btn_buy);
		buyButton.setOnClickListener(this);

		// 产品的价格
		priceView = (TextView) findViewById(R.id.text_price);
		// product must already be set, as onCreate guarantees; the price is prefixed with the yen
		// sign.
		priceView.setText("￥" + product.getPurchasePrice());

		displayMetrics = getResources().getDisplayMetrics();

		viewPager = (CustomViewPager) findViewById(R.id.product_detail_pager);
		viewPager.setScanScroll(true);
		// With three pages, a limit of 2 keeps every page alive: from page 0, pages 1 and 2 both
		// stay in range.
		viewPager.setOffscreenPageLimit(2); // 保留两页

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.product_detail_tabs);
	
		tabTitles = new String[] { "简介", "课程表", "名师导学" };

		pagerAdapter = new DetailPagerAdapter(ScanCourseAndPlayFreeVideoActivity.this, getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);

		tabStrip.setViewPager(viewPager, false);

		initTabStrip();
		
		flipperLayout = View.inflate(this, R.layout.layout_viewfliper, null);
		
		flipperBackView = (TextView) flipperLayout.findViewById(R.id.back2);
		
		flipperBackView.setOnClickListener(ScanCourseAndPlayFreeVideoActivity.this);

		flipper = (ViewFlipper) flipperLayout.findViewById(R.id.layout_viewflipper);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		// The overlay is added over the whole content but stays gone until something makes it
		// visible.
		flipperLayout.setVisibility(View.GONE);
		addContentView(flipperLayout, params);

		//读取图片的地址
		String productIntro=product.getIconFileUrl();
		
		ImageLoader.getInstance().displayImage(productIntro, productImage);

	} // end initViews...

	// 设置标签栏样式
	private void initTabStrip() {
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(Color.TRANSPARENT);
		// Sizes are given in dp or sp and converted to pixels; at density 2 the 4 dp indicator
		// becomes 8 px, and at scaled density 2 the 17 sp text becomes 34 px.
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics));
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, displayMetrics));
		tabStrip.setIndicatorColor(Color.parseColor("#5fba39"));
		tabStrip.setSelectedTextColor(Color.parseColor("#5fba39"));
		tabStrip.setTabBackground(0);
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void playCourseUnit(CourseUnit unit) {
		// One VideoInfo is reused across calls, and each call overwrites its title and path.
		if(videoInfo == null)
			videoInfo = new VideoInfo();
		
		videoInfo.setTitle(unit.getCu_name());
		
		//获取视频的播放地址
		videoInfo.setVideoPath(NetworkManager.getInstance(IxleriaApp.getInstance()).generateVedioPath("http://mobi.course-portal.example/product/play_video",unit.getCu_id()+"","","0","0"));

		// The path comes from NetworkManager, built from the play_video URL and the unit id as
		// text; the unit name then goes to handler as message 8.
		handler.obtainMessage(8, unit.getCu_name()).sendToTarget();
	}

	public void postFlipperVisible(boolean visible) {
		handler.obtainMessage(7, visible).sendToTarget();
	}

	@Override
	public void finish() {
		super.finish();

		// 关闭到右通知
		ActivityUtil.applyTransition(ScanCourseAndPlayFreeVideoActivity.this, R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onBackPressed() {
		// On the second tab, index 1, the press is passed on only when userState.canGoBack() is
		// true; otherwise it is consumed.
		if (viewPager.getCurrentItem() == 1) {
			if (userState.canGoBack())
				super.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.back2:
			handler.obtainMessage(7, true).sendToTarget();
			break;
		case R.id.btn_buy:
			// Without a login, LoginActivity starts with request code 1 and an extra whose key and
			// value both name ActivityProdcutDetail, and a hint toast is posted.
			if (ActivityUtil.isLoggedIn()) {
				BuyTask purTask = new BuyTask(ScanCourseAndPlayFreeVideoActivity.this);
				purTask.execute();
			} else {

				Intent contentIntent = new Intent();
				contentIntent.setClass(ScanCourseAndPlayFreeVideoActivity.this,
						LoginActivity.class);
				contentIntent.putExtra("com.ixleria.android.ui.ActivityProdcutDetail",
						"ActivityProdcutDetail");

				// 购买需要在登录之后进行
				startActivityForResult(contentIntent, 1);

				postToast(getString(R.string.product_no_login_hint));
			}
			break;
		default:
			break;
		}// end switch

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_productdetail_layout);

		// Read before initViews, which needs the product for the price and the icon URL.
		product=getIntent().getParcelableExtra("com.ixleria.android.ProductParcel");

		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
