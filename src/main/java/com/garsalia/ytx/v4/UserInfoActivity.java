/*
 * Shows the logged-in user's profile from the local database and handles replacing the avatar.
 * Images come from the camera (request 101) or the file chooser (102) and go to CutImageActivity
 * (104). On result code 2, the fixed head image file is uploaded with a generated picture id
 * through HttpRequest2 and AvatarUploadCallback. Request 103 reloads the profile after editing.
 * userInfo and the camera path imagePath are saved and restored across recreation, and a receiver
 * for the clearTask broadcast is registered in onCreate and unregistered in onDestroy.
 */
package com.garsalia.ytx.v4;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.FileNameUtils;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.filechoose.ChooseConfig;
import com.garsalia.frame.log.Logger;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.net.http.HttpRequest2;
import com.garsalia.ytx.net.http.RequestParams2;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v2.FindPwdActivity_v2;
import com.garsalia.ytx.view.LoadingDialog;

import java.io.File;
import java.util.Set;

public class UserInfoActivity extends JYActivity {
	@InjectView(id = R.id.icon_photo)
	private ImageView icon_photo;
	@InjectView(id = R.id.iv_head)
	ImageView iv_head;
	@InjectMultiViews(fields = { "tv_mobile1", "tv_phone1", "tv_sex",
			"tv_email", "tv_qq", "tv_mobile2", "tv_phone2" }, index = 2, ids = {
			R.id.tv_mobile1, R.id.tv_phone1, R.id.tv_sex, R.id.tv_email,
			R.id.tv_qq, R.id.tv_mobile2, R.id.tv_phone2 })
	private TextView tv_mobile1;
	@InjectMultiViews(fields = { "tv_mobile1", "tv_phone1", "tv_sex",
			"tv_email", "tv_qq", "tv_mobile2", "tv_phone2" }, index = 2, ids = {
			R.id.tv_mobile1, R.id.tv_phone1, R.id.tv_sex, R.id.tv_email,
			R.id.tv_qq, R.id.tv_mobile2, R.id.tv_phone2 })
	private TextView tv_phone1;
	@InjectMultiViews(fields = { "tv_mobile1", "tv_phone1", "tv_sex",
			"tv_email", "tv_qq", "tv_mobile2", "tv_phone2" }, index = 2, ids = {
			R.id.tv_mobile1, R.id.tv_phone1, R.id.tv_sex, R.id.tv_email,
			R.id.tv_qq, R.id.tv_mobile2, R.id.tv_phone2 })
	private TextView tv_sex;
	@InjectMultiViews(fields = { "tv_mobile1", "tv_phone1", "tv_sex",
			"tv_email", "tv_qq", "tv_mobile2", "tv_phone2" }, index = 2, ids = {
			R.id.tv_mobile1, R.id.tv_phone1, R.id.tv_sex, R.id.tv_email,
			R.id.tv_qq, R.id.tv_mobile2, R.id.tv_phone2 })
	private TextView tv_email;
	@InjectMultiViews(fields = { "tv_mobile1", "tv_phone1", "tv_sex",
			"tv_email", "tv_qq", "tv_mobile2", "tv_phone2" }, index = 2, ids = {
			R.id.tv_mobile1, R.id.tv_phone1, R.id.tv_sex, R.id.tv_email,
			R.id.tv_qq, R.id.tv_mobile2, R.id.tv_phone2 })
	private TextView tv_qq;
	@InjectMultiViews(fields = { "tv_mobile1", "tv_phone1", "tv_sex",
			"tv_email", "tv_qq", "tv_mobile2", "tv_phone2" }, index = 2, ids = {
			R.id.tv_mobile1, R.id.tv_phone1, R.id.tv_sex, R.id.tv_email,
			R.id.tv_qq, R.id.tv_mobile2, R.id.tv_phone2 })
	private TextView tv_mobile2;
	@InjectMultiViews(fields = { "tv_mobile1", "tv_phone1", "tv_sex",
			"tv_email", "tv_qq", "tv_mobile2", "tv_phone2" }, index = 2, ids = {
			R.id.tv_mobile1, R.id.tv_phone1, R.id.tv_sex, R.id.tv_email,
			R.id.tv_qq, R.id.tv_mobile2, R.id.tv_phone2 })
	private TextView tv_phone2;
	@InjectMultiViews(fields = { "tv_userName", "tv_checkMoney",
			"tv_companyName" }, index = 1, ids = { R.id.tv_userName,
			R.id.tv_checkMoney, R.id.tv_companyName })
	private TextView tv_userName;
	@InjectMultiViews(fields = { "tv_userName", "tv_checkMoney",
			"tv_companyName" }, index = 1, ids = { R.id.tv_userName,
			R.id.tv_checkMoney, R.id.tv_companyName })
	private TextView tv_companyName;
	@InjectMultiViews(fields = { "tv_userName", "tv_checkMoney",
			"tv_companyName" }, index = 1, ids = { R.id.tv_userName,
			R.id.tv_checkMoney, R.id.tv_companyName })
	private TextView tv_checkMoney;

	/**
	 * Set by getHeadImageFile. Request 101 crops whatever path this holds, so it must be set
	 * before the camera result arrives; it survives recreation under the key path.
	 */
	private String imagePath;// 拍照临时照片路径
	File photoFile;
	/**
	 * Built around this activity and tied to the clearTask action in onCreate.
	 */
	private BroadcastReceiver userInfoReceiver = new FinishReceiver(this);
	LoadingDialog loadingDialog;

	/**
	 * Either loaded from DBManager on first creation or restored from saved state under the key
	 * userinfo.
	 */
	UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_activity_userinfo);
		
		//注册广播接收
		IntentFilter filter = new IntentFilter("com.garsalia.ytx.clearTask");
		this.registerReceiver(userInfoReceiver, filter);
		
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		showView(icon_photo);
		titleFragment.setTitle("个人信息");
		titleFragment.showCommitButton(new EditInfoClickListener(this));
		titleFragment.setCommitText("编辑");
		// On recreation only the model is restored here; onRestoreInstanceState, which Android
		// calls after onCreate, fills the views.
		if (savedInstanceState != null) {
			userInfo = (UserInfo) savedInstanceState.get("userinfo");

		} else {
			loadUserInfo();// 系统第一次创建时调用
		}

		// 点击头像ImageView设置点击事件
		iv_head.setOnClickListener(new AvatarClickListener(this));
	}

	private void showUserInfo(UserInfo userInfo) {
		// Sex 0 shows 女, and any other value shows 男.
		tv_sex.setText(userInfo.getSex() == 0 ? "女" : "男");
		tv_qq.setText(userInfo.getQq());
		tv_email.setText(userInfo.getEmail());
		// The mobile value goes to tv_phone1 and the phone value to tv_mobile1; the second pair
		// below is wired in the same crossed way.
		tv_phone1.setText(PhoneCallHelper.sanitizeNumber(userInfo.getMobile()));
		tv_mobile1.setText(PhoneCallHelper
				.sanitizeNumber(userInfo.getPhone()));
		tv_userName.setText(userInfo.getUserName());
		tv_mobile2.setText(PhoneCallHelper
				.sanitizeNumber(userInfo.getPhone2()));
		tv_phone2.setText(PhoneCallHelper.sanitizeNumber(userInfo.getMobile2()));
		// 为了将佣金隐藏
		tv_checkMoney.setVisibility(View.GONE);
		// Office and position are joined by two spaces, e.g. Sales and Lead give "Sales  Lead".
		tv_companyName.setText(userInfo.getOffice() + "  "
				+ userInfo.getPosition());
		ImageLoaderHelper.displayImage2(userInfo.getUserId(), iv_head);
	}

	public void changePwd(View view) {// 修改密码
		Intent intent = new Intent(this, FindPwdActivity_v2.class);
		intent.putExtra("isChange", true);
		// The user id is passed as phoneNumber, and isChange is set to true for the password
		// screen.
		intent.putExtra("phoneNumber", userInfo.getUserId());
		startActivity(intent);
	}

	// 第二步跳转到剪切页面
	private void cropImage(String path) {
		Intent intent = new Intent(this, CutImageActivity.class);
		Bundle b = new Bundle();
		b.putString("path", path);
		intent.putExtras(b);
		// Request code 104 routes the cropped result back to onActivityResult.
		startActivityForResult(intent, 104);
	}

	// 通知联系人已变更
	void sendContactsChangeBroadcast() {
		sendBroadcast(new Intent("com.garsalia.ytx.contactsChange"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:// 拍照照片
			if (resultCode == RESULT_OK) {
				cropImage(imagePath);
			}
			break;
		case 102:// 从图库
			if (resultCode == RESULT_OK) {
				// Each selected path starts its own crop screen, so choosing two files launches
				// two crops.
				Set<String> files = ChooseConfig.selectedFiles.keySet();
				for (String path : files) {
					cropImage(path);
				}
			}

			break;
		case 103:
			if (resultCode == RESULT_OK) {
				loadUserInfo();

			}
			break;
		case 104:
			// Only result code 2 from the crop screen starts an upload; other codes are ignored.
			if (resultCode == 2) {
				photoFile = null;

				// The upload runs only while the application object holds a user.
				if (JYApplication.getInstance().userInfo != null) {
					String uploadHeadPhotoUrl = ApiUrls
							.getUrl(ApiUrls.saveImageUrl);
					Logger.info("UserInfo saveImageOnweb", uploadHeadPhotoUrl);
					RequestParams2 requestParams = new RequestParams2();
					// The picture id encodes the current millisecond count followed by the user
					// id, e.g. 123 and u1 give 123u1 before encoding.
					String pictureId = FileNameUtils.encode(System
							.currentTimeMillis() + userInfo.getUserId());
					try {
						// getHeadImageFile also resets imagePath to the head image path. If that
						// file is missing, the user is told saving failed and nothing is sent.
						photoFile = getHeadImageFile();
						if (!photoFile.exists()) {
							ToastUtil.show(getActivity(), "保存图片失败");
							return;
						}
						requestParams.put("pictureId", pictureId);
						requestParams.put("imagepath", photoFile);
					} catch (Exception e) {
						e.printStackTrace();
					}

					getJYApplication().currentContext = UserInfoActivity.this;
					loadingDialog = LoadingDialog.create(null,
							" 保存中.....");
					HttpRequest2 httpRequest2 = new HttpRequest2();
					httpRequest2.init();
					httpRequest2.post(uploadHeadPhotoUrl,
							requestParams, new AvatarUploadCallback(this));
				}
			}
			break;

		default:
			break;
		}
	}


	/**
	 * Always points at icon_headImage.png in the app image directory and stores its absolute path
	 * in imagePath as a side effect; the file need not exist.
	 */
	public final File getHeadImageFile() {
		File file = new File(FileUtils.getImageDir(), "icon_headImage.png");
		imagePath = file.getAbsolutePath();
		return file;
	}

	/**
	 * Reads the profile for the application's logged-in user id. With no stored row, it tells the
	 * user to sync contacts and closes the screen instead of showing the views.
	 */
	private void loadUserInfo() {// 加载用户信息
		userInfo = DBManager.getInstance().getUserInfo(JYApplication.getInstance().userInfo.getUserId());
		if (userInfo == null) {
			ToastUtil.show(this, "暂无此用户信息,请先同步通讯录!");
			finish();
		} else {
			showUserInfo(userInfo);
		}
	}



	@Override
	protected void onDestroy() {
		//注销广播接收
		this.unregisterReceiver(userInfoReceiver);
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the model and camera path saved in onSaveInstanceState and redraws the views
		// from them.
		userInfo = (UserInfo) savedInstanceState.get("userinfo");
		imagePath = savedInstanceState.getString("path");
		showUserInfo(userInfo);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreate and onRestoreInstanceState.
		outState.putSerializable("userinfo", userInfo);
		outState.putString("path", imagePath);
	}
}
