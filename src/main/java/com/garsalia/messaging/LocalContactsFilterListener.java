/*
 * Shows only contacts with priority -3, the set that GroupFilterItemClickListener's -2 entry
 * leaves out. It sets the title to localContacts, closes the popup, writes the count into the
 * search hint and replaces the adapter's items.
 */
package com.garsalia.messaging;

import android.view.View;

import com.garsalia.ytx.bean.Contact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class LocalContactsFilterListener implements View.OnClickListener {

    final ImportContactsActivity activity;

    LocalContactsFilterListener(ImportContactsActivity importcontactsactivity) {
        activity = importcontactsactivity;
    }

    public final void onClick(View view) {
        List records = new ArrayList();
        for (Iterator iterator = activity.allContacts.iterator(); iterator.hasNext();) {
            Contact contact = (Contact) iterator.next();
            // With the -2 group filter taking all other priorities, the two filters together cover
            // every contact in allContacts.
            if (contact.getPriority() == -3) {
                records.add(contact);
            }
        }

        activity.tv_title.setText(R.string.localContacts);
        activity.groupPopup.dismiss();
        String s = String.format(activity.getResources().getString(R.string.contacts_search_hint), new Object[] {
            Integer.valueOf(records.size())
        });
        activity.edt_search.setHint(s);
        activity.adapter.replaceItems(records);
    }
}
