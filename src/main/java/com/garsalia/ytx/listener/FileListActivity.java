/*
 * Lets the user pick files either from server records or from local storage, and returns them to
 * its caller as FileAttachment objects under the fileBeans extra. buttOnClick starts one of two
 * pickers, each with its own request code. onActivityResult then converts or forwards what comes
 * back, sets RESULT_OK and finishes. onCreate computes the free slot count that both pickers
 * receive.
 */
package com.garsalia.ytx.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garsalia.frame.JYActivity;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v3.SendFaxActivity;
import com.garsalia.ytx.v3.image.BitmapUtil2;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.v3.filechoose.FileChooserActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;

public class FileListActivity extends JYActivity {

	/**
	 * Slots still free out of ten, set in onCreate and sent to both pickers as CURRENT_FILE_SIZE.
	 */
	private int maxSelectable=0;

	public void buttOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_netFile:// 选择网络文件记录
			Intent intent = new Intent(this, FileRecordActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("", getIntent().getIntExtra("intentType", 0));
			intent.putExtra("CURRENT_FILE_SIZE", maxSelectable);
			// Request code 101 marks the record picker, whose answer is read from the
			// downLoadBeans extra.
			startActivityForResult(intent, 101);
			break;
		case R.id.btn_LoactionFile:// 选中本地文件
			try {
				Intent intent_1 = new Intent(this, FileChooserActivity.class);
				// The list stays empty, so no extension filter entries are passed.
				ArrayList<String> filterExtensions = new ArrayList<String>();
				intent_1.putExtra("type", 20);
				intent_1.putExtra("CURRENT_FILE_SIZE", maxSelectable);
				intent_1.putStringArrayListExtra(
						"filter_extension",
						filterExtensions);
				// Request code 100 marks the local chooser, whose picks are read from
				// BitmapUtil2.cache and not from the returned intent.
				startActivityForResult(intent_1, 100);
			} catch (ActivityNotFoundException anfe) {
				anfe.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<FileItem> fileItems = new ArrayList<FileItem>();
		ArrayList<FileAttachment> fileBeans = new ArrayList<FileAttachment>();
		Intent i = new Intent();
		// Request 100 goes ahead even with null data, since its result lives in the shared cache
		// rather than the intent.
		if (data != null || requestCode == 100) {
			switch (requestCode) {
			case 100:
				if (resultCode == FileChooserActivity.RESULT_CHOSEN) {

					Iterator<Entry<String, FileItem>> it = BitmapUtil2.cache
							.entrySet().iterator();
					while (it.hasNext()) {
						Entry<String, FileItem> entry = it.next();
						fileItems.add(entry.getValue());
					}
					// Clearing after the copy leaves the shared cache empty for the next choice.
					BitmapUtil2.cache.clear();
					for (int index = 0; index < fileItems.size(); index++) {
						FileAttachment fileAttachment = new FileAttachment();
						fileAttachment.setFileName(fileItems.get(index)
								.getName());
						fileAttachment.setFileSize(fileItems.get(index)
								.getSize());
						// The file path is stored in the label field.
						fileAttachment.setLabel(fileItems.get(index).getPath());
						fileBeans.add(fileAttachment);
					}
					i.putExtra("fileBeans", fileBeans);
					setResult(RESULT_OK, i);
					finish();
				}
				break;
			case 101:
				i.putExtra("fileBeans",
						data.getSerializableExtra("downLoadBeans"));
				setResult(RESULT_OK, i);
				finish();
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_filelist);
		((TitleFragment_Login) getSupportFragmentManager().findFragmentById(
				R.id.title_fragment)).setTitle("选择文件");
		// Example: a caller already holding 3 files gives 7; with no extra it is 10.
		maxSelectable = 10-getIntent().getIntExtra("CURRENT_FILE_SIZE", 0);
		// Replaces the static file list on SendFaxActivity with an empty one each time this screen
		// is created.
		SendFaxActivity.files = new ArrayList<FileItem>();
	}
}
