/*
 * Runnable that wipes cached data. It first clears the image loader's disk cache, then deletes the
 * files under three directories that FileUtils.getDir resolves from the root path, the image
 * directory and the fax directory.
 */
package com.garsalia.messaging;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.ytx.config.ApiUrls;

final class CacheClearTask implements Runnable {
    final MoreActivity activity;
    
    CacheClearTask(MoreActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        ImageLoaderHelper.clearDiskCache2();
        // Each directory name goes to getDir as a one-element array before its files are deleted.
        MoreActivity.deleteFiles(FileUtils.getDir(new String[] {ApiUrls.ROOT_PATH}));
        MoreActivity.deleteFiles(FileUtils.getDir(new String[] {PhoneCallHelper.imageDir}));
        MoreActivity.deleteFiles(FileUtils.getDir(new String[] {PhoneCallHelper.faxDir}));
    }
}
