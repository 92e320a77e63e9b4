/*
 * Writes the performance report from PerfMetrics and BlockTracer into a downloads folder and tells
 * the user the outcome with a long Toast.
 */
package unnamed

import android.content.Context
import android.os.Environment
import android.widget.Toast
import java.io.File
import me.yun.lspilot.R

object LogShareHelper {
    /**
     * 卡顿追踪页的「导出」：把性能报告（慢消息、卡顿帧、BlockTracer 的卡顿记录与热点）写进应用的
     * Download 目录，并以 Toast 告知文件路径；失败时返回 null。
     */
    fun exportLogsToDownloads(context: Context): File? {
        // Uses the app-specific external downloads folder, or filesDir/Download when external
        // storage is unavailable. Neither location needs a storage permission.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "Download")
        val file = PerfReportExporter.exportReport(
            dir, PerfMetrics, PerfMetrics.slowMessages(), PerfMetrics.jankFrames(),
            BlockTracer.getRecords(), BlockTracer.getHotspots(), BlockTracer.getBlockedRatio(), BlockTracer.isSuppressed(),
        )
        val text = if (file != null) context.getString(R.string.block_tracer_exported, file.absolutePath)
            else context.getString(R.string.block_tracer_export_failed)
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
        return file
    }
}
