package util;

import android.animation.Animator;

/**
 * Starts an overlay animation when posted: ViewLayoutTask posts kind 2 with the overlay fragment
 * and the frame image's animator set, delayed by half the animation time.
 */
public final class AnimationStarter implements Runnable {
    public final int kind;
    public final Object owner;
    public final Animator animator;
    public final boolean reverse;

    public AnimationStarter(int kind, Object owner, Animator animator, boolean reverse) {
        this.kind = kind;
        this.owner = owner;
        this.animator = animator;
        this.reverse = reverse;
    }

    @Override
    public void run() {
        animator.start();
    }
}
