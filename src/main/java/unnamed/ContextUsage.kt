package unnamed

/**
 * 上下文用量面板 (ContextWindowSheetContent) 的数据, 单位都是 token.
 *
 * 分类估算: [systemTokens] / [userTokens] / [toolTokens] / [assistantTokens] / [freeTokens],
 * [usedTokens] 是这些估算的合计. [maxTokens] 是实际占用 (如上一轮请求的 prompt tokens): 两者都大于 0 时,
 * 面板把各分类从 usedTokens 按比例换算到 maxTokens. [bufferTokens] 是为回复预留的余量;
 * [inputTokens] / [outputTokens] / [otherTokens] 是供应商报告的输入、输出与其它 (缓存、推理) 用量.
 */
data class ContextUsage(
    val systemTokens: Int = 0,
    val userTokens: Int = 0,
    val toolTokens: Int = 0,
    val assistantTokens: Int = 0,
    val freeTokens: Int = 0,
    val usedTokens: Int = 0,
    val maxTokens: Int = 0,
    val bufferTokens: Int = 0,
    val inputTokens: Int = 0,
    val outputTokens: Int = 0,
    val otherTokens: Int = 0,
)
