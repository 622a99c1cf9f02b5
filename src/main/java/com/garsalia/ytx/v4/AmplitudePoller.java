/*
 * Background loop that, while its owning VoiceRecorder reports recording, reads the recorder's
 * peak amplitude and posts it to the owner's handler as a what=2 message with the value in arg1,
 * then waits 300 ms.
 */
package com.garsalia.ytx.v4;

import android.os.Message;

//录制过程中音量
final class AmplitudePoller implements Runnable {
    public final void run() {
        while (owner.recording) {
            // 如果正在录制,隔一定的时间调用amplitude
            int amplitude = owner.recorder.getMaxAmplitude();
            Message volume = new Message();
            volume.what = 2;
            volume.arg1 = amplitude;
            owner.handler.sendMessage(volume);
            try {
                Thread.sleep(300);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private AmplitudePoller(VoiceRecorder owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    AmplitudePoller(VoiceRecorder owner, byte flag) {
        this(owner);
    }

    final VoiceRecorder owner;
}
