/*
 * Timer task that adds one to the owner's recordSeconds on each run and posts empty message 1 to
 * the owner's handler.
 */
package com.garsalia.ytx.view;

import java.util.TimerTask;

final class RecordTimerTask extends TimerTask{
    final VoiceRecordHelper owner;

    RecordTimerTask(VoiceRecordHelper voiceRecordHelper) {
        super();
        this.owner = voiceRecordHelper;
    }

    @Override
    public final void run() {
        this.owner.recordSeconds += 1;
        this.owner.handler.sendEmptyMessage(1);
    }
}
