/*
 * Shows and edits the signed-in user's profile: avatar, real name, sex, QQ number and mobile. The
 * MyInfoPresenter loads the data and pushes it back through setUserInfo, setRealName and setSex,
 * and the activity keeps the User it receives so that onCommit can validate the fields and send
 * them back with updateUserInfo. A new avatar comes from the camera or the gallery, goes through a
 * square crop and is then uploaded. Name, QQ and mobile are edited in InputMyInfoActivity, and its
 * result is written back into the matching field.
 */
package com.ixleria.android.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.activity.InputMyInfoActivity;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.User;
import com.ixleria.android.util.ImageFileUtils;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.utils.StringUtils;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.StringUtils;
import com.ixleria.android.util.image.ImageLoader;
import com.ixleria.android.view.LoadingDialogFactory;
import android.widget.Toast;
import com.makeramen.roundedimageview.RoundedImageView;
import com.soundcloud.android.crop.Crop;

/**
 * The presenter is created in onCreate and set to null in onDestroy, so every use of it after that
 * point has to check for null first.
 */
public class MyInfoActivity extends BaseIxleriaActivity implements View.OnClickListener, MyInfoView {
	/**
	 * Holds the raw sex code from the presenter ("1" or "2"), not the label shown on screen;
	 * onCommit writes it back to the User.
	 */
	private String sex = "";
	private String avatarUrl = "";
	private RoundedImageView avatarView;
	private RelativeLayout avatarLayout;
	private RelativeLayout nameLayout;
	private RelativeLayout sexLayout;
	private TextView sexView;
	private TextView nameView;
	private TextView qqView;
	private TextView mobileView;
	private TextView infoLabel;
	/**
	 * Stays null until the presenter calls setUserInfo; onCommit refuses to submit while it is
	 * null.
	 */
	private User user;
	Dialog sexDialog;
	private TextView maleView;
	private TextView femaleView;
	private Dialog progressDialog;
	private String realName;
	private MyInfoPresenter presenter;

	/**
	 * Request codes that onActivityResult switches on. TAKEPHOTO, CHOOSE_PHOTO and INPUT_MY_INFO
	 * are passed to startActivityForResult here, while CROP_PHOTO is only matched on return,
	 * because Crop.start launches the crop screen itself.
	 */
	public static final class Res {
		public static final int TAKEPHOTO = 101;
		public static final int CHOOSE_PHOTO = 102;
		public static final int INPUT_MY_INFO = 103;
		public static final int CROP_PHOTO = 6709;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();

		// Views are initialised before the presenter is attached and asked to load, so its
		// callbacks find the text views already bound.
		presenter = new MyInfoPresenterImpl();
		presenter.attachView(this);
		presenter.loadUserInfo();
	}

	private void initViews() {
		getPresenter().setTitle((CharSequence) "我的资料");
		initSexDialog();

		// The avatar URL comes in from the launching Intent, and the placeholder drawable is shown
		// until ImageLoader finishes.
		avatarUrl = getIntent().getStringExtra("avatar_url");
		avatarView = (RoundedImageView) findViewById(R.id.iv_avatar_tiny);
		ImageLoader.getInstance().displayImage(avatarUrl, avatarView, R.drawable.icon_bg_vedio);

		nameLayout = (RelativeLayout) findViewById(R.id.layout_name);
		nameLayout.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.txt_name);
		sexView = (TextView) findViewById(R.id.tv_sexy);
		sexLayout = (RelativeLayout) findViewById(R.id.rl_sexy);
		qqView = (TextView) findViewById(R.id.txt_qq);
		mobileView = (TextView) findViewById(R.id.txt_mobile);
		infoLabel = (TextView) findViewById(R.id.tv_info_label);
		sexLayout.setOnClickListener(new SexClickListener(this));
		
		progressDialog = LoadingDialogFactory.create(this);
		avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar);
		avatarLayout.setOnClickListener(new AvatarClickListener(this));
		mobileView.setOnEditorActionListener(new MobileEditorActionListener(this));
		mobileView.setOnFocusChangeListener(new MobileFocusListener(this));
		findViewById(R.id.rl_qq).setOnClickListener(this);
		findViewById(R.id.rl_mobile).setOnClickListener(this);
	}

	/**
	 * Builds the sex picker dialog once and keeps it for reuse; tapping outside does not close it,
	 * so it only closes through its own views.
	 */
	private void initSexDialog() {
		sexDialog = new Dialog(this, R.style.TranslucentDialog);
		sexDialog.setContentView(R.layout.dialog_single_choice);
		maleView = (TextView) sexDialog.getWindow().findViewById(R.id.tv_male);
		femaleView = (TextView) sexDialog.getWindow().findViewById(R.id.tv_femal);
		maleView.setOnClickListener(new MaleClickListener(this));
		femaleView.setOnClickListener(new FemaleClickListener(this));
		sexDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case Res.CROP_PHOTO:
				try {
					if (resultCode == Activity.RESULT_OK) {
						// Successful crop: the cropped file is shown straight away, and its file
						// path is then handed to uploadAvatar.
						avatarView.setImageURI(Crop.getOutput(data));
						Uri uri = Crop.getOutput(data);
						Log.d("crop", uri.getPath());
						uploadAvatar(uri.getPath());
					} else if (resultCode == 404) {
						// the crop screen reports an error
						Toast.makeText(this, "移动端暂不支持", Toast.LENGTH_LONG).show();
					}
				} catch (Exception ex) {

				}
				break;
			case Res.TAKEPHOTO:
				if (resultCode == Activity.RESULT_OK) {
					// The camera was told to write to getTakePhotoFile in takePhoto, so that same
					// file is the crop input here; the output goes to getCropOutputFile, just as
					// it does for picked images.
					Crop.of(Uri.fromFile(ImageFileUtils.getTakePhotoFile()),
							Uri.fromFile(ImageFileUtils.getCropOutputFile())).asSquare().start(this);
				}
				break;
			case Res.CHOOSE_PHOTO:
			// image picked through the crop library's own picker
			case 9162:
				if (resultCode == Activity.RESULT_OK) {
					Uri destUri = Uri.fromFile(ImageFileUtils.getCropOutputFile());
					// Picked images arrive as a content Uri in data, which becomes the crop
					// source. Every crop is square, and its result returns under CROP_PHOTO.
					Crop.of(data.getData(), destUri).asSquare().start(this);
				}
				break;
			case Res.INPUT_MY_INFO:
				// A null Intent means the input screen returned nothing, and the field stays as it
				// was. The "type" extra picks the field, and any other type is ignored.
				if (data != null) {
					String type = data.getStringExtra("type");
					String content = data.getStringExtra("content");
					if (type.equals("name")) {
						nameView.setText(content);
					} else if (type.equals("mobile")) {
						mobileView.setText(content);
					} else if (type.equals("qq")) {
						qqView.setText(content);
					}
				}
				break;
		}
	}

	/**
	 * Checks the network first, so an offline attempt only shows a toast. Otherwise the presenter
	 * uploads the file and later reports the new URL through onAvatarUpdated.
	 */
	public void uploadAvatar(String path) {
		if (!NetworkUtil.isNetworkAvailable()) {
			Toast.makeText(IxleriaApp.getInstance(), "无网络", Toast.LENGTH_SHORT).show();
			return;
		}

		presenter.uploadAvatar(path);
	}

	/**
	 * The camera is started only when external storage is available, because the photo is written
	 * to a file there, and TAKEPHOTO then goes on to cropping.
	 */
	final void takePhoto() {
		try {
			if (!StorageUtils.isSdCardAvailable()) {
				Toast.makeText(IxleriaApp.from(this), "SD卡不可用", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageFileUtils.getTakePhotoFile()));
				startActivityForResult(intent, Res.TAKEPHOTO);
			}
		} catch (Exception e) {
		}
	}

	final void pickPhoto() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, Res.CHOOSE_PHOTO);
		} catch (Exception e) {
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_my_info2;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the up arrow, closes the screen.
		finish();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Focus is moved onto the label first, which takes it off whichever field was being edited
	 * before any field text is read.
	 */
	public void onCommit(View v) {
		infoLabel.setFocusable(true);
		infoLabel.setFocusableInTouchMode(true);
		infoLabel.requestFocus();
		infoLabel.requestFocusFromTouch();
		if (presenter == null) {
			return;
		}
		if (user == null) {
			user = new User();
			Toast.makeText(this, "未获取到用户信息", Toast.LENGTH_SHORT).show();
		} else {
			// Checks run in a fixed order: name, then QQ, then mobile. The first failure shows its
			// own toast and stops there. Name and sex are written into the User before the QQ
			// check, so a later failure still leaves them changed in memory. Only when all three
			// pass is progress shown and the update sent.
			String _realname = nameView.getText().toString().trim();
			if (StringUtils.isValidName(_realname)) {
				user.getObj().setReal_name(_realname);
				user.getObj().setSex(sex);
				String qq = qqView.getText().toString().trim();
				String mobile = mobileView.getText().toString().trim();

				if (StringUtils.isValidQq(qq)) {
					user.getObj().setQq_number(qq);
					if (StringUtils.isPhoneNumber(mobile)) {
						user.getObj().setMobile(mobile);
						// 提交个人资料修改
						showProgress();
						presenter.updateUserInfo(user);
					} else {
						Toast.makeText(this, "请填写正确的手机", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "请填写正确的QQ", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请填写正确的真实姓名", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Empty QQ or mobile values get a "please fill in" hint rather than text. The mobile number is
	 * shown masked through maskMobile, while the raw number is kept in mobileValue.
	 */
	@Override
	public void setUserInfo(User user) {
		this.user = user;
		if (StringUtils.isEmpty(this.user.getObj().getQq_number())) {
			qqView.setHint("请填写");
		} else {
			qqView.setText(this.user.getObj().getQq_number());
		}
		if (StringUtils.isEmpty(this.user.getObj().getMobile())) {
			mobileView.setHint("请填写");
		} else {
			try {
				mobileValue = this.user.getObj().getMobile();
				mobileView.setText(StringUtils.maskMobile(mobileValue));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void setRealName(String string) {
		if (StringUtils.isEmpty(string)) {
			nameView.setHint("请填写");
		} else {
			nameView.setText(string);
		}
		this.realName = string;
	}

	/**
	 * "1" shows the female label, "2" the male label, and any other non-null code shows the
	 * "please choose" prompt. A null code leaves both the label and the sex field unchanged.
	 */
	@Override
	public void setSex(String string) {
		if (string != null) {
			if (string.equals("1")) {
				sexView.setText("女");
			} else if (string.equals("2")) {
				sexView.setText("男");
			} else {
				sexView.setText("请选择");
			}
			this.sex = string == null ? "" : string;
		}

	}

	@Override
	public void onBack() {
		finish();
	}

	@Override
	public void onAvatarUpdated(String newAvatarUrl) {
		// Broadcasts the new avatar URL under the "update_avatar" action with the "avatar" extra,
		// for any registered receivers to pick up.
		sendBroadcast(new Intent("update_avatar").putExtra("avatar", newAvatarUrl));
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public Activity getHostActivity() {
		return this;
	}

	@Override
	public void showMessage(String msg) {
		if (msg != null && getHostActivity() != null) {
			// Messages go through the base activity's own getPresenter().showToast, not through
			// MyInfoPresenter.
			getPresenter().showToast(msg);
		}
	}

	@Override
	public void showProgress() {
		setLoading(true);
	}

	@Override
	public void hideProgress() {
		setLoading(false);
	}

	@Override
	public void onEvent(BusEvent event) {

	}

	public void setLoading(boolean show) {
		// progressDialog is created in initViews, and the null check covers calls made before
		// that.
		if (progressDialog != null) {
			if (show) {
				progressDialog.show();
			} else {
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Raw mobile number stored by setUserInfo, while mobileView displays the masked form.
	 */
	String mobileValue;

	@Override
	public void onClick(View v) {
		// All three rows open the same InputMyInfoActivity with a "type" tag and the current text.
		// The result comes back under INPUT_MY_INFO, and the same tag decides which view is
		// updated.
		switch (v.getId()) {
			case R.id.layout_name:
				startActivityForResult(
						new Intent(this, InputMyInfoActivity.class).putExtra("type", "name").putExtra("content",
								nameView.getText().toString()), Res.INPUT_MY_INFO);
				break;
			case R.id.rl_qq:
				startActivityForResult(
						new Intent(this, InputMyInfoActivity.class).putExtra("type", "qq").putExtra("content",
								qqView.getText().toString()), Res.INPUT_MY_INFO);
				break;
			case R.id.rl_mobile:
				startActivityForResult(
						new Intent(this, InputMyInfoActivity.class).putExtra("type", "mobile").putExtra("content",
								mobileView.getText().toString()), Res.INPUT_MY_INFO);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching before dropping the reference keeps the presenter from calling back into a
		// destroyed activity.
		presenter.detachView();
		presenter = null;
	}
}
