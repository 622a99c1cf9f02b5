/*
 * Play-button handler for the recorded voice file. It raises the music stream to at least half its
 * maximum, then creates, prepares and starts a MediaPlayer stored on the owner. The ready flag
 * blocks another playback until PlaybackCompletionListener or a failure resets it.
 */
package com.garsalia.ytx.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

final class PlayClickListener implements View.OnClickListener {
	final VoiceRecordHelper owner;

	PlayClickListener(VoiceRecordHelper voiceRecordHelper) {
		owner = voiceRecordHelper;
		ready = true;
	}

	boolean ready;

	@Override
	public final void onClick(View v) {
		if (!ready) {
			return;
		}
		try {
			int maxVolumn = this.owner.audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolumn = this.owner.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Integer division: a maximum of 15 gives 7, so a current level of 5 is raised to 7,
			// while 9 is left alone.
			int play_volume = maxVolumn / 2;
			// 音量至少调到最大音量的一半
			if (currentVolumn < play_volume) {
				this.owner.audioManager.setStreamVolume(
						AudioManager.STREAM_MUSIC, play_volume,
						AudioManager.FLAG_ALLOW_RINGER_MODES);
			}

			// 播放文件
			ready = false;
			this.owner.player = new MediaPlayer();
			this.owner.player.reset();
			this.owner.player.setDataSource(this.owner.voiceFile.getAbsolutePath());
			this.owner.player.prepare();
			this.owner.player.start();
			this.owner.player
					.setOnCompletionListener(new PlaybackCompletionListener(
							PlayClickListener.this));
		} catch (Exception e) {
			e.printStackTrace();
			ready = true;
		}
	}
}
