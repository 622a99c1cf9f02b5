package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.widget.ListView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;

/**
 * 我的下属: the subordinates handed in by the caller (in_intent_data); the one tapped goes back to
 * it as out_intent_data.
 */
public class MySubordinatesListActivity extends JYActivity {
	@InjectView(id = R.id.lv_record)
	ListView lv_record;

	ArrayList<Contact> contactList;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_subordinates);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("我的下属");
		contactList = (ArrayList<Contact>) getIntent().getSerializableExtra("in_intent_data");
		lv_record.setAdapter(new SubordinatesAdapter(this, (byte) 0));
		lv_record.setOnItemClickListener(new SubordinateItemClickListener(this));
	}
}
