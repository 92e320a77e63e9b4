package unnamed

/** 一处字符串出现：文本 [key] 和它的位置 [path]（调用方给的位置值，不知道时为 0）。 */
data class StringSource(val key: String, val path: Int)

/** ResourceStringAnalyzer 的字符串分类；[label] 是报告里的短标签（不超过 6 个字符）。 */
enum class StringKind(val label: String) {
    RESOURCE_ID("res"), CLASS_REF("class"), METHOD_DESC("desc"), URL("url"), FILE_PATH("path"),
    LAYOUT_REF("layout"), INTENT_KEY("intent"), SP_KEY("pref"), LOG_TAG("tag"), GENERAL("str"),
}

/** 合并后的一条字符串：分类、首次出现的位置、出现次数，资源 ID 时带解析出的名字。 */
data class ClassifiedString(
    val value: String,
    val kind: StringKind,
    val kindDescription: String,
    val firstSeen: Int,
    val locationCount: Int,
    val resourceName: String?,
) {
    /** 按分类（枚举顺序）排序；同类保持输入顺序。 */
    val sortKey: Int get() = kind.ordinal
}
