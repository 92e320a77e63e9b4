package unnamed

/**
 * 计划 (todo_write) 中的一项: [content] 是任务描述, [status] 为 "pending" / "in_progress" / "completed".
 * 计划卡片与悬浮计划条按 status 的原样字符串判断, 其它值都按未开始显示.
 */
data class TodoItem(val content: String, val status: String = "pending")
