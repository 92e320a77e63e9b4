/*
 * Serializable shapes for one tool entry: a ToolDefinition wraps a ToolFunction, whose parameters
 * hold a ToolSchema, so encoding one definition gives the whole nested JSON object.
 */
package unnamed

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * 交给 LLM 的工具定义（OpenAI tools 数组的一项）：`{"type":"function","function":{...}}`。
 * type 字段即使为默认值也会编码。
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class ToolDefinition(
    @EncodeDefault val type: String = "function",
    val function: ToolFunction,
)

/**
 * Name, description and parameter schema of one tool; decoding needs all three, because none has a
 * default.
 */
@Serializable
data class ToolFunction(
    val name: String,
    val description: String,
    val parameters: ToolSchema,
)

/** 参数的 JSON Schema：properties 为参数名到其 schema 的映射。 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class ToolSchema(
    @EncodeDefault val type: String = "object",
    val properties: Map<String, JsonObject> = emptyMap(),
    val required: List<String> = emptyList(),
)
