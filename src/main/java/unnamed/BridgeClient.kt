package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import me.yun.lspilot.bridge.ILSPilotBridge
import me.yun.lspilot.bridge.ILSPilotPush

/**
 * 宿主进程一侧的桥：绑定模块 App 的 BridgeService，以宿主包名注册并登记推送回调。
 *
 * 模块推来的消息在主线程处理：性能浮窗 2001（"on"），插件开关 3002（"name"/"enable"），
 * UI 检视 4001 开关 / 4003 触摸穿透 / 4004 单位 / 4005 详情，4006 扫描（"query" 为要导出的内容，
 * 即 get_layout_tree、get_element_info 等工具名，"element" 为元素或关键字；结果以 4007 "result" 发回），
 * 重连 9003。连上时以 2002 查询模块的浮窗开关；检视选中的元素以 4002 发回。
 */
object BridgeClient {
    private const val TAG = "BridgeClient"
    private const val HOST_ROLE = "lspilot-host"

    private lateinit var application: Application
    private val mainHandler = Handler(Looper.getMainLooper())
    private val dispatcher = MessageDispatcher(TAG)

    /** 已注册的桥；未连上或已断开时为 null。 */
    @Volatile
    var bridge: ILSPilotBridge? = null
        private set

    private val push = object : ILSPilotPush.Stub() {
        override fun onMessage(msg: BridgeMessage2?) {
            if (msg != null) mainHandler.post { dispatcher.dispatch(msg) }
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val b = ILSPilotBridge.Stub.asInterface(binder) ?: return
            try {
                // 模块只认调用方 uid 名下的包
                if (b.register(application.packageName) != 1) {
                    HookLogger.warn("register refused: ${application.packageName}", TAG)
                    return
                }
                b.registerCallback(push)
                bridge = b
                HookLogger.info("connected: ${application.packageName}", TAG)
                send(2002, Bundle())?.let { dispatcher.dispatch(it) }
            } catch (e: Exception) {
                HookLogger.errorWithThrowable("register failed", e, TAG)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            bridge = null
        }
    }

    /** 只有第一次调用生效。 */
    @Synchronized
    fun init(app: Application) {
        if (::application.isInitialized) return
        application = app
        registerHandlers()
        bind()
    }

    private fun bind() {
        val intent = Intent().setComponent(
            ComponentName(LoaderBootstrap.MODULE_PACKAGE, "${LoaderBootstrap.MODULE_PACKAGE}.bridge.binder.BridgeService")
        )
        runCatching { application.bindService(intent, connection, Context.BIND_AUTO_CREATE) }
            .onFailure { HookLogger.errorWithThrowable("bindService failed", it, TAG) }
    }

    private fun reconnect() {
        bridge = null
        runCatching { application.unbindService(connection) }
        bind()
    }

    /** 带请求 id 发给模块；返回模块的回复，未连上、无回复或调用失败时为 null（失败即视为断开）。 */
    fun send(what: Int, data: Bundle): BridgeMessage2? {
        val b = bridge ?: return null
        return try {
            b.send(BridgeMessage2.create(what, HOST_ROLE, dispatcher.nextId(), data))
        } catch (e: Exception) {
            bridge = null
            HookLogger.warn("send $what failed: ${e.message}", TAG)
            null
        }
    }

    private fun registerHandlers() {
        val perfOverlay = MessageDispatcher.Handler2 { msg ->
            if (msg.data.getBoolean("on")) PerfOverlayManager2.init(application)
            else if (PerfOverlayManager2.isInitialized()) PerfOverlayManager2.release()
            null
        }
        dispatcher.register(2001, perfOverlay)
        dispatcher.register(2002, perfOverlay)
        dispatcher.register(3002) { msg ->
            ModuleBootstrap.setPluginEnabled(msg.data.getString("name") ?: "", msg.data.getBoolean("enable"))
            null
        }
        dispatcher.register(4001) { msg ->
            if (msg.data.getBoolean("on")) {
                ModuleBootstrap.hookViewCreation()
                OverlayManager.INSTANCE.attach(application)
            } else {
                InspectorSettings.stop()
                OverlayManager.INSTANCE.detach()
            }
            null
        }
        // 触摸穿透 = 选取模式关
        dispatcher.register(4003) { msg -> InspectorSettings.setModeEnabled(!msg.data.getBoolean("on")); null }
        dispatcher.register(4004) { msg ->
            InspectorSettings.setDpUnit(if (msg.data.getString("unit") == "PX") UnitMode.PX else UnitMode.DP)
            null
        }
        dispatcher.register(4005) { msg -> InspectorSettings.setShowDetails(msg.data.getBoolean("on")); null }
        dispatcher.register(4006) { msg ->
            val result = scan(msg.data.getString("query"), msg.data.getString("element"))
            send(4007, Bundle().apply { putString("result", result) })
            null
        }
        dispatcher.register(9003) { reconnect(); null }
        InspectorSettings.resultSink = { send(4002, it) }
    }

    private fun scan(query: String?, element: String?): String = when (query) {
        "get_element_info" -> ViewTreeExporter.exportProperties(element)
        "get_element_inheritance" -> ViewTreeExporter.exportAncestry(element)
        "get_element_parent" -> ViewTreeExporter.exportParentTree(element)
        "get_element_children" -> ViewTreeExporter.exportChildren(element)
        "get_element_stack" -> ViewTreeExporter.exportCreationStacks(element)
        "search_layout_text" -> ViewTreeExporter.exportTextSearch(element)
        else -> ViewTreeExporter.exportLayoutTree(element)
    }
}
