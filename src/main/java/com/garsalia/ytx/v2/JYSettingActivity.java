/*
 * Dial-settings screen with four rows: call mode, answer number, outgoing caller ID and
 * direct-call record. onCreate inflates each row from one layout into the UITableView, keeps the
 * value views and hands row clicks to SettingItemClickListener. onResume refills every value from
 * UserPrefs and the application's user info, so changes made elsewhere show on return.
 */
package com.garsalia.ytx.v2;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.tableview.CustomItem;
import com.garsalia.ytx.tableview.UITableView;
import com.garsalia.ytx.prefs.UserPrefs;

/**
 * 拨号设置页面
 */
public class JYSettingActivity extends JYActivity{
	@InjectView(id = R.id.table1)
	private UITableView table1;
	
	/**
	 * Set in onCreate and written in onResume; the lifecycle runs onCreate first, so they are
	 * non-null there.
	 */
	private TextView callModeText,answerNumberText,callerIdText;
	
	ImageView checkImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_setting);
		
		FragmentManager fm = getSupportFragmentManager();
		TitleFragment_Login tf = (TitleFragment_Login) fm.findFragmentById(R.id.title_fragment);
		tf.setTitle("拨号设置");
		
		View item1 = getLayoutInflater().inflate(R.layout.v2_setting_item, null);
		((TextView)item1.findViewById(R.id.title)).setText("拨号模式");
		callModeText = (TextView)item1.findViewById(R.id.itemCount);
		View item2 = getLayoutInflater().inflate(R.layout.v2_setting_item, null);
		((TextView)item2.findViewById(R.id.title)).setText("接听号码");
		answerNumberText = (TextView)item2.findViewById(R.id.itemCount);
		// Rows are added in display order: call mode, answer number, caller ID, then direct-call
		// record.
		table1.addCustomItem(new CustomItem(item1,true));
		table1.addCustomItem(new CustomItem(item2,true));
		View item3 = getLayoutInflater().inflate(R.layout.v2_setting_item, null);
		((TextView)item3.findViewById(R.id.title)).setText("去电显号");
		callerIdText = (TextView)item3.findViewById(R.id.itemCount);
		table1.addCustomItem(new CustomItem(item3,true));
		
		View item4 = getLayoutInflater().inflate(R.layout.v2_setting_item, null);
		((TextView)item4.findViewById(R.id.title)).setText("直拨记录");
		// The fourth row uses its chevron image as the on/off indicator for direct-call recording.
		checkImage = ((ImageView)item4.findViewById(R.id.chevron));
		table1.addCustomItem(new CustomItem(item4,true));	
		// Called once after all four rows are added so the table lays them out.
		table1.layoutItems();
		table1.setRowClickListener(new SettingItemClickListener(this));	
	}
	
	@Override
	protected void onResume() {
        super.onResume();
        // The application's userInfo must be non-null here, because getTerminal and getCallNumber
        // are called on it directly.
        UserInfo user = getJYApplication().userInfo;
        //显示拨号模式
        int  callWay = UserPrefs.getCallWay();
        String way = "回拨模式";
        // callWay 3 shows direct mode; any other value shows callback mode.
        if(callWay == 3){
        	way = "直拨模式";
        }
    	callModeText.setText(way);    	
        //接听号码
        String teminal = user.getTerminal();
        // An empty terminal shows "暂无" and an empty caller number shows "系统默认".
        if(TextUtils.isEmpty(teminal)){
        	teminal = "暂无";
        }
        answerNumberText.setText(teminal);        
        //去电显号
        String callNumber = user.getCallNumber();
        if(TextUtils.isEmpty(callNumber)){
        	callNumber = "系统默认";
        }
        callerIdText.setText(callNumber);
        //直拨记录
        boolean state = UserPrefs.isCallRecordEnabled();
        // Enabled shows the checked box; disabled shows the unchecked image.
        checkImage.setImageResource(state?R.drawable.cb_checked:R.drawable.cb_unchecked_disable);
	}
}
