/*
 * Builds the settings screen from table views, with the second table hidden, and wires row clicks
 * to listener objects. The screen also offers logout and cache clearing. Logout marks the user
 * logged out, sends two broadcasts and opens the guide screen before finishing. A receiver for the
 * clear-task action is registered in onCreate and unregistered in onDestroy, so the two calls must
 * stay paired.
 */
package com.garsalia.messaging;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.garsalia.frame.CacheCleaner;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.log.Logger;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.tableview.TableItemClickListener;
import com.garsalia.ytx.tableview.UITableView;
import com.garsalia.ytx.listener.GuideActivity_v5;
import com.garsalia.ytx.view.LoadingDialog;
import com.umeng.update.UmengUpdateListener;

import java.io.File;

public class MoreActivity extends JYActivity {

	@InjectMultiViews(fields = { "tableView1", "tableView2", "tableView3" }, ids = {
			R.id.table1, R.id.table2, R.id.table3 }, index = 0)
	private UITableView tableView1;

	@InjectMultiViews(fields = { "tableView1", "tableView2", "tableView3" }, ids = {
			R.id.table1, R.id.table2, R.id.table3 }, index = 0)
	private UITableView tableView2;

	@InjectMultiViews(fields = { "tableView1", "tableView2", "tableView3" }, ids = {
			R.id.table1, R.id.table2, R.id.table3 }, index = 0)
	private UITableView tableView3;

	LoadingDialog optionsView;

	private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

	TableItemClickListener settingsListener = new SettingsTableListener(this);
	TableItemClickListener accountListener = new AccountTableListener(this);
	TableItemClickListener helpListener = new HelpTableListener(this);
	UmengUpdateListener updateListener = new UpdateCheckListener(this);

	/**
	 * 清理缓存,一秒后结束提示
	 */
	static void clearCache(MoreActivity activity) {
		// The progress dialog is shown first. CacheClearTask runs on a new thread, and
		// CacheClearDoneTask is posted 1000 ms later on a Handler bound to the calling thread's
		// Looper. This must therefore run on a thread that has a Looper, such as the main thread.
		JYApplication.getInstance().showProgressDialog("", "正在清理缓存...");
		CacheCleaner.clear();
		new Thread(new CacheClearTask(activity)).start();
		new Handler().postDelayed(new CacheClearDoneTask(activity), 1000L);
	}

	/**
	 * 删除目录下的所有文件
	 */
	public static void deleteFiles(File dir) {
		// listFiles returns null when dir is not a readable directory; the count then logs 0 and
		// nothing is deleted. Only direct entries are removed, and File.delete reports failure by
		// returning false rather than throwing.
		File[] files = dir.listFiles();
		Logger.printLine("imageCacheBig  条件的文件数   " + (files != null ? files.length : 0));
		if (files != null && files.length > 0) {
			for (File file : files) {
				try {
					file.delete();
				} catch (Exception e) {
					Logger.printLine(file.getName() + "   删除失败    " + e.getMessage());
				}
			}
		}
	}

	public void logout(View view) {
		int id = view.getId();
		switch (id) {
		// Only the logout button is handled. The login flag is cleared and both broadcasts go out
		// before the guide screen starts and this activity finishes.
		case R.id.btn_logout:
			UserPrefs.setLogin(false);
			sendBroadcast(new Intent("com.garsalia.ytx.needlogout"));
			sendLocalBroadcast(new Intent("com.garsalia.ytx.clearTask"));
			Intent intent = new Intent(this, GuideActivity_v5.class);
			intent.putExtra("isFromApp", true);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("系统设置");

		tableView1.addTextItem("个人信息");
		tableView1.addTextItem(" 拨号设置");
		// Recharge rows appear only for users whose check type is 1, so tableView1 has 2 or 4 rows
		// and the row positions seen by settingsListener depend on this.
		if (getJYApplication().userInfo != null
				&& getJYApplication().userInfo.getCheckType() == 1) {
			tableView1.addTextItem("在线充值");
			tableView1.addTextItem("充值明细");
		}
		tableView3.addTextItem("帮助中心");
		tableView3.addTextItem("推荐给好友");
		tableView3.addTextItem("缓存清理");
		tableView3.addTextItem("关于" + ApiUrls.APP_NAME);
		tableView1.layoutItems();
		// The second table is hidden and gets no items or row listener.
		hideView(tableView2);
		tableView3.layoutItems();
		tableView1.setRowClickListener(settingsListener);
		tableView3.setRowClickListener(helpListener);

		IntentFilter logoutFilter = new IntentFilter(
				"com.garsalia.ytx.clearTask");
		registerReceiver(logoutReceiver, logoutFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

}
