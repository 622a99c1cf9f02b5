/*
 * Applies a stored frame to the reset task's view through setFrame, reading left, top, right and
 * bottom from the first four array entries.
 */
package com.garsalia.ytx.v4.view;

final class FrameSetter implements Runnable {

	private final Integer[] frame;
	final FrameResetTask resetTask;

	FrameSetter(final FrameResetTask resetTask, final Integer[] frame) {
		this.resetTask = resetTask;
		this.frame = frame;
	}

	@Override
	public final void run() {
		resetTask.view.setFrame(frame[0], frame[1], frame[2], frame[3]);
	}
}
