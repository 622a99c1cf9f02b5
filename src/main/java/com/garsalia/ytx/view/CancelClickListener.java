/*
 * Cancel handler for the recording overlay: it releases and clears any preview player, then
 * detaches the record view from the window.
 */
package com.garsalia.ytx.view;

import android.view.View;

import com.garsalia.frame.log.Logger;

final class CancelClickListener implements View.OnClickListener {
    final VoiceRecordHelper owner;

    CancelClickListener(VoiceRecordHelper recordHelper) {
        owner = recordHelper;
    }

    @Override
    public final void onClick(View v) {
        if (owner.player != null) {
            owner.player.release();
            owner.player = null;
        }
        // Removal fails when the view is not attached; the error is only logged.
        try {
            owner.windowManager.removeView(owner.recordView);
        } catch (Exception e) {
        	 Logger.error("JYRecorder", "JyRecorder  btn_cancel click removeView "+e.getMessage());
        }
    }
}
