/*
 * Suspends while McpClientManager invokes the named tool with JSON arguments.
 */
package unnamed

class AsyncGatewayCallCoroutine(
    private val toolName: String,
    private val argsJson: String
) {
    suspend fun invoke(): String {
        return McpClientManager.invokeTool(toolName, argsJson)
    }
}
