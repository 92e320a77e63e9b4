package unnamed

/**
 * batteryPct and batteryTempC stay -1 until a battery broadcast provides them.
 */
data class AppMetrics(
    val cpuPercent: Int,    // 0-100, this process
    val ramMb: Float,       // this process RSS
    val batteryPct: Int,    // device-wide 0-100
    val batteryTempC: Float,
)
