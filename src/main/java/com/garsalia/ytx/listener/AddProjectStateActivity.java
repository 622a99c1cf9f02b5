/*
 * Lets the user compose a status post for the project passed in the launching intent, with text,
 * photos and file attachments, and sends it as a multipart POST. onCreate reads the project and
 * wires the title commit button, toolbar views, keyboard layout and text field to listener objects
 * built around this activity. It also prefills the text from a saved user string. Attachments
 * arrive through onActivityResult, where code 201 replaces the list and code 200 merges into it
 * while skipping duplicates; refreshFileList then shows their count and total size. submitRecord
 * validates input and collects photos from the shared selection list, attachments and project
 * fields into request parameters, then hands the response to a callback. Text and attachments
 * survive recreation through the instance-state bundle.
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
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.bean.Invitation;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.view.IndexSelectedListener;
import com.garsalia.ytx.view.KeyboardLinearLayout;
import com.garsalia.ytx.view.LoadingDialog;
import com.garsalia.ytx.v4.face.FaceManager;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.v5.fragment.FaceFragment;
import com.garsalia.ytx.v5.fragment.PhotoFragment;
import com.garsalia.ytx.prefs.CodeConverter;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.v3.image.FileItem;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class AddProjectStateActivity extends JYActivity{
	/**
	 * Obtained from the system in onCreate.
	 */
	InputMethodManager inputMethodManager;

	@InjectView(id=R.id.ed_context)
	EditText ed_context;
	
	@InjectView(id=R.id.tv_address)
	private TextView tv_address;
	
	@InjectView(id=R.id.iv_imgTag)
	private ImageView iv_imgTag;
	
	@InjectView(id=R.id.tv_totalSize)
	private TextView tv_totalSize;
	
	@InjectView(id=R.id.layout_fileList)
	private RelativeLayout layout_fileList;
	
	@InjectMultiViews(ids={R.id.ibtn_takePhoto,R.id.ibtn_choosePhoto,
	R.id.ibtn_face,R.id.ibtn_upload,R.id.ib_speech},
	fields={"ibtn_takePhoto","ibtn_choosePhoto","ibtn_face","ibtn_upload","ib_speech"}, index=2)// 底部图标
	private ImageButton ibtn_takePhoto,ibtn_choosePhoto,ibtn_face,ibtn_upload,ib_speech;
	
	@InjectView(id=R.id.tv_chooseNum)
	private TextView tv_chooseNum;
	
	@InjectView(id=R.id.keyboardLinearLayout)
	private KeyboardLinearLayout keyboardLinearLayout; // 下方布局
	
	FaceFragment faceFragment;
	PhotoFragment photoFragment;
	
	@InjectView(id = R.id.tv_count)
	TextView tv_count;
	
	LoadingDialog loadingDialog;
	
	/**
	 * Created with the field and registered on keyboardLinearLayout in onCreate.
	 */
	private IndexSelectedListener keyboardListener=new KeyboardVisibilityWatcher(this);
	
	
	/**
	 * Read from the "projectBean" intent extra; onCreate finishes the activity when it is missing,
	 * so getRecipientIds and submitRecord can rely on it being set.
	 */
	private Invitation projectBean;
	

	/**隐藏表情键盘等*/
	final void hideFaceFragment() {
		// commitAllowingStateLoss lets this hide run even after state has been saved, at the cost
		// that the hidden state may not be kept on restore.
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.hide(faceFragment);
		trans.commitAllowingStateLoss();
	}
	
	
	/**
	 * 获取标记联系人
	 */
	private StringBuffer getRecipientIds() {
		// Splits the project tag on commas, drops empty entries and the current user's id, and
		// rejoins the rest; e.g. tag "5,,7,3" for user 7 gives "5,3".
		String [] ids = projectBean.getTag().split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ids.length; i++) { // 自己不通知自己
			if(ids[i].equals(getJYApplication().userInfo.getUserId())||TextUtils.isEmpty(ids[i])){
				continue;
			}
			sb.append(ids[i]);
			sb.append(",");
		}
		// Skips the trailing-comma removal when every id was dropped, so an empty buffer is
		// returned as is.
		if(sb.length()!=0){
			sb.delete(sb.length() - 1, sb.length());
		}
		return sb;
	}
	
	/**
	 * Can be replaced wholesale by result code 201 or by a restored bundle, which is why case 200
	 * checks it for null before merging.
	 */
	ArrayList<FileAttachment> attachments = new ArrayList<FileAttachment>();

	private void refreshFileList() {
		if (attachments.size() > 0) {
			layout_fileList.setVisibility(View.VISIBLE);
			// Sizes are summed as int; e.g. two attachments of 1000 and 2500 show "附件(2)" and the
			// formatted size of 3500.
			int fileSize=0;
			for (int i = 0; i < attachments.size(); i++) {
				fileSize=fileSize+attachments.get(i).getFileSize();
			}
			tv_totalSize.setText("附件(" + attachments.size() + ")");
			tv_chooseNum.setText("共"+CodeConverter.formatFileSize(fileSize));
		} else {
			layout_fileList.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data, such as a cancelled pick, leaves the current attachments
		// untouched.
		if(null==data){
			return;
		}
		switch (requestCode) {
		case 201:
			attachments = (ArrayList<FileAttachment>) data.getSerializableExtra("addDLBeans");
			refreshFileList();
			break;
		case 200:
			ArrayList<FileAttachment> b = (ArrayList<FileAttachment>) data.getSerializableExtra("fileBeans");
			if (attachments != null) {
				// Walks the returned list backwards so remove(i) never shifts an entry not yet
				// checked. Labelled items count as duplicates when their label matches; unlabelled
				// ones when their attachment id matches. Survivors are appended.
				for(int i=b.size()-1;i>=0;i--){
					for(int j=0;j<attachments.size();j++){
						if(!TextUtils.isEmpty(b.get(i).getLabel())&& b.get(i).getLabel().equals(attachments.get(j).getLabel())){
							b.remove(i);
							break;
						}else if(TextUtils.isEmpty(b.get(i).getLabel())&& b.get(i).getAttachmentId().equals(attachments.get(j).getAttachmentId())){
							b.remove(i);
							break;
						}
					}
				}
				attachments.addAll(b);
			} else {
				attachments = b;
			}
			refreshFileList();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns this activity as the Context used for toasts.
	 */
	public final Context getHostContext(){
		return this;
	}

	public final void submitRecord() {
		// 添加日志.
		getJYApplication().currentActivity = this;
		getJYApplication().currentContext = this;
		// Checks run in order (empty after trim, over 2000 characters, over 10 attachments); each
		// shows a toast and returns before the loading dialog appears.
		if (TextUtils.isEmpty(ed_context.getText().toString().trim())) {
			// 1.内容不能为空.
			ToastUtil.showToast(getHostContext(), "请先填写内容");
			return;
		}
		if (ed_context.getText().toString().trim().length() > 2000) {
			ToastUtil.showToast(getHostContext(), "字数限制为2000字以内");
			return;
		}
		if (attachments.size() > 10) {
			ToastUtil.showToast(getHostContext(), "最多选择10个文件");
			return;
		}
		
		loadingDialog = LoadingDialog.show("", getString(R.string.String_work_loading_tip));
		
		JSONObject object = new JSONObject();// 内容 json格式
		RequestParams params = new RequestParams();// 参数 图片消息什么的都在这里
		// Shared static photo list, cleared in onCreate on a fresh start; each entry is sent as
		// Picture_0, Picture_1 and so on, and its size becomes imgCount.
		ArrayList<FileItem> selectedItems=JYApplication.selectedItems;

		String url = ApiUrls.getUrl(ApiUrls.PROJECT_STATE_SUBMIT);
		/** 附件id列表 */
		StringBuffer attachIdStr = new StringBuffer();
		int totalSize = 0;

		try {
			for (int i = 0; i < selectedItems.size(); i++) {
				FileItem item = selectedItems.get(i);
				params.addBodyParameter("Picture_" + i,new File(item.getPath()));
			}
			object.put("content", ed_context.getText().toString().trim());
			for (int i = 0; i < attachments.size(); i++) {
				// Attachments with a label are uploaded from the label path and add to totalSize;
				// the rest are sent only by id in attachIds, e.g. "12,40".
				if (attachments.get(i).getLabel() != null) {
					params.addBodyParameter("Attachment_" + i, new File(attachments.get(i).getLabel()));
					totalSize = totalSize + attachments.get(i).getFileSize();
				} else {
					attachIdStr.append(attachments.get(i).getAttachmentId()+ ",");
				}
			}
			// Removes the trailing comma, turning "12,40," into "12,40".
			if (attachIdStr.toString().length() > 0) {
				attachIdStr.delete(attachIdStr.toString().lastIndexOf(","),
						attachIdStr.toString().length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.addBodyParameter("type", "11");
		// The text travels as a JSON string of the form {"content": text}.
		params.addBodyParameter("content", object.toString());
		params.addBodyParameter("imgCount", selectedItems.size()+"");
		params.addBodyParameter("attachIds", attachIdStr.toString());
		params.addBodyParameter("recvUserId",getRecipientIds().toString());
		params.addBodyParameter("wpId", projectBean.getId()+"");
		params.addBodyParameter("projectName", projectBean.getTitle());
		
		// xUtils takes this constructor value as the connection timeout, so it follows the bytes
		// of labelled attachments; photos are not counted in totalSize.
		HttpUtils httpUtils = new HttpUtils(WorkHelper.calcPageLimit(totalSize));
		httpUtils.configCurrentHttpCacheExpiry(1048576);
		// The callback receives this activity to act on the response.
		httpUtils.send(HttpMethod.POST, url, params, new ProjectStateResponseCallback(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_addprojectstate);
		projectBean=(Invitation) getIntent().getSerializableExtra("projectBean");
		if(projectBean==null){
			finish();
			return;
		}
		// Clears the shared photo selection only on a fresh start, so a recreated activity keeps
		// photos chosen earlier.
		if(savedInstanceState==null){
			JYApplication.selectedItems.clear();
		}

		// title栏.
		TitleFragment_Login titleFragment_Login = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);// 找到titleFragment

		faceFragment = (FaceFragment) getSupportFragmentManager().findFragmentById(R.id.faceFragment);// 找到表情Fragment
		// Expressions picked in the face panel are written into ed_context.
		faceFragment.setEditText(ed_context);// 绑定FaceFragment 到 EditText
		photoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById( R.id.photoFragment);// 找到照片fragment

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		hideFaceFragment();// 隐藏表情栏.

		titleFragment_Login.setTitle("发布项目动态");
		layout_fileList.setOnClickListener(new AttachmentOpenClickListener(this));
		
		keyboardLinearLayout.setListener(keyboardListener); // 添加监听.
		
		titleFragment_Login.setCommitText("确定");
		titleFragment_Login.showCommitButton(new ProjectStateSubmitClickListener(this));
		
		// Each toolbar view gets its own listener instance, all built around this activity.
		ibtn_takePhoto.setOnClickListener(new ProjectStateToolbarClickListener(this));
		ibtn_choosePhoto.setOnClickListener(new ProjectStateToolbarClickListener(this));
		tv_address.setOnClickListener(new ProjectStateToolbarClickListener(this));
		ibtn_face.setOnClickListener(new ProjectStateToolbarClickListener(this));
		ibtn_upload.setOnClickListener(new ProjectStateToolbarClickListener(this));
		ib_speech.setOnClickListener(new ProjectStateToolbarClickListener(this));
		
		// Prefills the saved draft with expressions rendered as spans; on recreation,
		// onRestoreInstanceState runs after onCreate and replaces this text.
		SpannableString sp = FaceManager.getInstance().buildStaticExpression(
				ed_context.getContext(),
				UserPrefs.getUserString("AddProjectStateActivity_content"));
		ed_context.setText(sp);

		ed_context.addTextChangedListener(new ProjectStateTextWatcher(this));
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only written to and read from the instance-state bundle in this class.
	 */
	private String[] recvUserIds;
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState!=null){
			recvUserIds=savedInstanceState.getStringArray("recvUser");
			// The plain text is set first and then rebuilt as spans so expressions display again.
			ed_context.setText(savedInstanceState.getString("content"));
			SpannableString sp = FaceManager.getInstance().buildStaticExpression(
					ed_context.getContext(),ed_context.getText().toString());
			ed_context.setText(sp);
			attachments=(ArrayList<FileAttachment>) savedInstanceState.getSerializable("downLoadBean");
		}
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray("recvUser", recvUserIds);
		// Saved under "downLoadBean", the same key onRestoreInstanceState reads.
		outState.putSerializable("downLoadBean", attachments);
		outState.putString("content", ed_context.getText().toString());
	}
	
	
}
