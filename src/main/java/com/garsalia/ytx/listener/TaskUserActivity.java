/*
 * Shows lists of people for an order in up to four grid fragments. When INPUT_TYPE is 10, the
 * grids show completed, accepted and unaccepted users from intent strings, plus the CC list. Any
 * other value puts the approver or related list in the first grid and the CC list in the second,
 * and hides the other two. Both lists are built the same way: a flag on the order yields a single
 * 所有人 entry; otherwise comma-separated names become contacts and stored user ids are looked up
 * through DBManager.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.garsalia.frame.JYActivity;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v5.fragment.GridViewFragment;

import java.util.ArrayList;

public class TaskUserActivity extends JYActivity {

	private int inputType = 0;
	private ArrayList<Contact> relatedUsers = new ArrayList<Contact>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskuser);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		// Any value other than 10, including the default 11, takes the related-people branch.
		inputType = getIntent().getIntExtra("INPUT_TYPE", 11);
		GridViewFragment fragment1 = (GridViewFragment) getSupportFragmentManager().findFragmentById(R.id.GridViewFragment1);
		GridViewFragment fragment2 = (GridViewFragment) getSupportFragmentManager().findFragmentById(R.id.GridViewFragment2);
		GridViewFragment fragment3 = (GridViewFragment) getSupportFragmentManager().findFragmentById(R.id.GridViewFragment3);
		GridViewFragment fragment4 = (GridViewFragment) getSupportFragmentManager().findFragmentById(R.id.GridViewFragment4);
		OrderInfo workBean = (OrderInfo)getIntent().getSerializableExtra("workBean");
		if(inputType == 10){
			titleFragment.setTitle("任务详细进度");
			String values2 = getIntent().getStringExtra("accpet") ;
			String values3 = getIntent().getStringExtra("unaccpet") ;
			String values11 = getIntent().getStringExtra("complete") ;
			fragment1.setTitleText("已完成人员");
			fragment2.setTitleText("已接受人员");
			fragment3.setTitleText("未接受人员");
			// These are the raw intent strings, which are null when an extra is missing.
			fragment2.searchItems(values2);
			fragment3.searchItems(values3);
			fragment1.searchItems(values11);
			showUsers(workBean,fragment4);
		} else {
			titleFragment.setTitle("相关人列表");
			relatedUsers = new ArrayList<Contact>();
			if (workBean != null) {
				// When unit is 1, everyone is meant: one contact whose idCard is 所有人, with the
				// names from volume and the ids from district skipped.
				if(workBean.getUnit() == 1){
					Contact myInfo = new Contact();
					myInfo.setIdCard("所有人");
					relatedUsers.add(myInfo) ;
				}else{
					if (!TextUtils.isEmpty(workBean.getVolume())) {
						String[] receivers = workBean.getVolume().split(",");
						for (int i = 0; i < receivers.length; i++) {
							Contact myInfo = new Contact();
							// Each comma-separated name becomes a contact with that text as both
							// last name and name.
							myInfo.setLastName(receivers[i]);
							myInfo.setName(receivers[i] + "");
							relatedUsers.add(myInfo);
						}
					} 
					String userIds = workBean.getDistrict();
					if (!TextUtils.isEmpty(userIds)){
						relatedUsers.addAll(DBManager.getInstance().getContactsByUserIds(userIds));
					}
				}
				// A buyerId of 5 titles the first grid 相关人; any other value gives 审批人.
				if(workBean.getBuyerId() == 5){
					fragment1.setTitleText("相关人");
				}else{
					fragment1.setTitleText("审批人");
				}
				fragment1.setItems(relatedUsers) ;
			}
			showUsers(workBean,fragment2);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			 ft.hide(fragment3);
			 ft.hide(fragment4);
			 // commitAllowingStateLoss commits even if the activity's state has already been
			 // saved.
			 ft.commitAllowingStateLoss();
		}
	}
	private void showUsers(OrderInfo workBean,GridViewFragment fragment){
		// A fresh list replaces the field, so the list handed to fragment1 earlier has no CC
		// entries appended to it.
		relatedUsers = new ArrayList<Contact>();
		if(workBean != null){

			// Uses the same rule as the approver list, but driven by status, receiver and
			// unitText. With no workBean, the fragment is left unchanged.
			if(workBean.getStatus() == 1){
				Contact myInfo = new Contact();
				myInfo.setIdCard("所有人");
				relatedUsers.add(myInfo) ;
			}else{
				if (!TextUtils.isEmpty(workBean.getReceiver())) {
					String[] receivers = workBean.getReceiver().split(",");
					for (int i = 0; i < receivers.length; i++) {
						Contact myInfo = new Contact();
						myInfo.setLastName(receivers[i]);
						myInfo.setName(receivers[i] + "");
						relatedUsers.add(myInfo);
					}
				}
				String items =  workBean.getUnitText();
				if (!TextUtils.isEmpty(items)) {
					relatedUsers.addAll(DBManager.getInstance().getContactsByUserIds(items));
				}
			}
			fragment.setTitleText("抄送人");
			fragment.setItems(relatedUsers) ;
		}
	}
}
