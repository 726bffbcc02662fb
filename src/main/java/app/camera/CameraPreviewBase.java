/*
 * Abstract camera preview fragment that holds the logic its camera subclasses share: lifecycle
 * wiring, focus timeouts, frame size choice, preview view sizing and zoom clamping, while the
 * subclasses make every camera call through the abstract methods. onCreate reads the camera id,
 * onCreateView and onViewCreated inflate the subclass layout and hand it to bindViews, onResume
 * starts the preview, and onPause stops it and cancels pending work. A focus request goes through
 * focusAt, which sets focus areas and arms a two-second timeout; finishFocus answers the callback
 * and, two seconds later, restarts continuous focus. startCapture may wait for such a focus before
 * beginCapture runs. All three handlers post to the main looper, so their tasks run on the main
 * thread.
 */
package app.camera;

import app.lens.CameraFacing;
import logging.Logger2;
import app.util.CameraHelper;
import app.util.ZoomHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.CaptureCallbacks;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CameraPreviewBase extends Fragment {
   /**
    * Holds the two-second focus timeout posted by focusAt. focusAt, finishFocus and
    * cancelAutoFocusReset each clear every message on it, so anything else posted here would be
    * dropped by those calls.
    */
   public final Handler autoFocusHandler = new Handler(Looper.getMainLooper());
   /**
    * Stays -1 until onCreate reads the "cameraID" argument; focusAt passes whether it equals 1 to
    * buildFocusAreas.
    */
   public int cameraId = -1;
   public CameraEventListener cameraActivity;
   public int cameraRotation;
   public CaptureCallbacks captureCallback;
   public FocusResetTask continuousFocusReset;
   /**
    * Display rotation in degrees (0, 90, 180 or 270), written by layoutPreview and passed to
    * buildFocusAreas.
    */
   public int displayRotation;
   public boolean focusPending;
   public FocusResetTask autoFocusReset;
   /**
    * Runs the delayed continuous-focus restart that finishFocus schedules; cancelAutoFocusReset
    * removes only that task from it.
    */
   public final Handler focusHandler = new Handler(Looper.getMainLooper());
   public boolean autoFocusSupported;
   public CameraState colorGains;
   public FocusCallback focusCallback;
   public boolean previewFits;
   /**
    * onPause drops all of its pending callbacks and messages.
    */
   public final Handler mainHandler = new Handler(Looper.getMainLooper());
   public View previewView;
   /**
    * Target size for chooseBestSize; unless useAllSizes is set, only sizes with exactly this
    * aspect ratio are candidates.
    */
   public int targetWidth = 1920;
   public int targetHeight = 1080;
   public boolean paused;
   public int flashMode = 0;
   public boolean captureRequested;
   public boolean useAllSizes;
   public List<Integer> zoomRatios = new ArrayList<>();
   public int minZoom = 0;
   public int maxZoom = 0;
   /**
    * Requested zoom multiplier, which setZoom keeps between 1 and 10.
    */
   public float zoomFactor = 1.0F;
   public boolean flashSupported;
   /**
    * Laid-out preview size written by layoutPreview; the getters report 0 while previewView is
    * null.
    */
   public int previewParentWidth;
   public int previewParentHeight;
   public boolean focusAreaEnabled;
   public boolean focusLocked;
   public boolean frameRequested;
   public boolean previewReady;
   /**
    * Guards onAttach's update of cameraActivity and captureRequested.
    */
   public final Object lock = new Object();
   /**
    * Selection rule for chooseBestSize; the default of 1 picks the largest candidate.
    */
   public int previewSizeType = 1;
   public boolean started;
   public boolean zoomEnabled;
   public int currentZoom;
   public boolean fullAuthMode;
   public boolean externalLightMode;

   /**
    * captureRequested makes repeat calls no-ops until onAttach clears it. With focusAreaEnabled,
    * capture starts only after focusing on the centre of the preview.
    */
   public final void startCapture(CaptureCallbacks callback) {
      if (!this.captureRequested) {
         this.captureRequested = true;
         if (this.focusAreaEnabled) {
            // Capture begins even when focusing fails or times out, because the success flag is
            // ignored.
            this.focusAt(new Point(this.getPreviewParentHeight() / 2, this.getPreviewParentWidth() / 2), success -> this.beginCapture(callback));
         } else {
            this.beginCapture(callback);
         }
      }

   }

   public boolean previewInProgress;

   /**
    * Every resume restarts the preview through the subclass.
    */
   public final void onResume() {
      super.onResume();
      this.onStartPreview();
   }

   /**
    * Pending main-thread work is dropped first, then the torch is turned off before the preview
    * stops, and the focus timers are cancelled last so that none of them fires against a stopped
    * camera.
    */
   public final void onPause() {
      super.onPause();
      this.mainHandler.removeCallbacksAndMessages((Object)null);
      this.previewInProgress = false;
      this.setTorchEnabled(false);
      this.onStopPreview();
      this.cancelAutoFocusReset();
   }

   /**
    * Cancelling first drops any earlier callback, which is then never called. The new callback is
    * answered once: by the subclass calling finishFocus, or by the mode-0 FocusResetTask calling
    * finishFocus(false) after 2000 ms. A later focusAt or onPause can cancel it before either
    * happens. The point is in preview-parent coordinates, and the preview-parent size is passed
    * along with it.
    */
   public final void focusAt(Point point, FocusCallback callback) {
      this.cancelPendingFocus();
      this.focusCallback = callback;
      FocusResetTask resetTask = new FocusResetTask(this, 0);
      this.autoFocusReset = resetTask;
      this.autoFocusHandler.removeCallbacksAndMessages((Object)null);
      this.autoFocusHandler.postDelayed(resetTask, 2000L);
      this.setFocusAreas(CameraHelper.buildFocusAreas(point.x, point.y, 50, this.getPreviewParentHeight(), this.getPreviewParentWidth(), this.cameraId == 1, this instanceof Camera2Fragment, this.displayRotation, this.cameraRotation));
   }

   /**
    * Takes the callback and clears it, so a late second call, for example after the timeout, finds
    * it null and only reschedules. Two seconds later the mode-1 FocusResetTask restarts continuous
    * focus.
    */
   public final void finishFocus(boolean success) {
      this.focusPending = false;
      this.autoFocusHandler.removeCallbacksAndMessages((Object)null);
      FocusCallback callback = this.focusCallback;
      if (callback != null) {
         callback.onFocusFinished(success);
      }

      this.focusCallback = null;
      FocusResetTask resetTask = new FocusResetTask(this, 1);
      this.continuousFocusReset = resetTask;
      this.focusHandler.postDelayed(resetTask, 2000L);
   }

   /**
    * Stops both timers: clears every message on autoFocusHandler and removes the scheduled
    * continuous-focus restart. The focus callback is kept; cancelPendingFocus also clears it.
    */
   public final void cancelAutoFocusReset() {
      this.autoFocusHandler.removeCallbacksAndMessages((Object)null);
      FocusResetTask resetTask = this.continuousFocusReset;
      if (resetTask != null) {
         this.focusHandler.removeCallbacks(resetTask);
         this.continuousFocusReset = null;
      }

   }

   public void cancelPendingFocus() {
      this.cancelAutoFocusReset();
      this.focusCallback = null;
   }

   /**
    * Picks a frame size from sizes. sizes must hold at least one element, since sizes[0] is the
    * fallback when there are no candidates.
    */
   public final Size chooseBestSize(Size[] sizes, boolean isMax) {
      Logger2.log("Getting best suitable size for video frames");
      StringBuilder message = new StringBuilder("Looking for: ");
      message.append(this.targetWidth);
      message.append("x");
      message.append(this.targetHeight);
      message.append(" previewSizeType=");
      message.append(this.previewSizeType);
      message.append(" isMax=");
      message.append(isMax);
      Logger2.log(message.toString());
      // The ratio match uses exact float equality. For example, a 1920x1080 target (ratio
      // 1.7777778) admits 1280x720 and 3840x2160 but not 640x480 (1.3333334).
      float targetRatio = (float)this.targetWidth / (float)this.targetHeight;
      ArrayList candidates = new ArrayList();
      Logger2.log("List of available sizes: ");
      // With useAllSizes every size is a candidate, and the sizes are neither filtered nor logged.
      if (this.useAllSizes) {
         candidates.addAll(Arrays.asList(sizes));
      } else {
         for(int index = 0; index < sizes.length; ++index) {
            Size size = sizes[index];
            StringBuilder sizeText = new StringBuilder();
            sizeText.append(size.getWidth());
            sizeText.append("*");
            sizeText.append(size.getHeight());
            Logger2.log(sizeText.toString());
            if (targetRatio == (float)size.getWidth() / (float)size.getHeight()) {
               candidates.add(size);
               // Without isMax, an exact match for the target returns at once, before any sorting.
               if (!isMax && size.getWidth() == this.targetWidth && size.getHeight() == this.targetHeight) {
                  return size;
               }
            }
         }
      }

      // Sorts ascending by area; the long product and signum keep the comparison from overflowing
      // an int.
      Collections.sort(candidates, (Size a, Size b) -> Long.signum((long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight()));
      int bestDiff = -1;
      Size best = null;
      Iterator iterator = candidates.iterator();

      // previewSizeType: 1 = largest, 2 = smallest, 3 = closest not below target, 4 = closest not above target
      while(iterator.hasNext()) {
         Size candidate = (Size)iterator.next();
         // best starts as the smallest candidate, so in modes 3 and 4 it stays the smallest when
         // no candidate lies on the required side of the target.
         if (best == null) {
            best = candidate;
         }

         int sizeType = this.previewSizeType;
         if (sizeType == 1) {
            // Replaces best only when neither side shrinks; because areas ascend, this ends on the
            // largest such size.
            if (candidate.getHeight() >= best.getHeight() && candidate.getWidth() >= best.getWidth()) {
               best = candidate;
            }
         } else if (sizeType == 2) {
            if (candidate.getHeight() <= best.getHeight() && candidate.getWidth() <= best.getWidth()) {
               best = candidate;
            }
         } else if (sizeType != 3) {
            // The distance is the sum of the width and height shortfalls; a tie keeps the earlier,
            // smaller candidate.
            if (sizeType == 4 && candidate.getWidth() <= this.targetWidth && candidate.getHeight() <= this.targetHeight) {
               int widthDiff = this.targetWidth - candidate.getWidth();
               int diff = this.targetHeight - candidate.getHeight() + widthDiff;
               if (bestDiff == -1) {
                  bestDiff = diff;
                  best = candidate;
               } else if (diff < bestDiff) {
                  best = candidate;
                  bestDiff = diff;
               }
            }
         } else if (candidate.getWidth() >= this.targetWidth && candidate.getHeight() >= this.targetHeight) {
            int widthDiff = candidate.getWidth() - this.targetWidth;
            int diff = candidate.getHeight() - this.targetHeight + widthDiff;
            if (bestDiff == -1) {
               bestDiff = diff;
               best = candidate;
            } else if (diff < bestDiff) {
               best = candidate;
               bestDiff = diff;
            }
         }
      }

      // Only reached when there were no candidates, for example when no size shares the target
      // ratio.
      if (best == null) {
         return sizes[0];
      }

      return best;
   }

   public abstract void beginCapture(CaptureCallbacks callback);

   public abstract CameraFacing getCameraFacing(CaptureActivity3 activity, int cameraId);

   public abstract Float getExposureTime();

   public abstract int getFrameHeight();

   public abstract int getFrameWidth();

   public abstract int getPreviewHeight();

   public abstract Float getMinFocusDistance();

   public abstract int getLayoutResId();

   public final int getPreviewParentHeight() {
      if (this.previewView == null) {
         return 0;
      } else {
         return this.previewParentHeight;
      }
   }

   public final int getPreviewParentWidth() {
      if (this.previewView == null) {
         return 0;
      } else {
         return this.previewParentWidth;
      }
   }

   public abstract int getPreviewWidth();

   public abstract Float getSaturation();

   /**
    * Factors at or below 1 give 0. Otherwise ZoomHelper maps the factor to a level: a level at or
    * below 1 gives 0, a null or empty zoomRatios gives 0, and any other level is capped at
    * maxZoom.
    */
   public final int getEffectiveZoom() {
      float factor = this.zoomFactor;
      int zoom;
      if (factor <= 1.0F) {
         zoom = 0;
      } else {
         int level = ZoomHelper.toZoomIndex(this, factor, 0);
         zoom = level <= 1.0F ? 0 : (this.zoomRatios != null && this.zoomRatios.size() != 0 ? Math.min(level, this.maxZoom) : 0);
      }

      return zoom;
   }

   public abstract Integer getIso();

   public abstract Integer getSensorRotation();

   public abstract boolean isTorchOn();

   public abstract boolean isFocusSupported();

   public abstract boolean isAutoFocusSupported();

   public abstract boolean isZoomSupported();

   public abstract void startContinuousFocus();

   public abstract void onStartPreview();

   public abstract void setTorchEnabled(boolean running);

   /**
    * Resizes view so it keeps the preview's aspect ratio within viewWidth by viewHeight, and
    * records displayRotation and the resulting preview-parent size. Does nothing if the fragment
    * has no context.
    */
   public final void layoutPreview(View view, int viewWidth, int viewHeight, int previewWidth, int previewHeight) {
      if (this.getContext() == null) {
         return;
      }

      Activity activity = this.getActivity();
      int rotationDegrees = 0;
      if (activity != null) {
         // The display rotation constants 1, 2 and 3 map to 90, 180 and 270 degrees; 0, or no
         // activity, leaves 0.
         int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
         if (rotation != 1) {
            if (rotation != 2) {
               if (rotation == 3) {
                  rotationDegrees = 270;
               }
            } else {
               rotationDegrees = 180;
            }
         } else {
            rotationDegrees = 90;
         }
      }

      this.displayRotation = rotationDegrees;
      // An orientation of 1 is portrait. The view ratio is measured along the axis of the
      // preview's width: height over width in portrait, width over height otherwise.
      int orientation = this.getResources().getConfiguration().orientation;
      double previewRatio = (double)previewWidth / (double)previewHeight;
      double numerator;
      double denominator;
      if (orientation == 1) {
         numerator = (double)viewHeight;
         denominator = (double)viewWidth;
      } else {
         numerator = (double)viewWidth;
         denominator = (double)viewHeight;
      }

      double viewRatio = numerator / denominator;
      // calculatedHeight holds the view axis that matches the preview's width (the view height in
      // portrait, the view width otherwise), and calculatedWidth holds the other axis.
      int calculatedHeight;
      if (orientation == 1) {
         calculatedHeight = viewHeight;
      } else {
         calculatedHeight = viewWidth;
      }

      int calculatedWidth;
      if (orientation == 1) {
         calculatedWidth = viewWidth;
      } else {
         calculatedWidth = viewHeight;
      }

      // Shrink one side so the view keeps the preview's aspect ratio
      if (orientation == 1) {
         // Example in portrait: a 1080x2400 view with a 1920x1080 preview has ratios 2.222 and
         // 1.778, more than 0.1 apart. scaled = 1080 × 1.778 = 1920, and 2400 ≥ 1920, so the
         // height shrinks to 1920 and the view becomes 1080x1920. A 1080x2000 view differs by only
         // 0.074 and keeps its size.
         if (Math.abs(previewRatio - viewRatio) > 0.1D) {
            double scaled = (double)viewWidth * previewRatio;
            if (calculatedHeight >= scaled) {
               calculatedHeight = (int)scaled;
            } else {
               calculatedWidth = (int)((double)viewHeight / previewRatio);
            }
         } else {
            this.previewFits = true;
         }
      } else if (Math.abs(previewRatio - viewRatio) > 0.1D) {
         double scaled = (double)viewHeight * previewRatio;
         if (calculatedHeight >= scaled) {
            calculatedHeight = (int)scaled;
         } else {
            calculatedWidth = (int)((double)viewWidth / previewRatio);
         }
      } else {
         this.previewFits = true;
      }

      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      // Swaps the axis-based values back to a view width and height.
      int width = orientation == 1 ? calculatedWidth : calculatedHeight;
      layoutParams.width = width;
      this.previewParentWidth = width;
      int height = orientation == 1 ? calculatedHeight : calculatedWidth;
      layoutParams.height = height;
      this.previewParentHeight = height;

      // Logs the inputs and results as JSON; a JSON failure is only logged, and the layout still
      // goes ahead.
      try {
         JSONObject root = new JSONObject();
         JSONObject params = new JSONObject().put("cameraViewWidth", viewWidth).put("cameraViewHeight", viewHeight).put("previewWidth", previewWidth).put("previewHeight", previewHeight).put("calculatedWidth", calculatedWidth).put("calculatedHeight", calculatedHeight).put("previewParentWidth", this.previewParentWidth).put("previewParentHeight", this.previewParentHeight);
         Logger2.log(root.put("setupPreviewLayoutParams", params).toString());
      } catch (JSONException e) {
         Logger2.logError(e);
      }

      // Setting the params again makes the view lay out with the new size.
      view.setLayoutParams(layoutParams);
   }

   public abstract void setMeteringAreas(ArrayList<FocusRect> areas);

   public abstract void setFocusAreas(ArrayList<FocusRect> areas);

   public abstract void setFocusMode(int mode);

   public abstract void setExposureTime(long exposureTime);

   /**
    * Factors below 1 become 1 and factors above 10 become 10, so 0.5 becomes 1 and 12 becomes 10.
    * Before previewReady the factor is only stored.
    */
   public final void setZoom(float factor) {
      if (factor >= 1.0F) {
         factor = Math.min(factor, 10.0F);
      } else {
         factor = 1.0F;
      }

      this.zoomFactor = factor;
      if (this.previewReady) {
         this.setZoomLevel(this.getEffectiveZoom());
      }

   }

   public abstract void setZoomLevel(int level);

   public abstract void setTorch(boolean enabled);

   public abstract void releaseFocusState();

   public abstract void releaseCamera();

   public abstract void stopPreview();

   public abstract void setExposureLock(boolean locked);

   public abstract void applyExposureCorrection(int correction);

   public abstract void bindViews(View view);

   public abstract void onStopPreview();

   /**
    * The host activity must implement CameraEventListener, or the cast throws. Clearing
    * captureRequested allows startCapture to run again after each attach.
    */
   public final void onAttach(Context activity) {
      super.onAttach(activity);
      synchronized(this.lock) {
         this.cameraActivity = (CameraEventListener)this.getActivity();
         this.captureRequested = false;
      }
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Retain this fragment across configuration changes
      this.setRetainInstance(true);

      this.colorGains = new CameraState();
      Logger2.log("Common version: 9.3.3190");
      // Without arguments cameraId stays -1; when arguments exist but lack "cameraID",
      // Bundle.getInt gives 0.
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.cameraId = arguments.getInt("cameraID");
      }

   }

   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The view is inflated without attaching it to container, because the fragment manager adds
      // it.
      return inflater.inflate(this.getLayoutResId(), container, false);
   }

   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.bindViews(view);
   }

   /**
    * Drops the activity reference so the retained fragment does not keep a detached activity.
    */
   public final void onDetach() {
      super.onDetach();
      this.cameraActivity = null;
   }
}
