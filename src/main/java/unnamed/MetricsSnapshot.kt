package unnamed

/**
 * The sample the overlay shows, copied from [AppMetrics] by PerfOverlayManager2. MetricsSnapshot()
 * is the placeholder before the first sample: battery and temperature start at -1 (N/A).
 */
data class MetricsSnapshot(
    val cpuPercent: Int = 0,
    val memoryUsedMb: Float = 0f,
    val batteryPercent: Int = -1,
    val temperature: Float = -1f,
)
