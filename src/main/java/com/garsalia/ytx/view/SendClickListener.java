/*
 * Send-button handler. It releases any preview player, asks the activity for recipients and, when
 * there are some, disables the submit button and shows a loading dialog. It then uploads the voice
 * file, sending the first recipient's mobile and the file name as text fields.
 * SendResponseCallback receives the result.
 */
package com.garsalia.ytx.view;

import android.view.View;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.HttpHelper;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class SendClickListener implements View.OnClickListener {
    final VoiceRecordHelper owner;

    SendClickListener(VoiceRecordHelper voiceRecordHelper) {
        owner = voiceRecordHelper;
    }

	@Override
	public final void onClick(View v) {
		if (owner.player != null) {
			owner.player.release();
			owner.player = null;
		}
		String[] userInfos = owner.activity.collectRecipients();
		// A null recipient array ends the click with the submit button still enabled.
		if (userInfos == null) {
			return;
		} else {
			owner.submitButton.setEnabled(false);
			UserInfo infos = JYApplication.getInstance().userInfo;
			Map<String, String> textBody = new HashMap<String, String>();
			// Only the first recipient is sent, even when several are collected.
			textBody.put("mobile", userInfos[0]);
			textBody.put("content", owner.voiceFile.getName());
			Map<String, File> fileBody = new HashMap<String, File>();
			fileBody.put(owner.voiceFile.getName(), owner.voiceFile);

			owner.loadingDialog = LoadingDialog.show(null, " 发送中.....");
			HttpHelper.uploadFiles(
					ApiUrls.VOICE_UPLOAD_URL + "&userId=" + infos.getUserId()
							+ "&sessionId=" + infos.getSessionId()
							+ "&key=YOUR_API_KEY&type=1", textBody, fileBody,
					new SendResponseCallback(SendClickListener.this));

		}
	}
}
