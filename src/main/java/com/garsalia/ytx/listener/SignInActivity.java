/*
 * Builds the screen for creating a sign-in record. onCreate looks up the title, receiver, CC,
 * customer and photo fragments from the layout. Only when the intent carries a workBean does it
 * also wire the toolbar listeners, preselect receivers from the local contact database and show
 * the address. Attachments picked in other screens come back through onActivityResult, are merged
 * into fileBeans and summarised by updateFileList. The typed text, the attachment list and two
 * more fields survive recreation through onSaveInstanceState and onRestoreInstanceState, which use
 * the same bundle keys.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.CodeConverter;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v5.fragment.ChooseCustomerFragment;
import com.garsalia.ytx.v5.fragment.ChooseUserFragment;
import com.garsalia.ytx.v5.fragment.PhotoFragment;
import com.garsalia.ytx.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建签到
 */
public class SignInActivity extends JYActivity {
	ChooseUserFragment recUserFragment;
	ChooseUserFragment ccUserFragment;
	ChooseCustomerFragment customerFragment;
	PhotoFragment photoFragment;
	@InjectMultiViews(fields = { "ibtn_takePhoto", "ibtn_choosePhoto", "ibtn_upload", "ibtn_customerChoose", "ib_speech" }, ids = {
			R.id.ibtn_takePhoto, R.id.ibtn_choosePhoto, R.id.ibtn_upload, R.id.ibtn_customerChoose, R.id.ib_speech }, index = 3)
	private ImageButton ibtn_takePhoto, ibtn_choosePhoto, ibtn_upload,ibtn_customerChoose,ib_speech;

	@InjectView(id = R.id.ed_context)
	EditText ed_context;
	@InjectMultiViews(fields = { "tv_address", "tv_count" }, ids = { R.id.tv_address, R.id.tv_count }, index = 4)
	TextView tv_address, tv_count;
	ArrayList<String> poiInfoList;
	/**
	 * Order record received as the workBean intent extra; its specText holds the address text,
	 * which request code 104 replaces.
	 */
	OrderInfo workBean;
	@InjectView(id = R.id.layout_fileList)
	private RelativeLayout layout_fileList ;
	@InjectView(id = R.id.tv_chooseNum)
	private TextView tv_chooseNum ;
	@InjectView(id = R.id.tv_totalSize)
	private TextView tv_totalSize ;

	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	/**
	 * Attachments already chosen. Results for request code 200 are merged into it, while request
	 * code 201 and a restored bundle replace it wholesale.
	 */
	ArrayList<FileAttachment> fileBeans = new ArrayList<FileAttachment>();
	private ArrayList<Contact> selectedUsers;
	LoadingDialog loadingView;
	private String currentUserId;
	private String intentUserId;
	private String[] recUserIds;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data changes nothing, whatever the request code.
		if (data != null) {
			switch(requestCode){	
			//更新地址
			case 104:
				if (data != null) {
					String which  = data.getStringExtra("name");
					workBean.setSpecText(which);
					tv_address.setText(which);
				}
				break;
			//选择图片附件
			case 200:
				// An incoming item matches an existing one by label when it has a label, and by
				// attachment id when its label is empty.
				ArrayList<FileAttachment> tmp = (ArrayList<FileAttachment>) data.getSerializableExtra("fileBeans");				
				
				if(fileBeans != null){
					// Walks tmp from the end so removing index i never shifts entries still to be
					// checked. Example: fileBeans labels [a], tmp labels [a, b]; a is dropped from
					// tmp, b is kept, and fileBeans becomes [a, b].
					for (int i = tmp.size() - 1; i >= 0; i--) {
						for(int j = 0; j < fileBeans.size(); j++){
							if(!TextUtils.isEmpty(tmp.get(i).getLabel()) && tmp.get(i).getLabel().equals(fileBeans.get(j).getLabel())){
								tmp.remove(i) ;
								break ;
							}
							if(TextUtils.isEmpty(tmp.get(i).getLabel()) && tmp.get(i).getAttachmentId().equals(fileBeans.get(j).getAttachmentId())){
								tmp.remove(i) ;
								break ;
							}
						}
					}
					fileBeans.addAll(tmp);
				}else{
					// With no existing list, the returned list is used as is, without the
					// duplicate check.
					fileBeans = tmp ;
				}
				

				updateFileList() ;
				break;
			case 201:
				//替换附件列表
				fileBeans = (ArrayList<FileAttachment>) data.getSerializableExtra("addDLBeans");
				updateFileList() ;
				break;
		}
		
		}
	}

	private void updateFileList(){
		// An empty list hides the attachment row entirely.
		if(fileBeans.size() > 0){
			layout_fileList.setVisibility(View.VISIBLE);
			int totalSize = 0 ;
			for (int i = 0; i < fileBeans.size(); i++) {
				FileAttachment bean = fileBeans.get(i);
				// Sizes are summed into an int before being formatted.
				totalSize += bean.getFileSize();
			}
			// The count goes into tv_totalSize and the formatted total size into tv_chooseNum;
			// three files read 附件(3).
			tv_totalSize.setText("附件(" + fileBeans.size() +")");
			tv_chooseNum.setText("共" + CodeConverter.formatFileSize(totalSize)) ;
		}else{
			layout_fileList.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_signin);
		ed_context.setHint("请输入签到说明");
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		recUserFragment = (ChooseUserFragment) getSupportFragmentManager().findFragmentById(R.id.chooseUser_fragment);
		ccUserFragment = (ChooseUserFragment) getSupportFragmentManager().findFragmentById(R.id.cc_fragment);
		// The CC and customer pickers are configured even without a workBean; only the block below
		// depends on it.
		ccUserFragment.setLookMode();
		ccUserFragment.setTitle("抄送人");
		customerFragment = (ChooseCustomerFragment) getSupportFragmentManager().findFragmentById(R.id.chooseCustomerFragment);
		customerFragment.setSingleChoose();
		titleFragment.setTitle("创建签到");
		photoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.photoFragment);
		titleFragment.showCommitButton(new SignInSubmitListener(this));
		titleFragment.setCommitText("确定");
		ibtn_choosePhoto.setVisibility(View.GONE);

		layout_fileList.setOnClickListener(new AttachmentClickListener2(this));
		workBean = (OrderInfo)getIntent().getSerializableExtra("workBean");
		// Without a workBean the screen gets no toolbar listeners, no preselected receivers and no
		// address.
		if (workBean != null ) {
			intentUserId = getIntent().getStringExtra("userId");
			currentUserId = getJYApplication().userInfo.getUserId();
			ibtn_takePhoto.setVisibility(View.VISIBLE);
			ibtn_takePhoto.setOnClickListener(new SignInToolbarClickListener(this));
			ib_speech.setOnClickListener(new SignInToolbarClickListener(this));
			selectedUsers = new ArrayList<Contact>();
			recUserFragment.setLookMode();
			// The userId extra wins over the logged-in user's id, and that id is passed to
			// getContactsExcludingSelf. When both are empty, no receivers are preselected.
			if(!TextUtils.isEmpty(intentUserId) || !TextUtils.isEmpty(currentUserId)){
				String userId = "" ;
				if(TextUtils.isEmpty(intentUserId)){
					userId = currentUserId ;
				}else{
					userId = intentUserId ;
				}
				selectedUsers = DBManager.getInstance().getContactsExcludingSelf(userId);
				recUserFragment.setSelectedUsers(selectedUsers);
			}
			// When no specText is stored, the address falls back to coordinates built from
			// totalPrice and freight, shown as 位置坐标(totalPrice,freight).
			tv_address.setText(TextUtils.isEmpty(workBean.getSpecText()) ? "位置坐标(" + workBean.getTotalPrice() + "," + workBean.getFreight() + ")" : workBean.getSpecText()) ;
			tv_address.setOnClickListener(new SignInToolbarClickListener(this));
			ibtn_customerChoose.setOnClickListener(new SignInToolbarClickListener(this));
			ibtn_upload.setOnClickListener(new SignInToolbarClickListener(this));
			// The watcher is attached before the saved draft is loaded from UserPrefs, so the
			// loaded text also passes through it.
			ed_context.addTextChangedListener(new ContentTextWatcher(this));
			ed_context.setText(UserPrefs.getUserString("SignInActivity_content"));
			ibtn_customerChoose.setVisibility(View.VISIBLE);
			hideView(ibtn_upload);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// These keys must match the ones written in onSaveInstanceState.
		if(savedInstanceState != null){
			recUserIds = savedInstanceState.getStringArray("recUser");
			ed_context.setText(savedInstanceState.getString("content"));
			poiInfoList = savedInstanceState.getStringArrayList("poiInfoList");
			fileBeans = (ArrayList<FileAttachment>) savedInstanceState.getSerializable("downLoadBean");
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray("recUser", recUserIds);
		outState.putString("content", ed_context.getText().toString());
		outState.putStringArrayList("poiInfoList", poiInfoList);
		outState.putSerializable("downLoadBean", fileBeans);
	}
}
