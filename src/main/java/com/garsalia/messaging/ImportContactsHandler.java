/*
 * Drives the contact import screen from messages. Code 1 fills the list and the search box once
 * contacts load, and code -1 does the same after an error toast. Code 2 handles an import result,
 * and code 3 closes the screen.
 */
package com.garsalia.messaging;

import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.v2.contactsync.ContactSyncer;

import java.util.ArrayList;
import java.util.List;

final class ImportContactsHandler extends Handler
{
	final ImportContactsActivity activity;

	ImportContactsHandler(ImportContactsActivity importcontactsactivity)
	{
		activity = importcontactsactivity;
	}

	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case -1: 
			ToastUtil.show(activity.getResources().getText(R.string.phone_address_error), 5);
			// no break: continues into case 1

		case 1: // '\001'
			// message.obj must be the full contact list. It is kept on the activity, and the
			// adapter gets either a filtered copy or that same list.
			activity.allContacts = (List) message.obj;
			List<Contact> list = new ArrayList<>();
			// Local phone contacts (priority -3) are dropped unless the type is 11.
			if (activity.type != 11)
			{
				for (Contact contact1 : activity.allContacts)
				{
					if (contact1.getPriority() != -3)
						list.add(contact1);
				}
			}
			else
			{
				list = activity.allContacts;
			}
			activity.adapter.setItems(list);
			// The hint shows how many contacts are actually listed after filtering, not the size
			// of allContacts.
			String s1 = String.format(activity.getResources().getString(R.string.contacts_search_hint), 
				Integer.valueOf(list.size()));
			activity.edt_search.setHint(s1);
			activity.edt_search.setOnTouchListener(ToastUtil.touchListener);
			activity.edt_search.addTextChangedListener(new SearchTextWatcher(activity, (byte)0));
			activity.clearDrawable = activity.getResources().getDrawable(R.drawable.edt_right_close_btn);
			activity.searchDrawable = activity.getResources().getDrawable(R.drawable.ico_search);
			activity.loadingDialog.dismiss();
			break;

			case 2:
			// 通讯录导入结果
			int result = message.arg1;
			String msg;
			if (message.obj != null)
				msg = (String) message.obj;
			else
				msg = "导入完成!";

			// A positive arg1 starts a contact sync whose callback shows msg later; zero or a
			// negative value closes the dialog and shows msg at once. When obj is null, msg falls
			// back to a fixed text.
			if (result > 0)
			{
				ContactSyncer syncer = new ContactSyncer(activity,
						new ImportSyncCallback(
								ImportContactsHandler.this, msg));
				// The dialog stays open until ImportSyncCallback.onSyncFinished closes it.
				syncer.startSync(false);
			}
			else
			{
				if (activity.importDialog != null && activity.importDialog.isShowing())
					activity.importDialog.dismiss();
				activity.showImportResult(msg);
			}
			break;
		case 3:
			 if (activity.importDialog != null && activity.importDialog.isShowing())   
				activity.importDialog.dismiss();
             activity.finish();
			 ToastUtil.showToast(activity, "导入完成");
			 break;

		default:
			break;
		}
	}

}
