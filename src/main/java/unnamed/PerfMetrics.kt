/*
 * Keeps two bounded in-memory logs of main-thread hiccups and builds a JSON summary for the
 * exported performance report. start() installs a Looper printer that times each message between
 * its Dispatching and Finished lines, and registers a BlockTracer listener. Both feed add(), which
 * locks the target deque and drops the oldest entry once 100 are held. The readers copy each deque
 * under the same lock, so callers get a stable snapshot. summaryJson joins those counts with
 * SystemMetrics, the overlay's frame stats and BlockTracer's blocked ratio.
 */
package unnamed

import android.os.Looper
import android.os.SystemClock
import org.json.JSONObject

/**
 * 性能报告（PerfReportExporter）的数据源：与 BlockTracer 一同在卡顿追踪页启动后，记下主 Looper
 * 分发耗时 ≥100ms 的慢消息，以及 BlockTracer 报给 listener 的 8–50ms 卡顿；各留最近 100 条。
 * 概要与最近帧间隔取自性能悬浮窗的帧统计和 SystemMetrics。
 */
object PerfMetrics {

    /**
     * timestamp is wall-clock time; durationMs is whole uptime milliseconds. target is the
     * dispatch line text after "to ", meaning handler, callback and what.
     */
    data class SlowMessage(val timestamp: Long, val durationMs: Long, val screen: String, val target: String)

    data class JankFrame(val timestamp: Long, val durationMs: Double, val screen: String, val states: String)

    private val slow = ArrayDeque<SlowMessage>()
    private val jank = ArrayDeque<JankFrame>()
    /**
     * Makes start() run only once. Nothing resets this flag or removes the printer.
     */
    private var started = false
    /**
     * Zero means no dispatch is open. Only the main Looper's printer reads or writes this field
     * and dispatchTarget.
     */
    private var dispatchStart = 0L
    private var dispatchTarget = ""

    @Synchronized
    fun start() {
        if (started) return
        started = true
        // Looper 在每条消息前后各打一行：">>>>> Dispatching to <handler> <callback>: <what>" 与 "<<<<< Finished to ..."
        Looper.getMainLooper().setMessageLogging { line ->
            if (line.startsWith(">>>>> Dispatching")) {
                dispatchStart = SystemClock.uptimeMillis()
                dispatchTarget = line.substringAfter("to ")
            } else if (line.startsWith("<<<<< Finished") && dispatchStart != 0L) {
                // Example: Dispatching at uptime 5000 and Finished at 5130 gives 130 ms, which is
                // recorded; 99 ms would be dropped. A Finished line with no open dispatch is
                // ignored because of the check above.
                val duration = SystemClock.uptimeMillis() - dispatchStart
                // Cleared before the threshold test, so a repeated Finished line cannot be timed
                // twice.
                dispatchStart = 0L
                if (duration >= 100) add(slow, SlowMessage(System.currentTimeMillis(), duration, screen(), dispatchTarget))
            }
        }
        // Nothing here filters by duration; every block the tracer reports is kept, subject only
        // to the 100-entry cap.
        BlockTracer.setBlockListener { durationMs, states ->
            add(jank, JankFrame(System.currentTimeMillis(), durationMs, screen(), states))
        }
    }

    fun slowMessages(): List<SlowMessage> = synchronized(slow) { slow.toList() }

    fun jankFrames(): List<JankFrame> = synchronized(jank) { jank.toList() }

    /** 当前 FPS / CPU / 内存 / 电量、主线程卡顿占比与两类记录的条数。 */
    fun summaryJson(): String {
        val metrics = SystemMetrics.snapshot()
        val frames = frameStatsState.value
        return JSONObject()
            .put("fps", frames.fps)
            .put("lowFps", frames.lowFps)
            .put("cpuPercent", metrics.cpuPercent)
            .put("ramMb", metrics.ramMb.toDouble())
            .put("batteryPct", metrics.batteryPct)
            .put("batteryTempC", metrics.batteryTempC.toDouble())
            .put("blockedRatio", BlockTracer.getBlockedRatio())
            .put("slowMessageCount", slowMessages().size)
            .put("jankFrameCount", jankFrames().size)
            .toString()
    }

    /** 悬浮窗最近记下的帧间隔（毫秒，旧的在前）；悬浮窗没开过时为空。 */
    fun recentFramesMs(): List<Float> = frameIntervals.toList().map { it / 1_000_000f }

    private fun screen(): String = ScreenInfoProvider.currentState().screenName()

    /**
     * Locks on the deque itself, the same monitor slowMessages and jankFrames use. Example: at 100
     * entries, the 101st add removes the oldest first, so the size stays 100.
     */
    private fun <T> add(list: ArrayDeque<T>, item: T) = synchronized(list) {
        if (list.size >= 100) list.removeFirst()
        list.addLast(item)
    }
}
