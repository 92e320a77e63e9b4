package unnamed

/**
 * 用户消息的附件; size is in bytes.
 */
data class Attachment(
    val uri: String,
    val name: String,
    val mime: String,
    val size: Long,
    val isImage: Boolean
)
