/*
 * Delayed task posted by CameraPreviewBase. Mode 0 is the focus timeout: it clears autoFocusReset
 * and reports a failed focus. Any other mode clears continuousFocusReset and restarts continuous
 * focus.
 */
package app.camera;

import logging.Logger2;

public final class FocusResetTask implements Runnable {
   public final int mode;
   public final CameraPreviewBase owner;

   public FocusResetTask(CameraPreviewBase owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   public final void run() {
      switch(this.mode) {
      case 0:
         Logger2.log("Reset auto focus");
         this.owner.autoFocusReset = null;
         this.owner.finishFocus(false);
         break;
      default:
         Logger2.log("Reset continuous focus");
         this.owner.continuousFocusReset = null;
         this.owner.startContinuousFocus();
      }

   }
}
