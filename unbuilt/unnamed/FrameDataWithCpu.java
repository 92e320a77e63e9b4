/*
 * A frame timing record that adds a CPU duration to the base frame data. That duration is included
 * in equality, hashing, the string form and in-place updates.
 */
package unnamed;

import java.util.List;

public class FrameDataWithCpu extends FrameData {

    public long frameDurationCpuNanos;

    public FrameDataWithCpu(long startNanos, long durationUiNanos, long durationCpuNanos, boolean jank, List states) {
        super(startNanos, durationUiNanos, jank, states);
        frameDurationCpuNanos = durationCpuNanos;
    }

    @Override
    public boolean equals(Object o) {
        // Both the subclass check and the base comparison must pass before the CPU durations are
        // compared.
        return o instanceof FrameDataWithCpu
                && super.equals(o)
                && frameDurationCpuNanos == ((FrameDataWithCpu) o).frameDurationCpuNanos;
    }

    public final long getFrameDurationCpuNanos() {
        return frameDurationCpuNanos;
    }

    /**
     * Overwrites the base fields and the CPU duration in one call.
     */
    public final void update(long startNanos, long durationUiNanos, long durationCpuNanos, boolean jank) {
        super.update(startNanos, durationUiNanos, jank);
        frameDurationCpuNanos = durationCpuNanos;
    }

    @Override
    public int hashCode() {
        // Computed as 31 times the base hash plus the CPU duration's hash, matching the fields
        // that equals compares.
        return super.hashCode() * 31 + Long.hashCode(frameDurationCpuNanos);
    }

    @Override
    public String toString() {
        return "FrameData(frameStartNanos=" + getFrameStartNanos() + ", frameDurationUiNanos=" + getFrameDurationUiNanos() + ", frameDurationCpuNanos=" + frameDurationCpuNanos + ", isJank=" + isJank() + ", states=" + getStates() + ')';
    }

}
