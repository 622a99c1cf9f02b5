/*
 * Validates and submits a sign-in from SignInActivity. It checks the note length, that a related
 * contact is chosen, the attachment count, and that no contact is both cc and related. It then
 * shows a loading dialog and builds a multipart POST holding the location, device details, an
 * encoded string of those values, the customer, receiver and cc parameters, pictures and
 * attachments. SignInCallback handles the reply and dismisses the dialog.
 */
package com.garsalia.ytx.listener;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.FileNameUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.view.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

final class SignInSubmitListener implements View.OnClickListener {

	final SignInActivity activity;

	SignInSubmitListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.getJYApplication().currentActivity = activity;
		activity.getJYApplication().currentContext = activity;
		String s2 = activity.ed_context.getText().toString().trim();
		// The limit applies to the trimmed text, so leading and trailing spaces don't count; 2000
		// matches the counter shown while typing.
		if (s2.length() > 2000) {
			ToastUtil.showToast(activity, "签到说明不能超过2000个字");
		} else if (activity.recUserFragment
				.isSelectionEmpty()) {
			ToastUtil.showToast(activity, "请选择联系人");
		} else if (activity.fileBeans.size() <= 10)  {
			List<Contact> ccUserList = activity.ccUserFragment
					.getSelectedUsers();
			List<Contact> recList = activity.recUserFragment
					.getSelectedUsers();
			// a contact may not be both a cc recipient and a related person
			for (int i = 0; i < ccUserList.size(); i++) {
				for (int j = 0; j < recList.size(); j++) {
					// Two contacts clash when they share a non-empty user id, or when both have
					// extras with the same code. The first clash stops the submission before the
					// loading dialog appears.
					if (!TextUtils.isEmpty(ccUserList.get(i).getUserId()) && ccUserList.get(i).getUserId()
							.equals(recList.get(j).getUserId())) {
						ToastUtil.showToast(activity,
								"抄送人和相关人不能重复");
						return;
					} else if (ccUserList.get(i).getExtras() != null && recList.get(j).getExtras() != null
							&& ccUserList.get(i).getExtras().getCode() == recList
									.get(j).getExtras().getCode()) {
						ToastUtil.showToast(activity,
								"抄送人和相关人不能重复");
						return;
					}
				}
			}
			JSONObject objt = new JSONObject();
			activity.loadingView = LoadingDialog.show(
					null, activity.getString(R.string.String_work_loading_tip));
			RequestParams random = new RequestParams();
			// The picture list is the application-wide selection, which SignInCallback clears on
			// success.
			ArrayList<FileItem> currentSelectList = JYApplication.selectedItems;
			String url = null;
			// With no place description, a text holding the two coordinates in brackets is used
			// instead; for example, values 30.1 and 120.2 end in (30.1,120.2).
			if (TextUtils.isEmpty(activity.workBean.getSpecText())) {
				activity.workBean.setSpecText("位置坐标("+activity.workBean.getTotalPrice()+","+activity.workBean.getFreight()+")");
			}
			try {
				UserInfo userInfo = JYApplication.getInstance().userInfo;
				if (JYApplication.selectedItems.size() != 0) {
					// Pictures are attached only with a session id; without one the request is not
					// sent and the loading dialog shown above is dismissed.
					if (TextUtils.isEmpty(userInfo.getSessionId())) {
						activity.loadingView.dismiss();
						ToastUtil.showToast(activity, "session为空");
						return;
					}
					// Each picture becomes a file part named Picture_0, Picture_1 and so on, in
					// selection order.
					for (int i = 0; i < currentSelectList.size(); i++) {
						FileItem file = currentSelectList.get(i);
						random.addBodyParameter("Picture_" + i, new File(file.getPath()));
					}
				}
				url = ApiUrls.getUrl(ApiUrls.SIGN_IN);
				// The JSON content stores getTotalPrice as x_index and getFreight as y_index,
				// while the form fields below send getFreight as coordX and getTotalPrice as
				// coordY.
				objt.put("x_index", activity.workBean.getTotalPrice());
				objt.put("y_index", activity.workBean.getFreight());
				objt.put("content", activity.workBean.getSpecText());
				objt.put("explain", s2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String deviceID = UserPrefs.getDeviceId(activity.getActivity());
			// The timestamp is fourteen digits of local time, year through second, and it is also
			// part of the encoded string.
			String s4 = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			String deviceName = Build.MODEL;
			random.addBodyParameter("deviceName", deviceName);
			random.addBodyParameter("deviceId", deviceID);
			random.addBodyParameter("timestamp", s4 + "");
			random.addBodyParameter("coordX", activity.workBean.getFreight() + "");
			random.addBodyParameter("coordY", activity.workBean.getTotalPrice() + "");
			// encodeData is FileNameUtils.encode over freight, total price, device id, model and
			// timestamp, joined in that order with no separator, so changing the order changes the
			// value.
			random.addBodyParameter("encodeData", FileNameUtils.encode(activity.workBean.getFreight() + ""
					+ activity.workBean.getTotalPrice() + ""
					+ deviceID + ""
					+ deviceName + ""
					+ s4 + ""));
			random.addBodyParameter("type", "5");
			random.addBodyParameter("reason", "");
			// The customer fragment adds its fields to the JSON; isCRM is 1 only when that leaves
			// a non-null "cids" entry.
			activity.customerFragment.putCustomerParams(objt);
			if (!objt.isNull("cids")) {
				random.addBodyParameter("isCRM", "1");
			} else {
				random.addBodyParameter("isCRM", "0");
			}
			random.addBodyParameter("content", objt.toString());
			activity.recUserFragment.putReceiverParams(random);
			activity.ccUserFragment.putLookParams(random);
			int textCharCount = 0;
			StringBuffer buf = new StringBuffer();
			// Files that are already uploaded, with no label, are sent as a list of attachment ids
			// instead of as file parts.
			for (int i = 0; i < activity.fileBeans.size(); i++) {
				// A file with a label is a local path and is uploaded as Attachment_i, with its
				// size added to the total used for the timeout. Any other file only adds its
				// attachment id to the list.
				if (activity.fileBeans.get(i).getLabel() != null) {
					random.addBodyParameter("Attachment_" + i, new File(activity.fileBeans.get(i).getLabel()));
					textCharCount += activity.fileBeans.get(i).getFileSize();
				} else if (activity.fileBeans.get(i).getId() != 0) {
					buf.append(activity.fileBeans.get(i).getAttachmentId() + ",");
				} else {
					buf.append(activity.fileBeans.get(i).getAttachmentId() + ",");
				}
			}
			if (buf.toString().length() > 0) {
				// Drops the trailing comma, so "12,15," becomes "12,15".
				buf.delete(buf.toString().lastIndexOf(","), buf.toString().length());
			}
			random.addBodyParameter("imgCount", currentSelectList.size() + "");
			random.addBodyParameter("attachIds", buf.toString());
			// The HTTP timeout comes from the summed attachment size through
			// WorkHelper.calcPageLimit.
			int timeout = WorkHelper.calcPageLimit(textCharCount);
			HttpUtils request = new HttpUtils(timeout);
			request.configCurrentHttpCacheExpiry(1024 * 1024);
			// The request runs asynchronously, and the loading dialog stays until SignInCallback
			// handles the reply.
			request.send(HttpRequest.HttpMethod.POST, url, random, new SignInCallback(this));
		} else {
			ToastUtil.showToast(activity, "最多选择10个文件");
		}
	}
}
