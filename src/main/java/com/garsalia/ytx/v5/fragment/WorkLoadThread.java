package com.garsalia.ytx.v5.fragment;

import com.garsalia.ytx.database.DBManager;

/**
 * Reads the cached work list for this type off the main thread.
 */
final class WorkLoadThread extends Thread {
    final WorkManagerFragment fragment;

    WorkLoadThread(WorkManagerFragment workmanagerfragment) {
        fragment = workmanagerfragment;
    }

    @Override
    public final void run() {
        // Sent as what 1 with arg1 1, which the handler treats as a database load; the list goes
        // with it, as the server's page may have come first.
        fragment.handler.sendMessage(fragment.handler.obtainMessage(1, 1, 0, DBManager.getInstance().getWorkList(
                fragment.getTypeName(), fragment.totalType)));
    }
}
