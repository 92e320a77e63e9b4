package me.yun.lspilot.bridge.binder

import me.yun.lspilot.bridge.ILSPilotBridge
import me.yun.lspilot.bridge.ILSPilotPush

import unnamed.HookLogger
import unnamed.BridgeMessage2

/** `ILSPilotBridge` impl. Routes `send` into the shared dispatcher. */
class BridgeBinder : ILSPilotBridge.Stub() {

    /**
     * Register a host package. Validates caller uid owns [pkg], then records it as
     * `lastHookedPackage`.
     */
    override fun register(pkg: String?): Int {
        // Returns 0 when the caller cannot be resolved or does not own pkg, and 1 on success.
        val owner = BridgeServer.verifyCaller() ?: return 0
        // A null pkg always fails here, since owner is non-null.
        if (pkg != owner) {
            return 0
        }
        // Records the verified owner, not the argument.
        BridgeServer.lastHookedPackage = owner
        HookLogger.info("BridgeServer register ok: $owner", "Bridge")
        return 1
    }

    /**
     * Register a host-side callback for module→app push. The module stores it keyed by caller pkg.
     */
    override fun registerCallback(push: ILSPilotPush?) {
        val pkg = BridgeServer.verifyCaller() ?: return
        if (push == null) return
        // Keyed by the verified package, so a second registration from the same package replaces
        // its earlier callback.
        BridgeServer.hostCallbacks[pkg] = push
        HookLogger.info("BridgeServer registerCallback ok: $pkg (hosts=${BridgeServer.hostCallbacks.size})", "Bridge")
        // On host connect, push current perf overlay state.
        if (BridgeServer.realtimePerfOverlayOn) {
            // Only the "on" state is pushed on connect. A failure here is ignored and the callback
            // stays registered.
            runCatching {
                push.onMessage(
                    BridgeMessage2.create(
                        2001, "lspilot-module",
                        android.os.Bundle().apply { putBoolean("on", true) }
                    )
                )
            }
        }
    }

    override fun send(msg: BridgeMessage2?): BridgeMessage2? {
        val caller = BridgeServer.verifyCaller() ?: return null
        // Set before the null check, so a null msg still marks the caller as the last package.
        BridgeServer.lastHookedPackage = caller
        if (msg == null) return null
        // Handlers for 4002 and 4007 return null, so the host gets no reply for those.
        return BridgeServer.dispatcher.dispatch(msg)
    }
}
