/*
 * Shows a toast with the error code when the speech engine fails to initialize; code 0 means
 * success and shows nothing.
 */
package com.garsalia.ytx.v5.speech;

import com.iflytek.cloud.InitListener;
import com.garsalia.frame.common.ToastUtil;

final class SpeechInitListener implements InitListener{

		final SpeechInputHelper owner;
		
		SpeechInitListener(SpeechInputHelper owner){
			this.owner = owner;
		}
		@Override
		public void onInit(int code) {
			if (code != 0) {
				ToastUtil.showToast(owner.context,"初始化失败,错误码：" + code);
			}
		}
}
