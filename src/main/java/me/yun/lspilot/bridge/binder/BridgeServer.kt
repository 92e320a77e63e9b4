package me.yun.lspilot.bridge.binder

import android.content.Context
import android.os.Binder
import android.os.Bundle

import me.yun.lspilot.bridge.ILSPilotBridge
import me.yun.lspilot.bridge.ILSPilotPush

import unnamed.HookLogger
import unnamed.ModuleSettings
import unnamed.MessageDispatcher
import unnamed.BridgeMessage2

/**
 * Module side bridge: AIDL binder (ILSPilotBridge).
 *
 * `register(pkg)` validates that the caller actually owns `pkg` and captures
 * `lastHookedPackage`.
 *
 * `registerCallback` stores host push callbacks in `hostCallbacks`; toggles are
 * pushed to hosts through them.
 */
object BridgeServer {

    /**
     * Stays null until init runs, and verifyCaller returns null while it is, so every binder call
     * is rejected before init.
     */
    private var appContext: Context? = null
    private const val MODULE_ROLE = "lspilot-module"

    /**
     * Guards init so a second call neither replaces the context nor registers the handlers twice.
     */
    @Volatile private var running = false

    /** Last package that registered or sent through the bridge. */
    @Volatile var lastHookedPackage: String? = null

    /** Real-time perf overlay broadcast state. */
    @Volatile var realtimePerfOverlayOn: Boolean = false

    /** Per-package perf overlay override: true/false explicit, absent = off. */
    private val perfOverlayByPkg: java.util.concurrent.ConcurrentHashMap<String, Boolean> =
        java.util.concurrent.ConcurrentHashMap()

    /** pkg → host callback for pushing module→app messages. */
    internal val hostCallbacks = java.util.concurrent.ConcurrentHashMap<String, ILSPilotPush>()

    /**
     * Echoes req.id so the host can match the reply to its request. The payload is the global
     * flag, not the per-package override.
     */
    private fun replyPerfOverlay(req: BridgeMessage2): BridgeMessage2? = BridgeMessage2.create(
        2002, MODULE_ROLE, req.id, Bundle().apply {
            putBoolean("on", realtimePerfOverlayOn)
        }
    )

    /** Dispatcher for incoming LSPilot frames. */
    internal val dispatcher = MessageDispatcher("BridgeServer")

    /** Handles the UI inspect result sent by a host. */
    private fun onUiInspectResult(req: BridgeMessage2): BridgeMessage2? {
        // Overwrites any earlier result, whichever host sent it. Only the latest inspection is
        // kept.
        uiInspectResult = req.data
        HookLogger.info("BridgeServer UI inspect result received: ${req.data.getString("class")}", "Bridge")
        return null
    }

    /** Last UI inspect result (null = no inspection yet). */
    @Volatile var uiInspectResult: Bundle? = null

    /** UI inspect scan result reported by a host. */
    @Volatile var uiInspectScanResult: String? = null

    /** whether UI inspect is globally enabled. */
    @Volatile var uiInspectOn: Boolean = false

    /** whether UI inspect is touch-through (default true). */
    @Volatile var uiInspectTouchThrough: Boolean = true

    /** UI inspect unit mode (default "DP"). */
    @Volatile var uiInspectUnitMode: String = "DP"

    /** UI inspect show details (default true). */
    @Volatile var uiInspectDetailsOn: Boolean = true

    /** Per-package UI inspect override: true/false explicit, absent = off. */
    private val uiInspectByPkg: java.util.concurrent.ConcurrentHashMap<String, Boolean> =
        java.util.concurrent.ConcurrentHashMap()

    /** Handles the UI inspect scan result sent by a host. */
    private fun onUiInspectScanResult(req: BridgeMessage2): BridgeMessage2? {
        uiInspectScanResult = req.data.getString("result")
        // The scan result is cut to 60 characters only in the log line. The stored value stays
        // whole.
        HookLogger.info("BridgeServer UI inspect scan result received: ${uiInspectScanResult?.take(60)}", "Bridge")
        return null
    }

    /**
     * Runs once per process, because init returns early after the first call.
     */
    private fun registerProtocolHandlers() {
        dispatcher.register(2002, ::replyPerfOverlay)
        dispatcher.register(4002, ::onUiInspectResult)
        dispatcher.register(4007, ::onUiInspectScanResult)
    }

    /** Idempotent. */
    @Synchronized
    fun init(context: Context) {
        if (running) return
        // Keeps the application context rather than the one passed in, since the object outlives
        // any caller.
        appContext = context.applicationContext
        running = true
        // Restore the real-time perf overlay state from persisted settings.
        realtimePerfOverlayOn = ModuleSettings.isRealtimePerfOverlayEnabled()
        // Handlers are registered only after the state above is set, so a 2002 reply reflects the
        // restored setting.
        registerProtocolHandlers()
        HookLogger.info("BridgeServer started (AIDL binder bridge), perfOverlay=$realtimePerfOverlayOn", "Bridge")
    }

    /** AIDL binder handed to hosts. */
    fun createBinder(): ILSPilotBridge = BridgeBinder()

    /** Returns the first package of the calling uid, or null if it can't be resolved. */
    internal fun verifyCaller(): String? {
        // Before init no caller can be resolved.
        val ctx = appContext ?: return null
        val uid = Binder.getCallingUid()
        val pkgs = ctx.packageManager.getPackagesForUid(uid) ?: return null
        // A uid can own several packages. Only the first counts, so any other package sharing that
        // uid fails register and gets its callback keyed under the first name.
        return pkgs.firstOrNull()
    }

    /**
     * Has [pkg] successfully registered its host-process callback?
     */
    fun isHostConnected(pkg: String?): Boolean =
        pkg != null && hostCallbacks.containsKey(pkg)

    /** Whether realtime perf overlay is explicitly enabled for [pkg]. */
    fun isPerfOverlayEnabledFor(pkg: String): Boolean = perfOverlayByPkg[pkg] ?: false

    /** Whether UI inspect is explicitly enabled for [pkg]. */
    fun isUiInspectEnabledFor(pkg: String): Boolean = uiInspectByPkg[pkg] ?: false

    /**
     * Push the per-package perf overlay (2001) and UI inspect (4001) state to the host of [pkg].
     *
     * Returns true if both were pushed; false if the host isn't connected or a push
     * failed (the callback is then dropped).
     */
    fun pushConfigSync(pkg: String): Boolean {
        // With no callback registered nothing is pushed and no override is read.
        val push = hostCallbacks[pkg] ?: return false
        // Sends the per-package override, which defaults to false, not the global
        // realtimePerfOverlayOn.
        val perfOn = isPerfOverlayEnabledFor(pkg)
        try {
            push.onMessage(
                BridgeMessage2.create(
                    2001, MODULE_ROLE,
                    Bundle().apply { putBoolean("on", perfOn) }
                )
            )
        } catch (e: Throwable) {
            // A failed push drops the callback and skips the 4001 push. The host must call
            // registerCallback again to receive anything.
            hostCallbacks.remove(pkg)
            HookLogger.warn("BridgeServer pushConfigSync($pkg) perf dropped: ${e.message}", "Bridge")
            return false
        }
        // Reached only if the 2001 push succeeded.
        val uiOn = isUiInspectEnabledFor(pkg)
        try {
            push.onMessage(
                BridgeMessage2.create(
                    4001, MODULE_ROLE,
                    Bundle().apply { putBoolean("on", uiOn) }
                )
            )
        } catch (e: Throwable) {
            hostCallbacks.remove(pkg)
            HookLogger.warn("BridgeServer pushConfigSync($pkg) ui dropped: ${e.message}", "Bridge")
            return false
        }
        HookLogger.info("BridgeServer pushConfigSync($pkg) perf=$perfOn ui=$uiOn", "Bridge")
        return true
    }

    /**
     * Push plugin toggle (3002) to the host of [pkg].
     */
    fun pushPluginToggle(name: String?, enable: Boolean, pkg: String?) {
        // A null or blank name or package is dropped silently, without a log entry.
        if (name.isNullOrBlank() || pkg.isNullOrBlank()) return
        val msg = BridgeMessage2.create(
            3002, MODULE_ROLE,
            Bundle().apply {
                putString("name", name)
                putBoolean("enable", enable)
                putString("pkg", pkg)
            }
        )
        val target = hostCallbacks[pkg]
        if (target == null) {
            HookLogger.warn("BridgeServer pushPluginToggle: no host callback for '$pkg', name='$name'", "Bridge")
            return
        }
        try {
            target.onMessage(msg)
        } catch (e: Throwable) {
            hostCallbacks.remove(pkg)
            HookLogger.warn("BridgeServer pushPluginToggle dropped $pkg: ${e.message}", "Bridge")
        }
        HookLogger.info("BridgeServer pushPluginToggle: '$name' enable=$enable -> $pkg", "Bridge")
    }

    /**
     * Push RECONNECT (9003) to the host of [pkg].
     * Returns true if the host is connected (callback delivered).
     */
    fun requestReconnect(pkg: String): Boolean {
        // True means onMessage returned without throwing.
        val push = hostCallbacks[pkg] ?: return false
        try {
            push.onMessage(BridgeMessage2.create(9003, MODULE_ROLE, Bundle()))
        } catch (e: Throwable) {
            hostCallbacks.remove(pkg)
            HookLogger.warn("BridgeServer requestReconnect($pkg) dropped: ${e.message}", "Bridge")
            return false
        }
        HookLogger.info("BridgeServer requestReconnect($pkg) sent", "Bridge")
        return true
    }

    /**
     * Switch real-time perf overlay on/off globally and push 2001 to all connected hosts.
     */
    fun setRealtimePerfOverlay(on: Boolean) = setRealtimePerfOverlayImpl(on)

    /**
     * Per-host perf overlay toggle. Pushes 2001 on the host's callback.
     * [on] is stored as the explicit override for that pkg.
     */
    fun setRealtimePerfOverlayFor(pkg: String, on: Boolean): Boolean {
        val push = hostCallbacks[pkg] ?: return false
        // The override is stored only while a host callback exists. Calling this for a
        // disconnected package records nothing.
        perfOverlayByPkg[pkg] = on
        HookLogger.info("BridgeServer setRealtimePerfOverlay($pkg) on=$on", "Bridge")
        try {
            push.onMessage(
                BridgeMessage2.create(
                    2001, MODULE_ROLE,
                    Bundle().apply { putBoolean("on", on) }
                )
            )
        } catch (e: Throwable) {
            hostCallbacks.remove(pkg)
            HookLogger.warn("BridgeServer setRealtimePerfOverlay($pkg) dropped: ${e.message}", "Bridge")
            return false
        }
        return true
    }

    private fun setRealtimePerfOverlayImpl(on: Boolean) {
        // Set even when no host is connected. The per-package overrides are left untouched.
        realtimePerfOverlayOn = on
        HookLogger.info("BridgeServer setRealtimePerfOverlay on=$on (hosts=${hostCallbacks.size})", "Bridge")
        val msg = BridgeMessage2.create(
            2001, MODULE_ROLE,
            Bundle().apply { putBoolean("on", on) }
        )
        // ConcurrentHashMap iteration is weakly consistent, so removing dead entries inside the
        // loop does not throw ConcurrentModificationException.
        for ((pkg, push) in hostCallbacks) {
            try {
                push.onMessage(msg)
            } catch (e: Throwable) {
                // Dead callback — drop it.
                hostCallbacks.remove(pkg)
                HookLogger.warn("BridgeServer setRealtimePerfOverlay dropped $pkg: ${e.message}", "Bridge")
            }
        }
    }

    /**
     * UI inspect: switch touch-through mode. true = touch-through, false = intercept.
     * Pushes 4003 to all connected hosts.
     */
    fun setUiInspectTouch(through: Boolean) {
        // The touch-through value travels under the "on" key, like the boolean toggles.
        uiInspectTouchThrough = through
        HookLogger.info("BridgeServer setUiInspectTouch through=$through (hosts=${hostCallbacks.size})", "Bridge")
        val msg = BridgeMessage2.create(
            4003, MODULE_ROLE,
            Bundle().apply { putBoolean("on", through) }
        )
        for ((pkg, push) in hostCallbacks) {
            try {
                push.onMessage(msg)
            } catch (e: Throwable) {
                hostCallbacks.remove(pkg)
                HookLogger.warn("BridgeServer setUiInspectTouch dropped $pkg: ${e.message}", "Bridge")
            }
        }
    }

    /**
     * UI inspect: set unit mode. Pushes 4004 to all connected hosts.
     */
    fun setUiInspectUnit(unit: String) {
        // The unit string is stored and pushed as given. It is not checked against any set of
        // modes.
        uiInspectUnitMode = unit
        HookLogger.info("BridgeServer setUiInspectUnit unit=$unit (hosts=${hostCallbacks.size})", "Bridge")
        val msg = BridgeMessage2.create(
            4004, MODULE_ROLE,
            Bundle().apply { putString("unit", unit) }
        )
        for ((pkg, push) in hostCallbacks) {
            try {
                push.onMessage(msg)
            } catch (e: Throwable) {
                hostCallbacks.remove(pkg)
                HookLogger.warn("BridgeServer setUiInspectUnit dropped $pkg: ${e.message}", "Bridge")
            }
        }
    }

    /** UI inspect: toggle details display. Pushes 4005 to all connected hosts. */
    fun setUiInspectDetails(on: Boolean) {
        uiInspectDetailsOn = on
        HookLogger.info("BridgeServer setUiInspectDetails on=$on (hosts=${hostCallbacks.size})", "Bridge")
        val msg = BridgeMessage2.create(
            4005, MODULE_ROLE,
            Bundle().apply { putBoolean("on", on) }
        )
        for ((pkg, push) in hostCallbacks) {
            try { push.onMessage(msg) } catch (e: Throwable) {
                hostCallbacks.remove(pkg)
                HookLogger.warn("BridgeServer setUiInspectDetails dropped $pkg: ${e.message}", "Bridge")
            }
        }
    }

    /** Per-host UI inspect toggle. Pushes 4001 on the host's callback. */
    fun setUiInspectFor(pkg: String, on: Boolean): Boolean {
        val push = hostCallbacks[pkg] ?: return false
        // As with perf overlay, the override is recorded only when a host is connected.
        uiInspectByPkg[pkg] = on
        HookLogger.info("BridgeServer setUiInspect($pkg) on=$on", "Bridge")
        try {
            push.onMessage(BridgeMessage2.create(4001, MODULE_ROLE,
                Bundle().apply { putBoolean("on", on) }))
        } catch (e: Throwable) {
            hostCallbacks.remove(pkg)
            HookLogger.warn("BridgeServer setUiInspect($pkg) dropped: ${e.message}", "Bridge")
            return false
        }
        return true
    }

    /**
     * UI inspect: broadcast toggle to all connected hosts.
     * Pushes 4001 to each host callback.
     */
    fun setUiInspect(on: Boolean) {
        // Hosts that register later do not receive this. registerCallback only pushes the perf
        // overlay state.
        uiInspectOn = on
        HookLogger.info("BridgeServer setUiInspect on=$on (hosts=${hostCallbacks.size})", "Bridge")
        val msg = BridgeMessage2.create(
            4001, MODULE_ROLE,
            Bundle().apply { putBoolean("on", on) }
        )
        for ((pkg, push) in hostCallbacks) {
            try {
                push.onMessage(msg)
            } catch (e: Throwable) {
                hostCallbacks.remove(pkg)
                HookLogger.warn("BridgeServer setUiInspect dropped $pkg: ${e.message}", "Bridge")
            }
        }
    }

    /** UI inspect: push a scan request (4006) to the host of [pkg]. */
    fun pushUiInspectScan(query: String, pkg: String?, element: String? = null) {
        // A null or blank package returns without logging, unlike a missing callback.
        if (pkg.isNullOrBlank()) return
        val push = hostCallbacks[pkg] ?: run {
            HookLogger.warn("BridgeServer pushUiInspectScan: no host callback for '$pkg'", "Bridge")
            return
        }
        val msg = BridgeMessage2.create(
            4006, MODULE_ROLE,
            Bundle().apply {
                putString("query", query)
                // The key is left out for a null or blank element, so the host sees the key as
                // absent rather than empty.
                if (!element.isNullOrBlank()) putString("element", element)
            }
        )
        // runCatching catches any Throwable, which matches the try/catch used by the other pushes.
        runCatching { push.onMessage(msg) }.onFailure {
            hostCallbacks.remove(pkg)
            HookLogger.warn("BridgeServer pushUiInspectScan dropped $pkg: ${it.message}", "Bridge")
        }
    }
}
