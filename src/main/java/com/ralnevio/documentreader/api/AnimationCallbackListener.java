package com.ralnevio.documentreader.api;

import app.ui.tasks.DispatchRunnable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * kind selects the target type: 0 is a DispatchRunnable over MdlReadActivity, 1 is one over
 * RfidActivity, 2 is CaptureOverlayFragment and 4 is a ViewPropertyAnimatorListener. A
 * mismatched target throws ClassCastException.
 */
public final class AnimationCallbackListener extends AnimatorListenerAdapter {
	public final int kind;
	public final Object target;
	// The animated view that kind 4 hands to its listener
	private View view;

	public AnimationCallbackListener(Object obj, int i) {
		super();
		kind = i;
		target = obj;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		switch (kind) {
			case 0:
				// Restarting the same set from its own end callback repeats it with no end.
				super.onAnimationEnd(animator);
				((MdlReadActivity) ((DispatchRunnable) target).target).animatorSet.start();
				return;
			case 1:
				super.onAnimationEnd(animator);
				DispatchRunnable runnable = (DispatchRunnable) target;
				((RfidActivity) runnable.target).hideAnimatorSet.start();
				((RfidActivity) runnable.target).showAnimatorSet.start();
				return;
			case 2:
				super.onAnimationEnd(animator);
				final TouchHostCallback callbacks = ((CaptureOverlayFragment) target).callbacks;
				if (callbacks != null) {
					((CaptureActivity3) callbacks).endAnimationPause();
				}
				return;
			default:
				((ViewPropertyAnimatorListener) target).onAnimationEnd(view);
		}
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		switch (kind) {
			case 4:
				((ViewPropertyAnimatorListener) target).onAnimationCancel(view);
				return;
			default:
		}
		super.onAnimationCancel(animator);
	}

	@Override
	public void onAnimationStart(Animator animator) {
		switch (kind) {
			case 4:
				((ViewPropertyAnimatorListener) target).onAnimationStart(view);
				return;
			default:
		}
		super.onAnimationStart(animator);
	}

	/**
	 * kind is fixed at 4, which routes end, cancel and start to the listener with the view.
	 */
	public AnimationCallbackListener(ViewPropertyAnimatorListener animationCallback, View view) {
		super();
		kind = 4;
		target = animationCallback;
		this.view = view;
	}
}
