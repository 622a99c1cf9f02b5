/*
 * Runs a contact sync off the main thread. It syncs the groups first, then the contacts in pages
 * for two commands, sending each page to SyncHandler as it arrives, and ends with a finish message
 * carrying the last sync time. Progress is published to the controller's dialog, which
 * onPreExecute creates when showProgress is set. A failed group request sends a login-error
 * message instead.
 */
package com.garsalia.ytx.storage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人同步任务
 * 
 */
final class SyncTask extends AsyncTask {

	final SyncController controller;

	SyncTask(SyncController ctrl) {
		controller = ctrl;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return doSync();
	}

	private String doSync() {
		int progress, pageCount;
		SyncResponse resp;
		String lastSyncTime = UserPrefs.getLastSyncTime();
		String syncTime = "";
		boolean pageLost = false;
		
		DBManager dbManager = DBManager.getInstance();
		ArrayList<Contact> contacts = dbManager.selectContacts();
		// With no local contacts, the requests carry an empty time instead of the saved one.
		if(contacts == null || contacts.size() == 0){
			lastSyncTime = "";
		}

		// 同步联系人分组
		resp = new GroupSyncRequest().syncGroups();
		// Null covers a result of 2, any code other than -1 and 1, and a reply that failed to
		// parse.
		if(resp == null){
			controller.handler.sendEmptyMessage(104); // 登录异常
		}else{
			if(resp.getResult() == -1){
				controller.handler.sendEmptyMessage(104); // 登录异常
			}else{
		
				// 同步联系人分组
				if(resp != null){
					dbManager.initDefaultGroups();
					publishProgress(new Integer[]{5});
					try {
						if (resp.getResult() == 1) {
							List groups = resp.getItems();
							for (int i = 0; i < groups.size(); i++) {
								dbManager.insertGroup((ScoreEntry)groups.get(i));
								// Integer division: with 4 groups each adds 15/4 = 3, so the bar
								// goes from 5 to 17; with more than 15 groups each adds 0.
								if(controller.showProgress)
									publishProgress(new Integer[] { (controller.progressDialog.getProgress() + 15/groups.size()) });
							}
						}
					} catch (Exception e) {}
				}
				
				// 初始化联系人
				publishProgress(new Integer[] { 20 });
				
				progress = 0;
				pageCount = 1;
				// pageCount starts at 1 and is replaced by each reply's count, so the loop runs up
				// to the server's page count; a count of 0, as in an error-marked reply, ends it.
				for (int p = 1; p <= pageCount; p++) {
					Context ctx2 = controller.context;
					resp = new ContactSyncRequest().fetchPage("synchroContact", p, lastSyncTime);
					if (resp != null) {
						Message msg = new Message();
						msg.what = 101; // 单页数据
						msg.obj = resp;
						controller.handler.sendMessage(msg);
						pageCount = resp.getPageCount();
						syncTime = resp.getSynchDateTime();
						if (pageCount > 0) {
							// The starting point is read from the dialog only once, on the first
							// counted page, so progress continues from where the group step left
							// it.
							if (progress == 0) {
								if (controller.progressDialog != null
										&& controller.progressDialog.isShowing()) {
									progress = controller.progressDialog.getProgress();
								}
							}
							// Example: with 3 pages each adds 40/3 = 13, so from 20 the bar
							// reaches 59.
							progress += 40/pageCount;
							publishProgress(new Integer[] { progress });
						}
					} else {
						publishProgress(new Integer[] { 40 });
						// A missing page stops the loop and marks the sync time as not to be
						// saved.
						pageCount = 0;
						pageLost = true;
					}
				}
				
				
				pageCount = 1;
				for (int p = 1; p <= pageCount; p++) {
					Context ctx2 = controller.context;
					resp = new ContactSyncRequest().fetchPage("synchroEprUserInfo", p, lastSyncTime);
					if (resp != null) {
						Message msg = new Message();
						msg.what = 101; // 单页数据
						msg.obj = resp;
						controller.handler.sendMessage(msg);
						pageCount = resp.getPageCount();
						syncTime = resp.getSynchDateTime();
						if (pageCount > 0) {
							// Continues from the contact-loop progress; for example, 2 pages add
							// 15 each.
							progress += 30/pageCount;
							publishProgress(new Integer[] { progress });
						}
					} else {
						pageCount = 0;
						pageLost = true;
					}
				}
				
				publishProgress(new Integer[] { 100 });
				
				Message msg = new Message();
				msg.what = 103; // 同步完成
				// Uses the last page's synchDateTime; the handler saves it only if it is
				// non-empty. After a page that did not come none is sent, so the next sync asks
				// again from the saved time.
				msg.obj = pageLost ? null : syncTime;
				controller.handler.sendMessage(msg);
			}
		}
		
		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		super.onPostExecute((String) result);
	}

	@Override
	protected final void onPreExecute() {
		if (controller.showProgress) {
			controller.progressDialog = new ProgressDialog(controller.context);
			controller.progressDialog.setTitle("正在同步联系人");
			controller.progressDialog.setMessage("正在进行，请稍候...");
			controller.progressDialog.setOnCancelListener(new SyncCancelListener(this));
			controller.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			controller.progressDialog.setIndeterminate(false);
			controller.progressDialog.setMax(100);
			controller.progressDialog.show();
			super.onPreExecute();
		}
	}

	@Override
	protected final void onProgressUpdate(Object... p) {
		// publishProgress passes the Integer[] array through unchanged, so this cast holds.
		Integer[] p2 = (Integer[]) p;
		if (controller.showProgress) {
			controller.progressDialog.setProgress(p2[0]);
			super.onProgressUpdate(p2);
		}
	}
}
