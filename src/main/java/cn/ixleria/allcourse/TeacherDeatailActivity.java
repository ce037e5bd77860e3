/*
 * Shows a teacher's profile from the TeacherParcel extra: the name, an HTML description with an
 * expand or collapse toggle, and a circular avatar. It then loads that teacher's related videos
 * into a list. onCreate finishes at once when no teacher arrives; otherwise it shows a loading
 * dialog and posts the video_list request, whose reply goes to TeacherListListener, while message
 * 104 makes the list adapter refresh. Taps on related items go to RelatedClickCallback, and
 * openVideoPlayer and openProductDetail launch the next screen through VideoWebLauncher with a
 * push-left transition.
 */
package cn.ixleria.allcourse;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixleria.CircularImage;
import cn.ixleria.adapter.RelatedCourseAdapter;
import cn.ixleria.base.BaseActivity;
import cn.ixleria.type.Group;
import cn.ixleria.type.OpenVideo;
import cn.ixleria.type.Product;
import cn.ixleria.type.RelateProduct;
import cn.ixleria.type.Teacher;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.DialogUtil;

import java.util.HashMap;

import net.ixleria.koolearnvideolib.webserver.VideoWebLauncher;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestCallback;

public class TeacherDeatailActivity extends BaseActivity implements View.OnClickListener{

	private CircularImage avatarView;
	private TextView nameView;
	private TextView introView;
	private TextView expandButton;
	private ListView relatedList;

	private Teacher teacher;
	private boolean expanded  = false;

	Group<RelateProduct> relatedProducts;
	private RelatedCourseAdapter relatedAdapter;

	private Dialog loadingDialog;
	private TextView backView;

	void openVideoPlayer(OpenVideo video) {
		// 增加视频播放的相关信息
		Bundle extras = new Bundle();
		// Uses the same VideoParcel key that OpenPlayActivityB reads in onCreate; the launcher
		// gets both player classes plus the title and the video URL.
		extras.putParcelable("com.ixleria.android.VideoParcel", video);

		VideoWebLauncher videoWeb = new VideoWebLauncher(this,
				OpenPlayActivityB.class,
				OpenPlayActivity.class,
				video.getTitle(),
				video.getVideoUrl(),
				true, false, extras);
		videoWeb.start();
		ActivityUtil.applyTransition(TeacherDeatailActivity.this,
				R.anim.push_left_in, R.anim.push_left_out);
	}

	void openProductDetail(Product product) {
		Bundle  extras=new Bundle();
		
		// Same pattern with the ProductParcel key, which ScanCourseAndPlayFreeVideoActivity also
		// reads; the launcher gets both product detail classes and the product's name and URL.
		extras.putParcelable("com.ixleria.android.ProductParcel", product);

		VideoWebLauncher productWeb = new VideoWebLauncher(this,
			                                            ActivityProdcutDetailB.class,
			                                            ActivityProdcutDetail.class,
			                                            product.getProductName(),
			                                            product.getProductShitingURL_new(), 
			                                            true, false,
			                                            extras);
		productWeb.start();

		ActivityUtil.applyTransition(TeacherDeatailActivity.this,
				R.anim.push_left_in, R.anim.push_left_out);
	}

	private void loadRelatedVideos(boolean isHot) {
		// Requests page_num 0 with a page size of 20 for this teacher, with category 0 and
		// order_by 2. teacher must be non-null, which onCreate ensures before calling.
		String page_num = "0";
		String page_size = "20";
		String order_by = "2";
		int category_id = 0;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("teacher_id", teacher.getId() + "");
		params.put("category_id", String.valueOf(category_id));
		params.put("page_num", page_num);
		params.put("page_size", page_size);
		params.put("sid", userSession.getSid());
		params.put("order_by", order_by);

		NetworkManager networkMgr = NetworkManager
				.getInstance(TeacherDeatailActivity.this);
		// The reply goes to responseListener, one listener shared by every call.
		networkMgr.asyncPostRequest("http://mobi.course-portal.example/taids/video_list", params,
				null, responseListener);
	}

	final void loadTeacherDetail(boolean isHot) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("teacher_id", teacher.getId() + "");
		params.put("sid", userSession.getSid());
		// String.valueOf turns the flag into "true" or "false", and each call gets its own
		// TeacherDetailListener.
		params.put("course_flag", String.valueOf(isHot));

		NetworkManager networkMgr = NetworkManager
				.getInstance(TeacherDeatailActivity.this);
		networkMgr.asyncPostRequest("http://mobi.course-portal.example/user/get_teacher_detail", params,
				null, new TeacherDetailListener(this));
	}

	private void initViews() {
		// The group must be created here, before initAdapter hands it to the adapter.
		relatedProducts = new Group<RelateProduct>();

		avatarView = (CircularImage) findViewById(R.id.iv_teacher_avatar);
		nameView = (TextView) findViewById(R.id.tv_teacher_name);
		introView = (TextView) findViewById(R.id.tv_teacher_intro);
		expandButton = (TextView) findViewById(R.id.tv_expand_collapse);
		relatedList = (ListView) findViewById(R.id.gv_related_course);
		backView = (TextView) findViewById(R.id.back);
		backView.setOnClickListener(TeacherDeatailActivity.this);

		avatarView.setBackgroundResource(R.drawable.bg_teacher_avatar_small);
		avatarView.setOnClickListener(TeacherDeatailActivity.this);
		expandButton.setOnClickListener(TeacherDeatailActivity.this);

		initAdapter();
	}

	private void initAdapter() {
		relatedAdapter = new RelatedCourseAdapter(
				getApplicationContext(), relatedProducts);

		relatedList.setAdapter(relatedAdapter);

		relatedAdapter.setItemClickCallback(new RelatedClickCallback(this));
	}

	// 显示加载对话框
	private void showLoading() {
		// Created once and reused; hideLoading dismisses it and drops the reference, so the next
		// call makes a new one.
		if (loadingDialog == null)
			loadingDialog = DialogUtil.createLoadingDialog(this);

		loadingDialog.show();
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	// 相关课程的更新
	@Override
	protected void handleMessage(Message msg) {
		// Only code 104 is handled here, and it redraws the related list from its current data.
		switch (msg.what) {
		case 104:
			this.relatedAdapter.notifyDataSetChanged();
			System.out.println("teacherDetail update_view");
			break;
		}
	}

	RequestCallback responseListener = new TeacherListListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_expand_collapse:
			// Collapsing limits the intro to 5 lines ending in an ellipsis and shows a down arrow;
			// expanding removes the limit and shows an up arrow. setBounds is needed because
			// setCompoundDrawables draws with the drawable's own bounds, which start empty.
			if (expanded) {
				Drawable draw = getResources().getDrawable(
						R.drawable.arrow_bottom_selector);
				draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());

				expandButton.setCompoundDrawables(draw, null, null, null);
				introView.setMaxLines(5);
				introView.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				Drawable draw = getResources().getDrawable(
						R.drawable.arrow_up_detail_selector);

				draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
				expandButton.setCompoundDrawables(draw, null, null, null);
				introView.setMaxLines(Integer.MAX_VALUE);
				introView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			}
			// expanded starts false, so the first tap expands.
			expanded = !expanded;
			break;
		}// end switch
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_teacher_detail);

		// Views are looked up before the teacher data is written into them.
		initViews();

		if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("com.ixleria.android.TeacherParcel")) {
			
		} else {
			teacher = getIntent().getParcelableExtra("com.ixleria.android.TeacherParcel");
			if (teacher != null) {
				nameView.setText(teacher.getName());
				// The description is parsed as HTML so its markup renders as styled text.
				introView.setText(Html.fromHtml(teacher.getDescription()));

				String teacherImg = teacher.getFullPathMinPhoto();
				ImageLoader.getInstance().displayImage(teacherImg, avatarView);
			}
		}

		// Without a teacher the screen closes and returns before the request, which reads the
		// teacher id.
		if (teacher == null) {
			finish();
			return;
		}

		// 显示数据
		showLoading();

		// The request starts after showLoading, and the dialog stays up until hideLoading is
		// called.
		loadRelatedVideos(true);
	}// end onCreate

	@Override
	protected void onResume() {
		super.onResume();
	}// end onResume

	@Override
	public void onPause() {
		super.onPause();
	}

}
