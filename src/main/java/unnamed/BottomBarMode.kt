package unnamed

/** 底栏显示: 图标加文字, 或只有图标. [value] 是存储的字符串. */
enum class BottomBarMode(val value: String) {
    IconAndText("icon_and_text"),
    IconOnly("icon_only"),
}

/** 底栏样式: iOS 风格的浮动栏, 或 Miui 风格的栏. [value] 是存储的字符串. */
enum class BottomBarStyle(val value: String) {
    Ios("ios"),
    Miui("miui"),
}
