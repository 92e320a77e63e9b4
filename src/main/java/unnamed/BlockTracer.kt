/*
 * Samples the main thread's stack every 8 ms on a daemon thread to find and profile main-thread
 * stalls in app code. A run of samples that contain app or Compose frames opens a block: its start
 * time is stored and the filtered frames of each sample are buffered. The first sample without
 * such frames closes the block, which is sent to recordBlock if it lasted 50 ms or more, or to the
 * listener if it lasted 8 ms or more. recordBlock ranks frames by how many samples hold them,
 * stores a record and adds to per-method hotspots. The same samples feed a blocked ratio and an
 * overlay-marker suppression flag read through isSuppressed.
 */
package unnamed

import android.os.Looper
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * 主线程卡顿抓包 — 独立采样线程 + 深度栈
 *
 * 采样线程每 8ms 采集主线程栈，主线程离开应用帧时上报卡顿时长。
 * 卡顿 ≥50ms → 记录栈。卡顿 ≥8ms → 回调 listener。
 */
object BlockTracer {

    /**
     * One block of 50 ms or more: wall-clock time, length, current screen name, and the sampled
     * frames ordered by how many samples contained them.
     */
    data class BlockRecord(
        val ts: Long,
        val durationMs: Double,
        val screen: String,
        val stack: List<String>
    )
    /**
     * Running totals per app method, changed in place by recordBlock.
     */
    data class Hotspot(var count: Int, var totalMs: Double)

    const val SAMPLE_INTERVAL_MS = 8
    private val records = mutableListOf<BlockRecord>()
    private val hotspots = ConcurrentHashMap<String, Hotspot>()
    private val mainThread = Looper.getMainLooper().thread
    /**
     * Holds the nanoTime of the first app-frame sample of the open block, or 0 when no block is
     * open; only the sampler thread changes it.
     */
    private val blockStartNanos = AtomicLong(0)
    @Volatile
    private var blockedSamples = 0L
    @Volatile
    private var totalSamples = 0L

    /**
     * Fraction of samples that held app frames; for example, 300 of 1200 gives 0.25, and it is 0.0
     * before any sample.
     */
    fun getBlockedRatio(): Double =
        if (totalSamples == 0L) 0.0 else blockedSamples.toDouble() / totalSamples

    private val ignoredMarkers = listOf(
        "BgEffectNode", "BgEffectBackground",
        "bgEffectDraw", "BgEffectPainter"
    )
    /**
     * Counts consecutive samples that do not show both app frames and an overlay; only the sampler
     * and reset change it.
     */
    private var quietCount = 0
    @Volatile
    private var suppressed = false

    private var initialized = false
    private var blockListener: ((Double, String) -> Unit)? = null
    /**
     * Holds the filtered frame lists of the open block and is guarded by lock.
     */
    private val sampledStacks = mutableListOf<List<String>>()
    private val lock = Any()

    @Synchronized
    fun start() {
        // Later calls return here, so only one sampler thread is ever started.
        if (initialized) return
        initialized = true
        Log.i("BlockTracer", "BlockTracer init (sampler thread), blockThreshold=50.0ms")

        Thread({
            while (true) {
                val stack = try {
                    mainThread.stackTrace.toList()
                } catch (e: Throwable) {
                    emptyList()
                }
                val hasApp = hasAppFrames(stack.toTypedArray())

                // Overlay markers in the stack, or suppression still active
                val nowMs = System.nanoTime()
                val hasOverlay = if (suppressed) true
                    else stack.any { frame ->
                        ignoredMarkers.any {
                            frame.methodName.contains(it) || frame.className.contains(it)
                        }
                    }
                totalSamples++
                if (hasApp) blockedSamples++
                // Decay: keep ratio responsive to current state
                if (totalSamples > 6000) { totalSamples /= 2; blockedSamples /= 2 }
                val hasOverlayNow = hasOverlay
                if (hasApp && hasOverlayNow) {
                    quietCount = 0
                } else {
                    // After more than 50 such samples in a row, roughly 400 ms at the sleep
                    // interval, the suppression set by hasAppFrames is lifted.
                    quietCount++
                    if (quietCount > 50) suppressed = false
                }

                synchronized(lock) {
                    if (hasApp) {
                        if (blockStartNanos.get() == 0L) {
                            blockStartNanos.set(nowMs)
                        }
                        // Only frames with the two app prefixes are kept, at most 120 per sample,
                        // and at most 400 samples are buffered, with the oldest dropped first.
                        val fullStack = Array(stack.size) { stack[it].toString() }.toList()
                        sampledStacks.add(fullStack
                            .filter { it.contains("me.yun.lspilot") || it.startsWith("unnamed.") }
                            .take(120))
                        if (sampledStacks.size > 400) sampledStacks.removeAt(0)
                    } else {
                        val start = blockStartNanos.getAndSet(0)
                        if (start != 0L) {
                            // Example: the first app sample at t and the first non-app sample at
                            // t+60 ms give 60.0, which is recorded; 30.0 goes only to the listener
                            // with an empty string; under 8.0 nothing is reported.
                            val durationMs = (nowMs - start) / 1_000_000.0
                            if (durationMs >= 50.0) {
                                // recordBlock runs inside this synchronized block and takes lock
                                // again, which works because JVM monitors are reentrant; it reads
                                // sampledStacks before the clear below.
                                recordBlock(durationMs)
                            } else if (durationMs >= 8.0) {
                                blockListener?.invoke(durationMs, "")
                            }
                        }
                        // Clearing on every non-app sample means the next block starts with an
                        // empty buffer.
                        sampledStacks.clear()
                    }
                }
                try {
                    Thread.sleep(SAMPLE_INTERVAL_MS.toLong())
                } catch (e: InterruptedException) {
                    break
                }
            }
        }, "BlockTracer-Sampler").apply { isDaemon = true }.start()
    }

    /**
     * Only elements[0], the innermost frame, is checked against the idle Looper, Handler and
     * Zygote names; a match returns false at once and skips the marker scan. Otherwise the result
     * is true if any class starts with an app prefix or androidx.compose.ui, and as a side effect
     * suppressed is set when any marker is found.
     */
    fun hasAppFrames(elements: Array<StackTraceElement>): Boolean {
        if (elements.isEmpty()) return false
        val bottom = elements[0].toString()
        if (bottom.contains("android.os.Looper.loop") ||
            bottom.contains("android.os.MessageQueue.next") ||
            bottom.contains("android.os.Handler.dispatchMessage") ||
            bottom.contains("android.internal.os.ZygoteInit.main")) {
            return false
        }
        var hasApp = false
        var hasOverlay = false
        for (element in elements) {
            val cls = element.className
            // Compose UI frames count as app work; most of the app's own classes are in unnamed.
            if (cls.startsWith("me.yun.lspilot") || cls.startsWith("unnamed.") || cls.startsWith("androidx.compose.ui")) {
                hasApp = true
            }
            val method = element.methodName
            if (ignoredMarkers.any { method.contains(it) || cls.contains(it) }) {
                hasOverlay = true
            }
        }
        // If overlay markers present, set suppression
        if (hasOverlay) suppressed = true
        return hasApp
    }

    fun isSuppressed(): Boolean = suppressed

    /**
     * Counts each frame string over all buffered samples, so a frame present in 5 samples ranks
     * above one present in 2; equal counts keep the map's iteration order.
     */
    fun recordBlock(durationMs: Double) {
        val frameCounts = mutableMapOf<String, Int>()
        synchronized(lock) {
            for (stack in sampledStacks) {
                for (frame in stack) {
                    frameCounts[frame] = (frameCounts[frame] ?: 0) + 1
                }
            }
        }
        val topStack = frameCounts.entries.sortedByDescending { it.value }.map { it.key }

        synchronized(records) {
            // Keeps at most 200 records and drops the oldest first.
            if (records.size >= 200) records.removeAt(0)
            records.add(BlockRecord(
                ts = System.currentTimeMillis(),
                durationMs = durationMs,
                screen = ScreenInfoProvider.currentState().screenName(),
                stack = topStack
            ))
        }

        // topStack strings are distinct, but lines of one method with different line numbers
        // reduce to the same app frame, and each of them adds to it.
        for (frame in topStack) {
            val appFrame = extractAppFrame(frame) ?: continue
            val hotspot = hotspots[appFrame] ?: Hotspot(0, 0.0)
            hotspot.count++
            hotspot.totalMs += durationMs
            hotspots[appFrame] = hotspot
        }
    }

    fun extractAppFrame(frame: String): String? {
        // idx is where the app prefix starts; frames that begin with "unnamed." start from 0, and
        // all other frames return null.
        val idx = frame.indexOf("me.yun.lspilot").takeIf { it >= 0 } ?: if (frame.startsWith("unnamed.")) 0 else return null
        val part = frame.substring(idx)
        val parenIdx = part.indexOf('(')
        // Example: "me.yun.lspilot.ui.Main.draw(Main.kt:42)" gives
        // "me.yun.lspilot.ui.Main.draw". Returns null when neither prefix is there.
        return (if (parenIdx >= 0) part.substring(0, parenIdx) else part)
            .substringBefore("<")
            .substringBefore("(")
            .trim()
    }

    fun getRecords(): List<BlockRecord> = synchronized(records) { records.toList() }
    /**
     * The map itself is copied, but the Hotspot objects are the same ones recordBlock keeps
     * changing.
     */
    fun getHotspots(): Map<String, Hotspot> = HashMap(hotspots)
    fun isStarted(): Boolean = initialized

    /**
     * blockStartNanos and the listener are left as they are, so a block that is already open still
     * completes.
     */
    fun reset() {
        synchronized(records) { records.clear() }
        hotspots.clear()
        synchronized(lock) { sampledStacks.clear() }
        blockedSamples = 0L; totalSamples = 0L; quietCount = 0; suppressed = false
    }

    fun setBlockListener(listener: (Double, String) -> Unit) {
        blockListener = listener
    }
}
