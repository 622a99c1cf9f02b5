/*
 * Drives ImportContactsActivity's search box. After each edit, the clear icon is shown only while
 * there is text. Empty text resets every contact's pinyin and sync state and restores the full
 * allContacts list. Any other text goes to filterContacts.
 */
package com.garsalia.messaging;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.garsalia.ytx.bean.Contact;

import java.util.Iterator;

final class SearchTextWatcher implements TextWatcher {

    final ImportContactsActivity activity;

    private SearchTextWatcher(ImportContactsActivity importcontactsactivity) {
        activity = importcontactsactivity;
    }

    SearchTextWatcher(ImportContactsActivity importcontactsactivity, byte byte0) {
        this(importcontactsactivity);
    }

    public final void afterTextChanged(Editable editable) {
        if (!TextUtils.isEmpty(editable)) {
            activity.edt_search.setCompoundDrawablesWithIntrinsicBounds(activity.searchDrawable, null, activity.clearDrawable, null);
        } else {
            activity.edt_search.setCompoundDrawablesWithIntrinsicBounds(activity.searchDrawable, null, null, null);
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (TextUtils.isEmpty(charsequence)) {
            for (Iterator iterator = activity.allContacts.iterator(); iterator.hasNext();) {
                Contact contact = (Contact)iterator.next();
                // These are set on the shared Contact objects in allContacts, the same objects the
                // adapter then shows.
                contact.setPinyin("");
                contact.setSyncState(-1);
            }

            activity.adapter.replaceItems(activity.allContacts);
        } else {
            activity.filterContacts(charsequence.toString());
        }
    }
}
