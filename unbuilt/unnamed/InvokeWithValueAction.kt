/*
 * Binds a tab to a callback so it can later run with no arguments.
 */
package unnamed

class InvokeWithValueAction(
    private val callback: (FileTab) -> Unit,
    private val tab: FileTab
) : Function0<Unit> {
    fun runCallback() {
        callback(tab)
    }

    override fun invoke() {
        runCallback()
    }
}
