/*
 * Runnable that sends the saved card photo jy_mpsb.jpg, from the image directory, to
 * HWCloudManager.cardLanguage with "chns" and reports back through the given Handler. On success
 * it sends message 999, carrying the returned string under the "responce" key. Any exception sends
 * the empty message 111 instead, so the handler hears back on every path.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gardanex.HWCloudManager;
import com.garsalia.frame.common.FileUtils;

import java.io.File;

/**
 * <br>类描述:名片识别任务
 */
public final class CardRecognitionTask implements Runnable
{
	private Handler resultHandler;
	private HWCloudManager cardRecognizer;
	
	public CardRecognitionTask(HWCloudManager cardRecognizer, Handler resultHandler)
	{
		this.cardRecognizer = cardRecognizer;
		this.resultHandler = resultHandler;
	}
	
	@Override
	public final void run()
	{
		try {
			File ocrFile = new File(FileUtils.getImageDir(), "/jy_mpsb.jpg");
			String result = cardRecognizer.cardLanguage("chns", ocrFile.getPath());
			
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("responce", result);
			msg.what = 999;
			msg.setData(bundle);
			
			resultHandler.sendMessage(msg);
			
		} catch (Exception e) {
			e.printStackTrace();
			resultHandler.sendEmptyMessage(111);
		}		
	}
}
