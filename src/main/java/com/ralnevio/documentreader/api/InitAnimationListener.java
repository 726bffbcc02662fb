/*
 * Starts an intro animation's follow-up when the animation ends, but only while no read is in
 * progress. kind 0 expects an MdlReadActivity and checks isReadingInProgress; any other kind
 * expects an RfidActivity and checks isReading.
 */
package com.ralnevio.documentreader.api;

import app.ui.tasks.DispatchRunnable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class InitAnimationListener extends AnimatorListenerAdapter {
	public final BaseBleActivity activity;
	public final Runnable continuation;
	public final int kind;

	public InitAnimationListener(BaseBleActivity baseBleActivity, Runnable runnable, int i) {
		super();
		kind = i;
		activity = baseBleActivity;
		continuation = runnable;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		switch (kind) {
			case 0:
				super.onAnimationEnd(animator);
				DocumentReaderController.getInstance().logger.logInfo("runInitAnimation end");

				// continuation must be a DispatchRunnable, or the cast throws.
				if (!((MdlReadActivity) activity).isReadingInProgress) {
					DocumentReaderController.getInstance().logger.logInfo("runInitAnimation onAnimationEnd -> runLoopAnimation.run(");
					((DispatchRunnable) continuation).run();
				}
				return;
			default:
				super.onAnimationEnd(animator);
				if (!((RfidActivity) activity).isReading) {
					((DispatchRunnable) continuation).run();
				}
		}
	}
}
