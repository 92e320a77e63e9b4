/*
 * Builds one JSON performance report and writes it to a timestamped file in the given directory.
 * It combines the metrics summary, the main-thread busy rate, a diagnosis, and arrays for slow
 * messages, jank frames, blocks, hotspots and recent frame times. Any exception along the way is
 * logged and turns the result into null, so callers get either the written file or nothing.
 */
package unnamed

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object PerfReportExporter {

    fun exportReport(
        dir: File,
        metrics: PerfMetrics,
        slowMessages: List<PerfMetrics.SlowMessage>,
        jankFrames: List<PerfMetrics.JankFrame>,
        blocks: List<BlockTracer.BlockRecord>,
        hotspots: Map<String, BlockTracer.Hotspot>,
        mainBusyRatio: Double,
        persistentEffectSuspected: Boolean
    ): File? {
        return try {
            if (!dir.exists()) dir.mkdirs()
            val root = JSONObject()
            root.put("summary", JSONObject(metrics.summaryJson()))

            // The ratio becomes a percentage, so 0.425 gives 42.5.
            val mainBusyPct = mainBusyRatio * 100.0

            // The rate is stored twice: as a one-decimal string for reading, and as the raw Double
            // under the Pct key.
            root.put("mainThreadBusyRate", "%.1f".format(mainBusyPct))
            root.put("mainThreadBusyRatePct", mainBusyPct)

            val diagnosis = JSONObject()
            // The first matching branch wins, so a busy rate above 40 with at most one block takes
            // precedence over the persistent-effect flag. For example, 45% with no blocks gives
            // CONTINUOUS_FRAME_DROP even when the flag is set, while 30% with the flag set gives
            // PERSISTENT_EFFECT_DETECTED.
            when {
                mainBusyPct > 40 && blocks.size <= 1 -> {
                    diagnosis.put("type", "CONTINUOUS_FRAME_DROP")
                    diagnosis.put(
                        "hint",
                        "主线程占用率高达 ${"%.1f".format(mainBusyPct)}%，但卡顿(block)记录极少。典型成因：无限动画 / RuntimeShader 特效每帧重绘（如 BgEffectBackground），单条消息不过 50ms 阈值，但持续吃帧预算导致掉帧。"
                    )
                }
                persistentEffectSuspected -> {
                    diagnosis.put("type", "PERSISTENT_EFFECT_DETECTED")
                    diagnosis.put(
                        "hint",
                        "采样期间命中持续特效标记（BgEffect 等）。若同时掉帧率高，建议降低特效刷新率或在页面不可见时暂停动画。"
                    )
                }
                else -> {
                    diagnosis.put("type", "OK")
                    diagnosis.put("hint", "未检测到持续特效型卡顿。")
                }
            }
            // The flag is recorded whichever diagnosis type was chosen.
            diagnosis.put("persistentEffectActive", persistentEffectSuspected)
            root.put("diagnosis", diagnosis)

            val slowArr = JSONArray()
            slowMessages.forEach {
                slowArr.put(JSONObject().apply {
                    // Only the time of day is kept, with no date.
                    put("time", SimpleDateFormat("HH:mm:ss", Locale.US).format(Date(it.timestamp)))
                    put("durationMs", it.durationMs)
                    put("screen", it.screen)
                    put("target", it.target)
                })
            }
            root.put("slowMessages", slowArr)

            val jankArr = JSONArray()
            jankFrames.forEach {
                jankArr.put(JSONObject().apply {
                    put("time", SimpleDateFormat("HH:mm:ss", Locale.US).format(Date(it.timestamp)))
                    // Jank, block and hotspot durations are written as one-decimal strings, but
                    // slow-message durations stay raw numbers.
                    put("durationMs", "%.1f".format(it.durationMs))
                    put("screen", it.screen)
                    put("states", it.states)
                })
            }
            root.put("jankFrames", jankArr)

            val blocksArr = JSONArray()
            blocks.forEach {
                blocksArr.put(JSONObject().apply {
                    put("time", SimpleDateFormat("HH:mm:ss", Locale.US).format(Date(it.ts)))
                    put("durationMs", "%.1f".format(it.durationMs))
                    put("screen", it.screen)
                    put("stack", JSONArray().apply { it.stack.forEach { s -> put(s) } })
                })
            }
            root.put("blocks", blocksArr)

            val hotspotsArr = JSONArray()
            // Hotspots are ordered by count, highest first, and the sort is stable, so ties keep
            // the map's iteration order.
            hotspots.entries.sortedByDescending { it.value.count }.forEach { (m, s) ->
                hotspotsArr.put(JSONObject().apply {
                    put("method", m)
                    put("count", s.count)
                    put("totalMs", "%.1f".format(s.totalMs))
                })
            }
            root.put("hotspots", hotspotsArr)

            val framesArr = JSONArray()
            metrics.recentFramesMs().forEach { framesArr.put(it.toDouble()) }
            root.put("recentFramesMs", framesArr)

            // The name has a resolution of one second, so two exports in the same second share a
            // file name, and writeText replaces the earlier file.
            val fileName = "lspilot_perf_${
                SimpleDateFormat(
                    "yyyyMMdd_HHmmss",
                    Locale.US
                ).format(Date())
            }.json"
            val reportFile = File(dir, fileName)
            // The JSON is pretty-printed with a two-space indent.
            reportFile.writeText(root.toString(2))
            Log.i("ExportManager", "exported -> ${reportFile.absolutePath} (${reportFile.length()} bytes)")
            reportFile
        } catch (e: Exception) {
            Log.e("ExportManager", "export failed", e)
            null
        }
    }
}
