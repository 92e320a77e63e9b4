/*
 * Keeps a Compose readout of CPU, RAM and battery figures floating above the app's own topmost
 * window by adding it as a child window of that window. init starts coroutines that sample metrics
 * into perfState, watch for a stalled display and poll the position setting. It also registers
 * activity callbacks and a root-view listener. All of these end in main-thread work: mostly the
 * debounced scheduleRefresh, which calls attachToAnchor, or reattach, which tears down and
 * rebuilds the overlay window. The overlay's dragged offsets go to SharedPreferences when it is
 * removed, and release undoes what init set up.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import curtains.Curtains
import curtains.OnRootViewsChangedListener
import curtains.phoneWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Floating performance overlay shown as a child window of the topmost
 * Activity window in the host process, so no overlay permission is needed.
 * Root-view changes reported through [Curtains.onRootViewsChangedListeners]
 * re-anchor it to the new topmost window.
 */
internal object PerfOverlayManager2 {

    /**
     * Holds the latest metrics and outlives each overlay window, so a rebuilt overlay starts from
     * the last sampled values instead of empty ones.
     */
    private val perfState = MutableStateFlow(MetricsSnapshot())

    /**
     * Window and view changes are posted here because the coroutines run on Dispatchers.Default,
     * while WindowManager calls need the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Library-private [CoroutineScope], recreated in [init] and cancelled in
     * [release].
     */
    private var scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Converted to pixels in positionFor; at density 2.75 this gives (8 * 2.75).toInt() = 22 px.
     */
    private const val MARGIN_DP = 8
    /**
     * Written last in init and first in release, and read by isInitialized, which may run on
     * another thread.
     */
    @Volatile
    private var started = false

    /**
     * The app-level WindowManager, used only by removeOverlay; addOverlay adds through the anchor
     * context's manager instead.
     */
    private var windowManager: WindowManager? = null
    /**
     * overlayView, overlayParams and overlayOwner are set together only after addView succeeds and
     * cleared together in removeOverlay.
     */
    private var overlayView: ComposeView? = null
    private var overlayParams: WindowManager.LayoutParams? = null
    private var overlayOwner: OverlayLifecycleOwner? = null
    private var prefs: SharedPreferences? = null

    /**
     * The root view whose window token the overlay is attached to; its removal makes the listener
     * tear the overlay down.
     */
    private var anchorView: View? = null
    /**
     * Counts InvalidDisplayException retries in addOverlay, capped at 5 and reset to 0 after a
     * successful add.
     */
    private var retryCount = 0
    /**
     * The single debounced attach runnable, kept so it can be replaced or removed in release.
     */
    private var pendingRefresh: Runnable? = null
    /**
     * Set by OverlayActivityCallbacks; the stall watchdog only acts while this is true.
     */
    private var resumed = false
    private var resumedActivity: Activity? = null
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    private var rootViewsListener: OnRootViewsChangedListener? = null

    private lateinit var application: Application

    fun isInitialized(): Boolean = started

    /**
     * Calling init again while started returns at once, and the scope is rebuilt because release
     * cancelled the old one.
     */
    fun init(app: Application) {
        if (started) return
        scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        application = app
        OverlaySettings.init(app)
        prefs = app.getSharedPreferences("perf_overlay_prefs", Context.MODE_PRIVATE)
        windowManager = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        SystemMetrics.start(app)

        startSampling()

        // Re-anchor the overlay if lastWallClockMillis hasn't advanced for 8 seconds.
        scope.launch {
            while (isActive) {
                // With checks every 3000 ms and an 8000 ms threshold, a stall is noticed 8 to 11
                // seconds after the last update.
                delay(3000)
                val now = System.currentTimeMillis()
                val view = overlayView
                if (resumed && view?.isAttachedToWindow == true &&
                    now - lastWallClockMillis > 8000
                ) {
                    mainHandler.post { reattach() }
                }
            }
        }

        // React to position changes in OverlaySettings and re-anchor the overlay.
        scope.launch {
            // Polls every 300 ms instead of collecting the flow, so a change and its reversal
            // within one poll are never seen.
            var lastPosition = OverlaySettings.flow.value.position
            while (isActive) {
                delay(300)
                val position = OverlaySettings.flow.value.position
                if (position != lastPosition) {
                    lastPosition = position
                    // The saved x/y are cleared so addOverlay falls back to the default for the
                    // new position. Both posts go through the same handler in order, so the keys
                    // are removed first; reattach(false) then keeps removeOverlay from writing the
                    // old offsets back.
                    mainHandler.post { prefs?.edit()?.remove(KEY_POS_X)?.remove(KEY_POS_Y)?.apply() }
                    val view = overlayView
                    if (view?.isAttachedToWindow == true) mainHandler.post { reattach(false) }
                }
            }
        }

        val callbacks = OverlayActivityCallbacks()
        lifecycleCallbacks = callbacks
        app.registerActivityLifecycleCallbacks(callbacks)

        // Fires whenever a root view is added or removed in this process.
        val listener = OnRootViewsChangedListener { view, added ->
            if (view == overlayView) return@OnRootViewsChangedListener
            // Ignoring the overlay's own window stops its add or remove from triggering another
            // refresh. When the anchor window goes, the overlay is dropped before scheduleRefresh
            // picks a new anchor.
            if (view == anchorView && !added) removeOverlay()
            scheduleRefresh()
        }
        rootViewsListener = listener
        Curtains.onRootViewsChangedListeners += listener

        // Set before the first refresh so the overlay can attach to a window that already exists
        // before any callback fires.
        started = true
        scheduleRefresh()
    }

    fun release() {
        started = false
        lifecycleCallbacks?.let(application::unregisterActivityLifecycleCallbacks)
        lifecycleCallbacks = null
        rootViewsListener?.let { Curtains.onRootViewsChangedListeners -= it }
        rootViewsListener = null
        // A refresh still waiting would attach a new overlay after the release.
        pendingRefresh?.let(mainHandler::removeCallbacks)
        pendingRefresh = null
        // Stops sampling, the watchdog and position polling; a reattach they already posted
        // returns early, because removeOverlay below nulls overlayView.
        scope.cancel()
        removeOverlay()
        anchorView = null
        resumedActivity = null
    }

    private fun scheduleRefresh() {
        // Bursts of changes collapse into one attach: changes at 0, 20 and 40 ms give a single
        // attachToAnchor at 90 ms.
        pendingRefresh?.let(mainHandler::removeCallbacks)
        val runnable = Runnable { attachToAnchor() }
        pendingRefresh = runnable
        mainHandler.postDelayed(runnable, 50)
    }

    private fun startSampling() {
        scope.launch {
            while (isActive) {
                try {
                    val s = SystemMetrics.snapshot()
                    perfState.value = MetricsSnapshot(s.cpuPercent,
                        s.ramMb,
                        s.batteryPct,
                        s.batteryTempC)
                } catch (e: Exception) {
                }
                // The interval is clamped to at least 250 ms, so 100 becomes 250; a snapshot that
                // throws leaves perfState unchanged for that round.
                delay(OverlaySettings.flow.value.interval.coerceAtLeast(250).toLong())
            }
        }
    }

    private fun attachToAnchor() {
        // With no anchor or token, any existing overlay is left as it is.
        val view = findAnchorView() ?: return
        val token = view.windowToken ?: return
        // Already on the right window: just make sure the owner is resumed.
        if (overlayView != null && overlayParams?.token == token && anchorView == view) {
            overlayOwner?.onResume()
            return
        }
        savePosition()
        removeOverlay()
        anchorView = view
        addOverlay(token, view)
    }

    /**
     * Topmost visible root window that isn't ours, isn't a system window,
     * belongs to a PhoneWindow and has a window token.
     * [Curtains.rootViews] is bottom-to-top.
     */
    private fun findAnchorView(): View? {
        val rootViews = Curtains.rootViews
        // Walks from the top of the stack down, so the first match is the highest window.
        for (i in rootViews.indices.reversed()) {
            val root = rootViews[i]
            if (root == overlayView) continue
            // Views without WindowManager params get type 0, which passes the system-window check.
            val type = (root.layoutParams as? WindowManager.LayoutParams)?.type ?: 0
            if (type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) continue
            if (root.phoneWindow == null) continue
            if (root.windowToken == null) continue
            if (!root.isShown) continue
            return root
        }
        return null
    }

    private fun addOverlay(attachedToken: IBinder, anchor: View) {
        // The anchor's context supplies the manager that adds the view, while the ComposeView
        // itself uses displayContext.
        val wm = anchor.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayContext: Context = LoaderInfo.appContext ?: application
        val owner = OverlayLifecycleOwner()
        // The owner is driven to RESUMED before setContent, so composition can start as soon as
        // the view is attached.
        owner.onCreate()
        owner.onStart()
        owner.onResume()
        val view = ComposeView(displayContext).apply {
            setViewTreeLifecycleOwner(owner)
            setViewTreeViewModelStoreOwner(owner)
            setViewTreeSavedStateRegistryOwner(owner)
        }

        val density = displayContext.resources.displayMetrics.density

        val params = WindowManager.LayoutParams().apply {
            // Sized to the overlay's content, attached to the anchor's token.
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            token = attachedToken
            // With the anchor's token, this type makes the overlay a child window stacked above
            // the anchor, and FLAG_NOT_FOCUSABLE leaves input focus with the activity.
            type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            format = PixelFormat.TRANSLUCENT
        }

        // A position saved from dragging wins over the default placement
        // for the selected position.
        val currentPosition = OverlaySettings.flow.value.position
        // Int.MIN_VALUE marks a missing value, and x and y are checked separately, so one saved
        // axis can mix with one default axis.
        val savedX = prefs?.getInt(KEY_POS_X, Int.MIN_VALUE) ?: Int.MIN_VALUE
        val savedY = prefs?.getInt(KEY_POS_Y, Int.MIN_VALUE) ?: Int.MIN_VALUE
        val defaults = positionFor(currentPosition, density)
        params.gravity = defaults.gravity
        // Saved offsets are read against the current position's gravity, not the gravity they were
        // dragged under.
        params.x = if (savedX == Int.MIN_VALUE) defaults.x else savedX
        params.y = if (savedY == Int.MIN_VALUE) defaults.y else savedY

        view.setContent {
            PerformanceOverlayTheme {
                PerformanceOverlay(perfState = perfState,
                    onDrag = { dx, dy ->
                        val (offsetX, offsetY) = dragOffset(params.gravity, dx, dy)
                        params.x += offsetX.toInt()
                        params.y += offsetY.toInt()
                        wm.updateViewLayout(view, params)
                    })
            }
        }

        // Fields are assigned only after addView returns, so a failed add leaves no
        // half-registered overlay behind.
        try {
            wm.addView(view, params)
            overlayView = view
            overlayParams = params
            overlayOwner = owner
            retryCount = 0
        } catch (e: WindowManager.BadTokenException) {
            // The token is already gone, so there is no retry; the next root-view change or resume
            // schedules a new attach.
            owner.onDestroy()
        } catch (e: WindowManager.InvalidDisplayException) {
            // Retry a few times.
            owner.onDestroy()
            // Each retry goes through scheduleRefresh and runs 50 ms later, at most 5 times in a
            // row.
            if (retryCount < 5) {
                retryCount++
                scheduleRefresh()
            }
        }
    }

    /**
     * The owner is destroyed before the view leaves the window, and the fields are cleared even
     * when removal throws or the view was never attached.
     */
    private fun removeOverlay(savePos: Boolean = true) {
        val view = overlayView ?: return
        if (savePos) savePosition()
        overlayOwner?.onDestroy()
        if (view.isAttachedToWindow) {
            try {
                windowManager?.removeViewImmediate(view)
            } catch (e: Exception) {
            }
        }
        overlayView = null
        overlayParams = null
        overlayOwner = null
        anchorView = null
    }

    private fun savePosition() {
        val params = overlayParams ?: return
        // Does nothing while no overlay exists, so a stored position is only overwritten with live
        // offsets.
        prefs?.edit()?.putInt(KEY_POS_X, params.x)?.putInt(KEY_POS_Y, params.y)?.apply()
    }

    /**
     * Unlike attachToAnchor, this rebuilds even when the anchor is unchanged, and it does nothing
     * when no overlay exists; save=false skips writing the current offsets.
     */
    private fun reattach(save: Boolean = true) {
        if (overlayView == null) return
        val view = findAnchorView() ?: return
        val token = view.windowToken ?: return
        removeOverlay(save)
        anchorView = view
        addOverlay(token, view)
    }

    // region Position math

    /**
     * Maps a finger drag onto the window offsets: x grows leftward for
     * right-anchored windows and y grows upward for bottom-anchored ones,
     * so the overlay follows the finger.
     */
    private fun dragOffset(gravity: Int, dx: Float, dy: Float): Pair<Float, Float> {
        // For BOTTOM|END, a drag of dx=10, dy=-5 gives offsets (-10, 5), so x shrinks toward the
        // right edge and y grows away from the bottom.
        val horizontal = gravity and Gravity.HORIZONTAL_GRAVITY_MASK
        val offsetY = if ((gravity and Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) -dy else dy
        val offsetX = if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) -dx else dx
        return offsetX to offsetY
    }

    private fun positionFor(position: Int, density: Float): OverlayPlacement {
        // Positions 0 to 8 choose a gravity, a centred axis gets offset 0, and any other value
        // falls back to the same top-centre placement as 4.
        val margin = (MARGIN_DP * density).toInt()
        return when (position) {
            0 -> OverlayPlacement(
                Gravity.TOP or Gravity.START,
                margin,
                margin
            )
            1 -> OverlayPlacement(
                Gravity.TOP or Gravity.END,
                margin,
                margin
            )
            2 -> OverlayPlacement(
                Gravity.CENTER_VERTICAL or Gravity.START,
                margin,
                0
            )
            3 -> OverlayPlacement(
                Gravity.CENTER_VERTICAL or Gravity.END,
                margin,
                0
            )
            4 -> OverlayPlacement(
                Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                0,
                margin
            )
            5 -> OverlayPlacement(
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                0,
                margin
            )
            6 -> OverlayPlacement(
                Gravity.BOTTOM or Gravity.START,
                margin,
                margin
            )
            7 -> OverlayPlacement(
                Gravity.BOTTOM or Gravity.END,
                margin,
                margin
            )
            8 -> OverlayPlacement(Gravity.CENTER, 0, 0)
            else -> OverlayPlacement(
                Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                0,
                margin
            )
        }
    }

    // endregion

    private class OverlayActivityCallbacks : Application.ActivityLifecycleCallbacks {
        /**
         * Each resume schedules an attach, so the overlay follows whichever activity comes to the
         * front.
         */
        override fun onActivityResumed(activity: Activity) {
            resumedActivity = activity
            resumed = true
            scheduleRefresh()
        }

        override fun onActivityPaused(activity: Activity) {
            // Only the tracked activity's pause counts; a later attachToAnchor on the same anchor
            // resumes the owner again.
            if (resumedActivity === activity) overlayOwner?.onPause()
            if (resumedActivity === activity) resumed = false
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (resumedActivity === activity) {
                // Position is saved when the tracked activity is destroyed, even if its overlay
                // window is still registered.
                savePosition()
                resumedActivity = null
            }
        }

        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    }
}

/**
 * onCreate must come first: performRestore runs while the lifecycle is still INITIALIZED, before
 * ON_CREATE is dispatched.
 */
internal class OverlayLifecycleOwner : LifecycleOwner, ViewModelStoreOwner, SavedStateRegistryOwner {
    /**
     * Gives the ComposeView a lifecycle, a ViewModel store and saved state outside any
     * Activity. A new owner is made for every window that PerfOverlayManager2 or OverlayManager adds.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    private val savedStateController = SavedStateRegistryController.create(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry
    override val viewModelStore: ViewModelStore = ViewModelStore()
    override val savedStateRegistry: SavedStateRegistry get() = savedStateController.savedStateRegistry

    fun onCreate() {
        savedStateController.performRestore(null)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    fun onStart() = lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    fun onResume() = lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onPause() = lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // The ViewModel store is cleared after ON_DESTROY, so an owner is not reused after being
        // destroyed.
        viewModelStore.clear()
    }
}

// Preference keys for the saved overlay position.
internal const val KEY_POS_X = "overlay_x"
/**
 * Shared by savePosition, addOverlay's lookup and the removal done when the position setting
 * changes.
 */
internal const val KEY_POS_Y = "overlay_y"
