/*
 * Groups transition helpers in a companion object: two EmptyCallback instances, resolvers that
 * read a start or end value from ColorTokens, and attachWithHandler. attachWithHandler attaches a
 * ModifierNode built from the tokens, a handler and the end resolver.
 */
package unnamed

class ThemeTransitions {
    companion object {
        val defaultSpec: Callback = EmptyCallback()
        val fallbackSpec: Callback = EmptyCallback()

        val startResolver: TokenResolver = TokenResolver { tokens, context -> resolveStart(tokens, context) }
        val endResolver: TokenResolver = TokenResolver { tokens, context -> resolveEnd(tokens, context) }

        fun resolveStart(tokens: ColorTokens, context: TokenContext): Int {
            return tokens.startValue(context)
        }

        fun resolveEnd(tokens: ColorTokens, context: TokenContext): Int {
            return tokens.endValue(context)
        }

        fun attachWithHandler(modifier: Modifier2, colorTokens: ColorTokens): Modifier2 {
            // When LambdaFactory.useHandler() is true, the handler logs its argument and then
            // throws NullPointerException.
            val handler = if (LambdaFactory.useHandler()) {
                { value: Any? ->
                    Logger6.log(value)
                    throw NullPointerException()
                }
            } else {
                LambdaFactory.defaultHandler()
            }
            return modifier.attach(ModifierNode(colorTokens, handler, endResolver))
        }
    }
}
