/*
 * Adds a follow-up record to a sales opportunity, with text entered by typing or speech, photos,
 * an optional reminder time and the opportunity's status. onCreate reads the deal type,
 * opportunity, customer and origin flag from the intent. It restores the opportunity, chosen
 * status and reminder from a saved bundle and routes clicks on the buttons and fields through one
 * shared listener. A picked opportunity returns under request code 999, and showReminderDialog
 * opens a date-time picker seeded from the shown reminder. notifyRecordUpdated sends local refresh
 * broadcasts and closes the page.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.NoticeItem;
import com.garsalia.ytx.bean.SalesChance;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.view.DateTimePickerDialog;
import com.garsalia.ytx.view.LoadingDialog;
import com.garsalia.ytx.v5.fragment.PhotoFragment;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v5.speech.SpeechInputHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddRecordActivity extends JYActivity{
	/**
	 * Loaded from a resource array in onCreate; opportunity status values are used directly as
	 * indexes into it.
	 */
	String [] stateNames;
	SalesChance opportunity;
	@InjectView(id = R.id.ed_context)
	EditText ed_context;

	/**
	 * tv_state keeps the chosen status index as a tag under R.id.tv_state, and tv_notice keeps the
	 * reminder Date as a tag under R.id.tv_notice.
	 */
	@InjectMultiViews(ids = { R.id.tv_count, R.id.tv_notice,
			R.id.tv_companyName, R.id.tv_state }, fields = {
			"tv_count", "tv_notice", "tv_companyName", "tv_state" },index=2)
	TextView tv_count, tv_notice, tv_companyName, tv_state;

	@InjectView(id = R.id.ll_notice)
	LinearLayout ll_notice;

	/** The photo fragment's grid (a GridView there; MultiGridView is one too). */
	@InjectView(id = R.id.gv_photos)
	private GridView gv_photos;
	@InjectMultiViews(ids = { R.id.ib_notice, R.id.ib_camera,R.id.ib_pic, R.id.ib_del_notice,R.id.ib_speech }, fields = {
			"ib_notice", "ib_camera", "ib_pic", "ib_del_notice","ib_speech" },index=1)
	private ImageButton ib_notice, ib_camera, ib_pic, ib_del_notice,ib_speech;
	
	// ===============================================================

	private boolean fromOpportunityInfo; // 从商机详情跳过来的?
	/**
	 * When 0, onCreate prefills the text from the saved user string.
	 */
	int dealType;
	int customerId;
	String customerName;

    PhotoFragment photoFragment;

	DateTimePickerDialog dateDialog;

	NoticeItem recordBean;
	
	LoadingDialog loadingDialog;

	public final void showReminderDialog() {
		// Parses with the same pattern onCreate uses to display a restored reminder, so shown text
		// reads back as a Date; empty or unparsable text falls back to the current time.
		String time = tv_notice.getText().toString();
		Date date;
		if (TextUtils.isEmpty(time)) {
			date = new Date();
		} else {
			try {
				SimpleDateFormat data = new SimpleDateFormat(
						"yyyy年MM月dd日 HH:mm");
				date = data.parse(time);
			} catch (ParseException e) {
				date = new Date();
				e.printStackTrace();
			}
		}
		dateDialog = new DateTimePickerDialog(AddRecordActivity.this, date);
		dateDialog.setConfirmListener(new AddRecordNoticeClickListener(this));
		dateDialog.showDateDialog();
		// The title is set after the dialog is shown.
		dateDialog.setTitleText("设置提醒时间");
	}
	
	/** 通知相关页面刷新记录和商机列表, 然后关闭本页 */
	public final void notifyRecordUpdated() {
		// Five local broadcasts are sent before the transition is set and the activity finishes.
		sendLocalBroadcast(new Intent("ACTION_UPDATE_CUSTOMER_RECORD_LIST"));
		sendLocalBroadcast(new Intent("OpportunityInfoActivity"));
		sendLocalBroadcast(new Intent("ACTION_UPDATE_RECORD_LIST"));
		sendLocalBroadcast(new Intent("ACTION_UPDATE_OPPORTUNITYINFO_RECORD_LIST"));
		sendLocalBroadcast(new Intent("ACTION_UPDATE_CUSTOMER_OPPORTUNITY_LIST"));
		overridePendingTransition(R.anim.activity_in_animation,R.anim.activity_out_animation);
		finish();
	}
	
	/**
	 * One instance is shared by all the clickable views wired in onCreate.
	 */
	View.OnClickListener clickListener = new AddRecordClickListener(this);
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 999:// 选择商机回来..将商机在写出来..
			if(null==data){
				return;
			}
			opportunity = (SalesChance) data .getSerializableExtra("opportunity");
			if (opportunity != null) {
				tv_companyName.setText(opportunity.getChanceName());
				// Both the tag and the shown name come from the returned opportunity's status.
				tv_state.setTag(R.id.tv_state, opportunity.getStatus());
				tv_state.setText(stateNames[opportunity.getStatus()]);
			}
			break;
		default:
			break;
		}
	}

	SpeechInputHelper editorHelper;
	private boolean restored;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_add_record);
		dealType=getIntent().getIntExtra("dealType", 0);
		stateNames = getResources().getStringArray(R.array.opportunity_states);
		opportunity = (SalesChance) getIntent().getSerializableExtra("opportunityBean");
		fromOpportunityInfo=getIntent().getBooleanExtra("OpportunityInfoActivity", false);

		// title栏.
		TitleFragment_Login titleFragment_Login = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);// 找到titleFragment

		photoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.photoFragment);// 找到照片fragment
		titleFragment_Login.setTitle("新增跟进记录");
		
		titleFragment_Login.showCommitButton(new AddRecordSubmitClickListener(this));
		titleFragment_Login.setCommitText("保存");
		customerId=getIntent().getIntExtra("customerId", 0);
		customerName=getIntent().getStringExtra("customerName");

		if (savedInstanceState != null) {
			opportunity=(SalesChance)savedInstanceState.getSerializable("opportunity");
			if(opportunity!=null){
				tv_companyName.setText(opportunity.getChanceName());
				// A saved index of 0 falls back to the opportunity's own status. Any other index
				// is kept as the tag, but an index above 5 displays stateNames[0]; e.g. saved 7
				// shows the first name with tag 7.
				int index=savedInstanceState.getInt("state",0);
				if(index==0){
					tv_state.setText(stateNames[opportunity.getStatus()]);
					tv_state.setTag(R.id.tv_state, opportunity.getStatus());
				}else{
					tv_state.setText(stateNames[index>5?0:index]);
					tv_state.setTag(R.id.tv_state,index);
				}
			}
			// The reminder row is shown only when a Date was saved.
			Date noticeDate=(Date) savedInstanceState.getSerializable("noticeDate");
			if(noticeDate!=null){
				tv_notice.setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(noticeDate));  
				ll_notice.setVisibility(View.VISIBLE);
				tv_notice.setTag(R.id.tv_notice, noticeDate);
			}
			// Stops the later opportunity block from overwriting the restored status.
			restored=true;
		}else{
			// A fresh start clears the shared photo selection so earlier picks do not carry over.
			JYApplication.selectedItems.clear();
		}
		
		ib_notice.setOnClickListener(clickListener);
		ib_camera.setOnClickListener(clickListener);
		ib_pic.setOnClickListener(clickListener);
		ib_del_notice.setOnClickListener(clickListener);
		// When opened from the opportunity details page, the company name cannot be clicked to
		// pick another opportunity and gets a white background.
		if (!fromOpportunityInfo) {
			tv_companyName.setOnClickListener(clickListener);//如果是从商机页来的就不能选着商机了. 
		} else {
			tv_companyName.setBackgroundColor(getResources().getColor(R.color.white));
		}
		tv_state.setOnClickListener(clickListener);
		tv_notice.setOnClickListener(clickListener);
		ib_speech.setOnClickListener(clickListener);
		
		
		// Bound to ed_context and released in onDestroy.
		editorHelper=new SpeechInputHelper(ed_context,this);
		ed_context.addTextChangedListener(new AddRecordTextWatcher(this));

		// Runs for an opportunity from either the intent or the bundle; the status is set here
		// only when nothing was restored.
		if (opportunity != null) {
			tv_companyName.setText(opportunity.getChanceName());
			if(!restored){
				tv_state.setText(stateNames[opportunity.getStatus()]);
				tv_state.setTag(R.id.tv_state, opportunity.getStatus());
			}
		}
		if(dealType==0){
			ed_context.setText(UserPrefs.getUserString("AddRecordActivity_content"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the application's progress dialog and releases the speech helper when the page
		// is destroyed.
		JYApplication.getInstance().dismissProgressDialog();
		editorHelper.release();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(opportunity!=null){
			outState.putSerializable("opportunity", opportunity);
			// The status comes from tv_state's tag, so a status chosen after loading survives
			// recreation.
			outState.putInt("state", (Integer)tv_state.getTag(R.id.tv_state));
		}
		Date noticeDate=(Date) tv_notice.getTag(R.id.tv_notice);
		// A reminder Date is saved only while its row is visible, so a Date tag left on a hidden
		// row is not restored.
		if(noticeDate!=null && ll_notice.getVisibility()==View.VISIBLE)
			outState.putSerializable("noticeDate", noticeDate);
	}
}
