package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.CacheCleaner;
import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v2.SelectContactsActivity;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统设置 (v5): the user's name and avatar, the balance, the superior, clearing the cache and
 * logging out.
 */
public class MoreActivity_v5 extends JYActivity {
	@InjectView(id = R.id.layout_user)
	private View layout_user;
	@InjectView(id = R.id.iv_head)
	private ImageView iv_head;
	@InjectView(id = R.id.tv_userName)
	private TextView tv_userName;
	@InjectView(id = R.id.tv_checkMoney)
	TextView tv_checkMoney;
	@InjectView(id = R.id.tv_chooseSuperior, click = "chooseSuperior")
	TextView tv_chooseSuperior;
	@InjectView(id = R.id.layout_clearCache, click = "clearCache")
	private View layout_clearCache;
	@InjectView(id = R.id.btn_logout, click = "logout")
	private View btn_logout;

	/**
	 * The superior picked last, from the address book's contact picker; SuperiorCallback stores its
	 * first entry once the server took it.
	 */
	List<Contact> superiorList = new ArrayList<Contact>();
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_more);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("系统设置");
		layout_user.setOnClickListener(new OpenUserInfoClickListener(this));
		tv_checkMoney.setOnClickListener(new BalanceQueryClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserInfo user = getJYApplication().userInfo;
		tv_userName.setText(user.getUserName());
		ImageLoaderHelper.displayImage2(user.getUserId(), iv_head);
		String superiorId = user.getMySuperior();
		if (TextUtils.isEmpty(superiorId)) {
			tv_chooseSuperior.setText("选择");
		} else {
			UserInfo superior = DBManager.getInstance().getUserInfo(superiorId);
			tv_chooseSuperior.setText(superior != null ? superior.getUserName() : superiorId);
		}
	}

	/** The superior is one colleague of the enterprise address book. */
	public void chooseSuperior(View view) {
		Intent intent = new Intent(this, SelectContactsActivity.class);
		intent.putExtra("showType", 104);
		intent.putExtra("maxChoiceCount", 1);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the picker answers with result code 1
		if (requestCode == 1 && resultCode == 1) {
			superiorList = (List<Contact>) data.getSerializableExtra("selectContacts");
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("mySuperior", superiorList.isEmpty() ? "" : superiorList.get(0).getUserId()));
			NetUtils.postAsync(ApiUrls.UPDATE_USER_INFO, params, new SuperiorCallback(this));
		}
	}

	/** 清理缓存: the files go off the main thread; the done message follows a second later. */
	public void clearCache(View view) {
		getJYApplication().showProgressDialog("", "正在清理缓存...");
		CacheCleaner.clear();
		new Thread(new InitRunnable(this)).start();
		handler.postDelayed(new CacheClearTask(this), 1000L);
	}

	public void logout(View view) {
		new AlertDialog.Builder(this).setMessage("确定退出当前账号?")
				.setPositiveButton("确定", new LogoutClickListener(this)).setNegativeButton("取消", null).show();
	}
}
