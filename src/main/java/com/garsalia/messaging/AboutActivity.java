package com.garsalia.messaging;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.tableview.UITableView;
import com.garsalia.ytx.view.LoadingDialog;
import com.umeng.update.UmengUpdateAgent;

/**
 * 关于: the app's name and version, the update check and the service line.
 */
public class AboutActivity extends JYActivity {
	@InjectView(id = R.id.tv_version)
	private TextView tv_version;
	@InjectView(id = R.id.table1)
	private UITableView table1;

	LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("关于" + ApiUrls.APP_NAME);
		try {
			tv_version.setText(ApiUrls.APP_NAME + " V"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			tv_version.setText(ApiUrls.APP_NAME);
		}
		// AboutItemClickListener reads the positions in this order.
		table1.addTextItem("检查更新");
		table1.addTextItem("客服热线");
		table1.layoutItems();
		table1.setRowClickListener(new AboutItemClickListener(this));
	}

	/** The answer comes back through AboutUpdateListener, which closes the dialog. */
	final void checkUpdate() {
		progressDialog = LoadingDialog.show(this, null, "正在检查更新...", true);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(new AboutUpdateListener(this));
		UmengUpdateAgent.update(this);
	}
}
