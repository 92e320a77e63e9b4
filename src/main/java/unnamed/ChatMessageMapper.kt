package unnamed

import android.net.Uri
import android.util.Log
import java.util.Base64
import java.util.Objects
import me.yun.lspilot.LSPilotApplication

/** 附件的 MIME 类型 */
internal val Attachment.mimeType: String get() = mime

/** 附件内容的 data URI ("data:<mime>;base64,..."), 由 uri 读出; 读不到时为 null */
internal val Attachment.dataUri: String?
    get() = if (uri.startsWith("data:")) uri
    else readAttachment(uri)?.let { "data:$mime;base64," + Base64.getEncoder().encodeToString(it) }

/** 文本附件的内容 (UTF-8), 由 uri 读出; 读不到时为 null */
internal val Attachment.textContent: String? get() = readAttachment(uri)?.toString(Charsets.UTF_8)

private fun readAttachment(uri: String): ByteArray? = runCatching {
    LSPilotApplication.application.contentResolver.openInputStream(Uri.parse(uri))?.use { it.readBytes() }
}.getOrNull()

/**
 * Mapper functions related to ChatMessage and ContentBlock.
 * Together they convert ChatMessage variants into AiMessage for the AI API.
 */
object ChatMessageMapper {

    /**
     * Returns the text of a TextPart.
     * Used as the transform when joining text parts.
     */
    @JvmStatic
    fun textOf(part: ContentBlock.TextPart): CharSequence = part.text

    /**
     * Extracts joined text from a ToolPart, with optional line-number
     * formatting for known tool names.
     *
     * Logic:
     * 1. Filters output items for TextPart instances and joins their text
     * 2. If the tool name is a known tool, processes via ToolNames.addLineNumbers()
     * 3. Otherwise returns the joined text as-is
     */
    @JvmStatic
    fun toText(part: ContentBlock.ToolPart): String = joinText(part)

    /**
     * Public entry point for converting a ChatMessage subclass into an AiMessage.
     * Delegates to the private convert() method.
     */
    @JvmStatic
    fun toChatMessage(message: ChatMessage): AiMessage = convert(message)

    /**
     * Filters the output collection for TextPart items, joins their text with "\n"
     * as separator, and applies line-number formatting for known tool names.
     */
    private fun joinText(part: ContentBlock.ToolPart): String {
        // Non-text output parts are dropped; output with no text parts joins to an empty string.
        val textParts = part.output.filterIsInstance<ContentBlock.TextPart>()
        // Parts are joined by a newline, so "a" and "b" give "a\nb".
        val joined = textParts.joinToString("\n", transform = ::textOf)
        // Line numbers are added only when ToolNames.isKnownTool accepts the name; all other text
        // passes through unchanged.
        return if (ToolNames.isKnownTool(part.toolName)) {
            ToolNames.addLineNumbers(joined)
        } else {
            joined
        }
    }

    /**
     * Converts a ChatMessage variant to an AiMessage.
     * Handles UserMessage, ThinkingMessage, AssistantMessage,
     * ToolMessage, and ToolSummaryMessage.
     */
    private fun convert(message: ChatMessage): AiMessage = when (message) {
        is ChatMessage.UserMessage -> {
            val blocks = mutableListOf<ContentBlock>()
            // The message text always comes first, even when empty, followed by one block per
            // attachment in attachment order.
            blocks.add(ContentBlock.TextPart(message.content))
            for (attachment in message.attachments) {
                // The image check runs before the MIME check, so an image attachment is never sent
                // as a file part.
                if (attachment.isImage) {
                    val dataUri = attachment.dataUri
                    // A missing data URI becomes a localized text note naming the attachment, so
                    // the model is still told about it.
                    if (dataUri != null) {
                        blocks.add(ContentBlock.ImagePart(dataUri))
                    } else {
                        Log.w("AiChat-Attachment", "图片附件缺少 dataUri: ${attachment.name}")
                        val fallback = LSPilotApplication
                            .application
                            .getString(StringRes.attachment_image_missing, attachment.name)
                        // requireNonNull throws NullPointerException if getString returns null.
                        blocks.add(ContentBlock.TextPart(Objects.requireNonNull(fallback)))
                    }
                } else if (attachment.mimeType == "application/pdf") {
                    val dataUri = attachment.dataUri
                    if (dataUri != null) {
                        blocks.add(ContentBlock.FilePart(attachment.name, dataUri))
                    } else {
                        Log.w("AiChat-Attachment", "PDF 附件缺少 dataUri: ${attachment.name}")
                        val fallback = LSPilotApplication
                            .application
                            .getString(StringRes.attachment_pdf_missing, attachment.name)
                        blocks.add(ContentBlock.TextPart(Objects.requireNonNull(fallback)))
                    }
                } else {
                    // Every other attachment is sent as text: the localized header, a newline,
                    // then the content.
                    val content = attachment.textContent
                    if (content != null) {
                        val text = LSPilotApplication
                            .application
                            .getString(StringRes.attachment_text_header, attachment.name)
                        blocks.add(ContentBlock.TextPart("$text\n$content"))
                    } else {
                        Log.w("AiChat-Attachment", "文本附件缺少内容: ${attachment.name}")
                        val fallback = LSPilotApplication
                            .application
                            .getString(StringRes.attachment_text_missing, attachment.name)
                        blocks.add(ContentBlock.TextPart(Objects.requireNonNull(fallback)))
                    }
                }
            }
            AiMessage(Role.USER, blocks)
        }

        is ChatMessage.ThinkingMessage -> {
            // Thinking text becomes one reasoning block in an assistant message.
            AiMessage(
                Role.ASSISTANT,
                listOf(ContentBlock.ReasoningPart(message.content))
            )
        }

        is ChatMessage.AssistantMessage -> {
            val blocks = mutableListOf<ContentBlock>()
            // Empty text is omitted, so a message with only tool calls has no text block, and one
            // with neither has no blocks at all.
            if (message.content.length > 0) {
                blocks.add(ContentBlock.TextPart(message.content))
            }
            // Each tool call becomes a ToolPart in call order, carrying its id, name and
            // arguments.
            for (call in message.toolCalls) {
                blocks.add(
                    ContentBlock.ToolPart(
                        call.id,
                        call.name,
                        call.arguments
                    )
                )
            }
            AiMessage(Role.ASSISTANT, blocks)
        }

        is ChatMessage.ToolMessage -> {
            // The answer returns as a tool-role message tied to the original call id; an empty
            // result gives an empty output list.
            AiMessage(
                Role.TOOL,
                listOf(
                    ContentBlock.ToolPart(
                        message.toolCallId,
                        message.toolName,
                        message.arguments,
                        if (message.result.length > 0) {
                            listOf(ContentBlock.TextPart(message.result))
                        } else {
                            emptyList()
                        }
                    )
                )
            )
        }

        is ChatMessage.ToolSummaryMessage -> {
            // Summaries carry no content and map to a user message with an empty block list.
            AiMessage(Role.USER, emptyList())
        }
    }
}
