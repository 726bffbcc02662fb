package app.overlay.animation;

/** Stand-in for an unidentified library step that advances once it is finished (ActionTask 18). */
public abstract class AnimationStep {
    public boolean finished;

    public abstract void advance();
}
