package unnamed

import unnamed.ChatMessage.ToolMessage
import unnamed.ChatMessage.AssistantMessage
import unnamed.ChatMessage.ThinkingMessage
import unnamed.ChatMessage.UserMessage

// 知识点：密封接口，声明这是密封接口，所有子类型必须在同一模块、同一包内定义，接口 + 辨别联合体（Discriminated Union），外部模块只能使用，无法新增子类型
sealed interface ChatItem {
    // 知识点：属性声明，所有实现了 ChatItem 必须提供这个属性，用于标识唯一 key，如 u_1 / a_3 / t_7 / wp_x
    val key: String

    // 知识点：属性带默认实现，默认返回 false，子类可以默认继承，也可以单独重写
    val isActive: Boolean get() = false

    // 知识点：data class（密封成员用 data class），生成 getter + equals + hashCode + toString + copy
    data class User(val m: UserMessage) : ChatItem {
        /**
         * The "u_" prefix keeps user keys apart from other item types that share the same id.
         */
        override val key get() = "u_${m.id}"
    }

    // 知识点：data class（密封成员用 data class），生成 getter + equals + hashCode + toString + copy
    data class Assistant(val m: AssistantMessage) : ChatItem {
        override val key get() = "a_${m.id}"
        override val isActive: Boolean get() = m.isStreaming
    }

    // 知识点：data class（密封成员用 data class），生成 getter + equals + hashCode + toString + copy
    data class Tool(val m: ToolMessage) : ChatItem {
        override val key get() = "t_${m.id}"
        // 知识点：只有 running 状态视为活动
        override val isActive: Boolean get() = m.status == "running"
    }

    // 知识点：有 in_progress 的项时视为活动
    data class Plan(val items: List<TodoItem>, val writeMsgId: String) : ChatItem {
        override val key get() = "plan_$writeMsgId"
        override val isActive: Boolean get() = items.any { it.status == "in_progress" }
    }

    // 知识点：data class（密封成员用 data class），生成 getter + equals + hashCode + toString + copy
    data class WorkProcess(
        val thinking: ThinkingMessage?,
        val tools: List<ToolMessage>,
        // 知识点：参与活动判断的 part 序列（Thinking + Tool），默认在构造时一次性计算并持有
        val parts: List<ChatMessage> = listOfNotNull<ChatMessage>(thinking) + tools,
        // 知识点：全卡片 key，由 thinking id 与各 tool id 拼接而成
        val entryId: String = "wp_${thinking?.id ?: ""}" + tools.joinToString("") { "_${it.id}" },
    ) : ChatItem {
        // With thinking id "9" and tools "a","b" this is "wp_9_a_b"; with neither it is just
        // "wp_".
        override val key get() = entryId
        // 知识点：流式 thinking / assistant 或 running tool 都视为「正在工作」
        override val isActive: Boolean
            get() = parts.any {
                // parts and entryId are computed once, and copy(tools = …) keeps the old values,
                // so pass them again when changing thinking or tools.
                when (it) {
                    is ChatMessage.ThinkingMessage -> it.isStreaming
                    is ChatMessage.ToolMessage     -> it.status == "running"
                    is ChatMessage.AssistantMessage    -> it.isStreaming
                    else                               -> false
                }
            }
        // 知识点：是否有正在流式输出的 thinking
        fun hasThinking(): Boolean = parts.any { it is ChatMessage.ThinkingMessage && it.isStreaming }
    }
}
