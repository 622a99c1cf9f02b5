package com.garsalia.messaging;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garsalia.frame.JYActivity;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨号模式设置: 第0项直拨(call_way 3), 第1项回拨(call_way 2); 点选即存入用户设置.
 */
public class CallSetting extends JYActivity implements AdapterView.OnItemClickListener {

	final List<String> titles = new ArrayList<String>();
	final List<String> hints = new ArrayList<String>();
	int callWay;
	private CallSettingAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_setting);
		((TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment))
				.setTitle("拨号模式");

		callWay = UserPrefs.getCallWay();
		titles.add("直拨模式");
		hints.add("资费与使用手机自带通讯录拨打一样,由运营商收取");
		titles.add("回拨模式");
		hints.add(UserPrefs.getCallPrice() + "元/分钟,系统先呼叫您的接听号码,运营商不收回拨费用");

		ListView listView = (ListView) findViewById(R.id.lv_callSetting);
		adapter = new CallSettingAdapter(this, (byte) 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		callWay = position == 0 ? 3 : 2;
		UserPrefs.getUserPreferences().edit().putInt("call_way", callWay).commit();
		adapter.notifyDataSetChanged();
	}
}
