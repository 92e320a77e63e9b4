package unnamed

/**
 * A method found by [DexSearcher]; signature is "(params)return" in descriptor form.
 */
data class MethodHit(
    // 方法所在类的描述符，如 "La/b/C;"
    val classDescriptor: String,

    // 方法名
    val name: String,

    // 方法签名
    val signature: String,

    // 所在 DEX 条目
    val entryName: String
)
