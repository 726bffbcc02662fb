/*
 * Turns a backend start notification into one of two outcomes: with an error, the completion
 * callback receives result code 4, no data and that error; without one, the onSuccess action runs
 * instead.
 */
package com.ralnevio.documentreader.api;

import errors.ErrorInfo;
import listeners.BackendCallback;
import callbacks.ResultCallback;

public final class ErrorAwareCallback implements BackendCallback {
   public final DocumentReaderController owner;
   public final ResultCallback completion;
   public final Runnable onSuccess;

   public ErrorAwareCallback(DocumentReaderController owner, ResultCallback completion, Runnable onSuccess) {
      this.owner = owner;
      this.completion = completion;
      this.onSuccess = onSuccess;
   }

   @Override
   public final void onStarted(ErrorInfo errorInfo) {
      if (errorInfo != null) {
         this.completion.onResult(4, null, errorInfo);
         return;
      }
      this.onSuccess.run();
   }
}
