/*
 * Samples this process's CPU share and resident memory from the proc filesystem and combines them
 * with battery values pushed in by BatteryLevelReceiver. start registers that receiver; until a
 * broadcast arrives, both battery fields stay at -1. snapshot rereads CPU at most once per 1.5 s
 * and returns the cached percentage in between, while RSS is read fresh on every call. CPU is
 * derived from the change in utime plus stime ticks between successive reads, so each read depends
 * on the state left by the previous one. The shared fields are plain vars with no synchronization.
 */
package unnamed

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/**
 * Reads process-local CPU and RAM. RAM comes from /proc/self/status when available.
 */
object SystemMetrics {
    /**
     * Tick total and wall-clock time of the previous CPU read, kept as the baseline for the next
     * delta.
     */
    private var lastCpuTotal = 0L
    private var lastSampleTime = 0L
    /**
     * Returned whenever a CPU read fails, is too soon, or shows no new ticks.
     */
    private var cachedCpuPercent: Int = 0
    /**
     * Time of the last CPU refresh made by snapshot, used to throttle rereads.
     */
    private var lastMetricsTime: Long = 0L

    /**
     * Fixed tick rate used to turn utime and stime into seconds; it is not queried from the
     * system.
     */
    private val clockTicksPerSecond: Long = 100
    private var batteryPct: Int = -1
    private var batteryTempC: Float = -1f

    /** Update battery from receiver for device-wide context. */
    @JvmStatic
    fun setBatteryPct(pct: Int) {
        batteryPct = pct
    }

    @JvmStatic
    fun setBatteryTempC(temp: Float) {
        batteryTempC = temp
    }

    /** Returns a snapshot (CPU/RAM + battery); CPU is re-read at most every 1.5 s. */
    fun snapshot(): AppMetrics {
        val now = System.currentTimeMillis()
        if (now - lastMetricsTime >= 1_500) {
            lastMetricsTime = now
            cachedCpuPercent = readCpuPercent()
        }
        return AppMetrics(
            cpuPercent = cachedCpuPercent,
            ramMb = readRssMb(),
            batteryPct = batteryPct,
            batteryTempC = batteryTempC,
        )
    }

    fun start(app: Application) {
        registerBatteryReceiver(app)
    }

    fun readCpuPercent(): Int {
        return try {
            // /proc/self/stat format: pid (comm) state ppid ... utime stime ...
            // Fields after comm (1-indexed on self*): utime=14, stime=15
            val statLine = readFirstLine("/proc/self/stat") ?: return cachedCpuPercent
            // Fields after ") " start at state (field 3), so index 11 is utime (field 14) and 12
            // is stime. With no ')', indexOf gives -1 and commEnd becomes 1, which the next check
            // rejects.
            val commEnd = statLine.indexOf(')') + 2
            if (commEnd <= 1) return cachedCpuPercent
            val afterComm = statLine.substring(commEnd).split(' ')
            val utime = afterComm.getOrNull(11)?.toLongOrNull() ?: return cachedCpuPercent
            val stime = afterComm.getOrNull(12)?.toLongOrNull() ?: return cachedCpuPercent
            val total = utime + stime

            val now = System.currentTimeMillis()
            val deltaCpu = total - lastCpuTotal
            // Clamped to 1 ms so the division below can never divide by zero.
            val deltaTime = (now - lastSampleTime).coerceAtLeast(1)
            // The baseline moves even when the sample is rejected below.
            lastCpuTotal = total
            lastSampleTime = now

            if (deltaCpu <= 0 || deltaTime < 500) return cachedCpuPercent

            // process CPU % of one core over wall time
            val systemCpu = (deltaCpu * 100_000 / clockTicksPerSecond) / deltaTime
            val percent = (systemCpu.toInt()).coerceIn(0, 100)
            cachedCpuPercent = percent
            percent
        } catch (e: Exception) {
            Log.w("SystemMetrics", "Failed to read process CPU", e)
            cachedCpuPercent
        }
    }

    fun readRssMb(): Float {
        try {
            val status = readLines("/proc/self/status")
            // A missing VmRSS line yields 0 kB; otherwise kB / 1024 gives MB, so 204800 becomes
            // 200.
            val vmRssKb = parseStatusLong(status, "VmRSS:")
            return vmRssKb / 1024f
        } catch (e: Exception) {
            Log.w("SystemMetrics", "Failed to read process RSS", e)
            return 0f
        }
    }

    fun parseStatusLong(lines: List<String>, prefix: String): Long {
        for (line in lines) {
            if (!line.startsWith(prefix)) continue
            // "VmRSS:   123456 kB" splits into label, number and unit; only the first matching
            // line is used.
            val parts = line.split(Regex("\\s+"))
            return parts.getOrNull(1)?.toLongOrNull() ?: 0L
        }
        return 0L
    }

    fun readFirstLine(path: String): String? {
        return try {
            // Any error becomes null, which makes readCpuPercent fall back to its cached value.
            BufferedReader(FileReader(File(path))).use { it.readLine() }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Unlike readFirstLine this throws on failure, and readRssMb catches it.
     */
    fun readLines(path: String): List<String> =
        BufferedReader(FileReader(File(path))).use { it.readLines() }

    fun registerBatteryReceiver(app: Application) {
        try {
            val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            app.registerReceiver(BatteryLevelReceiver(), filter)
        } catch (e: Exception) {
            // A failure is only logged, so the battery fields stay at -1.
            Log.w("SystemMetrics", "Failed to register battery receiver: ${e.message}", e)
        }
    }
}
