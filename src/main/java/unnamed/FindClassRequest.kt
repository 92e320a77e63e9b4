package unnamed

/**
 * Defaults are findFirst false, limit 50 and offset 0.
 */
data class FindClassRequest(
    // 需要匹配的类信息
    val matcher: ClassMatcher2,

    // 是否只查找第一个匹配项
    val findFirst: Boolean = false,

    // 最大返回结果数
    val limit: Int = 50,

    // 偏移量
    val offset: Int = 0
)
