/*
 * Turns a finger held near the edge of a DropDownList into automatic vertical scrolling. onTouch
 * maps each down or move event to a signed speed per axis through computeVelocity and
 * computeRelativeDelta, and stores it in the shared AuthParams scroller. When the list can move
 * that way, onTouch starts a DispatchRunnable of kind 0, which scrolls a ramped amount each
 * animation frame and reposts itself. Up and cancel events go through updateScroller, which
 * records a stop time so the runnable ramps down and ends. The active and needsStart flags are
 * shared with that runnable and decide whether a step starts, continues or stops.
 */
package app.ui.tasks;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import java.util.WeakHashMap;

import widget.DropDownList;

public final class AutoScrollTouchListener implements View.OnTouchListener {
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    /**
     * True while a scroll runnable is scheduled or running; onTouch only starts a new one while
     * this is false, and the runnable clears it when it can no longer scroll.
     */
    public boolean active;
    public final AccelerateInterpolator edgeInterpolator;
    /**
     * Per axis (0 = x, 1 = y), this is multiplied by the list's extent to give the target speed in
     * pixels per millisecond before clamping.
     */
    public final float[] relativeVelocity;
    /**
     * Per-axis fraction of the touched view's extent that counts as an edge zone.
     */
    public final float[] relativeEdges;
    /**
     * Per-axis bounds on the speed magnitude in pixels per millisecond, set from the display
     * density in the constructor.
     */
    public final float[] eitherMaxVelocity;
    public final float[] eitherMinVelocity;
    public boolean enabled;
    public final ListView listView;
    public final int mode;
    public final float[] maximumEdges;
    public final AuthParams scroller;
    public final DropDownList scrollableList;
    public boolean scrollStarted;
    public DispatchRunnable scrollRunnable;
    /**
     * Set on each down event so that the first scroll step of a gesture sends the list one cancel
     * event.
     */
    public boolean sendCancel;
    public final int tapDelay;
    /**
     * Set when onTouch schedules the runnable and cleared by that runnable's first step, which
     * then initialises the scroller's clock.
     */
    public boolean needsStart;

    public AutoScrollTouchListener(DropDownList list) {
        super();
        AuthParams scrollState = new AuthParams();
        // The runnable throws if deltaTime is still 0 when it computes a step, so its start step
        // must run before any delta is taken.
        scrollState.startTime = 0x8000000000000000L;
        scrollState.stopTime = -1L;
        scrollState.deltaTime = 0L;
        this.scroller = scrollState;
        this.edgeInterpolator = new AccelerateInterpolator();
        this.relativeEdges = new float[]{0.0f, 0.0f};
        this.maximumEdges = new float[]{3.4028235E+38f, 3.4028235E+38f};
        this.relativeVelocity = new float[]{0.0f, 0.0f};
        this.eitherMinVelocity = new float[]{0.0f, 0.0f};
        this.eitherMaxVelocity = new float[]{3.4028235E+38f, 3.4028235E+38f};
        this.listView = list;
        DisplayMetrics displayMetrics0 = Resources.getSystem().getDisplayMetrics();
        // Limits are rounded to whole pixels per second, then divided by 1000; at density 2.0 the
        // maximum is 3150 / 1000 = 3.15 px/ms and the minimum 630 / 1000 = 0.63 px/ms.
        int v = (int)(displayMetrics0.density * 1575.0f + 0.5f);
        this.eitherMaxVelocity[0] = ((float)v) / 1000.0f;
        this.eitherMaxVelocity[1] = ((float)v) / 1000.0f;
        int v1 = (int)(displayMetrics0.density * 315.0f + 0.5f);
        this.eitherMinVelocity[0] = ((float)v1) / 1000.0f;
        this.eitherMinVelocity[1] = ((float)v1) / 1000.0f;
        // Mode 1 shares the mode 0 path in computeRelativeDelta, but it also treats a touch beyond
        // the view as full strength while active.
        this.mode = 1;
        this.maximumEdges[0] = 3.4028235E+38f;
        this.maximumEdges[1] = 3.4028235E+38f;
        this.relativeEdges[0] = 0.2f;
        this.relativeEdges[1] = 0.2f;
        this.relativeVelocity[0] = 0.001f;
        this.relativeVelocity[1] = 0.001f;
        // The first scroll of a gesture waits this long, so a plain tap does not start scrolling.
        this.tapDelay = AutoScrollTouchListener.TAP_TIMEOUT;
        this.scroller.rampUpDuration = 500;
        this.scroller.rampDownDuration = 500;
        this.scrollableList = list;
    }

    /**
     * Returns the signed speed for axis i from touch position f inside a view of extent f1, scaled
     * by list extent f2. Far-edge strength minus near-edge strength goes through
     * AccelerateInterpolator (x squared) with its sign kept. Example: a height of 1000 gives a 200
     * px edge; y = 50 gives near strength 0.75 and far strength 0, so the result is -0.5625. With
     * a list height of 1000 the target is 0.5625 px/ms; this is raised to the 0.63 minimum at
     * density 2.0, so -0.63 is returned.
     */
    public final float computeVelocity(int i, float f, float f1, float f2) {
        float edgeSize = AutoScrollTouchListener.constrain(this.relativeEdges[i] * f1, 0.0f, this.maximumEdges[i]);
        float f5 = this.computeRelativeDelta(f, edgeSize);
        float f8 = this.computeRelativeDelta(f1 - f, edgeSize) - f5;
        float f10;
        if(f8 < 0.0f) {
            f10 = AutoScrollTouchListener.constrain(-this.edgeInterpolator.getInterpolation(-f8), -1.0f, 1.0f);
        }
        else if(!(f8 > 0.0f)) {
            f10 = 0.0f;
        }
        else {
            f10 = AutoScrollTouchListener.constrain(this.edgeInterpolator.getInterpolation(f8), -1.0f, 1.0f);
        }
        // Zero returns before clamping; otherwise the minimum speed would turn every touch outside
        // the edge zones into movement.
        if(f10 == 0.0f) {
            return 0.0f;
        }
        float f11 = this.eitherMinVelocity[i];
        float f12 = this.eitherMaxVelocity[i];
        float target = this.relativeVelocity[i] * f2;
        // The magnitude is clamped and the sign is restored, so any nonzero strength scrolls at
        // least the minimum speed.
        return f10 > 0.0f ? AutoScrollTouchListener.constrain(f10 * target, f11, f12) : -AutoScrollTouchListener.constrain(-f10 * target, f11, f12);
    }

    /**
     * Tests the upper bound first, so f2 wins if f1 > f2.
     */
    public static float constrain(float f, float f1, float f2) {
        if(f > f2) {
            return f2;
        }
        if(f < f1) {
            return f1;
        }
        return f;
    }

    /**
     * Returns the strength for distance f into an edge zone of size f1, or 0 when f1 is 0, which
     * also avoids dividing by it. In modes 0 and 1 the strength rises linearly from 0 at the inner
     * boundary to 1 at the edge; for example, f = 50 and f1 = 200 gives 0.75. Mode 2 gives
     * strength only for negative f, growing with distance beyond the view.
     */
    public final float computeRelativeDelta(float f, float f1) {
        if(f1 != 0.0f) {
            int v = this.mode;
            if(v == 0 || v == 1) {
                if(f < f1) {
                    return f < 0.0f ? (!this.active || this.mode != 1 ? 0.0f : 1.0f) : 1.0f - f / f1;
                }
            }
            else if(v == 2) {
                if(f < 0.0f) {
                    return f / -f1;
                }
            }
        }
        return 0.0f;
    }

    /**
     * Before the runnable's start step has run there is nothing to ramp down, so clearing active
     * makes that pending step return at once.
     */
    public final void updateScroller() {
        if(this.needsStart) {
            this.active = false;
            return;
        }
        AuthParams scrollState = this.scroller;
        long v = AnimationUtils.currentAnimationTimeMillis();
        // The ramp-down equals the time scrolled so far, capped by rampDownDuration: release 200
        // ms after the start gives 200, release after 800 ms gives 500, and a negative elapsed
        // time gives 0.
        int elapsed = (int)(v - scrollState.startTime);
        int rampDown = scrollState.rampDownDuration;
        int effective = 0;
        if(elapsed > rampDown) {
            effective = rampDown;
        }
        else if(elapsed >= 0) {
            effective = elapsed;
        }
        scrollState.effectiveRampDown = effective;
        scrollState.stopValue = scrollState.valueAt(v);
        scrollState.stopTime = v;
    }

    /**
     * Checks only the vertical target. The sign is v / |v|; at 0 this is NaN, which casts to 0, so
     * false is returned. Moving down needs items past the last visible one, or a last child
     * reaching below the list's height. Moving up needs a first visible position above 0, or a
     * first child whose top is above 0. An empty list never scrolls.
     */
    public final boolean canScrollInDirection() {
        AuthParams scrollState = this.scroller;
        int v1 = ((int)(scrollState.targetVelocityY / Math.abs(scrollState.targetVelocityY)));
        Math.abs(scrollState.targetVelocityX);
        boolean z = false;
        if(v1 != 0) {
            DropDownList list = this.scrollableList;
            int v3 = list.getCount();
            if(v3 != 0) {
                int v4 = list.getChildCount();
                int v5 = list.getFirstVisiblePosition();
                if(v1 <= 0) {
                    if(v1 < 0 && (v5 > 0 || list.getChildAt(0).getTop() < 0)) {
                        z = true;
                    }
                }
                else if(v5 + v4 < v3) {
                    z = true;
                }
                else if(list.getChildAt(v4 - 1).getBottom() > list.getHeight()) {
                    z = true;
                }
            }
        }
        return z;
    }

    /**
     * Always returns false, so the view still handles every event itself. Down resets the
     * per-gesture flags and, like move, falls through to recompute the velocities; up and cancel
     * start the ramp-down; other actions are ignored.
     */
    @Override
    public final boolean onTouch(View view0, MotionEvent motionEvent0) {
        if(!this.enabled) {
            return false;
        }
        switch(motionEvent0.getActionMasked()) {
            case 0: {
                this.sendCancel = true;
                this.scrollStarted = false;
                break;
            }
            case 1:
            case 3: {
                this.updateScroller();
                return false;
            }
            case 2: {
                break;
            }
            default: {
                return false;
            }
        }
        float f = this.computeVelocity(0, motionEvent0.getX(), ((float)view0.getWidth()), ((float)this.listView.getWidth()));
        float f1 = this.computeVelocity(1, motionEvent0.getY(), ((float)view0.getHeight()), ((float)this.listView.getHeight()));
        AuthParams scrollState = this.scroller;
        scrollState.targetVelocityX = f;
        scrollState.targetVelocityY = f1;
        // While a run is active, later moves only update the target velocities that its steps
        // read.
        if(!this.active && this.canScrollInDirection()) {
            if(this.scrollRunnable == null) {
                this.scrollRunnable = new DispatchRunnable(this, 0);
            }
            this.active = true;
            this.needsStart = true;
            // Only the first start in a gesture is delayed by the tap timeout; a restart later in
            // the same gesture runs at once.
            if(this.scrollStarted || this.tapDelay <= 0) {
                this.scrollRunnable.run();
            }
            else {
                DispatchRunnable pendingScroll = this.scrollRunnable;
                this.listView.postOnAnimationDelayed(pendingScroll, ((long)this.tapDelay));
            }
            this.scrollStarted = true;
        }
        return false;
    }
}
