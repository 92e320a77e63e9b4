package unnamed

/**
 * 一个已保存的 AI 服务配置 (SettingsStore 以 JSON 数组存储).
 */
data class AiModelConfig(
    val id: String,
    val name: String,
    val providerId: String,
    val apiKey: String,
    val baseUrl: String,
    val apiPath: String,
    val modelNames: List<String> = emptyList(),
    val modelContextTokens: Map<String, Long> = emptyMap(),
) {
    /** The first model name, or empty when there is none. */
    val modelName: String get() = modelNames.firstOrNull() ?: ""

    /** The provider type's display name, shown after the model in the provider list. */
    val subtitle: String get() = AiProvider.findById(providerId).name

    companion object {
        /** One config per built-in provider, used while nothing is stored. */
        val DEFAULTS: List<AiModelConfig> = AiProvider.ALL_PROVIDERS.map {
            AiModelConfig(it.id, it.name, it.id, "", it.defaultBaseUrl, it.defaultApiPath)
        }
    }
}
