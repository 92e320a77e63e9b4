package unnamed

/**
 * 聊天所用的供应商配置: 由已保存的 [AiModelConfig] 经 [from] 得到.
 *
 * [type] 是 [AiProvider] 的 id ("openai" / "claude" / "gemini" / "deepseek"), 决定用哪个
 * [AiChatProvider] (见 [AiChatProvider.forConfig]). [model] 是本次请求用的模型, 默认为第一个模型;
 * 聊天选了别的模型时用 copy(model = ...).
 */
data class ProviderConfig(
    val id: String,
    val name: String,
    val type: String,
    val baseUrl: String,
    val apiPath: String,
    val apiKey: String,
    val models: List<String> = emptyList(),
    val model: String = models.firstOrNull() ?: "",
    val modelContextTokens: Map<String, Long> = emptyMap(),
) {
    /** 第一个模型; 没有模型时为 null */
    val defaultModel: String? get() = models.firstOrNull()

    /** 对话接口地址: baseUrl + apiPath, 两者之间恰好一个斜杠 (apiPath 为空时即 baseUrl) */
    val url: String
        get() = baseUrl.trimEnd('/') + if (apiPath.isEmpty() || apiPath.startsWith("/")) apiPath else "/$apiPath"

    companion object {
        fun from(config: AiModelConfig): ProviderConfig = ProviderConfig(
            id = config.id,
            name = config.name,
            type = config.providerId,
            baseUrl = config.baseUrl,
            apiPath = config.apiPath.ifEmpty { AiProvider.findById(config.providerId).defaultApiPath },
            apiKey = config.apiKey,
            models = config.modelNames,
            modelContextTokens = config.modelContextTokens,
        )
    }
}
