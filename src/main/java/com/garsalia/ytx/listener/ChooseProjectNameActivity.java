package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.os.Handler;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v5.adapter.ProjectAdapter;
import com.garsalia.ytx.view.RecordListview;

/**
 * The user's projects, page by page with pull-to-refresh, opened from the new project state
 * screen.
 */
public class ChooseProjectNameActivity extends JYActivity {
	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;
	ProjectAdapter adapter;
	Handler handler = new ChooseProjectNameHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_markstatus);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("选择项目");
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setListviewListener(new ChooseProjectListViewListener(this));
		lv_record.setOnItemClickListener(new ChooseProjectItemClickListener(this));
		lv_record.setAdapter(adapter = new ProjectAdapter(this, handler));
		adapter.loadPage(false, null);
	}
}
