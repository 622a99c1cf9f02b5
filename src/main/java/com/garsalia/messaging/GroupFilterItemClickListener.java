/*
 * Filters ImportContactsActivity's list to the entry picked in the group popup. It collects the
 * matching contacts from allContacts, sets the title to the entry's label, and closes the popup.
 * It then writes the match count into the search hint and hands the matches to the adapter.
 */
package com.garsalia.messaging;

import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.bean.Contact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class GroupFilterItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ImportContactsActivity activity;

    GroupFilterItemClickListener(ImportContactsActivity importcontactsactivity) {
        activity = importcontactsactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The clicked index is applied to activity.groupList, so the popup's rows must be in
        // groupList's order.
        Object obj = (com.garsalia.ytx.bean.ScoreEntry)activity.groupList.get(i);
        List records = new ArrayList();
        // Position -2 keeps every contact whose priority is not -3, the set
        // LocalContactsFilterListener shows. Any other position keeps only contacts whose priority
        // equals it; for example, position 5 keeps priority-5 contacts.
        if (((com.garsalia.ytx.bean.ScoreEntry) (obj)).getPosition() == -2) {
            Contact contact;
            for (Iterator iterator = activity.allContacts.iterator(); iterator.hasNext();) {
                contact = (Contact)iterator.next();
                if (contact.getPriority() != -3) {
                    records.add(contact);
                }
            }

        } else {
            Contact contact1;
            for (Iterator iterator1 = activity.allContacts.iterator(); iterator1.hasNext();) {
                contact1 = (Contact)iterator1.next();
                if (contact1.getPriority() == ((com.garsalia.ytx.bean.ScoreEntry) (obj)).getPosition()) {
                    records.add(contact1);
                }
            }

        }
        activity.tv_title.setText((new StringBuilder(String.valueOf(((com.garsalia.ytx.bean.ScoreEntry) (obj)).getLabel()))).append(" ").toString());
        activity.groupPopup.dismiss();
        // The hint shows the filtered count: 12 matches formats 12 into contacts_search_hint.
        String s = String.format(activity.getResources().getString(R.string.contacts_search_hint), new Object[] {
            Integer.valueOf(records.size())
        });
        activity.edt_search.setHint(s);
        activity.adapter.replaceItems(records);
    }
}
