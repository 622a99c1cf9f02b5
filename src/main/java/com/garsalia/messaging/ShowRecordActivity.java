/*
 * Shows a menu of history types and opens RecordActivity for the chosen one.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.ytx.fragment.TitleFragment_Login;

public class ShowRecordActivity extends JYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showrecord);
		TitleFragment_Login title=(TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		title.setTitle("通讯记录");
	}
	
	/**
	 * Each button maps to a recordType extra: SMS 1, call 3, fax 6, meeting 4. Without an active
	 * network, or for any other view id, no activity is started.
	 */
	public void dealClick(View v){
		if(NetworkUtils.isActiveNetworkAvailable(this)){
			Intent it=null;
			switch(v.getId()){
			case R.id.btn_smsRecord:
				it=new Intent(this,RecordActivity.class);
				it.putExtra("recordType", 1);
				break;
			case R.id.btn_callRecord:
				it=new Intent(this,RecordActivity.class);
				it.putExtra("recordType", 3);
				break;
			case R.id.btn_faxRecord:
				it=new Intent(this,RecordActivity.class);
				it.putExtra("recordType", 6);
				break;
			case R.id.btn_meetRecord:
				it=new Intent(this,RecordActivity.class);
				it.putExtra("recordType", 4);
				break;
			}
			if(it!=null){
				startActivity(it);
			}
		}
	}

}
