/*
 * Builds a reimbursement request form: approver contacts in a grid, a reason field and an amount
 * field, photos through a PhotoFragment, and file attachments chosen in other activities. submit
 * checks the inputs in a fixed order and then sends one multipart POST through xUtils HttpUtils.
 * That POST carries the pictures from JYApplication.selectedItems, the attachment files or ids,
 * any CC parameters, and a JSON content holding the reason and money. onActivityResult merges
 * results from the contact (100), file picker (200) and attachment list (201) screens into
 * contacts and attachments, and updateAttachmentView then refreshes the summary row.
 * onSaveInstanceState and onViewStateRestored use the same bundle keys, so the form survives
 * recreation.
 */
package com.garsalia.ytx.v5.fragment;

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
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Specializes AddWorkFragment by overriding setWorkBean and submit. onCreateView calls methods on
 * the annotated view fields right after findView inflates the layout, so those fields must be set
 * by then.
 */
public class AddReimbursementFragment extends AddWorkFragment{
    
    @InjectView(id=R.id.gv_examiner)
    private GridView  gv_examiner;
    
    @InjectMultiViews(fields={"ed_context","ed_money"},ids={R.id.ed_context ,R.id.ed_money},index=1)
    private EditText ed_money;
    
    @InjectMultiViews(fields={"ed_context","ed_money"},ids={R.id.ed_context ,R.id.ed_money},index=1)
    EditText ed_context;
    
    LoadingDialog loadingDialog;
    ExaminerAdapter adapter;
    /**
     * Approvers shown by adapter. setWorkBean and onActivityResult replace this list with a new
     * object, so the adapter only shows the new list after adapter.setData receives it.
     */
    ArrayList<Contact> contacts = new ArrayList<Contact>();
    private PhotoFragment photoFragment;
    
    /** 照片按钮 */
    @InjectMultiViews(fields={"ibtn_choosePhoto","ibtn_upload","ibtn_customerChoose","ib_speech"},ids={R.id.ibtn_choosePhoto,R.id.ibtn_upload,R.id.ibtn_customerChoose,R.id.ib_speech},click="functionClick",index=3)
    private ImageButton ibtn_choosePhoto;
    /** 上传 */
    @InjectMultiViews(fields={"ibtn_choosePhoto","ibtn_upload","ibtn_customerChoose","ib_speech"},ids={R.id.ibtn_choosePhoto,R.id.ibtn_upload,R.id.ibtn_customerChoose,R.id.ib_speech},click="functionClick",index=3)
    private ImageButton ibtn_upload;
    /** 选择联系人 */
    @InjectMultiViews(fields={"ibtn_choosePhoto","ibtn_upload","ibtn_customerChoose","ib_speech"},ids={R.id.ibtn_choosePhoto,R.id.ibtn_upload,R.id.ibtn_customerChoose,R.id.ib_speech},click="functionClick",index=3)
    private ImageButton ibtn_customerChoose;
    /** 语音输入按钮 */
    @InjectMultiViews(fields={"ibtn_choosePhoto","ibtn_upload","ibtn_customerChoose","ib_speech"},ids={R.id.ibtn_choosePhoto,R.id.ibtn_upload,R.id.ibtn_customerChoose,R.id.ib_speech},click="functionClick",index=3)
    private ImageButton ib_speech;
    /**
     * Built from contacts in submit: index 0 is sent as recvUserId and index 1 as recvUserName. It
     * is kept in instance state under "recvUser".
     */
    private String[] recvUser;
    @InjectView(id = R.id.tv_totalSize)
    private TextView tv_totalSize;
    @InjectView(id = R.id.tv_chooseNum)
    private TextView tv_chooseNum;
    @InjectView(click = "functionClick", id = R.id.layout_fileList)
    private RelativeLayout layout_fileList;
    @InjectView(id = R.id.tv_count)
    TextView tv_count;
    
    /**
     * Each entry is handled in one of two ways in submit. An entry with a null label and a nonzero
     * id is already on the server and is sent by attachment id; any other entry is a local file
     * uploaded from the path in its label.
     */
    private ArrayList<FileAttachment> attachments = new ArrayList<FileAttachment>();
    private InputMethodManager inputMethodManager;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
        View v = findView(R.layout.v5_activity_reimbursement);
        adapter = new ExaminerAdapter(getActivity(), contacts);
        gv_examiner.setAdapter(adapter);
        // The watcher is attached before the saved draft under "AddReimbursementFragment_content"
        // is restored, so that setText also passes through the watcher.
        ed_context.addTextChangedListener(new ReimbursementContentWatcher(this));
        ed_context.setText(UserPrefs.getUserString("AddReimbursementFragment_content"));
        gv_examiner.setOnItemClickListener(new ReimbursementItemClickListener(this));
        ed_context.setHint("请输入报销事由");
        // functionClick and onHiddenChanged call methods on photoFragment, so this lookup by
        // R.id.reim_photoFragment must find the fragment.
        photoFragment = (PhotoFragment) getFragmentManager().findFragmentById(R.id.reim_photoFragment);
    
        return v;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both input fields can own the keyboard, so the keyboard is hidden for each window token
        // when the view goes away.
        inputMethodManager.hideSoftInputFromWindow(ed_context.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(ed_money.getWindowToken(), 0);
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // When the fragment becomes visible again, items that the activity collected in
            // chosenUsersType1 are moved into JYApplication.selectedItems. The source list is then
            // cleared so that showing the fragment again does not add them a second time.
            if(AddExamineAndApproveActivity.chosenUsersType1 != null && AddExamineAndApproveActivity.chosenUsersType1.size()>0){
                JYApplication.selectedItems.addAll(AddExamineAndApproveActivity.chosenUsersType1);
                AddExamineAndApproveActivity.chosenUsersType1.clear();
            }
            /** 照片显示隐藏*/
            photoFragment.updateGridVisibility();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These four keys must match the ones read back in onViewStateRestored.
        outState.putStringArray("recvUser", recvUser);
        outState.putString("reason", ed_context.getText().toString());
        outState.putString("money", ed_money.getText().toString());
        outState.putSerializable("downLoadBean", attachments);
    }
    
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            recvUser = savedInstanceState.getStringArray("recvUser");
            ed_money.setText(savedInstanceState.getString("money"));
            ed_context.setText(savedInstanceState.getString("reason"));
            attachments = (ArrayList<FileAttachment>) savedInstanceState
                    .getSerializable("downLoadBean");
        }
    }
    
    @Override
    public final void setWorkBean(OrderInfo orderInfo) {
        // Prefills the form from an OrderInfo: a contact derived from its district, orderNo into
        // the reason field and orderId into the money field. An empty value leaves its field as it
        // is.
        contacts = new ArrayList<Contact>();
        Contact buildAttachment = AddExamineAndApproveActivity.buildAttachment(orderInfo.getDistrict());
        if(buildAttachment!=null){
            contacts.add(buildAttachment);
            adapter.setData(contacts);
        }
        if(!TextUtils.isEmpty(orderInfo.getOrderNo())) ed_context.setText(orderInfo.getOrderNo());
        if(!TextUtils.isEmpty(orderInfo.getOrderId())) ed_money.setText(orderInfo.getOrderId());
    }
    
    @Override
    public final void submit() {
        // The checks run in this order: contacts, reason non-empty, reason at most 2000 characters
        // after trim, money, recvUser[0], then at most 10 attachments. The first failing check
        // shows a toast and nothing is sent.
        recvUser = WorkHelper.buildUserIdsAndNames(contacts);
        getJYApplication().currentActivity = (JYActivity) getActivity();
        getJYApplication().currentContext = getActivity();
        
        String money = ed_money.getText().toString();
        String reason = ed_context.getText().toString().trim();
        if (recvUser == null) {
            
            ToastUtil.show(getActivity(), "请选择联系人");
            
        } else if (TextUtils.isEmpty(reason)) {
            
            ToastUtil.show(getActivity(), "请填写事由");
            
        } else if (reason.length() > 2000) {
            
            ToastUtil.show(getActivity(), "字数不能大于2000个字");
            
        } else if (TextUtils.isEmpty(money) || money.indexOf(".") == 0){
            
            ToastUtil.show(getActivity(), "请填写正确的金额");
            
        } else if (TextUtils.isEmpty(recvUser[0])) {
            ToastUtil.show(getActivity(), "请选择联系人");
            
        } else if (attachments.size() > 10) {
            
            ToastUtil.show(getActivity(), "最多选择10个文件");
            
        } else {
            
            JSONObject content = new JSONObject();
            RequestParams params = new RequestParams();
            ArrayList<FileItem> items = JYApplication.selectedItems;
            
            /**校验session**/
            if(TextUtils.isEmpty(JYApplication.getInstance().userInfo.getSessionId())){
                ToastUtil.show(getActivity(), "session为空");
                return;
            }else if(hasDuplicateReceiver()){
                return;
            }
            
            String url = ApiUrls.getUrl(ApiUrls.ADD_WORK);
            /**上传大小**/
            int fileSize = 0;
            try {
                /**图片*/
                if(JYApplication.selectedItems.size() != 0){
                    // Pictures go out as Picture_0, Picture_1 and so on in list order, and
                    // imgCount sends the same count.
                    for (int i = 0; i < items.size(); i++) {
                        FileItem item = items.get(i);
                        params.addBodyParameter("Picture" + "_" + i,
                                new File(item.getPath()));
                    }
                }
                
                /**附件*/
                StringBuffer attachIds = new StringBuffer();
                for(int i =0;i<attachments.size();i++){
                    // The suffix is the position in the whole list, so local-file numbers can skip
                    // values. For example, the list [server attachment 12, local file] gives
                    // attachIds "12," and the part Attachment_1. fileSize adds up only the local
                    // files.
                    if(attachments.get(i).getLabel() == null && attachments.get(i).getId() != 0){
                        attachIds.append(attachments.get(i).getAttachmentId()+",");
                    }else{
                        params.addBodyParameter("Attachment" + "_" + i, new File(attachments.get(i).getLabel()));
                        fileSize += attachments.get(i).getFileSize();
                    }
                }
                // Removes the trailing comma, for example "12,34," becomes "12,34".
                if (attachIds.toString().length() > 0){
                    attachIds.delete(attachIds.toString().lastIndexOf(","),
                        attachIds.toString().length());
                }
                
                content.put("content",reason);
                content.put("money",money);
                params.addBodyParameter("imgCount", items.size() + "");
                params.addBodyParameter("attachIds", attachIds.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // The cast requires that the host activity is an AddExamineAndApproveActivity. CC
            // parameters are added only when its CC fragment has a selection.
            if(!((AddExamineAndApproveActivity)getActivity()).getCcUserFragment().isSelectionEmpty()){
                ((AddExamineAndApproveActivity)getActivity()).getCcUserFragment().putLookParams(params);
            }
            
            params.addBodyParameter("type", "2");
            // The top-level reason is sent empty; the typed reason travels inside the content JSON
            // together with the money.
            params.addBodyParameter("reason", "");
            params.addBodyParameter("content", content.toString());
            params.addBodyParameter("recvUserId", recvUser[0]);
            params.addBodyParameter("recvUserName", recvUser[1]);

            // 显示进度条
            loadingDialog = LoadingDialog.showLoading(null,
                    getString(R.string.String_work_loading_tip));

            // The timeout comes only from the summed size of local attachments, so pictures do not
            // change it.
            int limitTime = WorkHelper.calcPageLimit(fileSize);

            HttpUtils httpUtils = new HttpUtils(limitTime);
            httpUtils.configCurrentHttpCacheExpiry(60 * 1000);
            // The callback receives this fragment so it can act on the response.
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                    new ReimbursementSubmitCallback(this));
        }    
    }
    
    /**
     * Reached through the click attribute in the injection annotations. Request codes 200 and 201
     * here must match the cases in onActivityResult. The picker receives the current attachment
     * count as CURRENT_FILE_SIZE. ibtn_customerChoose has no case and falls into default.
     */
    public void functionClick(View v){
        switch (v.getId()) {
        /**上传附件**/
        case R.id.ibtn_upload:
            Intent intent = new Intent(getActivity(),FileListActivity.class);
            intent.putExtra("CURRENT_FILE_SIZE", attachments.size());
            startActivityForResult(intent, 200);
            break;
            /**点击进入附件列表**/
        case R.id.layout_fileList:
            intent = new Intent(getActivity(), AttachmentActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("addDLBeans", attachments);
            startActivityForResult(intent, 201);
            break;
        case R.id.ibtn_choosePhoto:
            photoFragment.showSourceDialog();
            break;
        case R.id.ib_speech:
            photoFragment.bindEditText(ed_context,getActivity());
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored for every request code. Only request 100 also
        // checks resultCode, and it requires the value 1.
        if (data == null) {
            return;
        }
        switch (requestCode) {
        case 100:
            if (resultCode == 1) {
                contacts = (ArrayList<Contact>) data
                        .getSerializableExtra("selectContacts");
                // The adapter is refreshed only for a non-empty selection.
                if(contacts.size() != 0){
                    adapter.setData(contacts);
                }
            }
            break;
        case 200:
            /**附件列表**/
            final ArrayList<FileAttachment> newattachments = (ArrayList<FileAttachment>) data.getSerializableExtra("fileBeans");
            /**去重复**/
            if(attachments != null){
                // Walking k backwards means remove(k) never shifts an entry that has not been
                // visited yet. A new entry is dropped when it has the same non-empty label as an
                // existing one, or when its label is empty and its attachment id is equal. For
                // example, existing [a.pdf] and new [b.pdf, a.pdf] keeps only b.pdf.
                for (int k = newattachments.size() - 1; k >= 0; k--) { 
                    for (int j = 0; j < attachments.size(); j++) {
                        if(!TextUtils.isEmpty(newattachments.get(k).getLabel()) && newattachments.get(k).getLabel().equals(attachments.get(j).getLabel())){
                            newattachments.remove(k);       
                            break;
                        } else if (TextUtils.isEmpty(newattachments.get(k).getLabel()) && newattachments.get(k).getAttachmentId().equals(attachments.get(j).getAttachmentId())){
                            newattachments.remove(k);
                            break;
                        }      
                    }
                }
                attachments.addAll(newattachments);
            }else{
                attachments = newattachments;
            }
           
            updateAttachmentView();
            break;
        case 201:
            // The attachment screen was given the whole list and returns it, possibly edited, so
            // that list replaces this one instead of being merged.
            attachments = (ArrayList<FileAttachment>) data.getSerializableExtra("addDLBeans");
            updateAttachmentView();
            break;
        }
    }
    
    /**
     * Shows the count and the formatted total of getFileSize over all attachments, or hides the
     * row when the list is empty.
     */
    private void updateAttachmentView() {
        if (attachments.size() > 0) {            
            layout_fileList.setVisibility(View.VISIBLE);
            int totalSize = 0;
            for (int i = 0; i < attachments.size(); i++) {
                totalSize += attachments.get(i).getFileSize();
            }
            tv_totalSize.setText("附件(" + attachments.size() + ")");
            tv_chooseNum.setText("共"+CodeConverter.formatFileSize(totalSize));
        }else{
            layout_fileList.setVisibility(View.GONE);
        }
    }
    
    /** 联系人是否有重复 */
    private boolean hasDuplicateReceiver() {
        // Compares each approver with each CC user. A match is a shared non-empty userId, or
        // non-null extras on both with codes equal by ==. The first match shows a toast and
        // returns true, which makes submit stop.
        boolean flag = false;
        List<Contact> contacts2 = ((AddExamineAndApproveActivity) getActivity())
                .getCcUserFragment().getSelectedUsers();
        for (int i = 0; i < contacts.size(); i++) {
            for (int j = 0; j < contacts2.size(); j++) {
                if (!TextUtils.isEmpty(contacts.get(i).getUserId())
                        && contacts.get(i).getUserId()
                                .equals(contacts2.get(j).getUserId())) {
                    ToastUtil.show(getActivity(), "抄送人和审批人不能重复");
                    return true;
                } else if (contacts.get(i).getExtras() != null && contacts2.get(j).getExtras() != null && contacts.get(i).getExtras().getCode() == contacts2.get(j).getExtras().getCode()) {
                    ToastUtil.show(getActivity(), "抄送人和审批人不能重复");
                    return true;
                }
            }
        }
        return flag;
    }
}
