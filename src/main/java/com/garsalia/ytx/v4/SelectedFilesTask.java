/*
 * Sends each file chosen in the shared file picker as an image, in ascending path order because
 * the keys are copied into a TreeSet first.
 */
package com.garsalia.ytx.v4;

import com.garsalia.frame.filechoose.ChooseConfig;

import java.util.TreeSet;

// 发送图片
final class SelectedFilesTask implements Runnable {

    public final void run() {
        TreeSet<String> sortedSets = new TreeSet<String>(ChooseConfig.selectedFiles.keySet());
        for (String imagePath : sortedSets) {
            activity.sendImage(imagePath);
        }
    }

    SelectedFilesTask(MsgListActivity activity) {
        this.activity = activity;
    }

    final MsgListActivity activity;
}
