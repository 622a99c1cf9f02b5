/*
 * Validates the record text and posts it as a multipart form to the work submit endpoint. The text
 * goes into a JSON object under content, together with an optional reminder time. The sale state
 * index, the selected pictures, the customer or opportunity fields and the current user as
 * receiver go in as separate body parameters. A loading dialog is stored on the activity before
 * sending, and AddRecordSubmitResponseCallback dismisses it when the request ends.
 */
package com.garsalia.ytx.listener;

import android.text.TextUtils;
import android.view.View;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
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

import org.json.JSONException;
import org.json.JSONObject;

final class AddRecordSubmitClickListener implements View.OnClickListener {
	final AddRecordActivity activity;

	AddRecordSubmitClickListener(AddRecordActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Trimmed text must be non-empty and at most 500 characters, the same limit the typing
		// counter shows.
		String str = activity.ed_context.getText().toString().trim();
		if (TextUtils.isEmpty(str))
			ToastUtil.showToast("请输入记录内容!");
		else if (str.length() > 500)
			ToastUtil.showToast("文字内容过长，字数为500字以内!");
		else {
			activity.loadingDialog = LoadingDialog.show("",
					activity.getString(R.string.String_work_loading_tip));
			RequestParams params = new RequestParams();
			/*
			 * 代办跟踪的销售阶段
			 */
			Object object = activity.tv_state.getTag(R.id.tv_state);
			/* 生成content */
			JSONObject contentObject = new JSONObject();
			String url = null;
			try {

				contentObject.put("content", str);
				// The tag holds the index picked in the state dialog, so picking the third state
				// sends extFloat2 as 2; with no pick the parameter is left out.
				if (null != object)
					params.addBodyParameter("extFloat2",
							activity.tv_state.getTag(R.id.tv_state) + "");
				// warnTime is sent only while the reminder row is visible, so hiding the row with
				// the delete button drops the reminder even though the tag still holds the date.
				if (activity.ll_notice.getVisibility() == View.VISIBLE) {
					Date noticeTime = (Date) activity.tv_notice
							.getTag(R.id.tv_notice);
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					contentObject.put("warnTime", sdf.format(noticeTime));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			/* 提交地址 */
			url = ApiUrls.buildUrl(ApiUrls.WORK_SUBMIT_URL);

			/* 图片 */
			ArrayList<FileItem> imageList = JYApplication.selectedItems;
			// Pictures come from the application-wide selection list and are named by position:
			// Picture_0, Picture_1 and so on.
			for (int i = 0; i < imageList.size(); i++) {
				FileItem fi = imageList.get(i);
				params.addBodyParameter("Picture_" + i, new File(fi.getPath()));
			}

			// A customerId of 0 means no customer, so no customer fields are added.
			if (0 != activity.customerId) {

				params.addBodyParameter("customName", activity.customerName);
				params.addBodyParameter("cid", activity.customerId + "");
			}
			// Opportunity fields are added after the customer fields; the extra cid and customName
			// pair follows only when the opportunity carries a customer name.
			if (null != activity.opportunity) {
				params.addBodyParameter("cid", activity.opportunity.getCustomId());
				params.addBodyParameter("chanceId", activity.opportunity.getId()
						+ "");
				if (!TextUtils.isEmpty(activity.opportunity.getCustomName())) {
					params.addBodyParameter("cid", activity.opportunity.getCustomId() + "");
					params.addBodyParameter("customName",
							activity.opportunity.getCustomName());
				}
				params.addBodyParameter("chanceName",
						activity.opportunity.getChanceName());
			}
			params.addBodyParameter("content", contentObject.toString());
			// 加入联系人信息：
			String ownerId = activity.getJYApplication().userInfo.getUserId();
			String ownerName = DBManager.getInstance().getUserName(ownerId);
			// An empty user id sends both receiver fields empty, and a known id with no stored
			// name sends an empty name.
			if (!TextUtils.isEmpty(ownerId)) {
				String userName = "";
				params.addBodyParameter("recvUserId", ownerId);
				if (!TextUtils.isEmpty(ownerName)) {
					userName = ownerName;
				}
				params.addBodyParameter("recvUserName", userName);
			} else {
				params.addBodyParameter("recvUserId", "");
				params.addBodyParameter("recvUserName", "");
			}
			params.addBodyParameter("type", "9");
			/* 是否为CRM接口 */
			params.addBodyParameter("isCRM", "1");
			// calcPageLimit gets 0 here, while the report submit passes the summed size of its
			// uploaded attachments.
			final HttpUtils http = new HttpUtils(WorkHelper.calcPageLimit(0));
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new AddRecordSubmitResponseCallback(this));
		}
	}
}
