package unnamed

/**
 * 模型列表接口返回的一个模型: [id] 为模型名, [contextTokens] 为上下文窗口 token 数 (0 表示未知).
 */
data class ModelEntry(val id: String, val contextTokens: Long)
