package app.overlay.animation;

import camera.pipeline.Builder;

import app.task.CaptureSession;
import app.task.ImageData;
import app.task.ProcessingOptions;
import app.task.ScanResult;

import document.DocumentField;

import app.util.DocReaderUiStyles;
import app.util.DocumentReaderRequestBuilder;

import customization.AnimationDelayKey;
import enums.AnimationDuration;
import customization.AnimationImage;
import customization.ImageMatrixKey;
import customization.ImageScaleKey;

import com.ralnevio.documentreader.api.B0_2;
import com.ralnevio.documentreader.api.CaptureActivity3;
import com.ralnevio.documentreader.api.N_2;
import com.ralnevio.documentreader.api.V_2;
import com.ralnevio.documentreader.api.params.ImageInputData;
import com.ralnevio.documentreader.api.s0_2;
import com.ralnevio.documentreader.api.y0_2;
import com.ralnevio.documentreader.api.z0_2;

import java.util.List;
import java.util.Map;

import model.ReadRequest;
import model.ReaderConfig;

import camera.CameraCallback;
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
     * Each mode casts these untyped slots to different types, so a mismatched mode and argument
     * set fails with ClassCastException only when run() executes, never at construction.
     */
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * This constructor puts the callback in fifth and the client in sixth, which only modes 1 and
     * 2 read with those types. Modes 0, 3 and the default cast fifth and sixth to other types and
     * must be built with the general constructor.
     */
    public PageFlipTask(
            V_2 reader,
            Object first,
            Object second,
            Object third,
            Object fourth,
            CameraCallback callback,
            ApiClient apiClient,
            int mode
    ) {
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
        // Every mode other than 0 to 3, negatives included, falls to the default branch.
        switch (mode) {
            case 0:
                ((Builder) first).combine((ScanResult) second, (ScanResult) third, (DocumentField) fourth, (DocumentField) fifth, (Map.Entry) sixth);
                return;
            case 1: {
                String[] base64Images = new String[1];
                // Flag 2 is Base64.NO_WRAP, so the encoded string has no line breaks. The one
                // image goes in a one-element array.
                base64Images[0] = Base64.encodeToString((byte[]) first, 2);
                String requestJson = DocumentReaderRequestBuilder.buildRequestWithImages(
                        (ProcessingSession) second,
                        (ReaderConfig) third,
                        (ReadRequest) fourth,
                        base64Images
                );
                CameraCallback callback = (CameraCallback) fifth;
                ApiClient apiClient = (ApiClient) sixth;
                apiClient.sendRequest(requestJson, new N_2(callback, 1));
                return;
            }
            case 2: {
                // Only the session, config, request and image array are supplied, and the other
                // arguments are null.
                String requestJson = DocumentReaderRequestBuilder.buildRequest(
                        null,
                        (ProcessingSession) first,
                        (ReaderConfig) second,
                        (ReadRequest) third,
                        null,
                        (ImageInputData[]) fourth,
                        null
                );
                CameraCallback callback = (CameraCallback) fifth;
                ApiClient apiClient = (ApiClient) sixth;
                apiClient.sendRequest(requestJson, new N_2(callback, 1));
                return;
            }
            case 3: {
                B0_2 fragment = (B0_2) first;
                int[] pageTypes = (int[]) second;
                CaptureActivity3 activity = (CaptureActivity3) third;
                Drawable nextPageDefIcon = (Drawable) fourth;
                ImageView.ScaleType nextPageScaleType = (ImageView.ScaleType) fifth;
                Matrix nextPageMatrix = (Matrix) sixth;

                // When g1 is set it must be a CaptureActivity3, or this cast throws.
                s0_2 touchCallback = fragment.g1;
                if (touchCallback != null) {
                    ((CaptureActivity3) touchCallback).p0_3 = true;
                }
                // Config values are scaled by 1000 and truncated, so 1.25 becomes 1250 and 0.0004
                // becomes 0. They are the fallbacks when no per-animation delay is configured.
                long startDelay = (long) (V_2.a().y.C * 1000.0F);
                long endDelay = (long) (V_2.a().y.B * 1000.0F);
                AnimatorSet animatorSet;
                // A null array, an empty one or one with two or more types all take the two-sided
                // card flip. Only a single-entry array reaches the passport animations below.
                if (pageTypes == null || pageTypes.length != 1) {
                    Drawable nextPageBackIcon = DocReaderUiStyles.getNextPageBackIcon(activity, pageTypes);
                    ImageView.ScaleType scaleTypeA = ImageView.ScaleType.CENTER_INSIDE;
                    // For the back face, config S overrides CENTER_INSIDE, and the per-key scale
                    // below overrides both.
                    ImageView.ScaleType backScaleTypeConfig = V_2.a().y.S;
                    ImageView.ScaleType scaleTypeB = backScaleTypeConfig != null ? backScaleTypeConfig : scaleTypeA;
                    // Matrix precedence is the reverse of scale precedence. The argument and
                    // config X win, and the per-key A0 entries fill in only when those are null.
                    Matrix matrixA = nextPageMatrix;
                    Matrix matrixB = V_2.a().y.X;

                    Drawable drawableA = DocReaderUiStyles.getDrawableOrDefault(AnimationImage.NEXT_PAGE_ID_CARD_FRONT, nextPageDefIcon);
                    Drawable drawableB = DocReaderUiStyles.getDrawableOrDefault(AnimationImage.NEXT_PAGE_ID_CARD_BACK, nextPageBackIcon);
                    ImageView.ScaleType scaleA = (ImageView.ScaleType) V_2.a().y.B0.get(ImageScaleKey.NEXT_PAGE_ID_CARD_FRONT);
                    ImageView.ScaleType scaleB = (ImageView.ScaleType) V_2.a().y.B0.get(ImageScaleKey.NEXT_PAGE_ID_CARD_BACK);
                    // The front falls back to the nextPageScaleType argument, so the CENTER_INSIDE
                    // assigned above never reaches the front view.
                    scaleTypeA = scaleA != null ? scaleA : nextPageScaleType;
                    scaleTypeB = scaleB != null ? scaleB : scaleTypeB;
                    if (matrixA == null) {
                        matrixA = (Matrix) V_2.a().y.A0.get(ImageMatrixKey.NEXT_PAGE_ID_CARD_FRONT);
                    }
                    if (matrixB == null) {
                        matrixB = (Matrix) V_2.a().y.A0.get(ImageMatrixKey.NEXT_PAGE_ID_CARD_BACK);
                    }

                    Long durationA2 = DocReaderUiStyles.findColorValue(AnimationDuration.NEXT_PAGE_ID_CARD_FRONT, activity.getResources());
                    Long durationB2 = DocReaderUiStyles.findColorValue(AnimationDuration.NEXT_PAGE_ID_CARD_BACK, activity.getResources());
                    B0_2.u1(fragment.o2, scaleTypeA, matrixA, durationA2);
                    B0_2.u1(fragment.p2, scaleTypeB, matrixB, durationB2);

                    long flipStartDelay = DocReaderUiStyles.getLongOrDefault(AnimationDelayKey.NEXT_PAGE_ID_CARD_START_DELAY, startDelay);
                    long flipEndDelay = DocReaderUiStyles.getLongOrDefault(AnimationDelayKey.NEXT_PAGE_ID_CARD_END_DELAY, endDelay);
                    fragment.o2.setImageDrawable(drawableA);
                    fragment.p2.setImageDrawable(drawableB);
                    // Both faces get the same factor, taken from p2 alone, so front and back show
                    // at equal size. For example, a p1 result of 1.5 gives 1.2.
                    float scaleFactor = fragment.p1(fragment.p2) * 0.8F;
                    fragment.p2.setScaleX(scaleFactor);
                    fragment.p2.setScaleY(scaleFactor);
                    fragment.o2.setScaleX(scaleFactor);
                    fragment.o2.setScaleY(scaleFactor);
                    fragment.n2.clearAnimation();
                    fragment.n2.animate().alpha(0.0F).setDuration(300L);
                    fragment.o2.setRotationY(0.0F);
                    fragment.o2.setTranslationY(0.0F);
                    fragment.p2.setRotationY(0.0F);
                    fragment.p2.setTranslationY(0.0F);
                    // The write is made while holding B0_2.U2. Other code reading U1 has to hold
                    // the same monitor to be ordered with it.
                    synchronized (B0_2.U2) {
                        fragment.U1 = true;
                    }

                    int flipDuration = fragment.m().getInteger(2131296264);
                    int rotationDuration = fragment.m().getInteger(2131296263);
                    ObjectAnimator fadeInA = ObjectAnimator.ofFloat(fragment.o2, View.ALPHA, 0.0F, 1.0F);
                    fadeInA.setDuration(flipDuration);
                    ObjectAnimator rotateA = ObjectAnimator.ofFloat(fragment.o2, View.ROTATION_Y, 0.0F, -180.0F);
                    rotateA.setDuration(rotationDuration);
                    // A single-value animator starts from the property's value when it starts, so
                    // the front drops from the alpha fadeInA left (1.0) straight to 0.
                    ObjectAnimator fadeOutA = ObjectAnimator.ofFloat(fragment.o2, View.ALPHA, 0.0F);
                    fadeOutA.setDuration(0L);
                    // With zero duration and a start delay of flipDuration, the faces swap
                    // flipDuration ms into the rotation. This lands on the edge-on point (±90°)
                    // only when the rotation integer is twice the flip integer, e.g. 300 and 600.
                    fadeOutA.setStartDelay(flipDuration);
                    ObjectAnimator fadeInB = ObjectAnimator.ofFloat(fragment.p2, View.ALPHA, 1.0F);
                    fadeInB.setDuration(0L);
                    fadeInB.setStartDelay(flipDuration);
                    ObjectAnimator rotateB = ObjectAnimator.ofFloat(fragment.p2, View.ROTATION_Y, 180.0F, 0.0F);
                    rotateB.setRepeatMode(ObjectAnimator.REVERSE);
                    rotateB.setDuration(rotationDuration);
                    AnimatorSet rotateSet = new AnimatorSet();
                    rotateSet.setStartDelay(flipStartDelay);
                    rotateSet.playTogether(rotateA, fadeOutA, fadeInB, rotateB);
                    ObjectAnimator fadeOutB = ObjectAnimator.ofFloat(fragment.p2, View.ALPHA, 1.0F, 0.0F);
                    fadeOutB.setDuration(flipDuration);
                    fadeOutB.setStartDelay(flipEndDelay);
                    animatorSet = new AnimatorSet();
                    // Total length is the flip fade-in, then flipStartDelay plus the longer of
                    // rotationDuration and the swap delay, then flipEndDelay plus the fade-out.
                    animatorSet.playSequentially(fadeInA, rotateSet, fadeOutB);
                    // Scaling by density keeps the 3D perspective alike across screens, so density
                    // 3.0 triples the integer read. Both faces share it so they rotate with the
                    // same depth.
                    float cameraDistance = fragment.m().getDisplayMetrics().density * fragment.m().getInteger(2131296262);
                    fragment.o2.setCameraDistance(cameraDistance);
                    fragment.p2.setCameraDistance(cameraDistance);
                    fragment.o2.setVisibility(View.VISIBLE);
                    // The listener is added before start() so it also receives the start event.
                    animatorSet.addListener(new y0_2(fragment, 2));
                    animatorSet.start();
                    return;
                }
                // page type 11 uses the passport flip animation, any other single type the shift animation
                if (pageTypes[0] != 11) {
                    Drawable shiftDrawable = DocReaderUiStyles.getDrawableOrDefault(AnimationImage.NEXT_PAGE_PASSPORT_SHIFT, nextPageDefIcon);
                    Long shiftDuration = DocReaderUiStyles.findColorValue(AnimationDuration.NEXT_PAGE_PASSPORT_SHIFT, activity.getResources());
                    B0_2.u1(fragment.o2, null, null, shiftDuration);
                    long flipStartDelay = DocReaderUiStyles.getLongOrDefault(AnimationDelayKey.NEXT_PAGE_PASSPORT_SHIFT_START_DELAY, startDelay);
                    long flipEndDelay = DocReaderUiStyles.getLongOrDefault(AnimationDelayKey.NEXT_PAGE_PASSPORT_SHIFT_END_DELAY, endDelay);
                    int halfHeightPx;
                    // With P1 = 1000 the half height is 800, the view is 1600 tall and (int)(800 /
                    // 0.71) = 1126 wide. Otherwise O1 = 1000 gives a width of 800 and a height,
                    // equal to halfHeightPx, of (int)(800 * 1.42) = 1136.
                    if (fragment.P1 < fragment.O1) {
                        int shiftHeightPx = (int) (fragment.P1 * 0.8F);
                        fragment.o2.getLayoutParams().height = shiftHeightPx * 2;
                        fragment.o2.getLayoutParams().width = (int) (shiftHeightPx / 0.71F);
                        halfHeightPx = shiftHeightPx;
                    } else {
                        int shiftWidthPx = (int) (fragment.O1 * 0.8F);
                        fragment.o2.getLayoutParams().width = shiftWidthPx;
                        halfHeightPx = (int) (shiftWidthPx * 1.42F);
                        fragment.o2.getLayoutParams().height = halfHeightPx;
                    }
                    fragment.o2.setRotationY(0.0F);
                    fragment.o2.setImageDrawable(shiftDrawable);
                    // The view starts half of halfHeightPx above rest, and translateOverlay
                    // carries it the same distance below. For 800 that is -400 to +400.
                    fragment.o2.setTranslationY(-halfHeightPx / 2.0F);
                    AnimatorSet shiftAnimatorSet = new AnimatorSet();
                    int shiftFlipDuration = fragment.m().getInteger(2131296264);
                    ObjectAnimator fadeInOverlay = ObjectAnimator.ofFloat(fragment.o2, View.ALPHA, 0.0F, 1.0F);
                    fadeInOverlay.setDuration(shiftFlipDuration);
                    ObjectAnimator fadeOutOverlay = ObjectAnimator.ofFloat(fragment.o2, View.ALPHA, 0.0F);
                    fadeOutOverlay.setStartDelay(flipEndDelay);
                    fadeOutOverlay.setDuration(shiftFlipDuration);
                    ObjectAnimator translateOverlay = ObjectAnimator.ofFloat(
                            fragment.o2,
                            View.TRANSLATION_Y,
                            -halfHeightPx / 2.0F,
                            halfHeightPx / 2.0F
                    );
                    translateOverlay.setInterpolator(new AccelerateDecelerateInterpolator());
                    // The slide always lasts 1200 ms, while the fades take their length from the
                    // resource integer.
                    translateOverlay.setDuration(1200L);
                    translateOverlay.setStartDelay(flipStartDelay);
                    shiftAnimatorSet.addListener(new y0_2(fragment, 0));
                    shiftAnimatorSet.playSequentially(fadeInOverlay, translateOverlay, fadeOutOverlay);
                    shiftAnimatorSet.start();
                } else {
                    Long flipDuration = DocReaderUiStyles.findColorValue(AnimationDuration.NEXT_PAGE_PASSPORT_FLIP, activity.getResources());
                    long flipStartDelay = DocReaderUiStyles.getLongOrDefault(AnimationDelayKey.NEXT_PAGE_PASSPORT_FLIP_START_DELAY, startDelay);
                    long flipEndDelay = DocReaderUiStyles.getLongOrDefault(AnimationDelayKey.NEXT_PAGE_PASSPORT_FLIP_END_DELAY, endDelay);
                    B0_2.u1(fragment.q2, null, null, flipDuration);
                    B0_2.u1(fragment.r2, null, null, flipDuration);
                    B0_2.u1(fragment.s2, null, null, flipDuration);
                    B0_2.u1(fragment.t2, null, null, flipDuration);
                    B0_2.s1(fragment.q2);
                    B0_2.s1(fragment.r2);
                    B0_2.s1(fragment.s2);
                    B0_2.s1(fragment.t2);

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
                    // Read before the sizes below are assigned, so translateYOffset is measured
                    // from q2's position in the current layout.
                    float viewY = fragment.q2.getY();
                    // Despite the names, widthPx is the vertical size of one strip and heightPx
                    // the horizontal size. q2 is two strips tall, and r2, s2 and t2 are one strip
                    // each.
                    int widthPx;
                    int heightPx;
                    // With P1 = 1000, widthPx is 460, q2 is 920 tall and heightPx is (int)(460 /
                    // 0.71) = 647. Otherwise O1 = 1000 gives heightPx 460, a q2 height of
                    // (int)(460 * 1.42) = 653 and widthPx 326.
                    if (fragment.P1 < fragment.O1) {
                        widthPx = (int) (fragment.P1 * 0.46F);
                        fragment.q2.getLayoutParams().height = widthPx * 2;
                        heightPx = (int) (widthPx / 0.71F);
                        fragment.q2.getLayoutParams().width = heightPx;
                    } else {
                        heightPx = (int) (fragment.O1 * 0.46F);
                        fragment.q2.getLayoutParams().width = heightPx;
                        fragment.q2.getLayoutParams().height = (int) (heightPx * 1.42F);
                        widthPx = fragment.q2.getLayoutParams().height / 2;
                    }
                    fragment.r2.getLayoutParams().width = heightPx;
                    fragment.r2.getLayoutParams().height = widthPx;
                    fragment.s2.getLayoutParams().width = heightPx;
                    fragment.s2.getLayoutParams().height = widthPx;
                    fragment.t2.getLayoutParams().width = heightPx;
                    fragment.t2.getLayoutParams().height = widthPx;

                    int flipCardDuration = fragment.m().getInteger(2131296264);
                    fragment.q2.setRotationY(0.0F);
                    fragment.q2.setImageDrawable(drawableStart);
                    // q2, r2 and s2 pivot at a strip's bottom centre (for q2, two strips tall,
                    // that is its vertical middle) and t2 at its top centre. So r2 folds to -90°
                    // and t2 unfolds from 90° about the horizontal edge at their pivot.
                    fragment.q2.setPivotX(heightPx / 2.0F);
                    fragment.q2.setPivotY(widthPx);
                    fragment.r2.setRotationY(0.0F);
                    fragment.r2.setPivotY(widthPx);
                    fragment.r2.setPivotX(heightPx / 2.0F);
                    fragment.s2.setPivotY(widthPx);
                    fragment.s2.setPivotX(heightPx / 2.0F);
                    fragment.t2.setRotationY(0.0F);
                    fragment.t2.setPivotY(0.0F);
                    fragment.t2.setPivotX(heightPx / 2.0F);
                    fragment.s2.setImageDrawable(drawableTop);
                    fragment.r2.setImageDrawable(drawableClean);
                    fragment.t2.setImageDrawable(drawableBottom);
                    float cameraDistance = fragment.m().getDisplayMetrics().density * fragment.m().getInteger(2131296262);
                    fragment.q2.setCameraDistance(cameraDistance);
                    fragment.r2.setCameraDistance(cameraDistance);
                    fragment.t2.setCameraDistance(cameraDistance);
                    ObjectAnimator fadeInCornerOne = ObjectAnimator.ofFloat(fragment.q2, View.ALPHA, 0.0F, 1.0F);
                    ObjectAnimator fadeInCornerTwo = ObjectAnimator.ofFloat(fragment.r2, View.ALPHA, 0.0F, 1.0F);
                    AnimatorSet fadeInSet = new AnimatorSet();
                    fadeInSet.setDuration(flipCardDuration);
                    fadeInSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    fadeInSet.playTogether(fadeInCornerOne, fadeInCornerTwo);
                    ObjectAnimator fadeOutCornerFour = ObjectAnimator.ofFloat(fragment.t2, View.ALPHA, 1.0F, 0.0F);
                    ObjectAnimator fadeOutCornerThree = ObjectAnimator.ofFloat(fragment.s2, View.ALPHA, 1.0F, 0.0F);
                    AnimatorSet fadeOutSet = new AnimatorSet();
                    fadeOutSet.playTogether(fadeOutCornerFour, fadeOutCornerThree);
                    fadeOutSet.setDuration(flipCardDuration);
                    fadeOutSet.setStartDelay(flipEndDelay);
                    ObjectAnimator flipOutTwo = ObjectAnimator.ofFloat(fragment.r2, "rotationX", 0.0F, -90.0F);
                    flipOutTwo.setDuration(flipCardDuration);
                    flipOutTwo.setInterpolator(new AccelerateInterpolator());
                    flipOutTwo.addListener(new z0_2(fragment, flipCardDuration));
                    ObjectAnimator flipInThree = ObjectAnimator.ofFloat(fragment.s2, View.ALPHA, 0.0F, 1.0F);
                    ObjectAnimator flipInFour = ObjectAnimator.ofFloat(fragment.t2, "rotationX", 90.0F, 0.0F);
                    flipInFour.setDuration(flipCardDuration);
                    flipInFour.setInterpolator(new DecelerateInterpolator());
                    AnimatorSet flipSequence = new AnimatorSet();
                    flipSequence.playSequentially(flipInThree, flipOutTwo, flipInFour);
                    // This is the final translationY for q2, r2 and s2, and t2 ends one strip
                    // lower. With viewY 500 and widthPx 460 the three get 40 and t2 gets 500. Each
                    // starts from its current translation.
                    float translateYOffset = viewY - widthPx;
                    ObjectAnimator scaleXTwo = ObjectAnimator.ofFloat(fragment.r2, "scaleX", 1.0F, 1.9F);
                    ObjectAnimator scaleYTwo = ObjectAnimator.ofFloat(fragment.r2, "scaleY", 1.0F, 1.9F);
                    ObjectAnimator translateYTwo = ObjectAnimator.ofFloat(fragment.r2, "translationY", translateYOffset);
                    ObjectAnimator scaleXThree = ObjectAnimator.ofFloat(fragment.s2, "scaleX", 1.0F, 1.9F);
                    ObjectAnimator scaleYThree = ObjectAnimator.ofFloat(fragment.s2, "scaleY", 1.0F, 1.9F);
                    ObjectAnimator translateYThree = ObjectAnimator.ofFloat(fragment.s2, "translationY", translateYOffset);
                    ObjectAnimator scaleXFour = ObjectAnimator.ofFloat(fragment.t2, "scaleX", 1.0F, 1.9F);
                    ObjectAnimator scaleYFour = ObjectAnimator.ofFloat(fragment.t2, "scaleY", 1.0F, 1.9F);
                    ObjectAnimator translateYFour = ObjectAnimator.ofFloat(fragment.t2, "translationY", widthPx + translateYOffset);
                    ObjectAnimator scaleXOne = ObjectAnimator.ofFloat(fragment.q2, "scaleX", 1.0F, 1.9F);
                    ObjectAnimator scaleYOne = ObjectAnimator.ofFloat(fragment.q2, "scaleY", 1.0F, 1.9F);
                    ObjectAnimator translateYOne = ObjectAnimator.ofFloat(fragment.q2, "translationY", translateYOffset);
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
                    // Integer division: a flip integer of 600 starts the zoom 200 ms into the
                    // corner set, overlapping the fold sequence.
                    scaleSet.setStartDelay(flipCardDuration / 3);
                    scaleSet.setDuration(flipCardDuration);
                    AnimatorSet cornerAnimatorSet = new AnimatorSet();
                    cornerAnimatorSet.playTogether(flipSequence, scaleSet);
                    cornerAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    cornerAnimatorSet.setStartDelay(flipStartDelay);
                    animatorSet = new AnimatorSet();
                    // Fade-in, then flipStartDelay and the fold-and-zoom together, then
                    // flipEndDelay and the fade-out. Only s2 and t2 are faded out here.
                    animatorSet.playSequentially(fadeInSet, cornerAnimatorSet, fadeOutSet);
                    animatorSet.addListener(new y0_2(fragment, 1));
                    animatorSet.start();
                }
                return;
            }
            default: {
                TaskManager taskManager = (TaskManager) first;
                String taskName = (String) second;
                CaptureSession captureSession = (CaptureSession) third;
                ImageData imageData = (ImageData) fourth;
                ProcessingOptions processingOptions = (ProcessingOptions) fifth;
                List tasks = (List) sixth;
                taskManager.log("Use case " + taskName + " RESET", null);
                // The registry is updated before refresh, reset and config update run.
                taskManager.registry.update(taskName, captureSession, imageData, processingOptions, tasks);
                taskManager.refresh();
                taskManager.resetSession();
                taskManager.updateSessionConfig();
                // The state is read after resetSession and updateSessionConfig, so the session is
                // reopened only if the manager is still OPENED after those calls.
                if (taskManager.state == TaskManagerState.OPENED) {
                    taskManager.openSession();
                }
            }
        }
    }

    /**
     * Slots are stored unchanged, and every mode can be built through this constructor.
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
