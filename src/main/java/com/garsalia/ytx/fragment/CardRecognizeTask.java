/*
 * Runs one business-card scan: shrinks the saved photo, sends its path for recognition, and passes
 * the text result to AddressBookMenuFragment's static handler as message 999, or sends message 111
 * if any step throws.
 */
package com.garsalia.ytx.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.log.Logger;

import java.io.File;

final class CardRecognizeTask implements Runnable {

	final AddressBookMenuFragment fragment;

	CardRecognizeTask(AddressBookMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		try {
			File file = new File(FileUtils.getImageDir(), "/jy_mpsb.jpg");
			String filePath = file.getPath();
			Bitmap decodeBitmap = AddressBookMenuFragment.decodeSampledBitmap(filePath);
			// The reduced bitmap overwrites the same file that is then sent for recognition, so
			// recycling has to come after the save.
			AddressBookMenuFragment.saveBitmap(decodeBitmap, file);
			decodeBitmap.recycle();
			String result = fragment.cloudManager.cardLanguage("chns", filePath);
			Logger.printLine("result= " + result);
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			// This key must match the "responce" key that ScanResultHandler reads.
			b.putString("responce", result);
			msg.what = 999;
			msg.setData(b);
			AddressBookMenuFragment.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			AddressBookMenuFragment.handler.sendEmptyMessage(111);
		}
	}
}
