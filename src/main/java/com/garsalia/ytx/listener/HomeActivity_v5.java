package com.garsalia.ytx.listener;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.messaging.ShowUserInfoService;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.service.JYChatService;
import com.garsalia.ytx.v5.fragment.TabCommunicationFragment;
import com.garsalia.ytx.v5.fragment.TabConversationListFragment;
import com.garsalia.ytx.v5.fragment.TabCustomFragment;
import com.garsalia.ytx.v5.fragment.TabWorkFragment;

/**
 * 首页: 底部四个标签(通讯, 消息, 客户, 工作)切换各自的页面, 登录后同步用户数据.
 */
public class HomeActivity_v5 extends JYActivity {

	@InjectMultiViews(fields = { "tab_communication", "tab_conversation", "tab_custom", "tab_work" }, ids = {
			R.id.tab_communication, R.id.tab_conversation, R.id.tab_custom, R.id.tab_work }, index = 1, click = "tabClick")
	private TextView tab_communication, tab_conversation, tab_custom, tab_work;

	@InjectView(id = R.id.tv_unread)
	private TextView tv_unread;

	TextView[] tabs;
	int currentTab = -1;
	TitleFragment_Login titleFragment;
	/** 客户标签页; HomeInfoCallback 把服务器的本月统计交给它 */
	TabCustomFragment customFragment;

	private BroadcastReceiver receiver = new HomeUpdateReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_home);
		tabs = new TextView[] { tab_communication, tab_conversation, tab_custom, tab_work };
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.hideBackButton();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garsalia.ytx.refresh_conversationlist");
		filter.addAction("com.garsalia.ytx.syncmsg_result");
		filter.addAction("com.garsalia.ytx.contactsChange");
		registerReceiver(receiver, filter);

		switchTab(0);
		syncUserData();
		// 启动用户信息服务: the caller's card on an incoming call
		startService(new Intent(getApplicationContext(), ShowUserInfoService.class));
		startService(new Intent(getApplicationContext(), JYChatService.class));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("isNeedSync", false)) {
			syncUserData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		onHomeUpdate();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** 返回键把应用退到后台, 首页保留. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 登录后取用户的额度, 余额等信息, 并同步通讯录 (LoginInfoCallback). */
	final void syncUserData() {
		if (UserPrefs.isLogin() && getJYApplication().userInfo != null) {
			NetUtils.postAsyncNoLoading(ApiUrls.USER_INFO, null, new LoginInfoCallback(this));
		}
	}

	public void tabClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				switchTab(i);
			}
		}
	}

	final void switchTab(int index) {
		if (index == currentTab) {
			return;
		}
		currentTab = index;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
		titleFragment.setTitle(tabs[index].getText());
		Fragment fragment = createTab(index);
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
		}
		if (index == 2) {
			// 客户页的本月统计, 在页面放好之后到达
			NetUtils.postAsyncNoLoading(ApiUrls.HOME_INFO, null, new HomeInfoCallback(this));
		}
	}

	/** 各标签的页面; 页面所在的功能进入构建后在这里接上. */
	Fragment createTab(int index) {
		switch (index) {
		case 0:
			return new TabCommunicationFragment();
		case 1:
			return new TabConversationListFragment();
		case 2:
			return customFragment = new TabCustomFragment();
		case 3:
			return new TabWorkFragment();
		default:
			return null;
		}
	}

	/** 未读消息数显示在"消息"标签上. */
	final void onHomeUpdate() {
		int unread = UserPrefs.isLogin() ? DBManager.getInstance().getTotalUnread() : 0;
		tv_unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
		tv_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
	}
}
