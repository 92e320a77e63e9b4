package unnamed

import kotlinx.serialization.Serializable

/** 工具的一个参数：名字、说明、JSON Schema 类型与是否必填。 */
@Serializable
data class McpToolParameter(
    val name: String,
    val description: String? = null,
    val type: String? = null,
    val required: Boolean = false,
)
