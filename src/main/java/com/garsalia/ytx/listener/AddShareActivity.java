/*
 * Composes and posts a share made of text with face expressions, picked photos, file attachments
 * and chosen receivers. onCreate wires the fragments, the toolbar listeners and the keyboard
 * listener, and loads the saved draft text. onActivityResult merges or replaces the attachment
 * list and redraws its summary. sendShare checks the input, then builds one multipart POST and
 * hands it to ShareUploadCallback. The checkbox sets a flag in the URL. The text, the attachments
 * and the receiver ids are kept across state save and restore.
 */
package com.garsalia.ytx.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.CodeConverter;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.v4.face.FaceManager;
import com.garsalia.ytx.v5.fragment.ChooseUserFragment;
import com.garsalia.ytx.v5.fragment.FaceFragment;
import com.garsalia.ytx.v5.fragment.PhotoFragment;
import com.garsalia.ytx.view.IndexSelectedListener;
import com.garsalia.ytx.view.KeyboardLinearLayout;
import com.garsalia.ytx.view.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class AddShareActivity extends JYActivity{

	@InjectView(id = R.id.layout_fileList)
	private RelativeLayout layout_fileList;
	@InjectView(id = R.id.keyboardLinearLayout)
	private KeyboardLinearLayout keyboardLinearLayout;
	@InjectView(id = R.id.ed_context)
	EditText ed_context;
	/**
	 * The fragment fields are looked up by id in onCreate, so they are null until then.
	 */
	FaceFragment faceFragment;
	PhotoFragment photoFragment;
	InputMethodManager inputMethodManager;
	
	@InjectView(id = R.id.tv_count)
	TextView tv_count;
	@InjectMultiViews(fields = {"ib_speech", "ibtn_choosePhoto", "ibtn_face", "ibtn_upload"},
			ids = {R.id.ib_speech, R.id.ibtn_choosePhoto, R.id.ibtn_face, R.id.ibtn_upload},
			index = 2)
	private ImageButton ib_speech, ibtn_choosePhoto, ibtn_face, ibtn_upload;
	
	@InjectView(id = R.id.tv_chooseNum)
	private TextView tv_chooseNum;
	@InjectView(id = R.id.tv_totalSize)
	private TextView tv_totalSize;
	@InjectView(id = R.id.iv_imgTag)
	private ImageView iv_imgTag;
	@InjectView(id = R.id.cboAccpet)
	private CheckBox cboAccpet;
	private ChooseUserFragment chooseUserFragment;
	private String userId;
	private ArrayList<Contact> chosenUsers;
	private String[] recvUsers;
	
	/**
	 * Built at field initialisation with this activity, and registered on keyboardLinearLayout in
	 * onCreate.
	 */
	private IndexSelectedListener keyboardListener = new ShareKeyboardListener(this);
	
	/**
	 * Needs faceFragment set, so it can only run after the lookup in onCreate;
	 * commitAllowingStateLoss lets the hide be committed even after state has been saved, without
	 * throwing.
	 */
	final void hideFaceFragment(){
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.hide(faceFragment);
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	/**
	 * Each entry is either a new local file, whose label holds its path, or a file already on the
	 * server, with a null label and an attachment id; the list is replaced wholesale by request
	 * 201 and by state restore.
	 */
	ArrayList<FileAttachment> attachments = new ArrayList<FileAttachment>();
	
	/**
	 * 刷新附件列表
	 */
	private void refreshAttachmentList(){
		// For sizes 300 and 700 the total is 1000, formatted by CodeConverter; the count goes into
		// tv_totalSize and the formatted size into tv_chooseNum.
		if(attachments.size() > 0){
			layout_fileList.setVisibility(View.VISIBLE);
			int total = 0;
			for(int i=0; i< attachments.size(); i++){
				total = total + attachments.get(i).getFileSize();
			}
			tv_totalSize.setText("附件(" + attachments.size() + ")");
			tv_chooseNum.setText("共" + CodeConverter.formatFileSize(total));
		}else{
			layout_fileList.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 发送分享
	 */
	public final void sendShare() {
		// Records this activity as the application's current activity and context before the
		// request starts.
		getJYApplication().currentActivity = this;
		getJYApplication().currentContext = this;
		String context = ed_context.getText().toString().trim();
		
		// The checks run in this order on the trimmed text: empty, no receivers, over 2000
		// characters, over 10 attachments; the first that fails shows a toast and nothing is sent.
		if (TextUtils.isEmpty(context)) {
			ToastUtil.showToast(this, "请先填写内容");
		}else if (chooseUserFragment.isSelectionEmpty()) {
			ToastUtil.showToast(this, "请选择联系人");
		}else if(context.length()>2000){
			ToastUtil.showToast(this, "字数限制为2000字以内");
		}else if(attachments.size()>10){
			ToastUtil.showToast(this, "最多选择10个文件");
		}else{
			// Kept in a field so it is still reachable after this method returns.
			loadingDialog = LoadingDialog.show("", getString(R.string.String_work_loading_tip));
		
			JSONObject jsonCtext = new JSONObject();
			int limitSize = 0;
			RequestParams params = new RequestParams();
			// Photos come from the shared static selection on JYApplication, sent as Picture_0,
			// Picture_1 and so on, with their count in imgCount.
			ArrayList<FileItem> beans = JYApplication.selectedItems;
			StringBuffer stringBuffer = new StringBuffer();
			try {
				for (int i = 0; i < beans.size(); i++) {
					FileItem item = beans.get(i);
					params.addBodyParameter("Picture_" + i, new File(item.getPath()));
				}
				jsonCtext.put("content", context);
				
				// Names use the attachment index, so for [server id 5, local file, server id 9]
				// only Attachment_1 is a file part, and the buffer becomes "5,9,"; limitSize sums
				// only the new local files.
				for (int j = 0; j < attachments.size(); j++) {
					//new file or server file
					if(attachments.get(j).getLabel()!=null){
						params.addBodyParameter("Attachment_" + j, new File(attachments.get(j).getLabel()));						
						limitSize = limitSize + attachments.get(j).getFileSize();
					}else {
						stringBuffer.append(attachments.get(j).getAttachmentId()+",");
					} 
				}
				// Drops the trailing comma, so "5,9," becomes "5,9"; with no server files
				// attachIds is sent as an empty string.
				if (stringBuffer.toString().length() > 0) {
					stringBuffer.delete(stringBuffer.toString().lastIndexOf(","),
							stringBuffer.toString().length());
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			// 1 when the checkbox is ticked, which is its default from onCreate; the value is
			// formatted into the URL, not the body.
			int sendFlag = 0;
			if(cboAccpet.isChecked()){
				sendFlag = 1;
			}else{
				sendFlag = 0;
			}
			params.addBodyParameter("type", "8");
			params.addBodyParameter("content", jsonCtext.toString());
			params.addBodyParameter("imgCount", beans.size()+"");
			params.addBodyParameter("attachIds", stringBuffer.toString());
			// The receiver parameters are added by the chooser fragment.
			chooseUserFragment.putReceiverParams(params);
			String url = ApiUrls.formatUrl(ApiUrls.ADD_SHARE , sendFlag);
			// The argument is derived from the total size of new uploads and goes to the HttpUtils
			// constructor, which xUtils uses as its connection timeout.
			HttpUtils httpUtils = new HttpUtils(WorkHelper.calcPageLimit(limitSize));
			// The expiry is in milliseconds: 1024 * 1024 = 1,048,576 ms, about 17.5 minutes.
			httpUtils.configCurrentHttpCacheExpiry(1024 * 1024);
			httpUtils.send(HttpMethod.POST,url, params, new ShareUploadCallback(this));
		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_actvitiy_addshare);
		// The fragment lookups depend on the layout set just above.
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		//获取选择用户、表情和照片面板
		chooseUserFragment = (ChooseUserFragment)getSupportFragmentManager().findFragmentById(R.id.chooseUser_fragment);
		chooseUserFragment.setLookMode();
		faceFragment = (FaceFragment)getSupportFragmentManager().findFragmentById(R.id.faceFragment);
		faceFragment.setEditText(ed_context);
		photoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.photoFragment);
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The face panel starts hidden.
		hideFaceFragment();
		titleFragment.setTitle("新分享");
		
		layout_fileList.setOnClickListener(new ShareAttachClickListener(this));
		keyboardLinearLayout.setListener(keyboardListener);

		titleFragment.setCommitText("确定");
		titleFragment.showCommitButton(new ShareSubmitClickListener(this));
		
		// When a userId extra is present, contacts from the database other than that id are
		// preselected.
		userId = getIntent().getStringExtra("userId");
		if (!TextUtils.isEmpty(userId)) {
			chosenUsers = DBManager.getInstance().getContactsExcludingSelf(userId);
			chooseUserFragment.setSelectedUsers(chosenUsers);
		}
		
		ib_speech.setOnClickListener(new ShareToolbarClickListener(this));
		ibtn_choosePhoto.setOnClickListener(new ShareToolbarClickListener(this));
		ibtn_face.setOnClickListener(new ShareToolbarClickListener(this));
		ibtn_upload.setOnClickListener(new ShareToolbarClickListener(this));
		
		// Reloads the draft saved under this user key, turning expression codes into spans.
		SpannableString spannableString = FaceManager.getInstance().buildStaticExpression(ed_context.getContext(), 
				UserPrefs.getUserString("AddShareActivity_content"));
		ed_context.setText(spannableString);
		
		cboAccpet.setChecked(true);
		// Added after the draft text is set, so loading the draft does not reach the watcher.
		ed_context.addTextChangedListener(new ShareContentWatcher(this));
	}
	
	/**
	 * Toggles the checkbox whichever view was clicked.
	 */
	public void dealClick(View v){
		cboAccpet.setChecked(!cboAccpet.isChecked());
	}
	
	LoadingDialog loadingDialog;
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored for every request code.
		if(data!=null){
			switch (requestCode) {
		    case 200:
		    	
		    	ArrayList<FileAttachment> fileBeans = (ArrayList<FileAttachment>) data.getSerializableExtra( "fileBeans");
		    	if(attachments!=null){
		    		// Walks the new list backwards so removing an item does not shift the ones
		    		// still to be checked; local files match on label, server files on attachment
		    		// id. With existing "/a" and new ["/a", "/b"], only "/b" is appended.
		    		for (int i = fileBeans.size()-1; i >=0 ; i--) {
		    			for (int j = 0; j < attachments.size(); j++) {
		    				if(!TextUtils.isEmpty(fileBeans.get(i).getLabel()) && fileBeans.get(i).getLabel().equals(attachments.get(j).getLabel())){
		    					fileBeans.remove(i);
		    					break;
		    				}else if(TextUtils.isEmpty(fileBeans.get(i).getLabel()) && fileBeans.get(i).getAttachmentId().equals(attachments.get(j).getAttachmentId())){
		    					fileBeans.remove(i);
		    					break;
		    				}
		    			}
					}
		    		attachments.addAll(fileBeans);
		    	}else{
		    		// With no current list, the returned list is taken as it is.
		    		attachments = fileBeans;
		    	}
		    	
		    	refreshAttachmentList();
		        break;
		    case 201:
		    	// Request 201 replaces the whole list instead of merging.
		    	attachments = (ArrayList<FileAttachment>) data.getSerializableExtra( "addDLBeans");
		    	refreshAttachmentList();
		        break;
		    default:
			}			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			recvUsers = savedInstanceState.getStringArray("recvUser");
			// Sets the saved plain text first, then rebuilds it with expression spans.
			ed_context.setText(savedInstanceState.getString("content"));
			SpannableString spannableString = FaceManager.getInstance().buildStaticExpression(ed_context.getContext(), 
					ed_context.getText().toString());
			ed_context.setText(spannableString);
			// Replaces the attachment list with the saved one.
			attachments = (ArrayList<FileAttachment>) savedInstanceState.getSerializable("downLoadBean");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray("recvUser", recvUsers);
		// The attachments are stored as a Serializable and the text as a plain string; recvUsers
		// is written back exactly as it was restored.
		outState.putSerializable("downLoadBean", attachments);
		outState.putString("content", ed_context.getText().toString());
	}
	
}
