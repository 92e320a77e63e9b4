/*
 * Parses base64 data URIs into a MIME type and payload, and cuts a message's blocks into ordered
 * runs that alternate between tool calls and everything else.
 */
package unnamed

/** data URI 解析与消息块分段 (供应商构建请求时用) */
object DataUriParser {

    /** "data:<mime>;base64,<data>" → (mime, data); 不是 base64 data URI 时为 null */
    fun parse(dataUri: String): Pair<String, String>? {
        if (!dataUri.startsWith("data:")) return null
        val comma = dataUri.indexOf(',')
        if (comma < 0) return null
        // meta is the text between "data:" and the first comma; for data:image/png;base64,AAAA it
        // is image/png;base64.
        val meta = dataUri.substring(5, comma)
        if (!meta.endsWith(";base64")) return null
        // An empty MIME type falls back to application/octet-stream, and the payload is returned
        // undecoded.
        return meta.removeSuffix(";base64").ifEmpty { "application/octet-stream" } to dataUri.substring(comma + 1)
    }

    /** 按顺序切段: 连续的工具调用块成一段 [MessageSegment.ToolCalls], 其余连续的块成一段 [MessageSegment.Parts] */
    fun splitSegments(parts: List<ContentBlock>): List<MessageSegment> {
        val segments = mutableListOf<MessageSegment>()
        var run = mutableListOf<ContentBlock>()
        var toolRun = false
        fun flush() {
            if (run.isEmpty()) return
            segments += if (toolRun) MessageSegment.ToolCalls(run.filterIsInstance<ContentBlock.ToolPart>()) else MessageSegment.Parts(run)
            run = mutableListOf()
        }
        for (part in parts) {
            val isTool = part is ContentBlock.ToolPart
            // A change between tool and non-tool blocks closes the current run, so text, tool,
            // tool, text gives Parts, ToolCalls, Parts; empty input gives an empty list.
            if (isTool != toolRun) { flush(); toolRun = isTool }
            run += part
        }
        flush()
        return segments
    }
}

sealed interface MessageSegment {
    data class Parts(val parts: List<ContentBlock>) : MessageSegment
    data class ToolCalls(val toolCalls: List<ContentBlock.ToolPart>) : MessageSegment
}
