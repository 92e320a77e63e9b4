/*
 * Renders a navigation back stack as overlapping entry hosts, all positioned by one animated
 * progress value held in a SwipeDismissState. NavDisplay builds an entry provider from a registry
 * builder, NavDisplayCore rejects an empty stack, and NavDisplayLayout does the work. The layout
 * maps stack items to entries, validates their keys, syncs them into the state and keeps a
 * snapshot map from key to stack index. It then wires predictive back callbacks and a
 * swipe-to-dismiss modifier that move the progress. Derived states pick the top animation spec,
 * the visible entries and the finished exiting entries, and NavEntryHost draws each entry from a
 * packed flags int.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.navigationevent.NavigationEventDispatcher
import androidx.navigationevent.NavigationEventDispatcherOwner
import androidx.navigationevent.compose.LocalNavigationEventDispatcherOwner
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@Composable
fun NavDisplay(
    backStack: BackStack,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = { backStack.removeLastOrNull() },
    transition: NavTransition = NavTransitionDefaults.defaultTransition(),
    swipeDismissConfig: SwipeDismissConfig = SwipeDismissConfig(),
    entryBuilder: ViewModelRegistry.() -> Unit,
) {
    // The registry is rebuilt only when the builder lambda instance changes, so a lambda recreated
    // on every recomposition rebuilds it each time.
    val entryProvider = remember(entryBuilder) { buildEntryRegistry(entryBuilder) }
    NavDisplayCore(
        backStack = backStack,
        entryProvider = entryProvider,
        modifier = modifier,
        onBack = onBack,
        transition = transition,
        swipeDismissConfig = swipeDismissConfig,
    )
}

@Composable
fun NavDisplayCore(
    backStack: BackStack,
    entryProvider: (BackStackItem) -> NavEntry,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = { backStack.removeLastOrNull() },
    transition: NavTransition = NavTransitionDefaults.defaultTransition(),
    swipeDismissConfig: SwipeDismissConfig = SwipeDismissConfig(),
) {
    // NavDisplayLayout calls items.last() and uses lastIndex as the top position, so it needs at
    // least one item.
    require(backStack.isNotEmpty()) { "NavDisplay back stack cannot be empty" }

    NavDisplayLayout(
        backStack,
        entryProvider,
        onBack,
        transition,
        swipeDismissConfig,
        modifier,
    )
}

@Composable
fun NavDisplayLayout(
    backStack: BackStack,
    entryProvider: (BackStackItem) -> NavEntry,
    onBack: () -> Unit,
    transition: NavTransition,
    swipeDismissConfig: SwipeDismissConfig,
    modifier: Modifier = Modifier,
) {
    // The state receives the top index of the first composition; later stack changes reach it
    // through sync and AnimateTopTo.
    val state = rememberSwipeDismissState(backStack.lastIndex)
    val saveableHolder = rememberExitingHolder()

    val saveHolder = rememberSaveHolder()

    val lastIndex = backStack.lastIndex

    val scope = rememberCoroutineScope()

    val currentOnBack = rememberUpdatedState(onBack)
    val items = backStack.items

    // A one-slot array that keeps the keys from the previous sync so diffKeys can compare old and
    // new. Writing to it does not trigger recomposition.
    val lastKeys = remember { arrayOfNulls<List<Any>>(1) }

    // Snapshot map from content key to stack index, read inside the derived states below so they
    // recompute when it changes. Keys that leave the stack stay here until disposeExiting removes
    // them.
    val indices = remember { mutableStateMapOf<Any, Int>() }

    // Runs during composition whenever the items or the provider change. Validation, sync and
    // index updates all finish before the derived states below read the state.
    remember(items, entryProvider) {
        val entries = items.map(entryProvider)
        val keys = entries.map { it.key }
        val seen = HashSet<Any>(keys.size)
        val bySaveableKey = HashMap<String, Any>(keys.size)
        for (key in keys) {
            // A repeated key would share one key() group and one saved-state slot between two
            // entries.
            require(seen.add(key)) {
                "Duplicate contentKey on the back stack: $key. " +
                    "Every entry needs a unique contentKey — derive a per-instance key via " +
                    "entry(contentKey = { route -> ... }) or keep the route values distinct."
            }
            // Keys that are not equal can still collide here. The error text says saved state is
            // namespaced by toString, so an Int 1 and a String "1" would clash.
            val saveKey = saveableKey(key)
            val previous = bySaveableKey.put(saveKey, key)
            require(previous == null) {
                "Distinct contentKeys collapse to the same saveable-state key " +
                    "\"$saveKey\": $previous (${(previous!!)::class.simpleName}) and $key " +
                    "(${key::class.simpleName}) are not equal, yet rememberSaveable state is " +
                    "namespaced by contentKey.toString(), so these entries would corrupt each " +
                    "other's saved state. Derive distinguishing keys via " +
                    "entry(contentKey = { route -> ... })."
            }
        }
        // Entries that already left the back stack may still be animating out.
        val animating = state.items
        // Entries that are still on the stack were already checked in the loop above, so only
        // entries that are animating out are tested against the new keys.
        for (i in animating.indices) {
            val key = animating[i].key
            if (key !in seen) {
                val saveKey = saveableKey(key)
                val clash = bySaveableKey[saveKey]
                require(clash == null) {
                    "contentKey $clash (${(clash!!)::class.simpleName}) collapses to the same " +
                        "saveable-state key \"$saveKey\" as $key (${key::class.simpleName}), " +
                        "which left the back stack but is still animating out and holds a live " +
                        "rememberSaveable slot. Derive distinguishing keys via " +
                        "entry(contentKey = { route -> ... })."
                }
            }
        }
        // On the first pass lastKeys is null, so the diff runs against an empty list.
        state.sync(entries, diffKeys(lastKeys[0] ?: emptyList(), keys))
        lastKeys[0] = keys
        // Only changed indices are written, so readers of unchanged keys see no snapshot write.
        entries.forEachIndexed { index, entry ->
            if (indices[entry.key] != index) {
                indices[entry.key] = index
            }
        }
    }

    // Recomputed only when the items or indices it reads change, and its readers are notified only
    // when the resolved spec differs.
    val topSpec = remember(state, transition) {
        derivedStateOf { resolvePosition(state, indices, transition) }
    }

    // The tracker hands out panel ids and reports which gesture is current. Panels maps a
    // back-event id to the PanelState of that gesture.
    val tracker = remember { BackGestureTracker() }
    val panels = remember { LinkedHashMap<Long, PanelState>() }

    // Used as the cancel callback. lastIndex is a remember key, so the callback always animates
    // back to the current top index.
    val onCancelled: (Long) -> Unit = remember(panels, state, scope, lastIndex, topSpec) {
        { id -> onAnimationFinished(panels, tracker, state, scope, lastIndex, topSpec, id) }
    }

    // Back handling is enabled only when an entry below exists to return to.
    val showStack = backStack.size > 1

    // Each gesture gets its own panel. Progress is measured from its first event, so events at 0.1
    // and then 0.4 give 0.3. Only the current gesture writes dragOffset, so an older, overlapping
    // gesture updates only its own panel.
    val onProgress = remember<suspend (Long, Flow<NavBackEvent>) -> Unit>(panels, state, lastIndex) {
        { id, events ->
            val panel = PanelState(tracker.next())
            panels[id] = panel
            state.dragOffset = 0f
            var startProgress = Float.NaN
            var lastProgress = 0f
            var lastFrame = 0L
            val tracked = events.onEach { event ->
                if (startProgress.isNaN()) {
                    startProgress = event.progress
                }
                lastFrame = event.frameTimeMillis
                lastProgress = event.progress - startProgress
                panel.progress = lastProgress
                if (tracker.current() == panel.id) {
                    state.dragOffset = lastProgress
                }
            }
            // The onEach side effects run only while followBackProgress collects this flow.
            followBackProgress(tracked, state.progress, lastIndex)
        }
    }

    // A null id means a commit with no tracked gesture, which goes straight to onBack.
    val onCommitted: (Long?) -> Unit = remember(currentOnBack, panels, state, onCancelled) {
        { id -> onSwipeFrame(currentOnBack, panels, tracker, state, onCancelled, id) }
    }

    NavBackHandler(showStack, onProgress, onCommitted, onCancelled)

    // Lists the entries that are done animating out. It is re-evaluated as progress, items or
    // indices change.
    val exiting = remember(state) {
        derivedStateOf { exitingEntries(state, backStack, indices) }
    }

    // Disposal is deferred to SideEffect so that the state, the indices and the saved state are
    // not changed mid-composition. It is scheduled only when there is something to dispose.
    if (entriesOf(exiting).isNotEmpty()) {
        SideEffect {
            disposeExiting(state, exiting, saveableHolder, saveHolder, indices)
        }
    }

    // The target is the current top index. A push or a pop changes it and relaunches the
    // animation.
    AnimateTopTo(state, backStack.lastIndex.toFloat(), transitionSpecs(topSpec))

    // Resolution order is the top entry's own swipe extra, then its transition's behaviour, then
    // the display default.
    val swipeDismiss = remember(items, transition, entryProvider) {
        val top = entryProvider(items.last())
        top.getSwipeDismiss() ?: (top.transition ?: transition).swipeDismiss()
    }

    // Written by onSizeChanged and read by each host when it builds its DeltaSpec.
    val containerSize = remember { mutableStateOf(IntSize.Zero) }
    val layoutDirection = LocalLayoutDirection.current
    val density = LocalDensity.current

    // Swipe-to-dismiss is enabled only when an entry lies below the top one.
    val gestureModifier = modifier
        .onSizeChanged { updatePosition(containerSize, it) }
        .swipeToDismiss(
            lastIndex > 0,
            swipeDismiss,
            state.progress,
            lastIndex,
            transitionSpecs(topSpec),
            state,
            { currentKey(tracker) },
            currentOnBack.value,
            { noop() },
            { event -> setState(state, event) },
        )

    Box(gestureModifier) {
        // The backdrop is drawn only when a colour is configured.
        if (swipeDismissConfig.backgroundColor != Color.Unspecified) {
            Box(Modifier.fillMaxSize().background(swipeDismissConfig.backgroundColor))
        }

        // Entries within the visible depth of the current progress, ordered by stack index.
        val visible = remember(state, transition) {
            derivedStateOf { computeVisible(state, transition, indices) }
        }

        // The highest stack index among the visible entries, or -1 if none is visible. Only that
        // entry gets the dim layer.
        var topIndex = -1
        for (entry in visibleEntries(visible)) {
            topIndex = max(topIndex, indices[entry.key] ?: -1)
        }

        val entries = visibleEntries(visible)
        for (i in entries.indices) {
            val entry = entries[i]
            // Keying by content key keeps each host's composition attached to its entry when the
            // entry's position in the list shifts.
            key(entry.key) {
                val index = indices[entry.key]
                // An entry already removed from indices by disposeExiting is skipped, even if the
                // list still holds it.
                if (index != null) {
                    val entryTransition = entry.transition ?: transition
                    // The transition of the entry one index higher, falling back to the default.
                    // NavEntryHost uses it once this entry is below the progress.
                    val aboveTransition = state.items
                        .firstOrNull { indices[it.key] == index + 1 }
                        ?.transition ?: transition

                    // Dim layer between the top entry and the one below it.
                    if (swipeDismissConfig.dimAmount > 0f && index == topIndex && index > 0) {
                        // The dim is driven by a DeltaSpec for the entry beneath, including
                        // whether that entry is exiting.
                        val below = state.items.firstOrNull { indices[it.key] == index - 1 }
                        val belowExiting = below?.position?.isExiting == true
                        val belowScope = DeltaSpec(
                            state,
                            index - 1,
                            belowExiting,
                            state.metrics,
                            positionOf(containerSize),
                            layoutDirection,
                            density,
                        )
                        // It is emitted before the top entry's host, so the black layer sits
                        // between that entry and the one below it.
                        Box(
                            Modifier
                                .fillMaxSize()
                                .graphicsLayer {
                                    // The alpha is recomputed in the layer block, so dim changes
                                    // redraw the layer without recomposing.
                                    applyGraphicsLayerAlpha(swipeDismissConfig, entryTransition, belowScope, this)
                                }
                                .background(Color.Black),
                        )
                    }

                    NavEntryHost(
                        entry,
                        index,
                        state,
                        saveableHolder,
                        saveHolder,
                        entryTransition,
                        aboveTransition,
                        state.metrics,
                        swipeDismissConfig,
                        positionOf(containerSize),
                        layoutDirection,
                        density,
                    )
                }
            }
        }
    }
}

/**
 * An exiting entry is returned if its index is gone, if it sits a full step or more above
 * progress, or if its index is below the stack size. For example, after a pop from 3 to 2 with
 * progress settled at 2.0, the entry at index 3 gives 2 - 3 = -1 and is returned. At 2.5 it gives
 * -0.5 and stays.
 */
fun exitingEntries(
    state: SwipeDismissState,
    backStack: BackStack,
    indices: SnapshotStateMap<Any, Int>,
): List<NavEntry> {
    val progress = state.progress.value
    val size = backStack.size
    val items = state.items
    // The list is allocated lazily, so the common empty case allocates nothing on each frame.
    var result: ArrayList<NavEntry>? = null
    for (i in items.indices) {
        val entry = items[i]
        if (entry.position.isExiting) {
            val index = indices[entry.key]
            if (index == null || progress - index <= -1f || index < size) {
                val list = result ?: ArrayList<NavEntry>(items.size).also { result = it }
                list.add(entry)
            }
        }
    }
    return result ?: emptyList()
}

fun entriesOf(exiting: State<List<NavEntry>>): List<NavEntry> = exiting.value

/**
 * For each finished entry, the saveable state, the store slot, the index and the state item are
 * dropped, in that order.
 */
fun disposeExiting(
    state: SwipeDismissState,
    exiting: State<List<NavEntry>>,
    saveableHolder: SaveableHolder,
    saveHolder: SaveHolder,
    indices: SnapshotStateMap<Any, Int>,
) {
    val entries = entriesOf(exiting)
    for (i in entries.indices) {
        val entry = entries[i]
        saveableHolder.removeState(entry.key)
        saveHolder.clear(entry.key)
        indices.remove(entry.key)
        state.remove(entry)
    }
    // Clearing the gesture here means entryFlags and AnimateTopTo see no active gesture
    // afterwards.
    state.gesture = null
}

fun positionOf(size: State<IntSize>): IntSize = size.value

fun writePosition(size: MutableState<IntSize>, value: IntSize) {
    size.value = value
}

fun updatePosition(size: MutableState<IntSize>, value: IntSize) {
    writePosition(size, value)
}

fun currentKey(tracker: BackGestureTracker): Long = tracker.current()

fun noop() {}

/**
 * The swipe modifier reports its current event here, and null clears it.
 */
fun setState(state: SwipeDismissState, event: NavBackEvent?) {
    state.gesture = event
}

/**
 * The window uses the largest visibleDepth among the default and every item's transition, so one
 * deep transition widens it for all entries. Entries without an index are skipped.
 */
fun computeVisible(
    state: SwipeDismissState,
    transition: NavTransition,
    indices: SnapshotStateMap<Any, Int>,
): List<NavEntry> {
    val progress = state.progress.value
    val items = state.items
    var depth = transition.visibleDepth()
    for (i in items.indices) {
        val entryDepth = (items[i].transition ?: transition).visibleDepth()
        if (entryDepth > depth) {
            depth = entryDepth
        }
    }
    var result: ArrayList<NavEntry>? = null
    for (i in items.indices) {
        val entry = items[i]
        val index = indices[entry.key] ?: continue
        if (isWithinDepth(relativeDepth(progress, index), depth)) {
            val list = result ?: ArrayList<NavEntry>(items.size).also { result = it }
            // Insert so that the list stays ordered by stack index.
            var at = list.size
            // This is an insertion sort by index. With indices [0, 2] in the list, inserting 1
            // steps back past 2 and lands at position 1.
            while (at > 0 && (indices[list[at - 1].key] ?: -1) > index) {
                at--
            }
            list.add(at, entry)
        }
    }
    return result ?: emptyList()
}

fun visibleEntries(visible: State<List<NavEntry>>): List<NavEntry> = visible.value

/**
 * The fraction is clamped before scaling. A dimAmount of 0.4 with a fraction of 1.5 gives alpha
 * 0.4, and a fraction of -0.2 gives 0.
 */
fun applyGraphicsLayerAlpha(
    config: SwipeDismissConfig,
    transition: NavTransition,
    scope: DeltaSpec,
    layer: GraphicsLayerScope,
) {
    layer.alpha = config.dimAmount * transition.dimFraction(scope).coerceIn(0f, 1f)
}

/**
 * Picks the highest indexed entry in state.items, including exiting entries still in indices, and
 * uses its transition's spec or the default.
 */
fun resolvePosition(
    state: SwipeDismissState,
    indices: SnapshotStateMap<Any, Int>,
    transition: NavTransition,
): NavAnimationSpec {
    val items = state.items
    var top: NavEntry? = null
    var topIndex = -1
    for (i in items.indices) {
        val index = indices[items[i].key]
        if (index != null && index > topIndex) {
            top = items[i]
            topIndex = index
        }
    }
    return (top?.transition ?: transition).animationSpec()
}

fun transitionSpecs(spec: State<NavAnimationSpec>): NavAnimationSpec = spec.value

/**
 * Handles a cancelled gesture. An unknown id returns early. If the tracker does not release the
 * panel, progress is left alone. Otherwise the offset resets and progress animates back to the top
 * index.
 */
fun onAnimationFinished(
    panels: MutableMap<Long, PanelState>,
    tracker: BackGestureTracker,
    state: SwipeDismissState,
    scope: CoroutineScope,
    lastIndex: Int,
    topSpec: State<NavAnimationSpec>,
    id: Long,
) {
    val panel = panels.remove(id) ?: return
    if (!tracker.release(panel.id)) return
    state.dragOffset = 0f
    scope.launch {
        state.progress.animateTo(lastIndex.toFloat(), transitionSpecs(topSpec).floatSpec)
    }
}

/**
 * Handles a commit. When isSettled holds for the panel's progress, the entry is popped through
 * onBack. Otherwise the gesture is handed to onCancelled, which animates back.
 */
fun onSwipeFrame(
    onBack: State<() -> Unit>,
    panels: MutableMap<Long, PanelState>,
    tracker: BackGestureTracker,
    state: SwipeDismissState,
    onCancelled: (Long) -> Unit,
    id: Long?,
) {
    if (id == null) {
        onBack.value()
        return
    }
    val panel = panels[id] ?: return
    val progress = panel.progress
    if (progress.isSettled()) {
        panels.remove(id)
        // Only move the offset while this gesture is still the current one.
        if (tracker.current() == panel.id) {
            // Stored negated because AnimateTopTo passes -dragOffset into the commit. A progress
            // of 0.3 is stored as -0.3 and passed on as 0.3.
            state.dragOffset = -progress
        }
        // The finally block releases the tracker even if onBack throws.
        try {
            onBack.value()
        } finally {
            tracker.release(panel.id)
        }
    } else {
        onCancelled(id)
    }
}

@Composable
fun NavEntryHost(
    entry: NavEntry,
    index: Int,
    state: SwipeDismissState,
    saveableHolder: SaveableHolder,
    saveHolder: SaveHolder,
    transition: NavTransition,
    aboveTransition: NavTransition,
    metrics: NavMetrics,
    swipeDismissConfig: SwipeDismissConfig,
    containerSize: IntSize,
    layoutDirection: LayoutDirection,
    density: Density,
) {
    // Movable content remembered once per host, so the entry's composition can move with its state
    // kept.
    val decorator = remember { movableContentOf<@Composable () -> Unit> { content -> content() } }
    // Derived, so the host recomposes only when the packed flags change, not on every progress
    // frame.
    val flagsState = remember(state, index, entry, swipeDismissConfig) {
        derivedStateOf { entryFlags(state, index, entry, swipeDismissConfig) }
    }

    val entryStore = rememberEntryHolder(saveHolder, entry.key)
    // The low three bits select a Lifecycle.State. Its five ordinals all fit in three bits.
    val lifecycleOwner = rememberEntryOwner(Lifecycle.State.entries[flags(flagsState) and 7])
    val parentOwner = LocalNavigationEventDispatcherOwner.current
    // A child dispatcher is created only under a parent owner. It is enabled only for an entry at
    // or beyond progress that is not exiting.
    val dispatcherOwner = if (parentOwner != null) {
        rememberNavEntryDispatcherOwner(
            (flags(flagsState) and 8) != 0 && !entry.position.isExiting,
            parentOwner,
        )
    } else {
        null
    }
    // An entry at or beyond progress animates with its own transition, and one below it is moved
    // by the transition of the entry above.
    val activeTransition = if ((flags(flagsState) and 8) != 0) transition else aboveTransition

    val transformed = activeTransition.modifier(
        Modifier,
        DeltaSpec(state, index, entry.position.isExiting, metrics, containerSize, layoutDirection, density),
    )

    // In Leading mode, the rounded side is mirrored for right-to-left layouts.
    val clip = if ((flags(flagsState) and 0x10) != 0) {
        val radius = swipeDismissConfig.cornerRadius
        when (swipeDismissConfig.cornerMode) {
            CornerMode.All -> Modifier.clipCorners(radius, radius, radius, radius)
            CornerMode.Leading -> if (layoutDirection == LayoutDirection.Ltr) {
                Modifier.clipCorners(radius, 0.dp, 0.dp, radius)
            } else {
                Modifier.clipCorners(0.dp, radius, radius, 0.dp)
            }
        }
    } else {
        Modifier
    }

    // Consumes all pointer input before it reaches the entry's content.
    val blockInput = if ((flags(flagsState) and 0x20) != 0) {
        // The constant key starts the input coroutine once, without restarting it on
        // recomposition.
        Modifier.pointerInput("top.example.miuix.kmp.nav.blockInput") {
            awaitPointerEventScope {
                while (true) {
                    awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consume() }
                }
            }
        }
    } else {
        Modifier
    }

    // Keeps pointer input from falling through to entries drawn below.
    val opaqueInput = Modifier.pointerInput("top.example.miuix.kmp.nav.opaqueInput") {
        awaitPointerEventScope {
            while (true) {
                awaitPointerEvent()
            }
        }
    }

    // The content nests inside the back dispatcher owner, the entry store, the lifecycle owner,
    // the saveable provider keyed by entry.key and the movable decorator.
    Box(transformed.then(clip).then(blockInput).then(opaqueInput)) {
        ProvideNavEntryBackScope(dispatcherOwner) {
            KeepContent(entryStore) {
                ProvideEntryOwner(lifecycleOwner) {
                    saveableHolder.SaveableStateProvider(entry.key) {
                        decorator { entry.Content() }
                    }
                }
            }
        }
    }
}

/**
 * Bits 0-2 hold the entry's lifecycle state ordinal; bit 3 is set when the entry is at or
 * beyond the current progress, bit 4 when its corners are clipped and bit 5 when its input
 * is blocked.
 */
fun entryFlags(state: SwipeDismissState, index: Int, entry: NavEntry, config: SwipeDismissConfig): Int {
    // With progress 2.0, index 3 gives relative -1 and sets bit 3, while index 1 gives relative 1
    // and leaves it clear.
    val relative = state.progress.value - index
    // Whether a gesture is active is part of the lifecycle choice, so starting or clearing a
    // gesture can change the ordinal.
    var flags = entryLifecycleState(entry.position, relative, state.gesture != null).ordinal
    if (relative <= 0f) {
        flags = flags or 8
    }
    if (config.clipsCorners(relative)) {
        flags = flags or 0x10
    }
    return if (config.blocksInput(relative)) flags or 0x20 else flags
}

fun flags(flagsState: State<Int>): Int = flagsState.value

/**
 * The local is overridden only when a child owner exists; otherwise the parent's owner stays in
 * effect.
 */
@Composable
fun ProvideNavEntryBackScope(owner: NavigationEventDispatcherOwner?, content: @Composable () -> Unit) {
    if (owner != null) {
        CompositionLocalProvider(LocalNavigationEventDispatcherOwner provides owner, content)
    } else {
        content()
    }
}

/**
 * Launches once per target. The offset is read and reset first, and the effect exits if progress
 * is already at the target or already animating there. A drop in progress while a gesture is set
 * runs in Commit mode from the gesture's offset, and any other change runs in Programmatic mode.
 * The spec is read through updated state at launch.
 */
@Composable
fun AnimateTopTo(state: SwipeDismissState, target: Float, topSpec: NavAnimationSpec) {
    val currentSpec = rememberUpdatedState(topSpec)
    LaunchedEffect(target) {
        val offset = state.dragOffset
        state.dragOffset = 0f

        if (state.progress.value == target) return@LaunchedEffect
        if (state.progress.isRunning && state.progress.targetValue == target) return@LaunchedEffect

        val spec = currentSpec.value
        if (state.gesture != null && target < state.progress.value) {
            runTransition(state, TransitionMode.Commit, -offset) {
                state.progress.animateTo(target, spec.floatSpec)
            }
        } else {
            runTransition(state, TransitionMode.Programmatic, 0f) {
                state.progress.animateTo(target, spec.floatSpec)
            }
        }
    }
}

/**
 * The builder runs once against a fresh registry, and build() yields the lookup function.
 */
fun buildEntryRegistry(entryBuilder: ViewModelRegistry.() -> Unit): (BackStackItem) -> NavEntry {
    val registry = ViewModelRegistry()
    registry.entryBuilder()
    return registry.build()
}

/**
 * Creates one child dispatcher per parent, updates its enabled flag after each composition, and
 * disposes of it when the parent changes or the host leaves.
 */
@Composable
fun rememberNavEntryDispatcherOwner(
    enabled: Boolean,
    parent: NavigationEventDispatcherOwner,
): NavigationEventDispatcherOwner {
    val dispatcher = remember(parent) {
        NavigationEventDispatcher(parent.navigationEventDispatcher).also { it.isEnabled = enabled }
    }
    SideEffect {
        try {
            dispatcher.isEnabled = enabled
        } catch (e: IllegalStateException) {
            // Ignored when the dispatcher no longer accepts changes.
        }
    }
    DisposableEffect(dispatcher) {
        onDispose { dispatcher.dispose() }
    }
    // The owner object stays the same per dispatcher, so the composition local does not change on
    // recomposition.
    return remember(dispatcher) {
        object : NavigationEventDispatcherOwner {
            override val navigationEventDispatcher: NavigationEventDispatcher = dispatcher
        }
    }
}

/**
 * The safe cast turns a missing extra, or one of the wrong type, into null.
 */
fun NavEntry.getSwipeDismiss(): SwipeDismissBehavior? =
    extras["top.example.miuix.kmp.nav.swipeDismiss"] as? SwipeDismissBehavior

/**
 * As with the swipe extra, a value of any other type reads as null, and the display default
 * applies.
 */
val NavEntry.transition: NavTransition?
    get() = extras["top.example.miuix.kmp.nav.transition"] as? NavTransition
