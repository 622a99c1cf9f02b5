package com.garsalia.messaging;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.common.FileUtils;

/**
 * Clears the image disk cache and the app, image and fax folders; disk work, so it should run off
 * the UI thread.
 */
final class CacheClearTask implements Runnable {
    final MoreActivity activity;
    
    CacheClearTask(MoreActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        ImageLoaderHelper.clearDiskCache2();
        MoreActivity.clearFolder(FileUtils.getDir());
        MoreActivity.clearFolder(FileUtils.getDir(new String[] {PhoneCallHelper.imageDir}));
        MoreActivity.clearFolder(FileUtils.getDir(new String[] {PhoneCallHelper.faxDir}));
    }
}
