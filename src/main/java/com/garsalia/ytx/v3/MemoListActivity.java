package com.garsalia.ytx.v3;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.adapter.RemarkListAdapter;
import com.garsalia.ytx.bean.NoticeItem;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.view.RecordListview;

/**
 * 备忘列表: every memo of the user's contacts, a page at a time, newest first.
 */
public class MemoListActivity extends JYActivity {
	@InjectView(id = R.id.lv_record, itemClick = "memoItemClick")
	RecordListview lv_record;
	@InjectView(id = R.id.tv_nodata)
	TextView tv_nodata;
	RemarkListAdapter adapter;
	private Handler handler = new MemoListHandler(this);
	private BroadcastReceiver refreshReceiver = new MemoSuccessReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_activity_contact_remark);
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		fragment.setTitle("备忘");
		fragment.showHelpButtonWithIcon(R.drawable.btn_add_selector, new MemoAddClickListener(this));
		registerReceiver(refreshReceiver, new IntentFilter("com.garsalia.ytx.memosuccess"));

		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setDividerHeight(0);
		lv_record.clearDefaultSelector();
		lv_record.setListviewListener(new MemoListScrollListener(this));
		adapter = new RemarkListAdapter(this, handler);
		lv_record.setAdapter(adapter);
		adapter.loadPage(true);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	/** Opens a memo as ContactRemarkActivity does: a recording in the voice editor, else the photo editor. */
	public void memoItemClick(AdapterView<?> parent, View view, int position, long id) {
		NoticeItem memo = adapter.getRemark(position - 1);
		Intent intent = new Intent(this, memo.getLevel() == 3 ? MemoEditVoiceActivity.class : MemoEditPhotoActivity.class);
		intent.putExtra("memoBean", memo);
		startActivity(intent);
	}
}
