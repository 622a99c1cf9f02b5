/*
 * Lets the user choose a new status for one clue and posts it to the server. onCreate reads clueId
 * from the intent and fills the list with the clue_status labels only when an id was given.
 * StatusItemClickListener handles taps on that list. updateStatus maps a label position to the
 * server's status code and posts it, with MarkStatusCallback receiving the reply.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.view.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MarkStatusActivity extends JYActivity {
	@InjectView(id = R.id.lv_record)  private RecordListview lv_record;
	private int clueId;
	String[] statusLabels;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_markstatus);
		// -1 marks a missing extra; in that case the title and list are left unset.
		clueId = getIntent().getIntExtra("clueId", -1);
		if (clueId != -1) {
			TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
			titleFragment.setTitle("标记为");
			statusLabels = getResources().getStringArray(R.array.clue_status);
			lv_record.setAdapter(new StatusAdapter(this));
			lv_record.setOnItemClickListener(new StatusItemClickListener(this));
			lv_record.clearDefaultSelector();
		}
	}

	// 更新状态
	public final void updateStatus(int label) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// ids carries this single clue id as text.
		params.add(new BasicNameValuePair("ids", clueId + ""));
		// Label positions map to status codes 0→2, 2→1 and 3→3; position 1 and any other value
		// send status 0.
		int status = 0;
		switch (label) {
		case 0:
			status = 2;
			break;
		case 2:
			status = 1;
			break;
		case 3:
			status = 3;
			break;
		default:
			break;
		}
		params.add(new BasicNameValuePair("status", status + ""));
		NetUtils.postAsync(ApiUrls.UPDATE_CLUE_STATUS, params,
				new MarkStatusCallback(this));
	}
}
