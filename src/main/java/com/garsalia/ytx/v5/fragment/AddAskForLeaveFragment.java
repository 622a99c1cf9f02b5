/*
 * Leave-request form: the user enters a reason text, day and hour counts, begin and end times, a
 * leave type and approvers, plus photos and file attachments, and submit() checks them and posts
 * one multipart request. onCreateView wires views and listeners, and setWorkBean can prefill the
 * form from an OrderInfo. Attachments arrive through onActivityResult from the file list (request
 * 200) and the attachment editor (201), and refreshAttachmentView redraws their count and size
 * after each change. Photos come from the shared JYApplication.selectedItems list, which
 * onHiddenChanged tops up. Times, text and recipients are kept across recreation by
 * onSaveInstanceState and onViewStateRestored.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.prefs.CodeConverter;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.listener.AddExamineAndApproveActivity;
import com.garsalia.ytx.listener.AttachmentActivity;
import com.garsalia.ytx.listener.FileListActivity;
import com.garsalia.ytx.v5.adapter.ExaminerAdapter;
import com.garsalia.ytx.view.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AddAskForLeaveFragment extends AddWorkFragment {
    @InjectView(id = R.id.gv_examiner)
    private GridView gv_examiner;

    /**
     * All three buttons send their clicks to functionClick, which switches on the view id.
     */
    @InjectMultiViews(click = "functionClick", index = 3, ids = {R.id.ibtn_choosePhoto, R.id.ibtn_upload, R.id.ib_speech}, fields = {"ibtn_choosePhoto", "ibtn_upload", "ib_speech"})
    private ImageButton ibtn_choosePhoto, ibtn_upload, ib_speech;

    @InjectView(id = R.id.tv_chooseNum)
    private TextView tv_chooseNum;

    @InjectView(id = R.id.tv_totalSize)
    private TextView tv_totalSize;

    /**
     * The three edit fields share one injection group (index 1). ed_context holds the reason text,
     * while ed_timeCount and ed_dayCount hold the hour and day counts that submit validates as
     * strings.
     */
    @InjectMultiViews(ids = {R.id.ed_context, R.id.ed_timeCount, R.id.ed_dayCount}, fields = {"ed_context", "ed_timeCount", "ed_dayCount"}, index = 1)
    EditText ed_context;

    @InjectMultiViews(ids = {R.id.ed_context, R.id.ed_timeCount, R.id.ed_dayCount}, fields = {"ed_context", "ed_timeCount", "ed_dayCount"}, index = 1)
    private EditText ed_timeCount;

    @InjectMultiViews(ids = {R.id.ed_context, R.id.ed_timeCount, R.id.ed_dayCount}, fields = {"ed_context", "ed_timeCount", "ed_dayCount"}, index = 1)
    private EditText ed_dayCount;

    /**
     * The four text views share injection group 2. The time labels show values cut to minutes,
     * while beginTime and endTime keep the full seconds form that is sent to the server.
     */
    @InjectMultiViews(ids = {R.id.tv_beginTime, R.id.tv_endTime, R.id.tv_count, R.id.tv_reason}, fields = {"tv_beginTime", "tv_endTime", "tv_count", "tv_reason"}, index = 2)
    private TextView tv_beginTime;

    @InjectMultiViews(ids = {R.id.tv_beginTime, R.id.tv_endTime, R.id.tv_count, R.id.tv_reason}, fields = {"tv_beginTime", "tv_endTime", "tv_count", "tv_reason"}, index = 2)
    private TextView tv_endTime;

    @InjectMultiViews(ids = {R.id.tv_beginTime, R.id.tv_endTime, R.id.tv_count, R.id.tv_reason}, fields = {"tv_beginTime", "tv_endTime", "tv_count", "tv_reason"}, index = 2)
    TextView tv_count;

    @InjectMultiViews(ids = {R.id.tv_beginTime, R.id.tv_endTime, R.id.tv_count, R.id.tv_reason}, fields = {"tv_beginTime", "tv_endTime", "tv_count", "tv_reason"}, index = 2)
    TextView tv_reason;

    private InputMethodManager inputMethodManager;
    AlertDialog.Builder alertBuilder;
    /**
     * Leave types offered for tv_reason. Index 0 is the default written in onCreateView.
     */
    String[] reasonOptions = {"其他", "病假", "调休", "年假", "事假", "婚假", "产假", "看护假", "丧假"};
    /**
     * Entries with a label and id 0 are local files that submit uploads as parts. All others are
     * only referenced by attachment id.
     */
    private ArrayList<FileAttachment> attachments = new ArrayList<FileAttachment>();
    /**
     * Held as "yyyy-MM-dd HH:mm:ss" strings, which is the pattern isRangeInvalid parses and the
     * form sent as startTime and endTime.
     */
    String beginTime;
    String endTime;
    private String reason;
    private PhotoFragment photoFragment;
    LoadingDialog loadingDialog;
    /**
     * Approvers shown in gv_examiner. submit turns them into recvUsers, and request 101 replaces
     * the list.
     */
    ArrayList<Contact> contacts;//联系人
    ExaminerAdapter examinerAdapter;

    @InjectView(click = "functionClick", id = R.id.layout_fileList)
    private RelativeLayout layout_fileList;
    com.garsalia.ytx.view.DateTimePickerDialog pickerDialog;

    /**
     * Built by WorkHelper.buildUserIdsAndNames. submit sends index 0 as recvUserId and index 1 as
     * recvUserName, and treats null as no contact chosen.
     */
    private String recvUsers[] = null;

    /**
     * Drops the seconds for display, so a value ending in 09:30:15 comes back ending in 09:30.
     * Input that does not parse is logged and returned unchanged.
     */
    public static String formatToMinute(String time) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(time);
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return simpleDateFormat2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Returns true when the start is equal to or later than the end, so a zero-length range also
     * fails. For example, start 10:00:00 and end 10:00:00 give compareTo 0, which yields true.
     */
    private static boolean isRangeInvalid(String startStr, String endStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar table1 = Calendar.getInstance();
        Calendar table2 = Calendar.getInstance();
        try {
            table1.setTime(simpleDateFormat.parse(startStr));
            table2.setTime(simpleDateFormat.parse(endStr));
        } catch (ParseException e) {
            System.err.println("格式不正确");
            e.printStackTrace();
        }
        return table1.compareTo(table2) >= 0;
    }

    /***
     * 刷新附件view
     */
    private void refreshAttachmentView() {
        // With no attachments the whole row is hidden. Otherwise tv_totalSize gets the count label
        // and tv_chooseNum the formatted byte sum. For example, files of 1024 and 2048 bytes give
        // 附件(2) and the formatted size of 3072.
        if (attachments.size() > 0) {
            layout_fileList.setVisibility(View.VISIBLE);
            int sum = 0;
            for (int i = 0; i < attachments.size(); i++) {
                sum += attachments.get(i).getFileSize();
            }
            tv_totalSize.setText("附件(" + attachments.size() + ")");
            tv_chooseNum.setText("共" + CodeConverter.formatFileSize(sum));
        } else {
            layout_fileList.setVisibility(View.GONE);
        }
    }

    /**
     * Prefills only from non-empty values: shipCode goes to the reason text, category to the day
     * count, shipName to the hour count and buyerPhone to the leave type. The approver list is
     * replaced by a fresh list holding at most the one contact built from district.
     */
    @Override
    public final void setWorkBean(OrderInfo orderInfo) {
        contacts = new ArrayList<>();
        if (!TextUtils.isEmpty(orderInfo.getShipCode())) {
            ed_context.setText(orderInfo.getShipCode());
        }
        if (!TextUtils.isEmpty(orderInfo.getCategory())) {
            ed_dayCount.setText(orderInfo.getCategory());
        }
        if (!TextUtils.isEmpty(orderInfo.getShipName())) {
            ed_timeCount.setText(orderInfo.getShipName());
        }
        if (!TextUtils.isEmpty(orderInfo.getBuyerPhone())) {
            tv_reason.setText(" " + orderInfo.getBuyerPhone() + " ");
            // The space padding is trimmed off again, so reason holds the bare text.
            reason = tv_reason.getText().toString().trim();
        }
        Contact contact = AddExamineAndApproveActivity.buildAttachment(orderInfo.getDistrict());
        if (contact != null) {
            contacts.add(contact);
            examinerAdapter.setData(contacts);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field used below is read after findView has run.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View view = findView(R.layout.v5_activity_askforleave);
        ed_context.setHint("请输入请假事由");
        // The photo picker is a child fragment found by id. functionClick and onHiddenChanged call
        // it.
        photoFragment = ((PhotoFragment) (getFragmentManager()
                .findFragmentById(R.id.ask_photoFragment)));
        contacts = new ArrayList<>();
        beginTime = ToastUtil.getDefaultBeginTime();
        endTime = ToastUtil.getDefaultEndTime();
        examinerAdapter = new ExaminerAdapter(getActivity(), contacts);
        gv_examiner.setAdapter(examinerAdapter);
        // Approvers are shown through examinerAdapter, which wraps the contacts list created just
        // above.
        gv_examiner.setOnItemClickListener(new AskForLeaveItemClickListener(this));

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, reasonOptions);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        tv_beginTime.setText(formatToMinute(beginTime));
        tv_beginTime.setOnClickListener(new AskForLeaveDateClickListener(this));
        tv_endTime.setText(formatToMinute(endTime));
        tv_endTime.setOnClickListener(new AskForLeaveDateClickListener(this));
        ed_context.addTextChangedListener(new AskForLeaveContentWatcher(this));
        // The watcher is attached before the saved draft is set, so setting the draft also
        // triggers it.
        ed_context.setText(UserPrefs.getUserString("AddAskForLeaveFragment_content"));
        tv_reason.setOnClickListener(new AskForLeaveTimeClickListener(this));
        // The leading spaces are only padding. submit trims them before sending reason.
        tv_reason.setText("  " + reasonOptions[0]);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard on teardown so it does not stay open over the next screen.
        hideKeyboard();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Pending picks are moved into the shared selectedItems list and then cleared, so
            // showing the fragment again does not add them twice.
            if (AddExamineAndApproveActivity.chosenUsersType7 != null && AddExamineAndApproveActivity.chosenUsersType7.size() > 0) {
                JYApplication.selectedItems.addAll(AddExamineAndApproveActivity.chosenUsersType7);
                AddExamineAndApproveActivity.chosenUsersType7.clear();
            }
            // Refreshes the photo grid to match what selectedItems now holds.
            photoFragment.updateGridVisibility();
        }
        hideKeyboard();
    }

    /***
     * 隐藏软键盘
     */
    public final void hideKeyboard() {
        // Hides the keyboard using the window token of each input, one call per field.
        inputMethodManager.hideSoftInputFromWindow(ed_context.getWindowToken(), 0); // 隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(ed_timeCount.getWindowToken(), 0); // 隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(ed_dayCount.getWindowToken(), 0); // 隐藏软键盘
    }

    @Override
    public final void submit() {
        // Checks run in a fixed order and stop at the first failure with one toast: empty text, no
        // recipients, missing times, text over 2000 characters, the day and hour rules, a blank
        // first recipient id, a range that is not forward, more than 10 attachments, then approver
        // and copy overlap. Only when all checks pass is a request sent.
        recvUsers = WorkHelper.buildUserIdsAndNames(contacts);
        String tempContext = ed_context.getText().toString().trim();
        String content = tempContext;
        String dayCount = ed_dayCount.getText().toString();
        String timeCount = ed_timeCount.getText().toString();
        reason = tv_reason.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getActivity(), "请填写请假事由");
        } else if (recvUsers == null) {
            ToastUtil.show(getActivity(), "请选择联系人");
        } else if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
            if (content.length() > 2000) {
                ToastUtil.show(getActivity(), "字数不能大于2000");
            } else if ((TextUtils.isEmpty(dayCount) && TextUtils.isEmpty(timeCount)) || ("0".equals(dayCount) && "0".equals(timeCount))) {
                ToastUtil.show(getActivity(), "请输入请假天数或请假小时数");
            } else if (TextUtils.isEmpty(dayCount) && "0".equals(timeCount)) {
                ToastUtil.show(getActivity(), "输入的请假小时数无效");
                return;
            } else if (TextUtils.isEmpty(timeCount) && "0".equals(dayCount)) {
                ToastUtil.show(getActivity(), "输入的请假天数无效");
                return;
            }

            else if (!TextUtils.isEmpty(dayCount) && (dayCount.indexOf(".") == 0 || dayCount.indexOf(".") == dayCount.length() - 1)) {
                ToastUtil.show(getActivity(), "请输入正确的请假天数");
            } else if (!TextUtils.isEmpty(timeCount) && (timeCount.indexOf(".") == 0 || timeCount.indexOf(".") == timeCount.length() - 1)) {
                ToastUtil.show(getActivity(), "请输入正确的请假小时数");
            } else if (TextUtils.isEmpty(recvUsers[0])) {
                ToastUtil.show(getActivity(), "请选择联系人");
            } else {
                if (isRangeInvalid(beginTime, endTime)) {
                    ToastUtil.show(getActivity(), "开始时间不能大于结束时间");
                } else if (attachments.size() > 10) {
                    ToastUtil.show(getActivity(), "最多选择10个文件");
                } else {
                    // Copy recipients and approvers may not share anyone. A pair counts as a
                    // duplicate on an equal non-empty user id, or on equal extras ids when both
                    // sides have extras. The first match stops both loops.
                    List<Contact> mReceivers = ((AddExamineAndApproveActivity) getActivity()).getCcUserFragment().getSelectedUsers();
                    boolean can = true;
                    outer:
                    for (int i = 0; i < contacts.size(); i++) {
                        for (int j = 0; j < mReceivers.size(); j++) {
                            if (!TextUtils.isEmpty(contacts.get(i).getUserId()) && contacts.get(i).getUserId().equals(mReceivers.get(j).getUserId())) {
                                ToastUtil.show(getActivity(), "抄送人和审批人不能重复");
                                can = false;
                                break outer;
                            } else {
                                if (contacts.get(i).getExtras() != null && mReceivers.get(j).getExtras() != null) {
                                    if (contacts.get(i).getExtras().getCode() == mReceivers.get(j).getExtras().getCode()) {
                                        ToastUtil.show(getActivity(), "抄送人和审批人不能重复");
                                        can = false;
                                        break outer;
                                    }
                                }
                            }
                        }
                    }
                    if (!can) {
                        return;
                    }
                    // A blank count is sent as "0", so the server always gets both keys.
                    JSONObject contentJson = new JSONObject();
                    try {
                        contentJson.put("content", content);
                        contentJson.put("timeCount", TextUtils.isEmpty(timeCount) ? "0" : timeCount);
                        contentJson.put("dayCount", TextUtils.isEmpty(dayCount) ? "0" : dayCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The loading dialog is shown before the request is built and sent.
                    loadingDialog = LoadingDialog.show(null, getString(R.string.String_work_loading_tip));
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("type", 1 + "");
                    params.addBodyParameter("reason", reason);
                    params.addBodyParameter("content", contentJson.toString());
                    params.addBodyParameter("startTime", beginTime);
                    params.addBodyParameter("endTime", endTime);
                    params.addBodyParameter("recvUserId", recvUsers[0]);
                    params.addBodyParameter("recvUserName", recvUsers[1]);
                    // Collects the ids of attachments that are already on the server. After
                    // trimming they are sent as a comma-separated attachIds.
                    StringBuffer id = new StringBuffer();
                    ArrayList<FileItem> items = JYApplication.selectedItems;
                    // Each shared selected photo becomes a file part named Picture_ followed by
                    // its index.
                    for (int i = 0; i < items.size(); i++) {
                        FileItem fileItem = items.get(i);
                        params.addBodyParameter("Picture_" + i, new File(fileItem.getPath()));
                    }
                    int size = 0;
                    // Part names use the index in attachments, so numbers can skip. For example,
                    // [local, remote id 7, local] gives Attachment_0 and Attachment_2 with id
                    // "7,". size counts only the bytes of new uploads.
                    for (int i = 0; i < attachments.size(); i++) {
                        if (attachments.get(i).getLabel() != null && attachments.get(i).getId() == 0) {
                            params.addBodyParameter("Attachment_" + i, new File(attachments.get(i).getLabel()));
                            size += attachments.get(i).getFileSize();
                        } else {
                            id.append(attachments.get(i).getAttachmentId() + ",");
                        }
                    }
                    // Copy recipients add their own parameters only when the copy fragment has a
                    // selection.
                    if (!((AddExamineAndApproveActivity)getActivity()).getCcUserFragment().isSelectionEmpty()){
                        ((AddExamineAndApproveActivity)getActivity()).getCcUserFragment().putLookParams(params);
                    }
                    if (id.toString().length() > 0) {
                        // Drops the trailing comma, so "5,9," becomes "5,9".
                        id.delete(id.toString().lastIndexOf(","), id.toString().length());
                    }
                    params.addBodyParameter("attachIds", id.toString());
                    // The byte total of new uploads feeds WorkHelper.calcPageLimit, and its result
                    // is passed to the HttpUtils constructor.
                    HttpUtils utils = new HttpUtils(WorkHelper.calcPageLimit(size));
                    // 1000 * 60 ms is a cache expiry of one minute.
                    utils.configCurrentHttpCacheExpiry(1000 * 60);
                    String url = ApiUrls.getUrl(ApiUrls.ADD_WORK);
                    utils.send(HttpRequest.HttpMethod.POST, url, params,
                            new AskForLeaveCallback(this));
                }
            }
        } else {
            ToastUtil.show(getActivity(), "请选择时间");
        }

    }

    public void functionClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_choosePhoto:
                photoFragment.showSourceDialog();
                break;
            case R.id.ib_speech:
                photoFragment.bindEditText(ed_context, getActivity());
                break;
            case R.id.ibtn_upload:
                Intent intent = new Intent(getActivity(), FileListActivity.class);
                // Passes the current attachment count to the file picker. Its result comes back as
                // request 200.
                intent.putExtra("CURRENT_FILE_SIZE", attachments.size());
                startActivityForResult(intent, 200);
                break;
            case R.id.layout_fileList:
                Intent intent1 = new Intent(getActivity(), AttachmentActivity.class);
                intent1.putExtra("type", 0);
                // Sends the current list for editing. Request 201 replaces attachments with
                // whatever list comes back.
                intent1.putExtra("addDLBeans", attachments);
                startActivityForResult(intent1, 201);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                //选择审批人
                case 101:
                    // For request 101, contacts is replaced by the returned list when resultCode
                    // is 1. The adapter is only refreshed when that list is non-empty.
                    if (resultCode == 1) {
                        contacts = (ArrayList<Contact>) data.getSerializableExtra("selectContacts");
                        if (contacts.size() != 0) {
                            examinerAdapter.setData(contacts);
                        }
                    }
                    break;
                case 200:
                    ArrayList<FileAttachment> fileBeans = (ArrayList<FileAttachment>) data.getSerializableExtra("fileBeans");
                    if (attachments != null) {
                        // Removes picks that are already attached before merging. The loop walks
                        // backwards so a removal does not shift entries not yet checked. A pick
                        // with a label matches on label; a pick without one matches on
                        // attachmentId.
                        for (int i = fileBeans.size() - 1; i >= 0; i--) {
                            for (int j = 0; j < attachments.size(); j++) {
                                if (!TextUtils.isEmpty(fileBeans.get(i).getLabel()) && fileBeans.get(i).getLabel().equals(attachments.get(j).getLabel())) {
                                    fileBeans.remove(i);
                                    break;
                                } else if (TextUtils.isEmpty(fileBeans.get(i).getLabel()) && fileBeans.get(i).getAttachmentId().equals(attachments.get(j).getAttachmentId())) {
                                    fileBeans.remove(i);
                                    break;
                                }
                            }
                        }
                        attachments.addAll(fileBeans);
                    } else {
                        // When no list exists yet, the returned list is adopted as is.
                        attachments = fileBeans;
                    }
                    refreshAttachmentView();
                    break;
                case 201:
                    // The editor's list replaces the old one entirely, including any removals made
                    // there.
                    attachments = (ArrayList<FileAttachment>) data.getSerializableExtra("addDLBeans");
                    refreshAttachmentView();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Times are only overwritten when a non-empty value was saved, so the defaults from
        // onCreateView remain otherwise.
        if (savedInstanceState != null) {
            recvUsers = savedInstanceState.getStringArray("recvUser");
            ed_context.setText(savedInstanceState.getString("content"));
            if (!TextUtils.isEmpty(savedInstanceState.getString("beginTime"))) {
                beginTime = savedInstanceState.getString("beginTime");
                tv_beginTime.setText(formatToMinute(beginTime));
            }
            if (!TextUtils.isEmpty(savedInstanceState.getString("endTime"))) {
                endTime = savedInstanceState.getString("endTime");
                tv_endTime.setText(formatToMinute(endTime));
            }
            ed_timeCount.setText(savedInstanceState.getString("ed_timeCount"));
            ed_dayCount.setText(savedInstanceState.getString("ed_dayCount"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // recvUsers is saved alongside the inputs so it can be restored into the field in
        // onViewStateRestored.
        outState.putStringArray("recvUser", recvUsers);
        outState.putString("beginTime", beginTime);
        outState.putString("endTime", endTime);
        outState.putSerializable("content", ed_context.getText().toString());
        outState.putSerializable("ed_timeCount", ed_timeCount.getText().toString());
        outState.putSerializable("ed_dayCount", ed_dayCount.getText().toString());
    }
}
