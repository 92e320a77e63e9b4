package unnamed

/**
 * 供应商编辑页 UI 状态。
 */
data class ProviderEditUiState(

    /** 配置 ID */
    val configId: String? = null,

    /** 供应商名称 */
    val name: String = "",

    /** 供应商类型 ID */
    val providerId: String = "",

    /** API Key */
    val apiKey: String = "",

    /** Base URL */
    val baseUrl: String = "",

    /** API 路径 */
    val apiPath: String = "/chat/completions",

    /** 已选模型列表 */
    val modelNames: List<String> = emptyList(),

    /** 是否处于编辑模式（查看/编辑） */
    val isEditing: Boolean = false,

    /** 是否正在获取模型列表 */
    val isFetchingModels: Boolean = false,

    /** 获取到的模型列表 */
    val fetchedModels: List<ModelEntry> = emptyList(),

    /** 模型上下文 token 映射 */
    val modelContextTokens: Map<String, Long> = emptyMap(),

    /** 获取模型列表的错误信息 */
    val fetchError: String? = null,

    /** 名称校验错误 */
    val nameError: String? = null
) {
    /** 是否为有效状态 */
    val isValid: Boolean
        get() = name.isNotBlank() && nameError == null &&
                modelNames.isNotEmpty() &&
                baseUrl.isNotBlank() && apiKey.isNotBlank()

    /** 获取当前供应商类型 */
    val providerType: AiProvider
        get() = AiProvider.findById(providerId)
}
