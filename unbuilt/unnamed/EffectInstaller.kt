/*
 * Hooks a suspend handler into a node's pipeline under the default context key; any non-null
 * result the handler returns replaces the value passing through.
 */
package unnamed

object EffectInstaller : ValueConsumer {
    override fun accept(node: ComposeNodeScope, handler: Any?) {
        launch(node, handler as suspend (Any?, Any?) -> Any?)
    }

    fun launch(node: ComposeNodeScope, function: suspend (Any?, Any?) -> Any?) {
        node.pipeline().intercept(ContextKeys.defaults.key()) { scope, value ->
            // A non-null result from the handler replaces the value
            function(scope.context, value)?.let { result ->
                scope.update(result)
            }
        }
    }
}
