/*
 * Puts the speech dialog's results into the helper's input field and shows the error text in a
 * toast on failure. Each result fragment is parsed to plain text and appended at the end of the
 * field, and the cursor is moved after it.
 */
package com.garsalia.ytx.v5.speech;

import android.text.TextUtils;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.garsalia.frame.common.ToastUtil;

final class DialogResultListener implements RecognizerDialogListener{

		final SpeechInputHelper owner;
		
		DialogResultListener(SpeechInputHelper owner){
			this.owner = owner;
		}
		
		  @Override
	  	public void onError(SpeechError error) {
	  		ToastUtil.showToast(owner.context,error.getPlainDescription(true));
	  	}
	  	
	  	@Override
	  	public void onResult(RecognizerResult results, boolean isLast) {
	  		if (null != owner.inputView
	  				&& !TextUtils.isEmpty(results.getResultString())) {
	  			String text = SpeechResultParser.parseResult(results.getResultString());
	  			owner.inputView.append(text);
	  			owner.inputView.setSelection(owner.inputView.length());
	  		}
	  	}	
	}
