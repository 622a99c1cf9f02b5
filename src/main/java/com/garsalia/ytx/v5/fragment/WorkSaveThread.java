/*
 * Saves a work list to the database on its own thread, under the fragment's type name and
 * totalType. It then records the current time in user prefs under a key made from those two.
 */
package com.garsalia.ytx.v5.fragment;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.ArrayList;

final class WorkSaveThread extends Thread {
    private final ArrayList list;
    final WorkManagerFragment fragment;

    WorkSaveThread(WorkManagerFragment workmanagerfragment, ArrayList arraylist) {
        fragment = workmanagerfragment;
        list = arraylist;
    }

    @Override
    public final void run() {
        DBManager.getInstance().saveWorkList(list, fragment.getTypeName(), fragment.totalType);
        // The key joins the type name and totalType with no separator, for example a name followed
        // directly by 3, and its value is the time this save ran.
        UserPrefs.putUserString((new StringBuilder(String.valueOf(fragment.getTypeName())))
                .append(fragment.totalType).toString(), ToastUtil.getCurrentTime());
    }
}
