package com.garsalia.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.ytx.adapter.CallRecordAdapter2;
import com.garsalia.ytx.adapter.FaxRecordAdapter;
import com.garsalia.ytx.adapter.MeetingRecordAdapter;
import com.garsalia.ytx.adapter.OrderListAdapter;
import com.garsalia.ytx.adapter.RecordDataSource;
import com.garsalia.ytx.adapter.SmsRecordAdapter;
import com.garsalia.ytx.adapter.VoiceRecordAdapter;
import com.garsalia.ytx.adapter.VoiceRecordAdapter2;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v3.FaxRecordDetailsActivity;
import com.garsalia.ytx.v5.adapter.RecordAdapter;
import com.garsalia.ytx.view.JYLoadingStateLayout;
import com.garsalia.ytx.view.LoadingDialog;
import com.garsalia.ytx.view.RecordListview;

import java.util.HashMap;

/**
 * One kind of record, page by page, chosen by the "recordType" extra: 1 SMS, 2 voice SMS, 3
 * company calls (of one customer with "customId", of one clue with "clueId", or filtered by the
 * "params" map), 4 multi-party calls, 5 voice votes, 6 faxes, 8 payment orders, 9 the operations
 * on a customer ("customId"). A tap on an SMS, voice, meeting, vote or fax record opens its details.
 */
public class RecordActivity extends JYActivity implements AdapterView.OnItemClickListener {

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;

	@InjectView(id = R.id.fl_loading)
	JYLoadingStateLayout fl_loading;

	RecordDataSource adapter;
	LoadingDialog loadingDialog;
	Handler handler = new RecordHandler(this);
	private int recordType;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		TitleFragment_Login title = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		fl_loading.init();
		Intent intent = getIntent();
		recordType = intent.getIntExtra("recordType", 3);
		switch (recordType) {
		case 1:
			title.setTitle("短信发送记录");
			adapter = new SmsRecordAdapter(this, handler);
			break;
		case 2:
			title.setTitle("语音短信记录");
			adapter = new VoiceRecordAdapter(this, handler);
			break;
		case 4:
			title.setTitle("多方通话记录");
			adapter = new MeetingRecordAdapter(this, handler);
			break;
		case 5:
			title.setTitle("语音投票记录");
			adapter = new VoiceRecordAdapter2(this, handler);
			break;
		case 6:
			title.setTitle("传真记录");
			adapter = new FaxRecordAdapter(this, handler);
			break;
		case 8:
			title.setTitle("充值记录");
			adapter = new OrderListAdapter(this, handler);
			break;
		case 9:
			title.setTitle("操作记录");
			adapter = new RecordAdapter(this, handler, intent.getIntExtra("customId", 0));
			break;
		default:
			title.setTitle("企业电话记录");
			CallRecordAdapter2 calls = new CallRecordAdapter2(this, handler);
			calls.setCustomerId(intent.getIntExtra("customId", 0));
			calls.setClueId(intent.getIntExtra("clueId", 0));
			calls.setExtraParams((HashMap<String, String>) intent.getSerializableExtra("params"));
			adapter = calls;
			break;
		}
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setAdapter((BaseAdapter) adapter);
		lv_record.setListviewListener(new RecordListViewListener(this));
		lv_record.setOnItemClickListener(this);
		fl_loading.showLoading("正在加载记录…");
		adapter.loadRecords(true);
	}

	/** Nothing else waits for a page here: RecordHandler has shown it. */
	void onLoadFinished() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - lv_record.getHeaderViewsCount();
		if (index < 0 || index >= ((BaseAdapter) adapter).getCount()) {
			return;
		}
		switch (recordType) {
		case 1:
		case 2:
		case 4:
		case 5:
			Intent intent = new Intent(this, RecordDetailsActivity.class);
			intent.putExtra("recordType", recordType);
			intent.putExtra("bean", adapter.getRecord(index));
			startActivity(intent);
			break;
		case 6:
			startActivity(new Intent(this, FaxRecordDetailsActivity.class).putExtra("bean", adapter.getRecord(index)));
			break;
		default:
			break;
		}
	}
}
