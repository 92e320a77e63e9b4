package unnamed

/** 输入栏上方的扩展入口: 工具、Skills、MCP. */
enum class ChatExtension { Tools, Skills, Mcp }
