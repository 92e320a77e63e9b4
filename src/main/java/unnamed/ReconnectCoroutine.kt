package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import me.yun.lspilot.bridge.binder.BridgeServer

/**
 * Shows a dialog while a reconnect for the package runs, then reads connection, overlay and
 * inspect flags back from the bridge.
 */
suspend fun reconnectCoroutine(
    packageName: String,
    dialogVisible: MutableState<Boolean>,
    aiChatActive: MutableState<Boolean>,
    perfActive: MutableState<Boolean>,
    uiInspectActive: MutableState<Boolean>
) {
    dialogVisible.value = true
    BridgeServer.requestReconnect(packageName)
    // The dialog stays up for this fixed 1.5 second wait before any state is read.
    delay(1500)
    dialogVisible.value = false
    aiChatActive.value = BridgeServer.isHostConnected(packageName)
    // Config is pushed only when the host reports itself connected.
    if (aiChatActive.value) {
        BridgeServer.pushConfigSync(packageName)
    }
    perfActive.value = BridgeServer.isPerfOverlayEnabledFor(packageName)
    uiInspectActive.value = BridgeServer.isUiInspectEnabledFor(packageName)
}
