package com.garsalia.messaging;

import com.garsalia.frame.common.ToastUtil;

/**
 * Runnable that loads the clip at path into the shared player. prepare() blocks until the player
 * is ready.
 */
final class AudioPrepareTask implements Runnable {
	final RecordDetailsActivity activity;
	private final String path;

	AudioPrepareTask(RecordDetailsActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public final void run() {
		try {
			// reset() must come first so the player can accept a new data source after earlier
			// use.
			this.activity.mediaPlayer.reset();
			this.activity.mediaPlayer.setDataSource(this.path);
			this.activity.mediaPlayer.prepare();
		} catch (Exception e) {
			this.activity.stopPlayback();
			this.activity.handler.sendEmptyMessage(7);
			ToastUtil.show(this.activity.getApplicationContext(), "加载语音出错,请稍后再试!");
			e.printStackTrace();
		}
	}
}
