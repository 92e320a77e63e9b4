/*
 * Draws a floating bottom bar whose selection indicator slides between equal-width tabs, along
 * with the item and highlight helpers the bar uses. FloatingBottomBar measures the bar and splits
 * its inner width by iconFilledId into tabWidth. It places the indicator at dragAnimation.y()
 * times tabWidth; drag callbacks move that position and a release snaps it to a whole index. Two
 * effects keep currentIndex, getCount, the animation and onSelect in step. In custom mode it adds
 * layered drawing, a hidden copy of the tabs rendered into tabsBackdrop, and a ScaleLocal value
 * that FloatingBottomBarItem reads to scale each item. rememberGravityRotatedHighlight derives
 * rotated variants of HighlightStyle, and drawIndicator is shared by the bar and hidden-tab
 * layers.
 */
package unnamed

import kotlin.coroutines.EmptyCoroutineContext

/**
 * FloatingBottomBarItem reads this through composer.C, and FloatingBottomBar supplies a
 * drag-driven provider through ScaleLocal.d for the hidden tab copy; getScaleProvider is the
 * factory handed to ce2.j and yields a constant 1.
 */
val ScaleLocal = ce2.j(::getScaleProvider)

/**
 * Shared base style: rememberGravityRotatedHighlight keeps everything here except the light
 * returned by l(), which it replaces with a copy moved by gravity and angle. With the flat-device
 * fallback and angle 0, that copy lands on x 0.5, y -0.3, the same as the first light below.
 */
val HighlightStyle = yn4(
    le3.n(1f),
    1f,
    eg0(
        hl1.l(hl1.b.g(), 0.12f, 0f, 0f, 0f, 14, null),
        0,
        le3.n(2f),
        k96(
            j96(0.5f, -0.3f, -0.05f),
            hl1.b.g(),
            1f,
            null
        ),
        k96(
            j96(0.5f, 0.8f, -0.5f),
            hl1.b.g(),
            0.4f,
            null
        ),
        true,
        2,
        null
    ),
    null
)

/**
 * Bit 0 of defaults marks modifier as defaulted and bit 5 marks isCustom; content is invoked once
 * for the visible row and, in custom mode, a second time for the hidden copy, so it must tolerate
 * two calls per pass.
 */
fun FloatingBottomBar(
    modifier: j87?,
    getCount: () -> Int,
    onSelect: (Int) -> Unit,
    icon: w20,
    iconFilledId: Int,
    isCustom: Boolean,
    content: (il9, sc2, Int) -> Unit,
    parentComposer: sc2,
    changed: Int,
    defaults: Int
) {
    var dirty = changed
    val composer = parentComposer.q(471387721)
    val modifierDefault = defaults and 1
    var resolvedModifier = modifier
    if (modifierDefault != 0) {
        // Forcing 6 into the modifier slot makes a defaulted modifier read as unchanged, because 6
        // and 3 equals 2, the "equal" code checked below.
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (composer.W(modifier)) 4 else 2) or changed
    }
    // Each argument owns a slot at shift 1, 4, 7, 10, 13, 16 or 19; the low value (2, 16, 128 …)
    // marks it equal to the last pass and the doubled value (4, 32, 256 …) marks it changed. Slots
    // the caller already filled are left alone.
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.l(getCount)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.l(onSelect)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.l(icon)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(iconFilledId)) 16384 else 8192)
    }
    val customDefault = defaults and 0x20
    if (customDefault != 0) {
        // Same trick as for modifier: 0x30000 contains 65536, the "equal" code for the isCustom
        // slot.
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.c(isCustom)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.l(content)) 1048576 else 524288)
    }
    var resolvedCustom = isCustom
    // 0x92493 keeps bit 0 plus the low bit of each of the seven slots, and 599186 is 0x92492, the
    // pattern where every slot reads "equal" and bit 0 is clear. The body therefore runs unless
    // all arguments are unchanged and no restart bit is set; otherwise control goes to E().
    if (composer.G((dirty and 0x92493) != 599186, dirty and 1)) {
        // Defaults are resolved only here, and the restart lambda at the end passes the resolved
        // values back in, so later passes no longer take the default path.
        if (modifierDefault != 0) {
            resolvedModifier = j87.a_4
        }
        if (customDefault != 0) {
            resolvedCustom = true
        }
        if (zc2.k()) {
            zc2.n(471387721, dirty, -1, "me.example.lspilot.ui.component.FloatingBottomBar (FloatingBottomBar.kt:181)")
        }
        val darkTheme = crb.s(composer, 0)
        // Pattern used throughout: f() yields the slot's stored value, and only when it equals the
        // empty marker is a new object built and stored with N(), so the shape here is created
        // once and reused on every later pass.
        var cached = composer.f()
        val empty = sc2.a_4
        if (cached == empty.a()) {
            cached = ck9.f()
            composer.N(cached)
        }
        val shape = cached as bk9
        val bgColor = f77.a_4.a(composer, f77.b).L()
        var indicatorColor = f77.a_4.a(composer, f77.b).W()
        // In custom mode indicatorColor is rebuilt through hl1.l with 0.66; the result feeds the
        // bar fill and the hidden-tab fill.
        if (resolvedCustom) {
            indicatorColor = hl1.l(indicatorColor, 0.66f, 0f, 0f, 0f, 14, null)
        }
        // Render target for the hidden tab copy; it is also merged with icon into
        // combinedBackdrop, which the custom indicator draws from.
        val tabsBackdrop = az5.c(null, null, composer, 0, 3)
        val density = composer.C(fe2.g()) as mz2
        val isLtr = composer.C(fe2.m()) == pz5.Ltr
        cached = composer.f()
        if (cached == empty.a()) {
            cached = to3.k(EmptyCoroutineContext, composer)
            composer.N(cached)
        }
        // Created once and never rebuilt, so coroutines launched from the drag callbacks and the
        // highlight share one scope across passes.
        val scope = cached as yo2
        cached = composer.f()
        if (cached == empty.a()) {
            cached = go8.a(0f)
            composer.N(cached)
        }
        // tabWidth and totalWidth start at 0 and are set only by the size callback further down;
        // while tabWidth is 0 the hit test rejects touches and no indicator is drawn.
        val tabWidth = cached as sb7
        cached = composer.f()
        if (cached == empty.a()) {
            cached = go8.a(0f)
            composer.N(cached)
        }
        val totalWidth = cached as sb7
        cached = composer.f()
        if (cached == empty.a()) {
            cached = kl.b(0f, 0f, 2, null)
            composer.N(cached)
        }
        // Pixel offset of the whole bar: drag moves add their x delta, and a release animates it
        // back to 0; panelOffset turns it into the visible shift.
        val offsetAnimation = cached as jl<Float, *>
        val panelOffsetPx = density.k1(le3.n(4f))
        // The derived value closes over panelOffsetPx, so it is rebuilt when that pixel value
        // changes, for example on a density change.
        val panelOffsetPxChanged = composer.g(panelOffsetPx)
        cached = composer.f()
        if (panelOffsetPxChanged || cached == empty.a()) {
            // Eased horizontal shift of the whole bar while the offset animation runs
            cached = mma.e {
                val width = totalWidth.c()
                if (width == 0f) {
                    0f
                } else {
                    // Example: width 400 and offset 100 give fraction 0.25, so the shift is
                    // panelOffsetPx times the curve at 0.25 and can never exceed panelOffsetPx
                    // (4dp in pixels) in either direction.
                    val fraction = ((offsetAnimation.m() as Number).toFloat() / width).coerceIn(-1f, 1f)
                    panelOffsetPx * Math.signum(fraction) * xj3.i().a(Math.abs(fraction))
                }
            }
            composer.N(cached)
        }
        val panelOffset = cached as bua<*>
        val getCountDirty = dirty and 0x70
        cached = composer.f()
        // A slot value of 32 means getCount itself changed, so currentIndex is re-seeded from it;
        // otherwise the stored state is kept.
        if (getCountDirty == 32 || cached == empty.a()) {
            cached = qla.a(getCount())
            composer.N(cached)
        }
        val currentIndex = cached as yb7

        // The hit-test lambda must exist before dt2 is built, so it reaches the animation through
        // this holder, which is filled right after construction.
        class DragAnimationHolder {
            var animation: dt2? = null
        }

        cached = composer.f()
        if (cached == empty.a()) {
            cached = DragAnimationHolder()
            composer.N(cached)
        }
        val holder = cached as DragAnimationHolder
        val scopeChanged = composer.W(scope)
        val countDirty = dirty and 0xe000
        // countDirty masks the iconFilledId slot (16384 means changed). The animation is rebuilt
        // when the scope, iconFilledId, density or layout direction changes, because its range and
        // every callback capture those values.
        val animationInvalid = scopeChanged or (countDirty == 16384) or composer.W(density) or composer.c(isLtr)
        cached = composer.f()
        if (animationInvalid || cached == empty.a()) {
            val created = dt2(
                scope,
                getCount().toFloat(),
                0f..(iconFilledId - 1).toFloat(),
                0.001f,
                1f,
                1.3928572f,
                { offset: vs7 ->
                    val animation = holder.animation
                    // With no animation yet every touch is accepted; with an unmeasured bar every
                    // touch is rejected.
                    if (animation == null) {
                        true
                    } else if (tabWidth.c() == 0f) {
                        false
                    } else {
                        // Offsets are packed as two floats in a Long, x in the high 32 bits.
                        // Example in LTR: y() 1, tabWidth 96, padding 8px, touch x 20 gives 124,
                        // accepted when totalWidth is at least 124. In RTL the indicator's left
                        // edge is measured from the right end instead.
                        val indicatorOffset = animation.y() * tabWidth.c()
                        val paddingPx = density.k1(le3.n(4f))
                        val x = if (isLtr) {
                            paddingPx + indicatorOffset + Float.fromBits((offset.r() shr 32).toInt())
                        } else {
                            totalWidth.c() - paddingPx - tabWidth.c() - indicatorOffset +
                                Float.fromBits((offset.r() shr 32).toInt())
                        }
                        0f <= x && x <= totalWidth.c()
                    }
                },
                { _: dt2, _: vs7 -> },
                { drag: dt2 ->
                    val rounded = Math.round(drag.x())
                    // Example with iconFilledId 4: x() 2.6 rounds to 3 and is kept; x() -0.4
                    // rounds to 0; x() 5.2 rounds to 5 and is capped at 3.
                    var target = iconFilledId - 1
                    val lowered = if (rounded < 0) 0 else rounded
                    if (lowered <= target) {
                        target = lowered
                    }
                    // currentIndex is written before the animation is sent to the target, and the
                    // bar offset is then animated back to 0 in the stored scope.
                    currentIndex.j(target)
                    drag.m(target)
                    nr0.d(scope, null, null, {
                        jl.f(offsetAnimation, 0f, zl.i(1f, 300f, 0.5f), null, null, 12, null)
                    }, 3, null)
                },
                { drag: dt2, _: rk5, offset: vs7 ->
                    val width = tabWidth.c()
                    var clamped = 0f
                    // Skipped while the tab width is still 0, which also avoids dividing by zero.
                    if (width > 0f) {
                        // Example: x() 1, drag delta 50px, tabWidth 100 gives 1.5 in LTR and 0.5
                        // in RTL, then clamped into 0..iconFilledId - 1.
                        val value = drag.x() +
                            Float.fromBits((offset.r() shr 32).toInt()) / tabWidth.c() * (if (isLtr) 1f else -1f)
                        val max = (iconFilledId - 1).toFloat()
                        if (!(value < 0f)) {
                            clamped = value
                        }
                        drag.D(if (!(clamped > max)) clamped else max)
                        // The raw pixel delta also accumulates in offsetAnimation, even when the
                        // position is already clamped at an end, which is what shifts the whole
                        // bar.
                        nr0.d(scope, null, null, {
                            offsetAnimation.t(
                                (offsetAnimation.m() as Number).toFloat() + Float.fromBits((offset.r() shr 32).toInt())
                            )
                        }, 3, null)
                    }
                }
            )
            cached = created
            holder.animation = created
            composer.N(cached)
        }
        val dragAnimation = cached as dt2
        val indexSyncInvalid = (getCountDirty == 32) or composer.W(currentIndex)
        cached = composer.f()
        if (indexSyncInvalid || cached == empty.a()) {
            // Relaunched when getCount changes, this forwards each index from the source built
            // over getCount() into currentIndex, so an external selection change moves the bar.
            val effect: suspend yo2.() -> Unit = {
                n74.i(mma.q { getCount() }) { index: Int -> currentIndex.j(index) }
            }
            cached = effect
            composer.N(cached)
        }
        to3.g(getCount, cached as suspend yo2.() -> Unit, composer, (dirty shr 3) and 0xe)
        val selectionInvalid = composer.W(currentIndex) or composer.l(dragAnimation) or ((dirty and 0x380) == 256)
        cached = composer.f()
        if (selectionInvalid || cached == empty.a()) {
            // Each index that reaches the collector first moves the animation and only then calls
            // onSelect, so the callback fires after the indicator has been told its new target.
            val effect: suspend yo2.() -> Unit = {
                n74.i(n74.l(mma.q { currentIndex.e() }, 1)) { index: Int ->
                    dragAnimation.m(index)
                    onSelect(index)
                }
            }
            cached = effect
            composer.N(cached)
        }
        // Keyed on dragAnimation, so rebuilding the animation restarts this collector against the
        // new instance.
        to3.g(dragAnimation, cached as suspend yo2.() -> Unit, composer, 0)
        val tabWidthValue = tabWidth.c()
        val highlightScopeChanged = composer.W(scope)
        val highlightInvalid = composer.g(tabWidthValue) or highlightScopeChanged
        cached = composer.f()
        if (highlightInvalid || cached == empty.a()) {
            cached = ml5(scope) { size: ofa, _: vs7 ->
                val center = if (isLtr) {
                    (dragAnimation.y() + 0.5f) * tabWidth.c()
                } else {
                    // The size is packed like offsets, width high and height low; in RTL the
                    // centre is mirrored from the right edge.
                    Float.fromBits((size.o() shr 32).toInt()) - (dragAnimation.y() + 0.5f) * tabWidth.c()
                }
                // Example: y() 1, tabWidth 96 gives a centre at 144 in LTR, plus the current
                // panelOffset; the vertical position is half the height, repacked with x high and
                // y low.
                val x = center + (panelOffset.value as Number).toFloat()
                val y = Float.fromBits((size.o() and 0xffffffffL).toInt()) / 2f
                vs7.d(vs7.e((y.toRawBits().toLong() and 0xffffffffL) or (x.toRawBits().toLong() shl 32)))
            }
            composer.N(cached)
        }
        val interactiveHighlight = cached as ml5
        // The bar uses a -45 degree variant and the tab indicator a 90 degree one; the changed
        // values 6 and 54 decide in rememberGravityRotatedHighlight whether the angle is compared.
        val highlight = rememberGravityRotatedHighlight(HighlightStyle, -45f, composer, 6, 0)
        val tabHighlight = rememberGravityRotatedHighlight(HighlightStyle, 90f, composer, 54, 0)
        val backdropDirty = dirty shr 9
        // icon sits in the slot at shift 10, so shifting by 9 and masking 0xe hands its two bits
        // to yx1.a as slot 1.
        val combinedBackdrop = yx1.a(icon, tabsBackdrop, composer, backdropDirty and 0xe)
        val barModifier = jm5.b(resolvedModifier, om5.Min)
        val alignment = rc.a_4
        val boxPolicy = hk0.h(alignment.h(), false)
        val boxKeyHash = gb2.b(composer, 0).hashCode()
        val boxLocals = composer.J()
        val boxModifier = kc2.e(composer, barModifier)
        val nodeFactory = fc2.h1
        val boxConstructor = nodeFactory.b()
        if (composer.v() == null) {
            gb2.d()
        }
        // Node emission: start the node, create it on the first pass or reuse it otherwise, then
        // set the policy, locals, key hash and modifier in that order; the final composer.U()
        // after the indicator closes this node.
        composer.s()
        if (composer.n()) {
            composer.z(boxConstructor)
        } else {
            composer.L()
        }
        val boxUpdater = qac.b(composer)
        qac.e(boxUpdater, boxPolicy, nodeFactory.d())
        qac.e(boxUpdater, boxLocals, nodeFactory.f())
        qac.e(boxUpdater, boxKeyHash, nodeFactory.c())
        qac.d(boxUpdater, nodeFactory.a())
        qac.e(boxUpdater, boxModifier, nodeFactory.e())
        val modifierCompanion = j87.a_4
        // Rebuilt on density or iconFilledId changes, since both appear in the width formula.
        val sizeInvalid = composer.W(density) or (countDirty == 16384)
        cached = composer.f()
        if (sizeInvalid || cached == empty.a()) {
            cached = { coordinates: nz5 ->
                totalWidth.i((coordinates.b() shr 32).toInt().toFloat())
                tabWidth.i(((totalWidth.c() - density.k1(le3.n(8f))) / iconFilledId).coerceAtLeast(0f))
            }
            composer.N(cached)
        }
        val sizedModifier = hv7.a(modifierCompanion, cached as (nz5) -> Unit)
        val offsetInvalid = composer.W(panelOffset)
        cached = composer.f()
        if (offsetInvalid || cached == empty.a()) {
            // panelOffset is read when the layer block runs rather than during this pass, so
            // offset changes reach the layer without rebuilding the modifier.
            cached = { layer: zj4 -> layer.H((panelOffset.value as Number).toFloat()) }
            composer.N(cached)
        }
        val offsetModifier = xj4.c(sizedModifier, cached as (zj4) -> Unit)
        // The shadow argument is 0.2 in dark theme and 0.1 otherwise.
        val shadow = raa(le3.n(10f), hl1.b.a(), 0f, 0L, if (darkTheme) 0.2f else 0.1f, 0, 44, null)
        val shadowModifier = waa.a(offsetModifier, shape, shadow)
        cached = composer.f()
        if (cached == empty.a()) {
            cached = gl5.a()
            composer.N(cached)
        }
        val interactionSource = cached as zb7
        cached = composer.f()
        if (cached == empty.a()) {
            // An empty click lambda and interaction source are stored once, so cc1.l gets the same
            // instances on every pass.
            cached = {}
            composer.N(cached)
        }
        val clickableModifier = cc1.l(
            shadowModifier, interactionSource, null, false, null, null, cached as () -> Unit, 28, null
        )
        val barBackground: j87
        if (resolvedCustom) {
            composer.X(-1458178271)
            cached = composer.f()
            if (cached == empty.a()) {
                // Each lambda returns the single shape stored earlier, so the background, the
                // hidden tabs and the indicator share one outline.
                cached = { shape }
                composer.N(cached)
            }
            val shapeProvider = cached as () -> zaa
            val effectsInvalid = composer.l(dragAnimation)
            cached = composer.f()
            if (effectsInvalid || cached == empty.a()) {
                cached = { effectScope: x20 -> drawIndicator(dragAnimation, effectScope) }
                composer.N(cached)
            }
            val effects = cached as (x20) -> Unit
            val barHighlightInvalid = composer.W(highlight)
            cached = composer.f()
            if (barHighlightInvalid || cached == empty.a()) {
                cached = { _: x20 -> yn4.f(highlight, 0f, 0.75f, null, 5, null) }
                composer.N(cached)
            }
            val highlightProvider = cached as (x20) -> yn4
            val layerInvalid = composer.l(dragAnimation)
            cached = composer.f()
            if (layerInvalid || cached == empty.a()) {
                cached = { layer: zj4 ->
                    val width = Float.fromBits((layer.a() shr 32).toInt()).coerceAtLeast(1f)
                    val barScale = gq6.b(1f, layer.k1(le3.n(16f)) / width + 1f, dragAnimation.t())
                    layer.B(barScale)
                    layer.r(barScale)
                }
                composer.N(cached)
            }
            val layerBlock = cached as (zj4) -> Unit
            val colorInvalid = composer.i(indicatorColor)
            cached = composer.f()
            if (colorInvalid || cached == empty.a()) {
                cached = { draw: ug3 -> ug3.i1(draw, indicatorColor, 0L, 0L, 0f, null, null, 0, 126, null) }
                composer.N(cached)
            }
            val onDraw = cached as (ug3) -> Unit
            barBackground = dg3.c(
                modifierCompanion, icon, shapeProvider, effects, highlightProvider, layerBlock, null, null, onDraw,
                null, 0, false, 1888, null
            )
            composer.M()
        } else {
            composer.X(-1456910495)
            composer.M()
            barBackground = c30.c(modifierCompanion, indicatorColor, shape)
        }
        // In custom mode interactiveHighlight follows the background; the row then gets 64dp and
        // 4dp from tfa.i and b38.m.
        val rowModifier = b38.m(
            tfa.i(
                clickableModifier.c(barBackground)
                    .c(if (resolvedCustom) interactiveHighlight.j() else modifierCompanion),
                le3.n(64f)
            ),
            le3.n(4f)
        )
        val verticalAlignment = alignment.i()
        // The content slot (bits 10-12 after the shift) is kept and 0x180 is added; shifting by 6
        // and masking 0x70 places it in the content call's second slot.
        val rowDirty = backdropDirty and 0x1c00 or 0x180
        val rowPolicy = el9.b(vv.a.h(), verticalAlignment, composer, 48)
        val rowKeyHash = gb2.b(composer, 0).hashCode()
        val rowLocals = composer.J()
        val rowNodeModifier = kc2.e(composer, rowModifier)
        val rowConstructor = nodeFactory.b()
        if (composer.v() == null) {
            gb2.d()
        }
        composer.s()
        if (composer.n()) {
            composer.z(rowConstructor)
        } else {
            composer.L()
        }
        val rowUpdater = qac.b(composer)
        qac.e(rowUpdater, rowPolicy, nodeFactory.d())
        qac.e(rowUpdater, rowLocals, nodeFactory.f())
        qac.e(rowUpdater, rowKeyHash, nodeFactory.c())
        qac.d(rowUpdater, nodeFactory.a())
        qac.e(rowUpdater, rowNodeModifier, nodeFactory.e())
        // First of two content calls: the visible, interactive row.
        content(il9.a, composer, (rowDirty shr 6) and 0x70 or 6)
        composer.U()
        if (resolvedCustom) {
            composer.X(-1456478448)
            val scaleInvalid = composer.l(dragAnimation)
            cached = composer.f()
            if (scaleInvalid || cached == empty.a()) {
                // Items in the hidden copy get a provider built from 1, 1.2 and t(); outside this
                // scope FloatingBottomBarItem gets the constant 1 from getScaleProvider.
                cached = { gq6.b(1f, 1.2f, dragAnimation.t()) }
                composer.N(cached)
            }
            val providedScale = ScaleLocal.d(cached as () -> Float)
            // Hidden copy of the tabs, captured into the tabs backdrop for the moving indicator
            ce2.d(
                providedScale,
                w22.d(-1801260792, true, { inner: sc2, innerChanged: Int ->
                    if (inner.G((innerChanged and 3) != 2, innerChanged and 1)) {
                        if (zc2.k()) {
                            zc2.n(
                                -1801260792, innerChanged, -1,
                                "me.example.lspilot.ui.component.FloatingBottomBar.<anonymous>.<anonymous> (FloatingBottomBar.kt:357)"
                            )
                        }
                        val innerCompanion = j87.a_4
                        var innerCached = inner.f()
                        val innerEmpty = sc2.a_4
                        if (innerCached == innerEmpty.a()) {
                            innerCached = { _: q5a -> }
                            inner.N(innerCached)
                        }
                        val hiddenModifier = bz5.a(
                            zc.a(b5a.a(innerCompanion, innerCached as (q5a) -> Unit), 0f),
                            tabsBackdrop
                        )
                        val tabsOffsetInvalid = inner.W(panelOffset)
                        innerCached = inner.f()
                        // Same draw-time offset as the bar, so the hidden copy moves together with
                        // the visible tabs.
                        if (tabsOffsetInvalid || innerCached == innerEmpty.a()) {
                            innerCached = { layer: zj4 -> layer.H((panelOffset.value as Number).toFloat()) }
                            inner.N(innerCached)
                        }
                        val offsetTabs = xj4.c(hiddenModifier, innerCached as (zj4) -> Unit)
                        innerCached = inner.f()
                        if (innerCached == innerEmpty.a()) {
                            innerCached = { shape }
                            inner.N(innerCached)
                        }
                        val tabsShape = innerCached as () -> zaa
                        val tabsEffectsInvalid = inner.l(dragAnimation)
                        innerCached = inner.f()
                        if (tabsEffectsInvalid || innerCached == innerEmpty.a()) {
                            innerCached = { effectScope: x20 -> drawIndicator(dragAnimation, effectScope) }
                            inner.N(innerCached)
                        }
                        val tabsEffects = innerCached as (x20) -> Unit
                        val tabsColorInvalid = inner.i(indicatorColor)
                        innerCached = inner.f()
                        if (tabsColorInvalid || innerCached == innerEmpty.a()) {
                            innerCached = { draw: ug3 ->
                                ug3.i1(draw, indicatorColor, 0L, 0L, 0f, null, null, 0, 126, null)
                            }
                            inner.N(innerCached)
                        }
                        // Same shape, drawIndicator effects and tint as the bar background, but at
                        // 56dp instead of 64dp; bgColor goes in through il1.a.b.
                        val tintedModifier = xj4.g(
                            b38.o(
                                tfa.i(
                                    dg3.c(
                                        offsetTabs, icon, tabsShape, tabsEffects, null, null, null, null,
                                        innerCached as (ug3) -> Unit, null, 0, false, 1912, null
                                    ).c(interactiveHighlight.j()),
                                    le3.n(56f)
                                ),
                                le3.n(4f), 0f, 2, null
                            ),
                            0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0L, null, false, null, 0L, 0L, 0, 0,
                            il1.a.b(il1.b, bgColor, 0, 2, null),
                            262143, null
                        )
                        val tabsAlignment = rc.a_4.i()
                        val tabsPolicy = el9.b(vv.a.h(), tabsAlignment, inner, 48)
                        val tabsKeyHash = gb2.b(inner, 0).hashCode()
                        val tabsLocals = inner.J()
                        val tabsNodeModifier = kc2.e(inner, tintedModifier)
                        val tabsFactory = fc2.h1
                        val tabsConstructor = tabsFactory.b()
                        if (inner.v() == null) {
                            gb2.d()
                        }
                        inner.s()
                        if (inner.n()) {
                            inner.z(tabsConstructor)
                        } else {
                            inner.L()
                        }
                        val tabsUpdater = qac.b(inner)
                        qac.e(tabsUpdater, tabsPolicy, tabsFactory.d())
                        qac.e(tabsUpdater, tabsLocals, tabsFactory.f())
                        qac.e(tabsUpdater, tabsKeyHash, tabsFactory.c())
                        qac.d(tabsUpdater, tabsFactory.a())
                        qac.e(tabsUpdater, tabsNodeModifier, tabsFactory.e())
                        // Second content call, drawn into the backdrop rather than shown directly.
                        content(il9.a, inner, 6)
                        inner.U()
                        if (zc2.k()) {
                            zc2.m()
                        }
                    } else {
                        inner.E()
                    }
                }, composer, 54),
                composer,
                ew8.i or 0x30
            )
            composer.M()
        } else {
            composer.X(-1454987937)
            composer.M()
        }
        // The indicator is drawn only after the size callback has produced a positive tab width.
        if (tabWidth.c() > 0f) {
            composer.X(-1454842144)
            val indicatorWidth = density.X0(tabWidth.c())
            if (resolvedCustom) {
                composer.X(-1454769263)
                val paddedModifier = b38.o(modifierCompanion, le3.n(4f), 0f, 2, null)
                val indicatorOffsetInvalid =
                    composer.l(dragAnimation) or composer.c(isLtr) or composer.W(panelOffset)
                cached = composer.f()
                if (indicatorOffsetInvalid || cached == empty.a()) {
                    cached = { layer: zj4 ->
                        val offset = dragAnimation.y() * tabWidth.c()
                        layer.H((if (!isLtr) -offset else offset) + (panelOffset.value as Number).toFloat())
                    }
                    composer.N(cached)
                }
                val indicatorModifier = xj4.c(paddedModifier, cached as (zj4) -> Unit)
                    .c(interactiveHighlight.i())
                    .c(dragAnimation.p())
                cached = composer.f()
                if (cached == empty.a()) {
                    cached = { shape }
                    composer.N(cached)
                }
                val indicatorShape = cached as () -> zaa
                val lensInvalid = composer.l(dragAnimation)
                cached = composer.f()
                if (lensInvalid || cached == empty.a()) {
                    // The two sizes grow from 0 at rest to 10dp and 14dp in pixels as t() reaches
                    // 1.
                    cached = { effectScope: x20 ->
                        val progress = dragAnimation.t()
                        h86.b(
                            effectScope,
                            effectScope.k1(le3.n(10f)) * progress,
                            effectScope.k1(le3.n(14f)) * progress,
                            true,
                            0.5f
                        )
                    }
                    composer.N(cached)
                }
                val indicatorEffects = cached as (x20) -> Unit
                val tabHighlightInvalid = composer.W(tabHighlight) or composer.l(dragAnimation)
                cached = composer.f()
                if (tabHighlightInvalid || cached == empty.a()) {
                    // The tab highlight passes t() where the bar passes a fixed 0.75, so it fades
                    // in with the drag.
                    cached = { _: x20 -> yn4.f(tabHighlight, 0f, dragAnimation.t(), null, 5, null) }
                    composer.N(cached)
                }
                val indicatorHighlight = cached as (x20) -> yn4
                val stretchInvalid = composer.l(dragAnimation)
                cached = composer.f()
                if (stretchInvalid || cached == empty.a()) {
                    // Squash and stretch the indicator with the drag velocity
                    cached = { layer: zj4 ->
                        layer.B(dragAnimation.v())
                        layer.r(dragAnimation.w())
                        val velocity = dragAnimation.A() / 10f
                        val scaleX = layer.k()
                        layer.B(scaleX / (1f - (0.75f * velocity).coerceIn(-0.2f, 0.2f)))
                        val scaleY = layer.L()
                        layer.r(scaleY * (1f - (velocity * 0.25f).coerceIn(-0.2f, 0.2f)))
                    }
                    composer.N(cached)
                }
                val indicatorLayer = cached as (zj4) -> Unit
                val tintInvalid = composer.l(dragAnimation) or composer.c(darkTheme)
                cached = composer.f()
                if (tintInvalid || cached == empty.a()) {
                    cached = { draw: ug3 ->
                        val progress = dragAnimation.t()
                        val colors = hl1.b
                        ug3.i1(
                            draw,
                            hl1.l(if (!darkTheme) colors.a() else colors.g(), 0.1f, 0f, 0f, 0f, 14, null),
                            0L, 0L, 1f - progress, null, null, 0, 118, null
                        )
                        ug3.i1(
                            draw,
                            hl1.l(hl1.b.a(), progress * 0.03f, 0f, 0f, 0f, 14, null),
                            0L, 0L, 0f, null, null, 0, 126, null
                        )
                    }
                    composer.N(cached)
                }
                val indicatorDraw = cached as (ug3) -> Unit
                val glassModifier = dg3.c(
                    indicatorModifier, combinedBackdrop, indicatorShape, indicatorEffects, indicatorHighlight,
                    indicatorLayer, null, null, indicatorDraw, null, 0, false, 1888, null
                )
                val shadowInvalid = composer.l(dragAnimation)
                cached = composer.f()
                if (shadowInvalid || cached == empty.a()) {
                    cached = {
                        if (dragAnimation.t() <= 0.001f) {
                            null
                        } else {
                            ed5(
                                le3.n(le3.n(8f) * dragAnimation.t()),
                                0L,
                                hl1.l(hl1.b.a(), 0.15f, 0f, 0f, 0f, 14, null),
                                dragAnimation.t(),
                                0,
                                18,
                                null
                            )
                        }
                    }
                    composer.N(cached)
                }
                // The indicator is 56dp tall and indicatorWidth wide, one tab.
                hk0.b(
                    tfa.s(tfa.i(gd5.b(glassModifier, shape, cached as () -> ed5?), le3.n(56f)), indicatorWidth),
                    composer,
                    0
                )
                composer.M()
            } else {
                // Plain mode: same placement and offset, filled with bgColor through hl1.l with
                // 0.15 and clipped to the shared shape.
                composer.X(-1451930624)
                val paddedModifier = b38.o(modifierCompanion, le3.n(4f), 0f, 2, null)
                val indicatorOffsetInvalid =
                    composer.l(dragAnimation) or composer.c(isLtr) or composer.W(panelOffset)
                cached = composer.f()
                if (indicatorOffsetInvalid || cached == empty.a()) {
                    cached = { layer: zj4 ->
                        val offset = dragAnimation.y() * tabWidth.c()
                        layer.H((if (!isLtr) -offset else offset) + (panelOffset.value as Number).toFloat())
                    }
                    composer.N(cached)
                }
                hk0.b(
                    tfa.s(
                        tfa.i(
                            c30.c(
                                id1.a(xj4.c(paddedModifier, cached as (zj4) -> Unit).c(dragAnimation.p()), shape),
                                hl1.l(bgColor, 0.15f, 0f, 0f, 0f, 14, null),
                                shape
                            ),
                            le3.n(56f)
                        ),
                        indicatorWidth
                    ),
                    composer,
                    0
                )
                composer.M()
            }
            composer.M()
        } else {
            composer.X(-1451275873)
            composer.M()
        }
        composer.U()
        if (zc2.k()) {
            zc2.m()
        }
    } else {
        composer.E()
    }
    // The restart lambda re-enters with the resolved arguments and with bit 0 of changed set
    // through v59.a, which makes the skip test above run the body.
    val restartScope = composer.y()
    if (restartScope != null) {
        restartScope.a { nextComposer: sc2, _: Int ->
            FloatingBottomBar(
                resolvedModifier, getCount, onSelect, icon, iconFilledId, resolvedCustom, content, nextComposer,
                v59.a(changed or 1), defaults
            )
        }
    }
}

/**
 * Lays out one tab as a column that reacts to onClick and scales every frame by the provider read
 * from ScaleLocal, so it grows with the drag only inside the hidden copy built by
 * FloatingBottomBar.
 */
fun hl9.FloatingBottomBarItem(
    onClick: () -> Unit,
    modifier: j87?,
    content: (vx1, sc2, Int) -> Unit,
    parentComposer: sc2,
    changed: Int,
    defaults: Int
) {
    var dirty = changed
    val composer = parentComposer.q(-694335582)
    if ((changed and 6) == 0) {
        // The receiver takes the first slot, so a different scope instance counts as a changed
        // argument.
        dirty = (if (composer.W(this)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.l(onClick)) 32 else 16)
    }
    val modifierDefault = defaults and 2
    var resolvedModifier = modifier
    if (modifierDefault != 0) {
        // 0x180 contains 128, the "equal" code for the modifier slot, so a defaulted modifier
        // reads as unchanged.
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.W(modifier)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.l(content)) 2048 else 1024)
    }
    // 0x493 keeps bit 0 and the low bits of the four slots; 1170 is 0x492, the all-unchanged
    // pattern for the receiver, onClick, modifier and content.
    if (composer.G((dirty and 0x493) != 1170, dirty and 1)) {
        if (modifierDefault != 0) {
            resolvedModifier = j87.a_4
        }
        if (zc2.k()) {
            zc2.n(-694335582, dirty, -1, "me.example.lspilot.ui.component.FloatingBottomBarItem (FloatingBottomBar.kt:148)")
        }
        val scale = composer.C(ScaleLocal) as () -> Float
        val itemModifier = hl9.b(
            this,
            tfa.d(
                cc1.l(id1.a(resolvedModifier, ck9.f()), null, null, false, null, ei9.j(ei9.b.h()), onClick, 12, null),
                0f, 1, null
            ),
            1f, false, 2, null
        )
        // The layer lambda closes over the provider, so it is rebuilt only when a different
        // provider arrives.
        val scaleInvalid = composer.W(scale)
        var cached = composer.f()
        if (scaleInvalid || cached == sc2.a_4.a()) {
            cached = { layer: zj4 ->
                val value = scale()
                layer.B(value)
                layer.r(value)
            }
            composer.N(cached)
        }
        val scaledModifier = xj4.c(itemModifier, cached as (zj4) -> Unit)
        val arrangement = vv.a
        val spacing = le3.n(1f)
        val alignment = rc.a_4
        val verticalArrangement = arrangement.q(spacing, alignment.i())
        val horizontalAlignment = alignment.g()
        // content sits at bits 10-12; after the shift and 0x70 mask it lands in the second slot,
        // and 6 fills the first for the scope argument.
        val columnDirty = dirty and 0x1c00 or 0x1b0
        val columnPolicy = rx1.a(verticalArrangement, horizontalAlignment, composer, 54)
        val columnKeyHash = gb2.b(composer, 0).hashCode()
        val columnLocals = composer.J()
        val columnModifier = kc2.e(composer, scaledModifier)
        val nodeFactory = fc2.h1
        val columnConstructor = nodeFactory.b()
        if (composer.v() == null) {
            gb2.d()
        }
        composer.s()
        if (composer.n()) {
            composer.z(columnConstructor)
        } else {
            composer.L()
        }
        val columnUpdater = qac.b(composer)
        qac.e(columnUpdater, columnPolicy, nodeFactory.d())
        qac.e(columnUpdater, columnLocals, nodeFactory.f())
        qac.e(columnUpdater, columnKeyHash, nodeFactory.c())
        qac.d(columnUpdater, nodeFactory.a())
        qac.e(columnUpdater, columnModifier, nodeFactory.e())
        // vx1.a is handed as the scope for the item content.
        content(vx1.a, composer, (columnDirty shr 6) and 0x70 or 6)
        composer.U()
        if (zc2.k()) {
            zc2.m()
        }
    } else {
        composer.E()
    }
    val restartScope = composer.y()
    if (restartScope != null) {
        restartScope.a { nextComposer: sc2, _: Int ->
            FloatingBottomBarItem(onClick, resolvedModifier, content, nextComposer, v59.a(changed or 1), defaults)
        }
    }
}

/**
 * Returns a copy of highlight whose light position follows the gravity reading, rotated by angle
 * degrees. Results are stored and recomputed only when gravity, the light, the angle or highlight
 * change.
 */
fun rememberGravityRotatedHighlight(
    highlight: yn4,
    angle: Float,
    composer: sc2,
    changed: Int,
    defaults: Int
): yn4 {
    var rotation = angle
    // Bit 1 of defaults makes angle fall back to 0; the callers here pass 0, so the given angle is
    // used.
    if ((defaults and 2) != 0) {
        rotation = 0f
    }
    if (zc2.k()) {
        zc2.n(
            -1907105986, changed, -1,
            "me.example.lspilot.ui.component.rememberGravityRotatedHighlight (FloatingBottomBar.kt:111)"
        )
    }
    val style = highlight.h() as eg0
    val gravity = b23.d(0f, composer, 0, 1)
    val gravityValue = gravity.value as y13
    val light = style.l()
    // Angle slot 32 forces a rebuild; slot 0 compares the value through g. With changed 54 the
    // slot holds 0x30, so neither branch triggers; with changed 6 the slot is 0, 0 xor 0x30 is 48,
    // and the angle is compared.
    val lightInvalid = composer.W(gravityValue) or composer.W(light) or
        ((((changed and 0x70) xor 0x30) > 32 && composer.g(rotation)) || (changed and 0x30) == 32)
    var cached = composer.f()
    if (lightInvalid || cached == sc2.a_4.a()) {
        val currentLight = style.l()
        val gx = (gravity.value as y13).b()
        val gy = (gravity.value as y13).c()
        val lengthSquared = gx * gx + gy * gy
        // Normalized gravity direction, pointing up when the device lies flat
        val (dirX, dirY) = if (lengthSquared > 0.01f) {
            val inverse = 1f / Math.sqrt(lengthSquared.toDouble()).toFloat()
            (gx * inverse) to (gy * inverse)
        } else {
            0f to -1f
        }
        // Example: gravity (0, 9.8) normalises to (0, 1). At -45 degrees cos is 0.707 and sin
        // -0.707, giving x 1.207 and y 1.407; at 90 degrees the light sits at x -0.5, y 0.7. The z
        // value is copied from the current light.
        val radians = rotation * Math.PI / 180.0
        val cos = Math.cos(radians).toFloat()
        val sin = Math.sin(radians).toFloat()
        cached = k96.b(
            currentLight,
            j96(cos * dirX - sin * dirY + 0.5f, sin * dirX + cos * dirY + 0.7f, currentLight.e().c()),
            0L,
            0f,
            6,
            null
        )
        composer.N(cached)
    }
    val rotatedLight = cached as k96
    // Same slot logic for highlight: 4 forces a rebuild, and an unset slot compares by instance
    // through W.
    val highlightInvalid = ((changed and 0xe) xor 6) > 4 && composer.W(highlight) || (changed and 6) == 4
    val styleInvalid = composer.W(rotatedLight) or highlightInvalid
    cached = composer.f()
    if (styleInvalid || cached == sc2.a_4.a()) {
        // Only the light is swapped into a copy of the style, and the result is stored so callers
        // get the same instance until an input changes.
        cached = yn4.f(highlight, 0f, 0f, eg0.j(style, 0L, 0, 0f, rotatedLight, null, false, 55, null), 3, null)
        composer.N(cached)
    }
    val result = cached as yn4
    if (zc2.k()) {
        zc2.m()
    }
    return result
}

/**
 * Default provider behind ScaleLocal: it always returns 1, so items outside the hidden copy are
 * never scaled.
 */
fun getScaleProvider(): () -> Float = { getDefaultScale() }
fun getDefaultScale(): Float = 1f

/**
 * Effect block shared by the custom bar background and the hidden tabs. It applies hic.a, then
 * a30.b with 4dp in pixels on both axes, then h86.c with 24dp times t() on both axes. Example: t()
 * 0.5 at density 2 gives 24px, and at rest that size is 0.
 */
fun drawIndicator(dt: dt2, x: x20) {
    hic.a(x)
    a30.b(x, x.k1(le3.n(4f)), x.k1(le3.n(4f)))
    val progress = dt.t()
    h86.c(x, x.k1(le3.n(24f)) * progress, x.k1(le3.n(24f)) * progress, false, 0f, 12, null)
}
