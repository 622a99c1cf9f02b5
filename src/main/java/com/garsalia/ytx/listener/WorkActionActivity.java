package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;

import com.garsalia.frame.JYActivity;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

/**
 * The people a work is addressed to, in a grid: everyone in the enterprise (isEpr, kept as the
 * work's unit), its offices (volume) and its users (district), each opening what it stands for.
 */
public class WorkActionActivity extends JYActivity {
	ArrayList<Contact> contacts = new ArrayList<Contact>();
	/** The work whose people are shown; its unit tells whether it went to everyone. */
	OrderInfo workBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_workaction);
		((TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment)).setTitle("相关人员");
		workBean = (OrderInfo) getIntent().getSerializableExtra("workBean");
		if (workBean.getUnit() == 1) {
			Contact everyone = new Contact();
			everyone.setIdCard("所有人");
			contacts.add(everyone);
		}
		if (!TextUtils.isEmpty(workBean.getVolume())) {
			for (String office : workBean.getVolume().split(",")) {
				Contact group = new Contact();
				group.setLastName(office);
				contacts.add(group);
			}
		}
		List<Contact> users = DBManager.getInstance().getContactsByUserIds(workBean.getDistrict());
		if (users != null) {
			contacts.addAll(users);
		}
		GridView grid = (GridView) findViewById(R.id.gv_member);
		grid.setAdapter(new WorkActionAdapter(this));
		grid.setOnItemClickListener(new WorkActionItemClickListener(this));
		// Taps beside the cells do nothing.
		findViewById(R.id.ll_workaction).setOnClickListener(new NoOpClickListener(this));
	}
}
