/*
 * Runs each second on the timer thread, adding one to the recorder's seconds and posting what=1 to
 * its handler.
 */
package com.garsalia.ytx.v4;

import java.util.TimerTask;

final class VoiceTimerTask extends TimerTask {
    public final void run() {
        owner.seconds++;
        owner.handler.sendEmptyMessage(1);
    }

    VoiceTimerTask(VoiceRecorder owner) {
        this.owner = owner;
    }

    final VoiceRecorder owner;
}
