/*
 * Builds the out-of-office request form and sends it to the server as one multipart POST.
 * onCreateView inflates the layout, finds the photo and customer child fragments, and fills
 * default times, saved draft text and an empty approver grid. functionClick starts pickers whose
 * results come back through onActivityResult and are merged into the attachments and examiners
 * lists. submit checks the form, including that approvers and the host activity's cc users do not
 * overlap, then posts text, times, approvers, photos from JYApplication.selectedItems and
 * attachments to ApiUrls.ADD_ORDER. onSaveInstanceState and onViewStateRestored carry recvUser,
 * content and both times across recreation.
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

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.listener.AddExamineAndApproveActivity;
import com.garsalia.ytx.listener.AttachmentActivity;
import com.garsalia.ytx.listener.FileListActivity;
import com.garsalia.ytx.prefs.CodeConverter;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.v5.adapter.ExaminerAdapter;
import com.garsalia.ytx.view.DateTimePickerDialog;
import com.garsalia.ytx.view.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Fields marked with InjectView or InjectMultiViews are used right after findView in onCreateView,
 * so they must be bound by the time that call returns.
 */
public class AddGoOutFragment extends AddWorkFragment {

	/** 收件人ID，姓名 */
	private String[] recvUser; 
	/** 开始时间 */
	String beginTime;
	/** 结束时间 */
	String endTime;
	@InjectView(id = R.id.gv_examiner)
	private GridView gv_examiner;
	/** 审批人 */
	ArrayList<Contact> examiners;
	/** 审批人适配器 */
	ExaminerAdapter examinerAdapter;
	/** 内容输入框 */
	@InjectView(id = R.id.ed_context)
	EditText ed_context;
	@InjectMultiViews(ids = { R.id.ibtn_choosePhoto, R.id.ibtn_upload,
			R.id.ibtn_customerChoose, R.id.ib_speech }, fields = {
			"ibtn_choosePhoto", "ibtn_upload", "ibtn_customerChoose",
			"ib_speech" }, index = 3, click = "functionClick")
	private ImageButton ibtn_choosePhoto, ibtn_upload, ibtn_customerChoose,
			ib_speech;
	@InjectMultiViews(ids = { R.id.tv_beginTime, R.id.tv_endTime }, fields = {
			"tv_beginTime", "tv_endTime" }, index = 2)
	private TextView tv_beginTime, tv_endTime;
	/** 照片Fragment */
	private PhotoFragment photoFragment;
	private ChooseCustomerFragment customerFragment;
	@InjectView(id = R.id.tv_count)
	TextView tv_count;
	/** 附件列表 */
	@InjectView(id = R.id.layout_fileList, click = "functionClick")
	private RelativeLayout layout_fileList;
	@InjectView(id = R.id.tv_totalSize)
	private TextView tv_totalSize;
	@InjectView(id = R.id.tv_chooseNum)
	private TextView tv_chooseNum;
	/** 选择的文件集合 */
	private ArrayList<FileAttachment> attachments = new ArrayList<FileAttachment>();

	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string and formats it again without seconds, so "… 09:30:15"
	 * becomes "… 09:30". If parsing throws, including on null, the exception is caught and the
	 * input comes back unchanged.
	 */
	public static String shortenDateTime(String dateTime) {
		try {
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = dateFormat.parse(dateTime);
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			dateTime = dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateTime;
	}

	/**
	 * 
	 * 方法说明：判断开始时间是否在结束时间之后 <br/>
	 * 输入参数： @param startTime 开始时间 输入参数： @param endTime 结束时间 <br/>
	 * 返回类型： @return <br/>
	 */
	private static boolean isStartAfterEnd(String startTime, String endTime) {
		// Both strings must use the full seconds format; the stored beginTime and endTime keep
		// seconds for this comparison, and only the labels are shortened.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar startCalendar = Calendar.getInstance();
		Calendar endCalendar = Calendar.getInstance();
		try {
			startCalendar.setTime(format.parse(startTime));
			endCalendar.setTime(format.parse(endTime));
		} catch (ParseException e) {
			System.err.println("格式不正确");
			e.printStackTrace();
		}
		// result>=0表示第一个大于等于第二个
		int result = startCalendar.compareTo(endCalendar);
		// Equal instants also count as "after": start 09:00:00 against end 09:00:00 gives
		// compareTo 0, so this returns true and submit rejects the range.
		return (result >= 0) ? true : false;
	}

	/**
	 * Assigned in onCreateView; hideKeyboard dereferences it, so onHiddenChanged and onDestroyView
	 * depend on onCreateView having run first.
	 */
	private InputMethodManager inputMethodManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view must be inflated before any injected field such as ed_context is touched.
		View view = findView(R.layout.v5_activity_goout);
		ed_context.setHint("请输入外出内容");

		// Both child fragments are looked up by id after inflation, so they must be declared in
		// v5_activity_goout.
		photoFragment = (PhotoFragment) getFragmentManager()
				.findFragmentById(R.id.goout_photoFragment);

		customerFragment = (ChooseCustomerFragment) getFragmentManager()
				.findFragmentById(R.id.chooseCustomerFragment);

		// Defaults keep full seconds precision because submit sends these exact strings and
		// compares them.
		beginTime = ToastUtil.getDefaultBeginTime();
		endTime = ToastUtil.getDefaultEndTime();

		// The adapter starts out with this same list; later selections reach it through setData.
		examiners = new ArrayList<Contact>();
		examinerAdapter = new ExaminerAdapter(getActivity(), examiners);
		gv_examiner.setAdapter(examinerAdapter);
		gv_examiner.setOnItemClickListener(new GoOutContactItemClickListener(
				this));

		tv_beginTime.setText(shortenDateTime(beginTime));

		tv_beginTime.setOnClickListener(new TimeClickListener(this));

		tv_endTime.setText(shortenDateTime(endTime));
		tv_endTime.setOnClickListener(new TimeClickListener(this));

		// Prefills the editor with text stored under this preference key.
		ed_context
				.setText(UserPrefs.getUserString("AddGoOutFragment_content"));

		ibtn_customerChoose.setVisibility(View.VISIBLE);
		
		// 增加监听事件
		ed_context.addTextChangedListener(new GoOutTextWatcher(this));
		
		// Keeps the soft keyboard closed when the form first appears.
		hideKeyboard();
		return view;
	}
	
	private void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(
				ed_context.getWindowToken(), 0);
	}

	/**
	 * Click handler for the ids wired through click = "functionClick"; request codes 200 and 201
	 * used here are matched in onActivityResult.
	 */
	public void functionClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_choosePhoto:
			// 选择图片
			photoFragment.showSourceDialog();
			break;
		case R.id.ib_speech:
			// 绑定到语音识别按钮
			photoFragment.bindEditText(ed_context, getActivity());
			break;
		case R.id.ibtn_upload:
			// 选择附件
			Intent intent = new Intent(getActivity(), FileListActivity.class);
			// Tells the file picker how many attachments are already chosen; submit still refuses
			// more than 10 in total.
			intent.putExtra("CURRENT_FILE_SIZE", attachments.size());
			startActivityForResult(intent, 200);
			break;
		case R.id.layout_fileList:
			// 查看选择的附件列表
			Intent intent1 = new Intent(getActivity(), AttachmentActivity.class);
			intent1.putExtra("type", 0);
			// Sends the current list so the viewer can return an edited list, which replaces
			// attachments under request code 201.
			intent1.putExtra("addDLBeans", attachments);
			startActivityForResult(intent1, 201);
			break;
		case R.id.ibtn_customerChoose:
			customerFragment.openCustomerList();
			break;
		default:
			break;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent means nothing was returned, so every request code is ignored in that case.
		if (null != data) {
			switch (requestCode) {
			case 201:
				// The viewer's returned list replaces the current one wholesale, so removals made
				// there take effect.
				attachments = (ArrayList<FileAttachment>) data
						.getSerializableExtra("addDLBeans");
				refreshAttachmentInfo();
				break;
			case 200:
				ArrayList<FileAttachment> selectedDLBeans = (ArrayList<FileAttachment>) data
						.getSerializableExtra("fileBeans");
				if (attachments != null) {
					// 重复的文件过滤掉
					for (int i = selectedDLBeans.size() - 1; i >= 0; i--) {
						for (int j = 0; j < attachments.size(); j++) {
							if (!TextUtils.isEmpty(selectedDLBeans.get(i)
									.getLabel())) {
								if (selectedDLBeans.get(i).getLabel()
										.equals(attachments.get(j).getLabel())) {
									selectedDLBeans.remove(i);
									// Stops scanning once item i is removed, since it no longer
									// exists to compare.
									break;
								}
							} else if (TextUtils.isEmpty(selectedDLBeans.get(i)
									.getLabel())) {
								if (selectedDLBeans.get(i).getAttachmentId()
										.equals(attachments.get(j).getAttachmentId())) {
									selectedDLBeans.remove(i);
									break;
								}
							}

						}

					}
					attachments.addAll(selectedDLBeans);
				} else {
					attachments = selectedDLBeans;
				}
				refreshAttachmentInfo();
				break;
			// Approver results count only with result code 1; an empty selection leaves the
			// adapter's data as it was.
			case 101:
				if (resultCode == 1) {
					examiners = ((ArrayList<Contact>) data
							.getSerializableExtra("selectContacts"));
					if (examiners.size() != 0) {
						examinerAdapter.setData(examiners);
					}
				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 刷新附件信息状态
	 */
	private void refreshAttachmentInfo() {
		// 如果读取到的文件列表大小大于0，则对页面进行刷新并查看
		if (attachments.size() > 0) {
			layout_fileList.setVisibility(View.VISIBLE);
			// Sums every attachment's getFileSize for the size summary shown next to the count.
			int totalKb = 0;
			for (int i = 0; i < attachments.size(); i++) {
				totalKb += attachments.get(i).getFileSize();
			}
			tv_totalSize.setText("附件" + "(" + attachments.size() + ")");
			tv_chooseNum.setText("共" + CodeConverter.formatFileSize(totalKb));

		} else {
			// With no attachments left the summary row is hidden entirely.
			layout_fileList.setVisibility(View.GONE);
		}

	}

	DateTimePickerDialog pickerView;
	LoadingDialog loadingDialog;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hideKeyboard();
	}

	/**
	 * 用已有工单填充外出内容和第一审批人
	 */
	@Override
	public final void setWorkBean(OrderInfo order) {

		// Starts a new approver list, fills the content from the order number when present, and
		// adds one approver built from the order's district if one can be built.
		examiners = new ArrayList<Contact>();
		if (!TextUtils.isEmpty(order.getOrderNo())) {
			ed_context.setText(order.getOrderNo());
		}

		// 添加第一审批人
		Contact contact = null;
		contact = AddExamineAndApproveActivity.buildAttachment(order.getDistrict());
		if (null != contact) {
			examiners.add(contact);
			examinerAdapter.setData(examiners);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	/**
	 * 提交外出申请
	 */
	@Override
	public final void submit() {
		// Index 0 holds the approver ids and index 1 the names, both sent below. Checks run in
		// order and only the first failing one shows a toast.
		recvUser = WorkHelper.buildUserIdsAndNames(examiners);
		final String content = ed_context.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(getActivity(), "请填写外出内容");
		} else if (recvUser == null) {
			ToastUtil.show(getActivity(), "请选择联系人");
		} else if (content.length() > 2000) {
			ToastUtil.show(getActivity(), "字数不能大于2000");
		} else if (TextUtils.isEmpty(recvUser[0])) {
			ToastUtil.show(getActivity(), "请选择联系人");
		} else if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
			ToastUtil.show(getActivity(), "请选择开始时间和结束结束时间");
		} // 禁止开始时间大于结束时间
		else if (isStartAfterEnd(beginTime, endTime)) {
			ToastUtil.show(getActivity(), "开始时间不能大于结束时间");
		} else {
			// Rejects more than 10 attachments; photos are not counted here.
			if (attachments.size() > 10) {
				ToastUtil.show(getActivity(), "最多选择10个文件");
			} else {
				// Set when any approver equals any cc user, either by non-empty userId or by equal
				// extras code; both loops stop at the first match and nothing is sent.
				boolean flag = false;
				List<Contact> contactLists = ((AddExamineAndApproveActivity) getActivity())
						.getCcUserFragment().getSelectedUsers();
				for (int i = 0; i < examiners.size(); i++) {
					for (int j = 0; j < contactLists.size(); j++) {
						if (!TextUtils.isEmpty(examiners.get(i).getUserId())) {
							if (examiners.get(i).getUserId()
									.equals(contactLists.get(j).getUserId())) {
								ToastUtil.show(getActivity(), "抄送人和审批人不能重复");
								flag = true;
								break;
							}

						}
						if (examiners.get(i).getExtras() != null
								&& contactLists.get(j).getExtras() != null) {
							if (examiners.get(i).getExtras().getCode() == contactLists.get(j)
									.getExtras().getCode()) {
								ToastUtil.show(getActivity(), "抄送人和审批人不能重复");
								flag = true;
								break;
							}
						}
					}
					if (flag) {
						break;
					}
				}

				if (!flag) {
					// Content goes out as JSON; the customer fragment may add its own fields, and
					// isCRM below becomes 1 only when a non-null "cids" entry is present.
					JSONObject contentObj = new JSONObject();
					try {
						contentObj.put("content", content);
						customerFragment.putCustomerParams(contentObj);
					} catch (Exception e) {
						e.printStackTrace();
					}
					int totalSize = 0;
					RequestParams params = new RequestParams();
					if (!contentObj.isNull("cids")) {
						params.addBodyParameter("isCRM", "1");
					} else {
						params.addBodyParameter("isCRM", "0");
					}
					params.addBodyParameter("type",
							String.valueOf(7) + "");
					params.addBodyParameter("reason", "");
					params.addBodyParameter("content", contentObj.toString());
					params.addBodyParameter("startTime", beginTime);
					params.addBodyParameter("endTime", endTime);
					params.addBodyParameter("recvUserId", recvUser[0]);
					params.addBodyParameter("recvUserName", recvUser[1]);
					StringBuffer attachIds = new StringBuffer();
					// Photos come from the application-wide selection, each sent as a file part
					// Picture_i.
					ArrayList<FileItem> imgFiles = JYApplication.selectedItems;
					for (int i = 0; i < imgFiles.size(); i++) {
						FileItem fileBean = imgFiles.get(i);
						params.addBodyParameter("Picture" + "_" + i, new File(
								fileBean.getPath()));
					}
					// An attachment with a null label and a non-zero id is sent by its
					// attachmentId; every other one is uploaded from the path in its label, and
					// its size is added to totalSize. Part names use the list index, so [server
					// item with attachmentId "5", local file] gives attachIds "5" and part
					// Attachment_1.
					for (int i = 0; i < attachments.size(); i++) {
						if (attachments.get(i).getLabel() == null
								&& attachments.get(i).getId() != 0) {
							attachIds
									.append(attachments.get(i).getAttachmentId() + ",");
						} else {
							params.addBodyParameter("Attachment" + "_" + i,
									new File(attachments.get(i).getLabel()));
							int temp = attachments.get(i).getFileSize();
							totalSize = totalSize + temp;
						}
					}
					// Drops the trailing comma, turning "5,8," into "5,8".
					if (attachIds.toString().length() > 0) {
						attachIds
								.delete(attachIds.toString().lastIndexOf(","),
										attachIds.toString().length());
					}
					if (!((AddExamineAndApproveActivity) getActivity()).getCcUserFragment()
							.isSelectionEmpty()) {
						((AddExamineAndApproveActivity) getActivity()).getCcUserFragment()
								.putLookParams(params);
					}
					params.addBodyParameter("attachIds", attachIds.toString());
					// The HttpUtils connection timeout is derived by WorkHelper.calcPageLimit from
					// the size of the uploaded attachments, and cached responses expire after 60
					// seconds.
					HttpUtils httpUtils = new HttpUtils(WorkHelper
							.calcPageLimit(totalSize));
					httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
					// Kept in a field so the dialog stays reachable after submit returns while the
					// request runs.
					loadingDialog = LoadingDialog
							.show(
									null,
									getString(R.string.String_work_loading_tip));
					String url = ApiUrls
							.getUrl(ApiUrls.ADD_ORDER);
					httpUtils.send(HttpMethod.POST, url, params,
							new GoOutSubmitCallback(this));

				}
			}

		}

	}

	/**
	 * When the fragment is shown again, images gathered in the host activity's static list are
	 * moved into the shared selection and that list is cleared so they are not added twice; the
	 * photo grid is then refreshed.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (AddExamineAndApproveActivity.chosenUsersType2 != null
					&& AddExamineAndApproveActivity.chosenUsersType2.size() > 0) {
				JYApplication.selectedItems
						.addAll(AddExamineAndApproveActivity.chosenUsersType2);
				AddExamineAndApproveActivity.chosenUsersType2.clear();
			}
			photoFragment.updateGridVisibility();
		}

		hideKeyboard();
	}

	/**
	 * Times are saved with full seconds so the restored values still pass the parse in
	 * isStartAfterEnd.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray("recvUser", recvUser);
		outState.putSerializable("content", ed_context.getText().toString());
		outState.putString("beginTime", beginTime);
		outState.putString("endTime", endTime);
	}

	/**
	 * Saved times replace the defaults only when non-empty, and the labels are shortened again for
	 * display.
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			recvUser = savedInstanceState.getStringArray("recvUser");
			ed_context.setText(savedInstanceState.getString("content"));
			if (!TextUtils.isEmpty(savedInstanceState.getString("beginTime"))) {
				beginTime = savedInstanceState.getString("beginTime");
				tv_beginTime.setText(shortenDateTime(beginTime));
			}
			if (!TextUtils.isEmpty(savedInstanceState.getString("endTime"))) {
				endTime = savedInstanceState.getString("endTime");
				tv_endTime.setText(shortenDateTime(endTime));
			}
		}
	}

}
