/*
 * Holds the host-side inspector switches and owns the full-screen SelectionView overlay. start
 * builds the view, a TreeSelector engine over the target window and matching LayoutParams. It adds
 * the view to the WindowManager and then re-adds the trigger panel so the panel stays on top; stop
 * removes the view. Each setter stores its value and, if the view exists, pushes it into the view
 * and redraws or relayouts it. The engine's selection callback is report, which turns the selected
 * node into a Bundle for resultSink.
 */
package unnamed

import android.app.Application
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.WindowManager

/**
 * 宿主内 UI 检视：触发面板四个开关（检视、DP/PX、详情、选取模式）的状态，也是 App 推送 4003–4005 的落点。
 *
 * [start] 在最上层的应用窗口上盖一层全屏 [SelectionView]（挂在该窗口 token 上的子窗口），
 * [TreeSelector] 遍历那个窗口的 View 树；选中变化时把结果交给 [resultSink]（BridgeClient 设为回 4002）。
 * 开关只在宿主进程内生效（模块 App 只经 BridgeClient 的消息可达，它对 4001、4003–4005 没有处理）；
 * 值没变时什么也不做。都在主线程调用。
 */
object InspectorSettings {

    /**
     * Public read, private write. Change it through setDpUnit so that a live view is updated too.
     */
    var dpUnit: UnitMode = UnitMode.DP
        private set

    /** 详情：相对测量时在两个元素上画出距离条对应的整条边。 */
    private var details = true

    /** true 时触摸穿透到下面的应用（同 BridgeServer.uiInspectTouchThrough 的默认）；false 为选取模式。 */
    private var touchThrough = true

    private var view: SelectionView? = null
    private var params: WindowManager.LayoutParams? = null
    private var windowManager: WindowManager? = null

    /** 选中结果的去处：Bundle 含 class / id / bounds / details；为 null 时不回传。 */
    @Volatile
    var resultSink: ((Bundle) -> Unit)? = null

    /**
     * Inspection counts as on only while a view is held, that is, between a successful start and
     * the next stop.
     */
    fun isInspectEnabled(): Boolean = view != null

    fun showDetails(): Boolean = details

    fun isModeOn(): Boolean = !touchThrough

    fun setDpUnit(mode: UnitMode) {
        if (dpUnit == mode) return
        dpUnit = mode
        view?.run { unitMode = mode; invalidate() }
    }

    fun setShowDetails(on: Boolean) {
        if (details == on) return
        details = on
        view?.run { relativeGuideStyle = guideStyle(); invalidate() }
    }

    /** 选取模式：开时点按 / 长按 / 滑动在检视层上选元素，关时触摸穿透。 */
    fun setModeEnabled(on: Boolean) {
        // touchThrough is the inverse of selection mode. So on=true while touchThrough is already
        // false returns here without touching the window.
        if (touchThrough == !on) return
        touchThrough = !on
        val v = view ?: return
        v.touchThrough = touchThrough
        val p = params ?: return
        // Flags decide whether the window takes input, so the changed LayoutParams must be
        // reapplied with updateViewLayout. If that call fails, the failure is swallowed.
        p.flags = flagsFor(touchThrough)
        runCatching { windowManager?.updateViewLayout(v, p) }
    }

    fun start(app: Application) {
        // A second start while the overlay exists does nothing. A missing target view, window
        // token or WindowManager also returns before any state changes.
        if (view != null) return
        // 与触发面板同一个目标：最上层可见的应用窗口
        val target = OverlayManager.INSTANCE.findTargetView() ?: return
        val token = target.windowToken ?: return
        val wm = app.getSystemService(WindowManager::class.java) ?: return
        // Uses the module's own context so the view can reach module resources, and falls back to
        // the host Application when LoaderInfo.appContext is null.
        val v = SelectionView(LoaderInfo.appContext ?: app)
        // report and the view's invalidate are handed to the engine. The final lambda gives the
        // engine the target view captured above.
        val engine = TreeSelector({ null }, ::report, v::invalidate) { target }
        v.setEngine(engine)
        v.unitMode = dpUnit
        v.relativeGuideStyle = guideStyle()
        v.touchThrough = touchThrough
        v.backKeyListener = object : SelectionView.BackKeyListener {
            // Back on the overlay tears the inspector down through stop.
            override fun onBack() = stop()
        }
        val p = WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            // Using the target's window token makes the overlay a child window of that app window.
            this.token = token
            // 与触发面板同一子窗口层；面板随后重加一次，留在检视层之上
            type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
            flags = flagsFor(touchThrough)
            format = PixelFormat.TRANSLUCENT
        }
        // view, params and windowManager are stored only after addView succeeds. A failed add
        // therefore leaves the inspector off, and a later start can try again.
        try {
            wm.addView(v, p)
        } catch (e: Exception) {
            HookLogger.warn("InspectorSettings start failed: ${e.message}", "ViewInspector")
            return
        }
        view = v
        params = p
        windowManager = wm
        // Posted to the view's queue, so the first tree read runs after the view has been added
        // rather than inside start.
        v.post { engine.updateFromView() }
        // The trigger panel is removed and shown again on OverlayManager's handler. This re-adds
        // it after the inspector layer, so it sits above that layer.
        if (OverlayManager.attached) {
            OverlayManager.handler.post {
                OverlayManager.INSTANCE.removeOverlay()
                OverlayManager.INSTANCE.showOverlay()
            }
        }
    }

    fun stop() {
        val v = view ?: return
        // The fields are cleared before removal. isInspectEnabled then reads false, and start is
        // allowed again, even if removeViewImmediate throws.
        view = null
        params = null
        runCatching { windowManager?.removeViewImmediate(v) }
    }

    private fun guideStyle(): GuideStyle = if (details) GuideStyle.FULL else GuideStyle.NONE

    /**
     * Touch-through mode adds NOT_TOUCHABLE and NOT_FOCUSABLE so input reaches the app below.
     * Selection mode keeps only FLAG_LAYOUT_IN_SCREEN, so the overlay receives touches and key
     * events such as back.
     */
    private fun flagsFor(through: Boolean): Int =
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
            if (through) WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE else 0

    private fun report(selection: SelectionState?) {
        val node = selection ?: return
        val sink = resultSink ?: return
        // The live View is looked up by node id. If it is gone, class falls back to the node's
        // recorded type name and no details entry is written.
        val v = ViewTreeHelper.viewOf(node.id)
        sink(Bundle().apply {
            putString("class", v?.javaClass?.name ?: node.properties.type.name)
            putString("id", node.properties.id)
            putString("bounds", node.bounds.toShortString())
            if (v != null) {
                putString("details", ViewTreeExporter.describeNode(
                    ViewTreeExporter.SnapshotNode(v, node.properties.id, v.javaClass.name, node.inheritance.size)))
            }
        })
    }
}
