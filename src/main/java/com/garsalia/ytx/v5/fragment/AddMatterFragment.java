/*
 * Builds and submits a "matter" work item from a form inside AddExamineAndApproveActivity: text
 * content, an optional label, examiners shown in a grid, photos picked through PhotoFragment, and
 * file attachments. Attachments are held in one list that is filled by the file chooser (request
 * 200), replaced by the attachment editor (request 201), and saved and restored with instance
 * state. The examiner contacts are replaced by the picker result (request 100) or by setWorkBean.
 * submit validates the form, rejects examiners who are also cc users, then sends one multipart
 * POST with photos, new attachment files and the ids of attachments already on the server.
 */
package com.garsalia.ytx.v5.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.listener.AddExamineAndApproveActivity;
import com.garsalia.ytx.listener.AttachmentActivity;
import com.garsalia.ytx.listener.FileListActivity;
import com.garsalia.ytx.prefs.CodeConverter;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.v5.adapter.ExaminerAdapter;
import com.garsalia.ytx.view.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddMatterFragment extends AddWorkFragment {

    /**
     * Filled by WorkHelper.buildUserIdsAndNames at submit time; index 0 is sent as recvUserId and
     * index 1 as recvUserName, and the array is also kept in saved instance state.
     */
    private String[] recvUser;
    /**
     * Examiners shown in gv_examiner; this list is replaced by onCreateView, setWorkBean and the
     * picker result, not edited in place.
     */
    ArrayList<Contact> contacts;
    @InjectView(id = R.id.gv_examiner)
    private GridView gv_examiner;

    ExaminerAdapter examinerAdapter;
    LoadingDialog loadingDialog;
    AlertDialog.Builder dialogBuilder;
    String[] selectedNames;
    
    private InputMethodManager inputMethodManager;
    
    private PhotoFragment photoFragment;
    
    /**
     * The four buttons carry the same annotation, which lists all four ids and sends every click
     * to functionClick.
     */
    @InjectMultiViews(fields = {"ibtn_choosePhoto", "ibtn_upload", "ibtn_customerChoose", "ib_speech"}, click = "functionClick", ids = {R.id.ibtn_choosePhoto, R.id.ibtn_upload, R.id.ibtn_customerChoose , R.id.ib_speech}, index = 2)
    private ImageButton ibtn_choosePhoto;
    @InjectMultiViews(fields = {"ibtn_choosePhoto", "ibtn_upload", "ibtn_customerChoose", "ib_speech"}, click = "functionClick", ids = {R.id.ibtn_choosePhoto, R.id.ibtn_upload, R.id.ibtn_customerChoose , R.id.ib_speech}, index = 2)
    private ImageButton ibtn_upload;
    @InjectMultiViews(fields = {"ibtn_choosePhoto", "ibtn_upload", "ibtn_customerChoose", "ib_speech"}, click = "functionClick", ids = {R.id.ibtn_choosePhoto, R.id.ibtn_upload, R.id.ibtn_customerChoose , R.id.ib_speech}, index = 2)
    private ImageButton ibtn_customerChoose;
    @InjectView(click = "functionClick", id = R.id.layout_fileList)
    private RelativeLayout layout_fileList;
    @InjectView(id = R.id.tv_totalSize)
    private TextView tv_totalSize;
    @InjectView(id = R.id.tv_chooseNum)
    private TextView tv_chooseNum;
    @InjectView(id = R.id.ed_context)
    EditText ed_context;
    @InjectView(id = R.id.tv_count)
    TextView tv_count;
    @InjectView(id = R.id.tv_reason)
    TextView tv_reason;
	@InjectView(id = R.id.img_del)
	ImageButton img_del;
    boolean hidden = false;
    @InjectMultiViews(fields = {"ibtn_choosePhoto", "ibtn_upload", "ibtn_customerChoose", "ib_speech"}, click = "functionClick", ids = {R.id.ibtn_choosePhoto, R.id.ibtn_upload, R.id.ibtn_customerChoose , R.id.ib_speech}, index = 2)
    private ImageButton ib_speech;
    
    /**
     * 附件数组
     */
    private ArrayList<FileAttachment> attachments = new ArrayList<FileAttachment>();

    /**
     * 更新已选附件的数据显示
     */
    private void updateAttachmentView() {
        // The size is summed as an int from getFileSize; for example, files of 1500 and 500 show
        // "附件(2)" and the formatted size of 2000, and an empty list hides the whole row.
        if (attachments.size() > 0) {
            layout_fileList.setVisibility(View.VISIBLE);
            int totalSize = 0;
            for (int i = 0; i < attachments.size(); i++) {
                totalSize = totalSize + attachments.get(i).getFileSize();
            }
            tv_totalSize.setText("附件(" + attachments.size() + ")");
            tv_chooseNum.setText("共" + CodeConverter.formatFileSize(totalSize));
        } else {
            layout_fileList.setVisibility(View.GONE);
        }
    }
    
    
	@Override
	public final void setWorkBean(OrderInfo matter){
		contacts = new ArrayList<Contact>();
		if(!TextUtils.isEmpty(matter.getOrderNo())){
			ed_context.setText(matter.getOrderNo());
		}
		if(matter.getBuyerPhone()!=null){
	        tv_reason.setText(matter.getBuyerPhone());
	        img_del.setVisibility(View.VISIBLE);
		}
		// contacts is always reset to an empty list above, but the adapter only receives the new
		// list when a contact was built.
		Contact contact = AddExamineAndApproveActivity.buildAttachment(matter.getDistrict());
		if(contact != null){
			contacts.add(contact);
	        examinerAdapter.setData(contacts);
		}
	}
	
    public final void loadContacts() {
        // Silent async post to the label list endpoint; LabelLoadCallback, not this method,
        // handles the response.
        NetUtils.postAsyncSilent(ApiUrls.LABEL_LIST, null, new LabelLoadCallback(this));
    }

    /**
     * 提交
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void submit() {
        recvUser = WorkHelper.buildUserIdsAndNames(contacts);
        // The application's current activity and context are set before any validation, so they
        // change even when the submit is rejected.
        getJYApplication().currentActivity = (JYActivity) getActivity();
        getJYApplication().currentContext = getActivity();
        String content = ed_context.getText().toString().trim();// 输入的内容

        // Checks run in this order and stop at the first failure: empty content, no recipients
        // (null array or empty first entry), more than 2000 characters, then more than 10
        // attachments. For example, 2001 characters of text with a valid recipient is rejected at
        // the length check.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getActivity(), "请先填写内容");
            return;
        } else if (recvUser == null) {
            ToastUtil.showToast(getActivity(), "请选择联系人");
            return;
        } else if (TextUtils.isEmpty(recvUser[0])) {
            ToastUtil.showToast(getActivity(), "请选择联系人");
            return;
        } else if (content.length() > 2000) {
            ToastUtil.showToast(getActivity(), "字数限制为2000字以内");
            return;
        }
        
        if(attachments.size() > 10){
            ToastUtil.showToast(getActivity(), "最多选择10个文件");
            return;
        }
        
        // 抄送人与审批人重复判断
        List<Contact> examiners = ((AddExamineAndApproveActivity) getActivity())
                .getCcUserFragment().getSelectedUsers();
        // Two contacts count as the same person when their user ids match and are non-empty, or
        // when both have extras with equal extra ids. The first clash shows one toast and stops
        // both loops, and the submit is abandoned.
        boolean hasDuplicateExaminer = false;
        for (int i = 0; i < contacts.size(); i++) {
            for (int j = 0; j < examiners.size(); j++) {
                if (!TextUtils.isEmpty(contacts.get(i).getUserId())
                        && contacts.get(i).getUserId()
                                .equals(examiners.get(j).getUserId())) {
                    ToastUtil.showToast(getActivity(), "抄送人和审批人不能重复");
                    hasDuplicateExaminer = true;
                    break;
                } else if (contacts.get(i).getExtras() != null && examiners.get(j).getExtras() != null
                        && contacts.get(i).getExtras().getCode() == examiners.get(j).getExtras()
                                .getCode()) {
                    ToastUtil.showToast(getActivity(), "抄送人和审批人不能重复");
                    hasDuplicateExaminer = true;
                    break;
                }
            }
            if(hasDuplicateExaminer) {
                break;
            }
        }
        if(hasDuplicateExaminer) {
            return;
        }

        final JSONObject contentJson = new JSONObject();
        String REQURL;
        RequestParams params = new RequestParams();
        // Photos come from the shared static list on JYApplication; each becomes a part named
        // Picture_i, and their count is sent as imgCount.
        ArrayList<FileItem> selectedItems = JYApplication.selectedItems;// 选择的图片
        REQURL = ApiUrls.buildUrl(ApiUrls.SUBMIT_WORK);

        // Only files uploaded from local paths add to this total; the total later feeds
        // WorkHelper.calcPageLimit for the HttpUtils constructor.
        int attachmentSize = 0;
        try {
            for (int i = 0; i < selectedItems.size(); i++) {
                FileItem pitem = selectedItems.get(i);
                params.addBodyParameter("Picture_" + i, new File(pitem.getPath()));
            }
            contentJson.put("content", content);
            
          //服务器已有的附件ID串
            StringBuffer atchIds=new StringBuffer();
            for (int i = 0; i < attachments.size(); i++) {
                 // An attachment with no label and a non-zero id is treated as already stored on
                 // the server, and only its attachmentId is sent. Any other attachment's label is
                 // used as a local file path and uploaded as Attachment_i. Here i is the index in
                 // the full list, so part numbers can skip values.
                 if(attachments.get(i).getLabel()==null&&attachments.get(i).getId()!=0){
                     atchIds.append(attachments.get(i).getAttachmentId()+",");
                }else{
                    params.addBodyParameter("Attachment_"+i, new File(attachments.get(i).getLabel()));
                    attachmentSize = attachmentSize + attachments.get(i).getFileSize();
                  }
            }
            // The ids are built with a trailing comma; for example, ids 7 and 9 give "7,9," and
            // this trims it to "7,9".
            if (atchIds.toString().length()>0){
                atchIds=atchIds.delete(atchIds.toString().lastIndexOf(","),atchIds.toString().length());
            }
            params.addBodyParameter("imgCount", selectedItems.size()+"");
            params.addBodyParameter("attachIds",atchIds.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        
        // The cc-user fragment adds its own parameters, and only when it has a selection.
        if (!(((AddExamineAndApproveActivity) getActivity()).getCcUserFragment().isSelectionEmpty())) {
            ((AddExamineAndApproveActivity) getActivity()).getCcUserFragment().putLookParams(params);
        }

        // This form always submits type "3".
        params.addBodyParameter("type", "3");
        params.addBodyParameter("content", contentJson.toString());
        // When the label still shows its placeholder text, no label was chosen, so the reason
        // parameter is left out.
        if(!"点击选择标签".equals(tv_reason.getText().toString())){
            params.addBodyParameter("reason", tv_reason.getText().toString().trim());// 标签
        }
        params.addBodyParameter("recvUserId", recvUser[0]);// 接收人ID
        params.addBodyParameter("recvUserName", recvUser[1]);// 接收人名字

        // The loading dialog is kept in a field so code outside this method can reach it after the
        // request.
        loadingDialog = LoadingDialog.show(null, getString(R.string.String_work_loading_tip));
        HttpUtils httpUtils = new HttpUtils(WorkHelper.calcPageLimit(attachmentSize));
        // The HTTP cache expiry is set to 60000 ms, one minute.
        httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
        httpUtils.send(HttpMethod.POST, REQURL, params, new SubmitCallBack(this));

    }

	/**
	 * 隐藏软键盘
	 */
	public final void hideKeyboard() {
		// Depends on inputMethodManager, which onCreateView assigns.
		inputMethodManager.hideSoftInputFromWindow(ed_context.getWindowToken(), 0);
	}

    /**
     * 点击事件
     * 
     * @param v
     *            被点击的控件
     */
    public void functionClick(View v) {

        Intent intent = null;
        // Request codes 200 and 201 started here are matched by the same codes in
        // onActivityResult.
        switch (v.getId()) {

        case R.id.ibtn_choosePhoto:// 选择照片
        	photoFragment.showSourceDialog();
            break;
        
        case R.id.ib_speech:// 选择语音
        	photoFragment.bindEditText(ed_context, getActivity());
            break;
        
        case R.id.ibtn_upload:// 上传文件
            intent = new Intent(getActivity(), FileListActivity.class);
            // The chooser receives how many attachments are already selected.
            intent.putExtra("CURRENT_FILE_SIZE", attachments.size());
            startActivityForResult(intent, 200);
            break;

        case R.id.layout_fileList:// 已选文件列表的编辑功能
            intent = new Intent(getActivity(), AttachmentActivity.class);
            intent.putExtra("type", 0);
            // The whole current list goes to the editor, and its result for 201 replaces the list
            // entirely.
            intent.putExtra("addDLBeans", attachments);
            startActivityForResult(intent, 201);
            break;
        }
    }
    
    
    
    
    /**
     * 结果回调方法
     * 
     * @param requestCode
     *            请求码
     * @param resultCode
     *            结果码
     * @param data
     *            回送的数据
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Only resultCode 1 with data is accepted. An empty returned list still replaces contacts,
        // but the adapter is updated only for a non-empty one.
        case 100:
			if (resultCode == 1 && data != null) {
				contacts = (ArrayList<Contact>) data.getSerializableExtra("selectContacts");
				if (contacts.size() != 0) {
					examinerAdapter.setData(contacts);
				}
			}
        	break;
		case 200:
			if (data != null) {
		        ArrayList<FileAttachment> tempAttachments  = (ArrayList<FileAttachment>) data.getSerializableExtra("fileBeans");
		        // attachments starts as an empty list and can only become null through a restored
		        // state or editor result without that extra.
		        if (attachments != null) { // 非第一次选择文件
		            // Walks the new items backwards so that remove(i) never shifts an item not yet
		            // visited. Items with a label (a local path) match on label, and others match
		            // on attachmentId. For example, with new [a, b, c] and b already selected,
		            // index 1 is removed and the loop continues at index 0.
		            for (int i = tempAttachments.size() - 1; i >= 0; i--) {
		                for (int j = 0; j < attachments.size(); j++) {
		                    // 如果发现选择的文件中有已经选择过的，就从选择的文件列表中删除它
		                    if (!TextUtils.isEmpty(tempAttachments.get(i).getLabel())
		                            && tempAttachments.get(i).getLabel().equals(attachments.get(j).getLabel())) {
		                        tempAttachments .remove(i);
		                        break;
		                    } else if (TextUtils.isEmpty(tempAttachments.get(i).getLabel())
		                            && tempAttachments.get(i).getAttachmentId().equals(attachments.get(j).getAttachmentId())) {
		                        tempAttachments .remove(i);
		                        break;
		                    }
		                }
		            }
		            attachments.addAll(tempAttachments );
		        } else {
		            attachments = tempAttachments ;
		        }
		        updateAttachmentView();
			}
			break;
		case 201:
			if (data != null) {
				// The edited list from the editor replaces the current one, including any removals
				// made there.
				attachments = (ArrayList<FileAttachment>) data.getSerializableExtra("addDLBeans");
				updateAttachmentView();
			}
			break;
		default:
			break;
		}
	}

    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = findView(R.layout.v5_activity_matter);
        
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // The label text and its delete button share the same LabelClickListener type.
        tv_reason.setOnClickListener(new LabelClickListener(this));
		photoFragment  = (PhotoFragment) getFragmentManager().findFragmentById(R.id.photoFragment);
		img_del.setOnClickListener(new LabelClickListener(this));
        
        loadContacts();
        // The list is created after loadContacts() starts an async request, and the adapter keeps
        // this same list until a later result or setWorkBean replaces it.
        contacts = new ArrayList<Contact>();
        examinerAdapter = new ExaminerAdapter(getActivity(), contacts);
        gv_examiner.setAdapter(examinerAdapter);

        ed_context.addTextChangedListener(new ContentTextWatcher(this));
        // The watcher is attached first, so it also sees this draft text restored from UserPrefs.
        ed_context.setText(UserPrefs.getUserString("AddMatterFragment_content"));
        
        gv_examiner.setOnItemClickListener(new AttachmentItemClickListener2(this));
        ed_context.setHint("请输入事项内容");
        return view;

    }
    
    @Override
	public void onDestroyView() {
		super.onDestroyView();
		// The keyboard is hidden when the view is torn down.
		hideKeyboard();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment is shown again, pending items from the static chosenUsersType3 list
		// are moved into the shared photo list. That list is then cleared, so the same items are
		// not added twice, and the photo grid is refreshed.
		if(!hidden){
			if(AddExamineAndApproveActivity.chosenUsersType3 != null && AddExamineAndApproveActivity.chosenUsersType3.size() > 0){
				JYApplication.selectedItems.addAll(AddExamineAndApproveActivity.chosenUsersType3);
				AddExamineAndApproveActivity.chosenUsersType3.clear();
			}
			photoFragment.updateGridVisibility();
		}
	}

    /**
     * 保存fragment状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
        // Recipients, content text and attachments are saved, while examiner contacts and photos
        // are not.
        outState.putStringArray("recvUser", recvUser);
        outState.putString("content", ed_context.getText().toString());
        outState.putSerializable("downLoadBean", attachments);

    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
    	super.onViewStateRestored(savedInstanceState);
    	// This runs after onCreateView, so a saved content string overrides the draft loaded from
    	// UserPrefs.
    	if(savedInstanceState != null){
	    	recvUser = savedInstanceState.getStringArray("recvUser");
	    	ed_context.setText(savedInstanceState.getString("content"));
	    	attachments = (ArrayList<FileAttachment>) savedInstanceState.getSerializable("downLoadBean");
    	}
 
    }
    


}
