/*
 * Validates a work report and posts it with type 6 to the work submit endpoint. The checks run in
 * order: session id, non-empty content, at least one receiver, at most 2000 characters, at most 10
 * attachments, start not after end, and no user in both the cc and receiver lists. The first
 * failed check shows a toast and nothing is sent. The form then carries the JSON content with
 * customer tags, cc and receiver fields, pictures and attachments, and ReportUploadCallback
 * handles the reply.
 */
package com.garsalia.ytx.listener;

import android.text.TextUtils;
import android.view.View;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.view.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class AddReportSubmitClickListener implements View.OnClickListener {
	final AddReportActivity activity;

	AddReportSubmitClickListener(AddReportActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		String str1;
		String startTime;
		String endTime;
		String tokenString;
		if (TextUtils.isEmpty(JYApplication.getInstance().userInfo.getSessionId()))
			ToastUtil.showToast("sessionid为空");
		else {
			str1 = this.activity.ed_context.getText().toString().trim();
			startTime = this.activity.beginTime;
			endTime = this.activity.endTime;
			// The shown report type label is sent as the reason parameter.
			tokenString = this.activity.tv_choosetype.getText().toString();
			if (TextUtils.isEmpty(str1))
				ToastUtil.showToast(this.activity, "内容不能为空");
			else if (this.activity.chooseUserFragment.isSelectionEmpty())
				ToastUtil.showToast(this.activity, "请选择联系人");
			else if (str1.length() > 2000)
				ToastUtil.showToast(this.activity, "字数不能超过2000个字");
			else if (this.activity.attachments.size() > 10){
				ToastUtil.showToast(this.activity, "最多选择10个文件");
			}else if (AddReportActivity.isTimeAfter(startTime, endTime))
				ToastUtil.showToast(activity.getActivity(), "开始时间不能大于结束时间");
        else {
			List<Contact> ccList = activity.ccUserFragment.getSelectedUsers();
			List<Contact> recvList = activity.chooseUserFragment
					.getSelectedUsers();
			// Compares every cc user with every receiver by user id. Any match aborts the submit
			// before the loading dialog appears.
			for (int i = 0; i < ccList.size(); i++){
				for (int j= 0; j<recvList.size(); j++){
					// A cc entry with an empty user id is skipped, so it can never trigger the
					// duplicate check.
					if (!TextUtils.isEmpty(ccList.get(i).getUserId())
							&& ccList.get(i).getUserId()
								.equals(recvList.get(j).getUserId())){
						ToastUtil.showToast(activity, "抄送人和相关人不能重复");
						return;
					}
				}
			}

        	// 添加客户标签
        	JSONObject contentJson = new JSONObject();
        	try {
        		contentJson.put("content", str1);
				// Any failure while building the content, including inside putCustomerParams, is
				// only logged, and the submit goes on with whatever was put.
				activity.customerFragment.putCustomerParams(contentJson);
			} catch (Exception e) {
				e.printStackTrace();
			}

			activity.helperView = LoadingDialog.show(null, activity.getString(R.string.String_work_loading_tip));
			RequestParams params = new RequestParams();
			// isCRM is 1 only when the customer fragment wrote a non-null cids key into the
			// content.
			if (!contentJson.isNull("cids"))
				params.addBodyParameter("isCRM", "1");
			else
				params.addBodyParameter("isCRM", "0");
			if (!activity.ccUserFragment.isSelectionEmpty())
				activity.ccUserFragment.putLookParams(params);

			params.addBodyParameter("type", "6");
			params.addBodyParameter("reason", tokenString);
			params.addBodyParameter("content", contentJson.toString());
			params.addBodyParameter("startTime", startTime);
			params.addBodyParameter("endTime", endTime);

			// Receiver type 1 sends isEpr instead of user ids; otherwise the selected receivers
			// are written, and recvUserId is sent empty only when none are selected.
			if (activity.chooseUserFragment.getReceiverType() == 1) {
				params.addBodyParameter("isEpr", "1");
			} else if (activity.chooseUserFragment.getSelectedUsers().size() > 0) {
				activity.chooseUserFragment.putReceiverParams(params);
			} else {
		        params.addBodyParameter("recvUserId", "");
			}

			/* 图片 */
			ArrayList<FileItem> imgList = JYApplication.selectedItems;
			for (int i = 0; i < imgList.size(); i++) {
				FileItem fileItem = imgList.get(i);
				params.addBodyParameter("Picture_" + i,
						new File(fileItem.getPath()));
			}
			/* 附件 */
			int totalSize = 0;
			StringBuffer attachIds = new StringBuffer();

			for (int i = 0; i < activity.attachments.size(); i++) {
				// Entries with a label are uploaded from the label path and their
				// sizes added up. All others are sent by attachment id only.
				if (activity.attachments.get(i).getLabel() != null) {
					params.addBodyParameter("Attachment_" + i, new File(
							activity.attachments.get(i).getLabel()));
					totalSize += activity.attachments.get(i).getFileSize();
				} else {
					attachIds.append(activity.attachments.get(i).getAttachmentId()
							+ ",");
				}
			}
			// Removes the trailing comma, so attachment ids 5 and 8 give "5,8"; with no id-only
			// attachments, attachIds is sent empty.
			if (attachIds.toString().length() > 0)
				attachIds.delete(attachIds.toString().lastIndexOf(","),
						attachIds.toString().length());

			params.addBodyParameter("attachIds", attachIds.toString());

			// Only the uploaded, labelled attachments add to totalSize; those sent by id add
			// nothing.
			final HttpUtils http = new HttpUtils(
					WorkHelper.calcPageLimit(totalSize));
			http.configCurrentHttpCacheExpiry(1024 * 1024);
			String urlString = ApiUrls.buildUrl(ApiUrls.WORK_SUBMIT_URL);
			http.send(HttpRequest.HttpMethod.POST, urlString,
					params, new ReportUploadCallback(this));
		}
		}
	}
}
