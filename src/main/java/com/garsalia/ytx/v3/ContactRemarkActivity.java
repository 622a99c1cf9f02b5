/*
 * Lists one contact's remarks in a list that refreshes from the top and the bottom, and opens an
 * editor for the tapped remark. The contact and its id come from intent extras, and RemarkAdapter
 * loads pages for that id, reporting through ContactRemarkHandler. When an editor started with
 * request code 101 returns result 1, the list reloads. A receiver for the memo-success action is
 * registered for the activity's lifetime.
 */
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
import com.garsalia.ytx.adapter.RemarkAdapter;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.NoticeItem;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.view.RecordListview;

public class ContactRemarkActivity extends JYActivity{
	@InjectView(id=R.id.lv_record, itemClick="remarkItemClick")
	RecordListview lv_record;
	RemarkAdapter adapter;
	private Handler handler=new ContactRemarkHandler(this);
	private BroadcastReceiver refreshReceiver=new MemoSuccessReceiver2(this);
	@InjectView(id=R.id.tv_nodata)
	TextView tv_nodata;
	int contactId;
	Contact contact;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads with true as the first argument, the same as the initial load in onCreate.
		if(requestCode == 101 && resultCode == 1){
			adapter.loadPage(true, contactId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_activity_contact_remark);
		
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		contact = (Contact) getIntent().getSerializableExtra("contacts");
		// The title falls back to a fixed label when no contact extra was passed.
		if(contact!=null)
			fragment.setTitle(contact.getName());
		else
			fragment.setTitle("备注");

		fragment.showHelpButtonWithIcon(R.drawable.btn_add_selector, new MemoAddClickListener2(this));
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garsalia.ytx.memosuccess");
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(refreshReceiver, filter);
		
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setDividerHeight(0);
		lv_record.clearDefaultSelector();
		
		contactId=getIntent().getIntExtra("id", -1);
		// finish does not stop onCreate, but the else branch keeps the adapter from being built
		// when the id is missing.
		if(contactId==-1)
			this.finish();
		else{
			// Head refresh was enabled above, so this listener is set whenever an id is present.
			if(lv_record.isHeadRefresh())
				lv_record.setListviewListener(new ContactRemarkScrollListener(this));
			
			adapter=new RemarkAdapter(this,handler);
			lv_record.setAdapter(adapter);
			adapter.loadPage(true, contactId);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in onCreate.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
	
	public void remarkItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one so that list position 1 maps to remark 0, because the list's first row is
		// not a remark.
		NoticeItem memo = adapter.getRemark(position-1);
		// Level 3 remarks open the voice editor and all other levels open the photo editor. Both
		// use request code 101, so onActivityResult can reload after either.
		if(memo.getLevel()==3){
			Intent intent=new Intent(this,MemoEditVoiceActivity.class);
			intent.putExtra("memoBean", memo);
			intent.putExtra("contact", contact);
			startActivityForResult(intent, 101);
		}
		else{
			Intent intent=new Intent(this,MemoEditPhotoActivity.class);
			intent.putExtra("memoBean", memo);
			intent.putExtra("contact", contact);
			startActivityForResult(intent, 101);
		}
	}
}
