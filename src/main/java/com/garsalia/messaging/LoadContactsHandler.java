/*
 * Handler for LoadContactsService. What -1, which ContactServiceLoadTask sends when loading
 * throws, shows the phone_address_error toast; every other code is ignored.
 */
package com.garsalia.messaging;

import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.common.ToastUtil;

final class LoadContactsHandler extends Handler {

    final LoadContactsService service;

    LoadContactsHandler(LoadContactsService loadcontactsservice) {
        service = loadcontactsservice;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case -1: 
            ToastUtil.show(service.getApplicationContext(), service.getResources().getText(R.string.phone_address_error));
            break;
        }
    }
}
