/*
 * Press-and-hold recording control. On press, it resets the counter, requires recipients and a
 * connected network, shows the overlay with its buttons and starts recording. On release, it stops
 * recording and, depending on where the finger lifted and the length, keeps the clip or deletes it
 * and removes the overlay.
 */
package com.garsalia.ytx.view;

import android.view.MotionEvent;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.log.Logger;
import com.garsalia.frame.net.NetworkUtils;

final class RecordTouchListener implements View.OnTouchListener {
	final VoiceRecordHelper owner;

	RecordTouchListener(VoiceRecordHelper voiceRecordHelper) {
		owner = voiceRecordHelper;
		ready = true;
	}

	boolean ready;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		try {
			// A finger counts as on the button when its raw X and Y are at least the view's left
			// and top. For example, with the view at (100, 800), a lift at (50, 900) is outside,
			// so the clip is deleted.
			int[] location = new int[2];
			v.getLocationInWindow(location); // 获取它在当前窗口的绝对坐标
			int v_X = (int) event.getRawX();// 获取相对屏幕的坐标，即以屏幕左上角为原点
			int v_Y = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				owner.recordSeconds = 0;
				owner.timerText.setText(this.owner.recordSeconds + "''");
				if (this.owner.activity.collectRecipients() == null) {
					return false;
				}
				if (!NetworkUtils.hasConnectedNetwork(this.owner.activity)) {
					return false;
				}
				// Cleared only once recording starts, so ACTION_UP acts only on presses that began
				// one.
				ready = false;
				// 标记正在录音
				owner.recordView.setTag(true);
				owner.cancelButton.setVisibility(View.VISIBLE);
				owner.playButton.setVisibility(View.VISIBLE);
				owner.sendButton.setVisibility(View.VISIBLE);
				owner.durationLayout.setVisibility(View.GONE);
				owner.windowManager.addView(owner.recordView, owner.layoutParams);
				owner.startRecording();
				break;
			case MotionEvent.ACTION_UP:
				if (ready) {
					return false;
				}
				owner.recordView.setTag(false);
				owner.layoutParams.flags = 131072;
				owner.windowManager.updateViewLayout(owner.recordView,
						owner.layoutParams);
				owner.stopRecording();
				if ((location[1] <= v_Y) && (location[0] <= v_X)) {
					// Clips under 3 counted seconds are discarded: recordSeconds 2 deletes the
					// file and removes the overlay, while 3 keeps it.
					if (owner.recordSeconds < 3) {
						if ((owner.voiceFile != null) && owner.voiceFile.exists()) {
							owner.voiceFile.delete();
						}
						owner.windowManager.removeView(owner.recordView);
						ToastUtil.show(owner.activity, "录音时间过短 ！");
					} else {
						owner.cancelButton.setVisibility(View.GONE);
						owner.playButton.setVisibility(View.GONE);
						owner.sendButton.setVisibility(View.GONE);
						owner.timerText.setText(this.owner.recordSeconds + "''");
						owner.durationLayout.setVisibility(View.VISIBLE);
						owner.durationText.setText(String.valueOf(owner.getRecordedSeconds()));
					}
				} else {
					if ((owner.voiceFile != null) && owner.voiceFile.exists()) {
						owner.voiceFile.delete();
					}
					owner.windowManager.removeView(owner.recordView);
				}
				break;
			default:
				break;
			}
			// Runs on every event while the tag is true, including moves that fall to default.
			// After ACTION_UP the tag is false, so this is skipped.
			if ((Boolean) owner.recordView.getTag()) {
				// 手指移出按钮时切换为取消样式
				if ((location[1] > v_Y) || (location[0] > v_X)) {
					owner.showCancelStyle();
					owner.windowManager.updateViewLayout(owner.recordView, owner.layoutParams);
					return true;
				}
				owner.showNormalStyle();
				owner.windowManager.updateViewLayout(owner.recordView, owner.layoutParams);
			}
		} catch (Exception e) {
			Logger.error("JYRecorder", "JyRecorder  onTouch "+e.getMessage());
		}
		return false;
	}

}
