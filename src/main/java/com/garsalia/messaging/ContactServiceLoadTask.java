/*
 * Runs ContactLoader.load for LoadContactsService and ignores its result. Only a thrown exception
 * is reported, as what -1 on the service's handler.
 */
package com.garsalia.messaging;

import com.garsalia.ytx.prefs.ContactLoader;

final class ContactServiceLoadTask implements Runnable {

    final LoadContactsService service;

    ContactServiceLoadTask(LoadContactsService loadcontactsservice) {
        service = loadcontactsservice;
    }

    public final void run() {
        try {
            ContactLoader.load(service);
        } catch (Exception exception) {
            exception.printStackTrace();
            service.handler.sendEmptyMessage(-1);
        }
    }
}
