/*
 * Runs one of several small tasks, selected by kind, and casts target to the type that task
 * expects. The tasks stop the controller's workers, update the capture screen's dialog and battery
 * icon, clear the engine's processing flag, clear certificates through the reflected core, reset
 * the mDL screen, or build that screen's image-scroll animation.
 */
package com.ralnevio.documentreader.api;

import core.CoreLoader;
import app.ui.tasks.DispatchRunnable;
import app.util.CaptureConfig;
import app.util.ReflectUtils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.documentreader.api.internal.utils.SyncFlagLock;

public final class ReaderTaskRunnable implements Runnable {
	public final int kind;
	public final Object target;

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				return;
			case 1:
				SyncFlagLock utils = DocReaderHolder.utils;
				// running is cleared while the lock is held, and notifyAll wakes any thread
				// waiting on that lock so it sees the new value before the executors are shut
				// down.
				synchronized (utils.lock) {
					utils.running = false;
					utils.lock.notifyAll();
				}
				((DocumentReaderController) target).workExecutor.executor.shutdown();
				((DocumentReaderController) target).callbackExecutor.executor.shutdown();
				return;
			case 2:
				CaptureActivity3 captureActivity3 = (CaptureActivity3) ((FlashListener) target).activity;
				if (captureActivity3.permissionDialog != null && captureActivity3.permissionDialog.isAdded()) {
					captureActivity3.permissionDialog.dismiss();
				}
				// The battery icon is updated only when a wrapper exists and the device model is
				// not WP7.
				if (captureActivity3.bleWrapper != null && !Build.MODEL.equalsIgnoreCase("WP7")) {
					int batteryValue = captureActivity3.bleWrapper.getBatteryValue();
					BaseBleActivity.setBatteryLevelIcon(batteryValue, captureActivity3.overlayFragment.getBatteryView());
				}
				return;
			case 3:
				((ProcessingEngine) target).processing = false;
				return;
			case 4:
				// Certificates are cleared only when the engine holds a core; the call goes by
				// reflection to the ClearPKDCertificates method found on the loaded core.
				if (((ProcessingEngine) target).core != null) {
					Object core = CoreLoader.getCore();
					ReflectUtils.invoke(core, ReflectUtils.findMethod(core, "ClearPKDCertificates"));
				}
				return;
			case 5:
				MdlReadActivity mdlReadActivity = (MdlReadActivity) target;
				mdlReadActivity.processingOverlay.setVisibility(View.GONE);
				// The overlay is hidden in every case, but the hint, cancel button, progress text
				// and images are reset only when no read is in progress.
				if (!mdlReadActivity.isReadingInProgress) {
					mdlReadActivity.hintLabel.setText(DocumentReaderController.getLocalizedString(mdlReadActivity, mdlReadActivity.fragment, R.string.mdl_toc));
					if (CaptureConfig.isDocumentDetectionEnabled()) {
						mdlReadActivity.cancelButton.setVisibility(View.VISIBLE);
					}
					mdlReadActivity.progressLabel.setText(null);
					mdlReadActivity.setImagesAndAnimate();
				}
				return;
			default:
				DispatchRunnable runnable = (DispatchRunnable) target;
				int code = MdlReadActivity.INITIAL_VALUE;
				MdlReadActivity activity = (MdlReadActivity) runnable.target;

				// Worked example: a view 300 pixels wide gives startScroll -100 and scrollStep
				// -30, so the view slides from -100 to -30 and back, and each leg lasts 800 ms. A
				// width of 0 gives no movement. playSequentially starts the second leg only after
				// the first ends, so its 2500 ms delay counts from that point.
				float width = activity.secondaryImageView.getWidth();
				float startScroll = -width;
				float scrollStep = startScroll / 10f;
				startScroll = startScroll / 3;

				ObjectAnimator scrollRightAnimator = ObjectAnimator.ofFloat(activity.secondaryImageView, View.TRANSLATION_X, new float[]{startScroll, scrollStep});
				scrollRightAnimator.setStartDelay(1000);
				scrollRightAnimator.setDuration(800);

				ObjectAnimator scrollLeftAnimator = ObjectAnimator.ofFloat(activity.secondaryImageView, View.TRANSLATION_X, new float[]{scrollStep, startScroll});
				scrollLeftAnimator.setStartDelay(2500);
				scrollLeftAnimator.setDuration(800);

				Animator[] scrollDownAnimators = new Animator[]{scrollRightAnimator, scrollLeftAnimator};
				AnimatorSet animatorSet = activity.animatorSet;

				animatorSet.playSequentially(scrollDownAnimators);
				animatorSet.start();
		}
	}

	public ReaderTaskRunnable(Object obj, int i) {
		kind = i;
		target = obj;
	}


	public ReaderTaskRunnable(BaseBleActivity baseBleActivity, RequestResponseData response, boolean isSync, String str) {
		kind = 0;
		target = baseBleActivity;
	}
}
