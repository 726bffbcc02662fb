package app.ui.tasks;

/**
 * Stand-in for androidx.core's AutoScrollHelper.ClampedScroller (private in the served library):
 * the ramp-up and ramp-down of one auto-scroll and its target velocity.
 */
public final class AuthParams {
    public int rampUpDuration;
    public int rampDownDuration;
    public float targetVelocityX;
    public float targetVelocityY;
    public long startTime;
    public long deltaTime;
    public long stopTime;
    public float stopValue;
    public int effectiveRampDown;

    /** The scroll's strength at time: rising to 0.5 over the ramp-up, then to 1 over the ramp-down. */
    public float valueAt(long time) {
        if (time < startTime) {
            return 0.0f;
        }
        if (stopTime < 0L || time < stopTime) {
            return 0.5f * clamp((time - startTime) / (float) rampUpDuration);
        }
        return (1.0f - stopValue) + stopValue * clamp((time - stopTime) / (float) effectiveRampDown);
    }

    private static float clamp(float value) {
        return value > 1.0f ? 1.0f : (value < 0.0f ? 0.0f : value);
    }
}
