/*
 * Turns the attachment list response into handler messages for the fragment. The "dataList" array
 * is parsed by the fragment and posted as message 8 with the list as obj. A parse error or network
 * failure posts message 9 instead.
 */
package com.garsalia.ytx.v5.fragment;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;

final class AttachmentListCallback extends BaseNetListener {
	final ReceiveAttachmentListFragment fragment;

	AttachmentListCallback(ReceiveAttachmentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		LoadingDialog loadingDialog = null;
		try {
			// The dialog is dismissed in finally, so it closes whether parsing succeeds or throws.
			loadingDialog = LoadingDialog.show(null, "正在加载数据...");
			JSONArray localJSONArray = response.json.getJSONArray("dataList");
			ArrayList<FileAttachment> attachmentList = ReceiveAttachmentListFragment
					.parseAttachments(fragment, localJSONArray);
			Message localMessage = fragment.handler
					.obtainMessage(8);
			localMessage.obj = attachmentList;
			localMessage.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			fragment.handler.obtainMessage(9).sendToTarget();
		} finally {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public final void onFailure(Throwable paramThrowable,
			String message) {
		fragment.handler.obtainMessage(9).sendToTarget();
	}

}
