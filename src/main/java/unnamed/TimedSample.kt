package unnamed

/** An FPS sample with the frame time (ns) it was taken at. */
data class TimedSample(val timeNanos: Long, val fps: Int)
