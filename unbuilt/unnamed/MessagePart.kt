package unnamed

sealed class MessagePart {

    data class Text(
        val text: String,
        var metadata: zs5? = null
    ): MessagePart()

    data class Reasoning(
        val reasoning: String,
        var metadata: zs5? = null
    ): MessagePart()

    data class Tool(
        val toolCallId: String,
        val toolName: String,
        val input: String,
        val output: List<Any?> = emptyList(),
        var metadata: zs5? = null,
    ) : MessagePart() {

        fun hasOutput(): Boolean {
            return output.isNotEmpty()
        }

        /**
         * Names, inputs and outputs are concatenated. The first non-empty id is kept, and the
         * other's metadata wins when it is non-null.
         */
        fun merge(other: Tool): Tool {
            return Tool(
                toolCallId = toolCallId.ifEmpty { other.toolCallId },
                toolName = toolName + other.toolName,
                input = input + other.input,
                output = output + other.output,
                metadata = other.metadata ?: metadata
            )
        }
    }

    data class File(
        val filename: String,
        val dataUri: String,
        var metadata: zs5? = null
    ) : MessagePart()

    data class Image(
        val dataUri: String,
        var metadata: zs5? = null
    ) : MessagePart()
}
