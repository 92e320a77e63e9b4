/*
 * Models one message's content as a closed set of blocks: text, reasoning, tool calls, files and
 * images. Each block carries optional JSON metadata that can be replaced after the block is built.
 * A tool call can hold further blocks as its output. Two tool-call pieces can be merged into one.
 */
package unnamed

import kotlinx.serialization.json.JsonObject

sealed class ContentBlock {

    data class TextPart(
        val text: String,
        var metadata: JsonObject? = null
    ): ContentBlock()

    data class ReasoningPart(
        val text: String,
        var metadata: JsonObject? = null
    ): ContentBlock()

    data class ToolPart(
        val toolCallId: String,
        val toolName: String,
        val input: String,
        val output: List<ContentBlock> = emptyList(),
        var metadata: JsonObject? = null,
    ) : ContentBlock() {

        fun hasOutput(): Boolean {
            return output.isNotEmpty()
        }

        /**
         * Keeps the first non-empty id, appends name, input and output in order, and prefers the
         * other's metadata unless it is null; e.g. input "{\"a\"" merged with ":1}" gives
         * "{\"a\":1}".
         */
        fun merge(other: ToolPart): ToolPart {
            return ToolPart(
                toolCallId = toolCallId.ifEmpty { other.toolCallId },
                toolName = toolName + other.toolName,
                input = input + other.input,
                output = output + other.output,
                metadata = other.metadata ?: metadata
            )
        }
    }

    data class FilePart(
        val filename: String,
        val dataUri: String,
        var metadata: JsonObject? = null
    ) : ContentBlock()

    data class ImagePart(
        val dataUri: String,
        var metadata: JsonObject? = null
    ) : ContentBlock()
}
