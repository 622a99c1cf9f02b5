/*
 * Loads an audio source into the activity's shared media player and prepares it, reporting
 * failures through the handler and a toast.
 */
package com.garsalia.ytx.v2;

import com.garsalia.frame.common.ToastUtil;

/**
 * 播放网络语音线程
 * 
 */
final class DownloadAudioTask implements Runnable {
	final VoteRecordDetailsActivity activity;

	private final String audioPath;

	DownloadAudioTask(VoteRecordDetailsActivity activity,
			String audioPath) {
		this.activity = activity;

		this.audioPath = audioPath;
	}


	@Override
	public void run() {
		try {
			// 重置
			activity.mediaPlayer.reset();
			// 设置播放源
			activity.mediaPlayer.setDataSource(audioPath);
			// 准备
			activity.mediaPlayer.prepare();
		} catch (Exception e) {
			activity.resetPlayStatus();
			// UI changes after a failure go through the handler as message 107, which DelayHandler
			// handles.
			activity.handler.sendEmptyMessage(107);
			ToastUtil.show("加载语音出错,请稍后再试!");
			e.printStackTrace();
		}
	}

}
