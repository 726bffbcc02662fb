/*
 * Carries out one deferred job picked by mode, with its inputs held in six untyped slots that each
 * mode casts to its own types without checks. Modes 1 and 2 build a JSON reading request through
 * DocumentReaderRequestBuilder, from one Base64-encoded image or from an ImageInputData array.
 * They then pass it to the ApiClient with a CoreBridge that wraps the callback. Mode 3 plays a
 * next-page hint on a CaptureFragment: a two-sided card flip, a passport flip or a vertical shift,
 * picked from the page-type array and styled from controller settings and DocReaderUiStyles
 * overrides. Mode 3 changes views and starts animators, so it needs the UI thread. Any other mode
 * resets a named use case on a TaskManager and reopens its session only if it was open.
 */
package app.overlay.animation;

import camera.pipeline.Builder;

import app.task.CaptureSession;
import app.task.ImageData;
import app.task.ProcessingOptions;
import app.task.ScanResult;

import session.DocumentField;

import app.util.DocReaderUiStyles;
import app.util.DocumentReaderRequestBuilder;

import enums.AnimationDelayKey;
import enums.CustomizationColor;
import enums.AnimationImage;
import enums.ImageMatrixKey;
import enums.ImageScaleKey;

import com.ralnevio.documentreader.api.CaptureAnimatorListener;
import com.ralnevio.documentreader.api.CaptureFragment;
import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.CoreBridge;
import com.ralnevio.documentreader.api.DocumentReaderController;
import com.ralnevio.documentreader.api.FadeOutAnimatorListener;
import com.ralnevio.documentreader.api.params.ImageInputData;

import java.util.List;
import java.util.Map;

import model.ReadRequest;
import model.ReaderConfig;

import callbacks.ResultCallback;
import camera.TaskManager;
import camera.TaskManagerState;

import session.ProcessingSession;

import api.ApiClient;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

// Runs one of several deferred actions, selected by mode.
public final class PageFlipTask implements Runnable {
    /**
     * Values 1, 2 and 3 pick their own branches in run; every other value, 0 or negative included,
     * falls into the TaskManager reset branch.
     */
    public final int mode;
    /**
     * The six slots are read in order first to sixth by each branch; what a slot must hold depends
     * entirely on mode, and a wrong type fails as a ClassCastException only when run executes.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * This constructor puts the callback in fifth and the client in sixth, which only modes 1 and
     * 2 read with those types. Mode 3 and the default cast fifth and sixth to other types and
     * must be built with the general constructor.
     */
    public PageFlipTask(
            DocumentReaderController reader,
            Object first,
            Object second,
            Object third,
            Object fourth,
            ResultCallback callback,
            ApiClient apiClient,
            int mode
    ) {
        // The reader argument is not stored; only the four generic slots, the callback and the
        // client are kept.
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = callback;
        this.sixth = apiClient;
    }

    @Override
    public final void run() {
        // Each case ends in return, so no branch falls through into the next.
        switch (mode) {
            case 1: {
                // Mode 1 slots: first is the raw image bytes, second the ProcessingSession, third
                // the ReaderConfig, fourth the ReadRequest, fifth the callback and sixth the
                // ApiClient.
                String[] base64Images = new String[1];
                // The one image goes in a one-element array.
                base64Images[0] = Base64.encodeToString((byte[]) first, Base64.NO_WRAP);
                // The builder receives the images as Base64 strings; NO_WRAP above keeps each
                // string free of line breaks.
                String requestJson = DocumentReaderRequestBuilder.buildRequestWithImages(
                        (ProcessingSession) second,
                        (ReaderConfig) third,
                        (ReadRequest) fourth,
                        base64Images
                );
                ResultCallback callback = (ResultCallback) fifth;
                ApiClient apiClient = (ApiClient) sixth;
                // The request is sent from this call, and results reach the caller only through
                // the CoreBridge built around the callback.
                apiClient.sendRequest(requestJson, new CoreBridge(callback, 1));
                return;
            }
            case 2: {
                // Mode 2 shifts the slots by one compared with mode 1: first is the session,
                // second the config, third the request and fourth an ImageInputData array that
                // takes the place of encoded bytes; the other arguments are passed as null.
                String requestJson = DocumentReaderRequestBuilder.buildRequest(
                        null,
                        (ProcessingSession) first,
                        (ReaderConfig) second,
                        (ReadRequest) third,
                        null,
                        (ImageInputData[]) fourth,
                        null
                );
                ResultCallback callback = (ResultCallback) fifth;
                ApiClient apiClient = (ApiClient) sixth;
                // Both request modes send the same way, with a CoreBridge built with the value 1,
                // so they differ only in how the request JSON is assembled.
                apiClient.sendRequest(requestJson, new CoreBridge(callback, 1));
                return;
            }
            case 3: {
                // Mode 3 slots: the fragment, the page-type array, the activity that supplies
                // resources, the default next-page icon, its scale type and its matrix.
                CaptureFragment fragment = (CaptureFragment) first;
                int[] pageTypes = (int[]) second;
                CaptureActivity3 activity = (CaptureActivity3) third;
                Drawable nextPageDefIcon = (Drawable) fourth;
                ImageView.ScaleType nextPageScaleType = (ImageView.ScaleType) fifth;
                Matrix nextPageMatrix = (Matrix) sixth;

                // When non-null, fragment.callbacks is cast to CaptureActivity3 to mark the help
                // animation as shown; a null value just skips the flag.
                Object touchCallback = fragment.callbacks;
                if (touchCallback != null) {
                    ((CaptureActivity3) touchCallback).helpAnimationShown = true;
                }
                // The settings hold delays in seconds and the animators take milliseconds, so 0.5
                // becomes 500 ms; the cast truncates, so 0.0015 becomes 1 ms.
                long startDelay = (long) (DocumentReaderController.getInstance().settings.nextPageAnimationStartDelay * 1000.0F);
                long endDelay = (long) (DocumentReaderController.getInstance().settings.nextPageAnimationEndDelay * 1000.0F);
                AnimatorSet animatorSet;
                // A null or empty array, or one with two or more entries, takes the two-sided card
                // flip; only an array of exactly one type reaches the passport branches below.
                if (pageTypes == null || pageTypes.length != 1) {
                    Drawable nextPageBackIcon = DocReaderUiStyles.getNextPageBackIcon(activity, pageTypes);
                    ImageView.ScaleType scaleTypeA = ImageView.ScaleType.CENTER_INSIDE;
                    ImageView.ScaleType backScaleTypeConfig = DocumentReaderController.getInstance().settings.nextPageBackScaleType;
                    // With no back scale type configured, the back face falls back to
                    // CENTER_INSIDE.
                    ImageView.ScaleType scaleTypeB = backScaleTypeConfig != null ? backScaleTypeConfig : scaleTypeA;
                    Matrix matrixA = nextPageMatrix;
                    Matrix matrixB = DocumentReaderController.getInstance().settings.nextPageBackMatrix;

                    Drawable drawableA = DocReaderUiStyles.getDrawableOrDefault(AnimationImage.NEXT_PAGE_ID_CARD_FRONT, nextPageDefIcon);
                    Drawable drawableB = DocReaderUiStyles.getDrawableOrDefault(AnimationImage.NEXT_PAGE_ID_CARD_BACK, nextPageBackIcon);
                    // Scale types from the scaleTypes map win over the fallbacks: the front uses
                    // the map value or else the scale type passed in the sixth-from-last slot, and
                    // the back uses the map value or else the one chosen above.
                    ImageView.ScaleType scaleA = (ImageView.ScaleType) DocumentReaderController.getInstance().settings.scaleTypes.get(ImageScaleKey.NEXT_PAGE_ID_CARD_FRONT);
                    ImageView.ScaleType scaleB = (ImageView.ScaleType) DocumentReaderController.getInstance().settings.scaleTypes.get(ImageScaleKey.NEXT_PAGE_ID_CARD_BACK);
                    scaleTypeA = scaleA != null ? scaleA : nextPageScaleType;
                    scaleTypeB = scaleB != null ? scaleB : scaleTypeB;
                    // Matrices go the other way round: the matrix passed in, or the configured
                    // back matrix, wins, and the keyed matrices map is read only when that value
                    // is null.
                    if (matrixA == null) {
                        matrixA = (Matrix) DocumentReaderController.getInstance().settings.matrices.get(ImageMatrixKey.NEXT_PAGE_ID_CARD_FRONT);
                    }
                    if (matrixB == null) {
                        matrixB = (Matrix) DocumentReaderController.getInstance().settings.matrices.get(ImageMatrixKey.NEXT_PAGE_ID_CARD_BACK);
                    }

                    Long durationA2 = DocReaderUiStyles.findColorValue(CustomizationColor.NEXT_PAGE_ID_CARD_FRONT, activity.getResources());
                    Long durationB2 = DocReaderUiStyles.findColorValue(CustomizationColor.NEXT_PAGE_ID_CARD_BACK, activity.getResources());
                    CaptureFragment.applyImageStyle(fragment.imageOverlayA, scaleTypeA, matrixA, durationA2);
                    CaptureFragment.applyImageStyle(fragment.imageOverlayB, scaleTypeB, matrixB, durationB2);

                    // A keyed delay override replaces the global start or end delay; when none is
                    // set the value in milliseconds from above is used.
                    long flipStartDelay = DocReaderUiStyles.getLongOrDefault(AnimationDelayKey.NEXT_PAGE_ID_CARD_START_DELAY, startDelay);
                    long flipEndDelay = DocReaderUiStyles.getLongOrDefault(AnimationDelayKey.NEXT_PAGE_ID_CARD_END_DELAY, endDelay);
                    fragment.imageOverlayA.setImageDrawable(drawableA);
                    fragment.imageOverlayB.setImageDrawable(drawableB);
                    // Both faces get the same scale, 80 percent of the fit scale measured on
                    // overlay B; a fit scale of 1.5 gives 1.2 on both axes.
                    float scaleFactor = fragment.getFitScale(fragment.imageOverlayB) * 0.8F;
                    fragment.imageOverlayB.setScaleX(scaleFactor);
                    fragment.imageOverlayB.setScaleY(scaleFactor);
                    fragment.imageOverlayA.setScaleX(scaleFactor);
                    fragment.imageOverlayA.setScaleY(scaleFactor);
                    fragment.imageFrame.clearAnimation();
                    // The frame behind the overlays fades out over 300 ms; ViewPropertyAnimator
                    // starts this on its own without a start call.
                    fragment.imageFrame.animate().alpha(0.0F).setDuration(300L);
                    // Rotation and translation are reset because a previous run, or the shift
                    // animation, may have left the overlays rotated or moved.
                    fragment.imageOverlayA.setRotationY(0.0F);
                    fragment.imageOverlayA.setTranslationY(0.0F);
                    fragment.imageOverlayB.setRotationY(0.0F);
                    fragment.imageOverlayB.setTranslationY(0.0F);
                    // The write is made while holding CaptureFragment.LOCK. Other code reading the flag has to hold
                    // the same monitor to be ordered with it.
                    synchronized (CaptureFragment.LOCK) {
                        fragment.previewImageLocked = true;
                    }

                    // Two integer resources set the animation lengths: the first serves as fade
                    // length and face-swap point, the second as the length of each half-turn.
                    int flipDuration = fragment.getResources().getInteger(2131296264);
                    int rotationDuration = fragment.getResources().getInteger(2131296263);
                    ObjectAnimator fadeInA = ObjectAnimator.ofFloat(fragment.imageOverlayA, View.ALPHA, 0.0F, 1.0F);
                    fadeInA.setDuration(flipDuration);
                    ObjectAnimator rotateA = ObjectAnimator.ofFloat(fragment.imageOverlayA, View.ROTATION_Y, 0.0F, -180.0F);
                    rotateA.setDuration(rotationDuration);
                    // With a single target value this animator starts from the alpha A has when it
                    // runs; zero duration plus a start delay of flipDuration makes it a jump to
                    // hidden partway through the rotation.
                    ObjectAnimator fadeOutA = ObjectAnimator.ofFloat(fragment.imageOverlayA, View.ALPHA, 0.0F);
                    fadeOutA.setDuration(0L);
                    fadeOutA.setStartDelay(flipDuration);
                    // B is shown at the same moment A is hidden, so which face is visible swaps
                    // flipDuration ms after the rotation starts.
                    ObjectAnimator fadeInB = ObjectAnimator.ofFloat(fragment.imageOverlayB, View.ALPHA, 1.0F);
                    fadeInB.setDuration(0L);
                    fadeInB.setStartDelay(flipDuration);
                    // B turns from 180 to 0 while A turns from 0 to -180, so the two faces rotate
                    // together like the two sides of one card.
                    ObjectAnimator rotateB = ObjectAnimator.ofFloat(fragment.imageOverlayB, View.ROTATION_Y, 180.0F, 0.0F);
                    rotateB.setRepeatMode(ObjectAnimator.REVERSE);
                    rotateB.setDuration(rotationDuration);
                    AnimatorSet rotateSet = new AnimatorSet();
                    // The configured start delay pauses after the fade-in and before the card
                    // turns.
                    rotateSet.setStartDelay(flipStartDelay);
                    rotateSet.playTogether(rotateA, fadeOutA, fadeInB, rotateB);
                    ObjectAnimator fadeOutB = ObjectAnimator.ofFloat(fragment.imageOverlayB, View.ALPHA, 1.0F, 0.0F);
                    fadeOutB.setDuration(flipDuration);
                    fadeOutB.setStartDelay(flipEndDelay);
                    animatorSet = new AnimatorSet();
                    // Order of the whole card flip: fade in A, wait the start delay, rotate and
                    // swap faces, wait the end delay, then fade B out.
                    animatorSet.playSequentially(fadeInA, rotateSet, fadeOutB);
                    // Camera distance is the screen density times an integer resource, so the 3D
                    // depth scales with pixel density; a larger distance flattens the perspective
                    // during the Y rotation.
                    float cameraDistance = fragment.getResources().getDisplayMetrics().density * fragment.getResources().getInteger(2131296262);
                    fragment.imageOverlayA.setCameraDistance(cameraDistance);
                    fragment.imageOverlayB.setCameraDistance(cameraDistance);
                    fragment.imageOverlayA.setVisibility(View.VISIBLE);
                    // The listener gets the value 2 here, the shift branch passes 0 and the
                    // passport flip passes 1, so CaptureAnimatorListener is told which animation
                    // ended.
                    animatorSet.addListener(new CaptureAnimatorListener(fragment, 2));
                    animatorSet.start();
                    return;
                }
                // page type 11 uses the passport flip animation, any other single type the shift animation
                if (pageTypes[0] != 11) {
                    Drawable shiftDrawable = DocReaderUiStyles.getDrawableOrDefault(AnimationImage.NEXT_PAGE_PASSPORT_SHIFT, nextPageDefIcon);
                    Long shiftDuration = DocReaderUiStyles.findColorValue(CustomizationColor.NEXT_PAGE_PASSPORT_SHIFT, activity.getResources());
                    CaptureFragment.applyImageStyle(fragment.imageOverlayA, null, null, shiftDuration);
                    long flipStartDelay = DocReaderUiStyles.getLongOrDefault(AnimationDelayKey.NEXT_PAGE_PASSPORT_SHIFT_START_DELAY, startDelay);
                    long flipEndDelay = DocReaderUiStyles.getLongOrDefault(AnimationDelayKey.NEXT_PAGE_PASSPORT_SHIFT_END_DELAY, endDelay);
                    int halfHeightPx;
                    // In landscape the overlay is sized from target height: with height 1000 and
                    // width 1500, shiftHeightPx is 800, the view is 1600 high and 1126 wide, and
                    // the travel runs from -400 to 400.
                    if (fragment.targetHeight < fragment.targetWidth) {
                        int shiftHeightPx = (int) (fragment.targetHeight * 0.8F);
                        fragment.imageOverlayA.getLayoutParams().height = shiftHeightPx * 2;
                        fragment.imageOverlayA.getLayoutParams().width = (int) (shiftHeightPx / 0.71F);
                        halfHeightPx = shiftHeightPx;
                    } else {
                        // In portrait the size comes from target width: with width 1000 the view
                        // is 800 wide and 1136 high, and halfHeightPx holds that full height, so
                        // the travel runs from -568 to 568.
                        int shiftWidthPx = (int) (fragment.targetWidth * 0.8F);
                        fragment.imageOverlayA.getLayoutParams().width = shiftWidthPx;
                        halfHeightPx = (int) (shiftWidthPx * 1.42F);
                        fragment.imageOverlayA.getLayoutParams().height = halfHeightPx;
                    }
                    fragment.imageOverlayA.setRotationY(0.0F);
                    fragment.imageOverlayA.setImageDrawable(shiftDrawable);
                    // The overlay starts shifted up by half of halfHeightPx so that the first
                    // frame after the fade-in matches the translation animator's starting value.
                    fragment.imageOverlayA.setTranslationY(-halfHeightPx / 2.0F);
                    AnimatorSet shiftAnimatorSet = new AnimatorSet();
                    int shiftFlipDuration = fragment.getResources().getInteger(2131296264);
                    ObjectAnimator fadeInOverlay = ObjectAnimator.ofFloat(fragment.imageOverlayA, View.ALPHA, 0.0F, 1.0F);
                    fadeInOverlay.setDuration(shiftFlipDuration);
                    ObjectAnimator fadeOutOverlay = ObjectAnimator.ofFloat(fragment.imageOverlayA, View.ALPHA, 0.0F);
                    // The end delay sits on the fade-out, and the start delay sits on the
                    // translation below, so both pauses fall between the three steps.
                    fadeOutOverlay.setStartDelay(flipEndDelay);
                    fadeOutOverlay.setDuration(shiftFlipDuration);
                    ObjectAnimator translateOverlay = ObjectAnimator.ofFloat(
                            fragment.imageOverlayA,
                            View.TRANSLATION_Y,
                            -halfHeightPx / 2.0F,
                            halfHeightPx / 2.0F
                    );
                    translateOverlay.setInterpolator(new AccelerateDecelerateInterpolator());
                    // The shift itself is fixed at 1200 ms and does not follow the resource
                    // durations or settings.
                    translateOverlay.setDuration(1200L);
                    translateOverlay.setStartDelay(flipStartDelay);
                    shiftAnimatorSet.addListener(new CaptureAnimatorListener(fragment, 0));
                    // Sequence for the shift: fade in, wait the start delay, slide down across the
                    // full travel, wait the end delay, fade out.
                    shiftAnimatorSet.playSequentially(fadeInOverlay, translateOverlay, fadeOutOverlay);
                    shiftAnimatorSet.start();
                } else {
                    Long flipDuration = DocReaderUiStyles.findColorValue(CustomizationColor.NEXT_PAGE_PASSPORT_FLIP, activity.getResources());
                    long flipStartDelay = DocReaderUiStyles.getLongOrDefault(AnimationDelayKey.NEXT_PAGE_PASSPORT_FLIP_START_DELAY, startDelay);
                    long flipEndDelay = DocReaderUiStyles.getLongOrDefault(AnimationDelayKey.NEXT_PAGE_PASSPORT_FLIP_END_DELAY, endDelay);
                    // The passport flip is built from the four corner marker views; each gets the
                    // same style value and is then reset before new drawables and sizes are
                    // applied.
                    CaptureFragment.applyImageStyle(fragment.cornerMarkerOne, null, null, flipDuration);
                    CaptureFragment.applyImageStyle(fragment.cornerMarkerTwo, null, null, flipDuration);
                    CaptureFragment.applyImageStyle(fragment.cornerMarkerThree, null, null, flipDuration);
                    CaptureFragment.applyImageStyle(fragment.cornerMarkerFour, null, null, flipDuration);
                    CaptureFragment.resetImageView(fragment.cornerMarkerOne);
                    CaptureFragment.resetImageView(fragment.cornerMarkerTwo);
                    CaptureFragment.resetImageView(fragment.cornerMarkerThree);
                    CaptureFragment.resetImageView(fragment.cornerMarkerFour);

                    // Each image can be overridden by an AnimationImage key; otherwise a drawable
                    // resource from the activity is used as default.
                    Resources flipResources = activity.getResources();
                    Drawable drawableStart = DocReaderUiStyles.getDrawableOrDefault(
                            AnimationImage.NEXT_PAGE_PASSPORT_FLIP_START,
                            flipResources.getDrawable(2131165373, null)
                    );
                    Drawable drawableTop = DocReaderUiStyles.getDrawableOrDefault(
                            AnimationImage.NEXT_PAGE_PASSPORT_FLIP_TOP,
                            activity.getResources().getDrawable(2131165376, null)
                    );
                    Drawable drawableClean = DocReaderUiStyles.getDrawableOrDefault(
                            AnimationImage.NEXT_PAGE_PASSPORT_FLIP_CLEAN,
                            activity.getResources().getDrawable(2131165375, null)
                    );
                    Drawable drawableBottom = DocReaderUiStyles.getDrawableOrDefault(
                            AnimationImage.NEXT_PAGE_PASSPORT_FLIP_BOTTOM,
                            activity.getResources().getDrawable(2131165374, null)
                    );
                    // The Y position is read before any layout size changes here and later anchors
                    // the vertical move of all four markers.
                    float viewY = fragment.cornerMarkerOne.getY();
                    int widthPx;
                    int heightPx;
                    // Landscape example with target height 1000: widthPx is 460, marker one is 920
                    // high and 647 wide (460 / 0.71, truncated).
                    if (fragment.targetHeight < fragment.targetWidth) {
                        widthPx = (int) (fragment.targetHeight * 0.46F);
                        fragment.cornerMarkerOne.getLayoutParams().height = widthPx * 2;
                        heightPx = (int) (widthPx / 0.71F);
                        fragment.cornerMarkerOne.getLayoutParams().width = heightPx;
                    } else {
                        // Portrait example with target width 1000: heightPx is 460, marker one is
                        // 460 wide and 653 high, and widthPx becomes 326, half of that height.
                        heightPx = (int) (fragment.targetWidth * 0.46F);
                        fragment.cornerMarkerOne.getLayoutParams().width = heightPx;
                        fragment.cornerMarkerOne.getLayoutParams().height = (int) (heightPx * 1.42F);
                        widthPx = fragment.cornerMarkerOne.getLayoutParams().height / 2;
                    }
                    // Despite their names, heightPx acts as the width of every marker and widthPx
                    // as the height of markers two to four, which are half as high as marker one.
                    fragment.cornerMarkerTwo.getLayoutParams().width = heightPx;
                    fragment.cornerMarkerTwo.getLayoutParams().height = widthPx;
                    fragment.cornerMarkerThree.getLayoutParams().width = heightPx;
                    fragment.cornerMarkerThree.getLayoutParams().height = widthPx;
                    fragment.cornerMarkerFour.getLayoutParams().width = heightPx;
                    fragment.cornerMarkerFour.getLayoutParams().height = widthPx;

                    int flipCardDuration = fragment.getResources().getInteger(2131296264);
                    fragment.cornerMarkerOne.setRotationY(0.0F);
                    fragment.cornerMarkerOne.setImageDrawable(drawableStart);
                    // Pivots at the horizontal centre and at y = widthPx put the hinge of markers
                    // one to three on their bottom edge, which for marker one is its middle, while
                    // marker four pivots on its top edge; the X rotations below turn about these
                    // pivots.
                    fragment.cornerMarkerOne.setPivotX(heightPx / 2.0F);
                    fragment.cornerMarkerOne.setPivotY(widthPx);
                    fragment.cornerMarkerTwo.setRotationY(0.0F);
                    fragment.cornerMarkerTwo.setPivotY(widthPx);
                    fragment.cornerMarkerTwo.setPivotX(heightPx / 2.0F);
                    fragment.cornerMarkerThree.setPivotY(widthPx);
                    fragment.cornerMarkerThree.setPivotX(heightPx / 2.0F);
                    fragment.cornerMarkerFour.setRotationY(0.0F);
                    fragment.cornerMarkerFour.setPivotY(0.0F);
                    fragment.cornerMarkerFour.setPivotX(heightPx / 2.0F);
                    fragment.cornerMarkerThree.setImageDrawable(drawableTop);
                    fragment.cornerMarkerTwo.setImageDrawable(drawableClean);
                    fragment.cornerMarkerFour.setImageDrawable(drawableBottom);
                    // Marker three gets no camera distance; its animators here change alpha, scale
                    // and translation only.
                    float cameraDistance = fragment.getResources().getDisplayMetrics().density * fragment.getResources().getInteger(2131296262);
                    fragment.cornerMarkerOne.setCameraDistance(cameraDistance);
                    fragment.cornerMarkerTwo.setCameraDistance(cameraDistance);
                    fragment.cornerMarkerFour.setCameraDistance(cameraDistance);
                    ObjectAnimator fadeInCornerOne = ObjectAnimator.ofFloat(fragment.cornerMarkerOne, View.ALPHA, 0.0F, 1.0F);
                    ObjectAnimator fadeInCornerTwo = ObjectAnimator.ofFloat(fragment.cornerMarkerTwo, View.ALPHA, 0.0F, 1.0F);
                    AnimatorSet fadeInSet = new AnimatorSet();
                    fadeInSet.setDuration(flipCardDuration);
                    fadeInSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    fadeInSet.playTogether(fadeInCornerOne, fadeInCornerTwo);
                    // These fade markers four and three, the two left showing after the flip, once
                    // the end delay has passed.
                    ObjectAnimator fadeOutCornerFour = ObjectAnimator.ofFloat(fragment.cornerMarkerFour, View.ALPHA, 1.0F, 0.0F);
                    ObjectAnimator fadeOutCornerThree = ObjectAnimator.ofFloat(fragment.cornerMarkerThree, View.ALPHA, 1.0F, 0.0F);
                    AnimatorSet fadeOutSet = new AnimatorSet();
                    fadeOutSet.playTogether(fadeOutCornerFour, fadeOutCornerThree);
                    fadeOutSet.setDuration(flipCardDuration);
                    fadeOutSet.setStartDelay(flipEndDelay);
                    // Marker two folds away about its bottom edge to -90 degrees, and marker four
                    // then unfolds from 90 to 0 about its top edge, so the page seems to turn over
                    // the hinge.
                    ObjectAnimator flipOutTwo = ObjectAnimator.ofFloat(fragment.cornerMarkerTwo, "rotationX", 0.0F, -90.0F);
                    flipOutTwo.setDuration(flipCardDuration);
                    flipOutTwo.setInterpolator(new AccelerateInterpolator());
                    flipOutTwo.addListener(new FadeOutAnimatorListener(fragment, flipCardDuration));
                    ObjectAnimator flipInThree = ObjectAnimator.ofFloat(fragment.cornerMarkerThree, View.ALPHA, 0.0F, 1.0F);
                    ObjectAnimator flipInFour = ObjectAnimator.ofFloat(fragment.cornerMarkerFour, "rotationX", 90.0F, 0.0F);
                    flipInFour.setDuration(flipCardDuration);
                    flipInFour.setInterpolator(new DecelerateInterpolator());
                    AnimatorSet flipSequence = new AnimatorSet();
                    // Marker three appears first, then two folds away and four unfolds; the alpha
                    // animator for three has no duration set, so it keeps the animator default.
                    flipSequence.playSequentially(flipInThree, flipOutTwo, flipInFour);
                    // Example: a marker at y 300 with widthPx 460 gives an offset of -160, so
                    // markers one to three move to -160 and marker four to 300, one marker height
                    // lower.
                    float translateYOffset = viewY - widthPx;
                    // All four markers grow from 1.0 to 1.9 times while moving, so the flip ends
                    // enlarged.
                    ObjectAnimator scaleXTwo = ObjectAnimator.ofFloat(fragment.cornerMarkerTwo, "scaleX", 1.0F, 1.9F);
                    ObjectAnimator scaleYTwo = ObjectAnimator.ofFloat(fragment.cornerMarkerTwo, "scaleY", 1.0F, 1.9F);
                    ObjectAnimator translateYTwo = ObjectAnimator.ofFloat(fragment.cornerMarkerTwo, "translationY", translateYOffset);
                    ObjectAnimator scaleXThree = ObjectAnimator.ofFloat(fragment.cornerMarkerThree, "scaleX", 1.0F, 1.9F);
                    ObjectAnimator scaleYThree = ObjectAnimator.ofFloat(fragment.cornerMarkerThree, "scaleY", 1.0F, 1.9F);
                    ObjectAnimator translateYThree = ObjectAnimator.ofFloat(fragment.cornerMarkerThree, "translationY", translateYOffset);
                    ObjectAnimator scaleXFour = ObjectAnimator.ofFloat(fragment.cornerMarkerFour, "scaleX", 1.0F, 1.9F);
                    ObjectAnimator scaleYFour = ObjectAnimator.ofFloat(fragment.cornerMarkerFour, "scaleY", 1.0F, 1.9F);
                    ObjectAnimator translateYFour = ObjectAnimator.ofFloat(fragment.cornerMarkerFour, "translationY", widthPx + translateYOffset);
                    ObjectAnimator scaleXOne = ObjectAnimator.ofFloat(fragment.cornerMarkerOne, "scaleX", 1.0F, 1.9F);
                    ObjectAnimator scaleYOne = ObjectAnimator.ofFloat(fragment.cornerMarkerOne, "scaleY", 1.0F, 1.9F);
                    ObjectAnimator translateYOne = ObjectAnimator.ofFloat(fragment.cornerMarkerOne, "translationY", translateYOffset);
                    AnimatorSet scaleSet = new AnimatorSet();
                    scaleSet.playTogether(
                            scaleXTwo,
                            scaleYTwo,
                            translateYTwo,
                            scaleXOne,
                            scaleYOne,
                            translateYOne,
                            scaleXFour,
                            scaleYFour,
                            translateYFour,
                            scaleXThree,
                            scaleYThree,
                            translateYThree
                    );
                    // The growth starts a third of the way in by integer division; a duration of
                    // 500 gives a start delay of 166 ms.
                    scaleSet.setStartDelay(flipCardDuration / 3);
                    scaleSet.setDuration(flipCardDuration);
                    AnimatorSet cornerAnimatorSet = new AnimatorSet();
                    // The flip and the growth run side by side after the configured start delay.
                    cornerAnimatorSet.playTogether(flipSequence, scaleSet);
                    cornerAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    cornerAnimatorSet.setStartDelay(flipStartDelay);
                    animatorSet = new AnimatorSet();
                    // Whole passport flip: markers one and two fade in, the flip and growth run,
                    // then markers four and three fade out after the end delay.
                    animatorSet.playSequentially(fadeInSet, cornerAnimatorSet, fadeOutSet);
                    animatorSet.addListener(new CaptureAnimatorListener(fragment, 1));
                    animatorSet.start();
                }
                return;
            }
            // Default slots: the TaskManager, the use case name, the CaptureSession, the
            // ImageData, the ProcessingOptions and a task list; this layout needs the general
            // constructor.
            default: {
                TaskManager taskManager = (TaskManager) first;
                String taskName = (String) second;
                CaptureSession captureSession = (CaptureSession) third;
                ImageData imageData = (ImageData) fourth;
                ProcessingOptions processingOptions = (ProcessingOptions) fifth;
                List tasks = (List) sixth;
                taskManager.log("Use case " + taskName + " RESET", null);
                // The registry is updated first, then the manager refreshes, resets its session
                // and updates the session config, in that order.
                taskManager.registry.update(taskName, captureSession, imageData, processingOptions, tasks);
                taskManager.refresh();
                taskManager.resetSession();
                taskManager.updateSessionConfig();
                // The session is reopened only when the manager was in the OPENED state, so a
                // closed manager stays closed after the reset.
                if (taskManager.state == TaskManagerState.OPENED) {
                    taskManager.openSession();
                }
            }
        }
    }

    /**
     * Stores the six slots exactly as given; mode 3 and the default branch need this form because
     * they read view settings or options objects from fifth and sixth.
     */
    public PageFlipTask(
            Object first,
            Object second,
            Object third,
            Object fourth,
            Object fifth,
            Object sixth,
            int mode
    ) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }
}
