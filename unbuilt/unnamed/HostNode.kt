/*
 * Modifier node that registers itself with its Host while attached and keeps the last Alignment
 * from handleEvent, which getState returns. Keyboard controller and view configuration are looked
 * up from modifier locals on every access.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

@OptIn(PartialState::class)
class HostNode(private var host: Host, override var config: Config, override var density: Density) : Modifier2.Node2(), HookEventListener, LocalReader, EventHandler, Host.Listener {
    private var currentState by CollectionsHelper.mutableStateOf<Alignment?>(null)

    override val softwareKeyboardController: SoftwareKeyboardController
        get() = ModifierLocals.read(this, CompositionLocalKeys.softwareKeyboardController()) as SoftwareKeyboardController

    override val viewConfiguration: ViewConfiguration
        get() = ModifierLocals.read(this, CompositionLocalKeys.viewConfiguration()) as ViewConfiguration

    /**
     * Returns the launched Job, or null when detached. UNDISPATCHED runs the block at once, up to
     * its first suspension, before returning.
     */
    override fun launchSuspend(block: suspend CoroutineScope.() -> Unit) = if (isAttached) coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
        runHookSession(this@HostNode, block)
    } else null

    // Moves the registration to the new host while this node is attached.
    fun setHost(value: Host) {
        // The old host is reset and detached before the swap. A detached node only changes the
        // field, and onAttach registers it later.
        if (isAttached) {
            host.reset()
            host.detach(this)
        }
        host = value
        if (isAttached) {
            host.attach(this)
        }
    }

    override fun onAttach()=host.attach(this)
    override fun onDetach()=host.detach(this)
    override fun getState()=currentState
    override fun handleEvent(value: Alignment?) {currentState = value}
}
