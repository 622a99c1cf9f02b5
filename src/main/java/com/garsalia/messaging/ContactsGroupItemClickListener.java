/*
 * Handles a tap in the group popup: it shows a loading message, loads that group's contacts on a
 * background thread, sets the screen title to the group label and closes the popup.
 */
package com.garsalia.messaging;

import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.database.DBManager;

/**
 * 分组列表项点击监听器
 *
 */
final class ContactsGroupItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsActivity activity;
	private final DBManager dbManager;
	
	ContactsGroupItemClickListener(ContactsActivity contactsActivity,
			DBManager dbManager) {
		this.activity = contactsActivity;
		this.dbManager = dbManager;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		
		final ScoreEntry entry = activity.groups.get(position);
		activity.fl_loading.showLoading("正在加载该分组联系人…");
		// The database read runs off the UI thread; GroupContactsLoader signals the activity's
		// handler once the contacts field is set.
		new Thread(new GroupContactsLoader(this, dbManager, entry)).start();
		activity.title_text.setText(entry.getLabel()+" ");
		activity.groupPopup.dismiss();
	}
}
