package unnamed

import kotlinx.serialization.Serializable

// 知识点：data class，等同 Java 的类+getter+equals+hashCode+toString+copy，全 Kotlin 一行搞定
// 知识点：主构造器 val property，代表这是会自动生成 getter 的字段，val 是只读的 property，不可改变
// 知识点：data class 中的 val 等同于属性，默认有 getter 且唯一
@Serializable
data class McpHeader(
    val key: String = "", // 知识点：data class 中的 val 等同于属性，默认有 getter 且唯一
    val value: String = ""
)
