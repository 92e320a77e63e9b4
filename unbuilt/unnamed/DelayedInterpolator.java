/*
 * Animates a float from start to end after a fixed delay, shaping progress with an Easing curve.
 * Durations are given in milliseconds and kept in nanoseconds. getValue clamps the play time into
 * the active window, eases it and blends linearly. getVelocity takes the difference of two
 * getValue samples one millisecond apart.
 */
package unnamed;

public final class DelayedInterpolator implements LayoutResult {

    public final int durationMillis;
    public final int delayMillis;
    public final Easing interpolator;
    public final long delayNanos;
    public final long durationNanos;


    public DelayedInterpolator(int duration, int delay, Easing baseInterpolator) {
        this.durationMillis = duration;
        this.delayMillis = delay;
        this.interpolator = baseInterpolator;
        // Casting to long before multiplying keeps large millisecond values from overflowing int.
        this.durationNanos = (long) duration * 1000000;
        this.delayNanos = (long) delay * 1000000;
    }

    @Override
    public float getVelocity(long playTimeNanos, float start, float end, float startVelocity) {
        long adjustedPlayTime = playTimeNanos - delayNanos;
        long duration = durationNanos;

        if (adjustedPlayTime < 0) {
            adjustedPlayTime = 0;
        }
        if (adjustedPlayTime > duration) {
            adjustedPlayTime = duration;
        }
        // At or before the end of the delay, the caller's start velocity is returned unchanged.
        if (adjustedPlayTime == 0) {
            return startVelocity;
        }

        // Samples one millisecond back and scales the difference by 1000 to get units per second;
        // for example, values 10 and 10.5 give 500.
        final long step = 1000000;
        float v0 = getValue(adjustedPlayTime - step + delayNanos, start, end, startVelocity);
        float v1 = getValue(adjustedPlayTime + delayNanos, start, end, startVelocity);
        return (v1 - v0) * 1_000f;
    }

    @Override
    public long getTotalDuration(float start, float end, float startVelocity) {
        return delayNanos + durationNanos;
    }

    @Override
    public float getValue(long playTimeNanos, float start, float end, float startVelocity) {
        long adjustedPlayTime = playTimeNanos - delayNanos;
        long duration = durationNanos;

        if (adjustedPlayTime < 0) {
            adjustedPlayTime = 0;
        }
        if (adjustedPlayTime > duration) {
            adjustedPlayTime = duration;
        }

        // A zero duration jumps straight to the end value. Example: a 200 ms duration and 150 ms
        // past the delay give time 0.75 before easing.
        float time = (durationMillis == 0) ? 1f : ((float) adjustedPlayTime) / duration;
        float fraction = interpolator.transform(time);

        return start * (1f - fraction) + end * fraction;
    }
}
