/*
 * Builds an about screen in which a fixed header (app icon, name and version) sits behind a
 * scrolling list of link cards. AboutScreenMiuix owns the LazyListState and turns the scroll
 * position of the list's first item, "logoSpacer", into a 0..1 scrollProgress. It passes that
 * state to AboutContent, and it also drives the top bar's background color and title alpha.
 * AboutContent fades and shrinks the header parts in a staggered order as progress grows, while
 * the list slides over them. Two haze states are used: one from the Scaffold content feeds the top
 * bar blur, and a local one backs the glass effects on the icon and the card.
 */
package unnamed

import me.yun.lspilot.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.collections.listOf
import kotlin.ranges.coerceIn
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.CardDefaults
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.SmallTopAppBar
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.extra.SuperArrow
import top.yukonga.miuix.kmp.icon.MiuixIcons
import top.yukonga.miuix.kmp.icon.icons.useful.Back
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.utils.overScrollVertical
import top.yukonga.miuix.kmp.utils.scrollEndHaptic

/**
 * Draws the header behind a LazyColumn whose first item is an empty box sized to cover the header,
 * so scrolling that box away uncovers nothing and lets the cards move up over the header.
 */
@Composable
fun AboutContent(paddingValues: PaddingValues, listState: LazyListState, scrollProgress: Float, aboutInfo: AboutInfo, callbacks: AboutCallbacks) {
    val layoutDirection = LocalLayoutDirection.current
    val unitConverter = LocalDensity.current
    // Local haze state remembered per composition; it is attached through sourceModifier of
    // HeaderBlurBox and read as the backdrop by the liquidGlass modifiers below.
    val backgroundSource = remember { HazeState() }
    val enableBlur = LocalBlurEnabled.current
    // Glass needs both the blur setting and isGlassSupported(); otherwise the card falls back to
    // the opaque cardColor and no icon halo is drawn.
    val useGlass = enableBlur && isGlassSupported()
    val cardColor = MiuixTheme.colorScheme.surfaceContainer

    // Placeholder height used until the header Column is first measured; onSizeChanged then
    // replaces it, which resizes the logoSpacer item.
    var headerHeightDp by remember { mutableStateOf(300.dp) }

    // Each fraction ramps from 0 to 1 over a 0.15-wide window of scrollProgress, staggered:
    // version text over 0.05–0.2, name over 0.2–0.35, icon over 0.35–0.5. For example, at progress
    // 0.275 the name fraction is 0.075 / 0.15 = 0.5, the version text is fully faded and the icon
    // is untouched.
    val textSmallFraction = ((scrollProgress - 0.05f) / 0.15f).coerceIn(0f, 1f)
    val textLargeFraction = ((scrollProgress - 0.2f) / 0.15f).coerceIn(0f, 1f)
    val iconFraction = ((scrollProgress - 0.35f) / 0.15f).coerceIn(0f, 1f)

    // Scaffold padding resolved for the current layout direction, with bottom padding dropped; the
    // navigation bar inset is added instead by the Spacer at the end of the list.
    val contentPadding =
        PaddingValues(
            start = paddingValues.calculateStartPadding(layoutDirection),
            top = paddingValues.calculateTopPadding(),
            end = paddingValues.calculateEndPadding(layoutDirection),
        )
    // Header sits 40dp lower than the list's top padding.
    val headerPaddingWithIcon =
        PaddingValues(
            start = paddingValues.calculateStartPadding(layoutDirection),
            top = paddingValues.calculateTopPadding() + 40.dp,
            end = paddingValues.calculateEndPadding(layoutDirection),
        )

    // contentSource hands HeaderBlurBox 1 - scrollProgress as a lambda, so it reads the latest
    // value when invoked.
    HeaderBlurBox(
        blurEnabled = useGlass,
        modifier =
            Modifier.fillMaxSize(),
        sourceModifier = Modifier.hazeSource(backgroundSource),
        enableShadow = true,
        blendColor = useGlass,
        contentSource = { 1f - scrollProgress },
    ) {
        // onSizeChanged comes after padding in the chain, so it reports the column's inner height
        // without the padding; that pixel height is converted to dp with the current density.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = headerPaddingWithIcon.calculateStartPadding(layoutDirection),
                        top = headerPaddingWithIcon.calculateTopPadding() + 52.dp,
                        end = headerPaddingWithIcon.calculateEndPadding(layoutDirection),
                    )
                    .onSizeChanged { size ->
                        headerHeightDp = with(unitConverter) { size.height.toDp() }
                    },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // clipToBounds keeps the halo drawn inside this 100dp box from spilling over.
            Box(
                contentAlignment = Alignment.Center,
                modifier =
                    Modifier
                        .size(100.dp)
                        .clipToBounds()
                        .graphicsLayer {
                            // The graphicsLayer block reads iconFraction, so alpha goes from 1 to
                            // 0 and scale from 1 to 0.95 as the icon window passes.
                            alpha = 1f - iconFraction
                            val scale = 1f - iconFraction * 0.05f
                            scaleX = scale
                            scaleY = scale
                        },
            ) {
                // Optional glass halo behind the launcher image, drawn at 55% alpha with Screen
                // blending over the local backdrop.
                if (useGlass) {
                    Spacer(
                        modifier =
                            Modifier
                                .size(160.dp)
                                .graphicsLayer { alpha = 0.55f }
                                .liquidGlass(
                                    backdrop = backgroundSource,
                                    shape = RoundedCornerShape(80.dp),
                                    blurRadius = 80f,
                                    tint = GlassTint(listOf(TintLayer(MiuixTheme.colorScheme.surface.copy(alpha = 0.66f)))),
                                    blendMode = BlendMode.Screen,
                                    enabled = true,
                                ),
                    )
                }
                Image(
                    painter = painterResource(id = R.drawable.ic_launcher_foreground),
                    contentDescription = "icon",
                    modifier = Modifier.size(100.dp),
                )
            }
            // The name uses the middle fade window, textLargeFraction.
            Text(
                text = aboutInfo.appName,
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 5.dp)
                    .graphicsLayer {
                        alpha = 1f - textLargeFraction
                        val scale = 1f - textLargeFraction * 0.05f
                        scaleX = scale
                        scaleY = scale
                    },
                color = MiuixTheme.colorScheme.onSurface,
                fontSize = 35.sp,
                fontWeight = FontWeight.Bold,
            )
            // Renders the version, e.g. versionName "1.2" and versionCode 5 give "v1.2(5)"; it
            // fades first because it uses textSmallFraction.
            Text(
                text = "v${aboutInfo.versionName}(${aboutInfo.versionCode})",
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer {
                        alpha = 1f - textSmallFraction
                        val scale = 1f - textSmallFraction * 0.05f
                        scaleX = scale
                        scaleY = scale
                    },
                color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }

        // Declared after the header inside the same box, so it draws over the header; its scroll
        // state is the one AboutScreenMiuix reads to compute scrollProgress.
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxSize()
                    .scrollEndHaptic()
                    .overScrollVertical(),
            state = listState,
            contentPadding =
                PaddingValues(
                    start = contentPadding.calculateStartPadding(layoutDirection),
                    top = contentPadding.calculateTopPadding(),
                    end = contentPadding.calculateEndPadding(layoutDirection),
                ),
        ) {
            // Spacer for icon + title
            item(key = "logoSpacer") {
                // The two top paddings differ by exactly 40dp, so this height is headerHeightDp +
                // 52 + 40 + 126 = headerHeightDp + 218dp; a 180dp header gives a 398dp spacer. It
                // puts back the padding that onSizeChanged left out, plus a gap below the version
                // text.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(
                                headerHeightDp + 52.dp +
                                    headerPaddingWithIcon.calculateTopPadding() -
                                    contentPadding.calculateTopPadding() + 126.dp,
                            ),
                    contentAlignment = Alignment.TopCenter,
                ) {}
            }

            // The key "about" keeps this item identified apart from the spacer keyed "logoSpacer",
            // which scrollProgress looks up by key.
            item(key = "about") {
                Box {
                    // Makes the item at least as tall as the viewport so the header can scroll away completely
                    Spacer(modifier = Modifier.fillParentMaxHeight())
                    // Column overlays the full-height Spacer inside the Box, so the cards start at
                    // the top of the item.
                    Column(
                        modifier = Modifier.padding(bottom = 12.dp),
                    ) {
                        // With an empty links list the whole card is skipped, including the
                        // licenses and debug entries; only the bottom inset spacer remains.
                        if (aboutInfo.links.isNotEmpty()) {
                            val baseModifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 12.dp)
                                    .padding(bottom = 12.dp)
                            // With glass on, the card gets a 16dp rounded glass backdrop;
                            // otherwise an empty Modifier leaves it plain.
                            val cardModifier =
                                if (useGlass) {
                                    Modifier.liquidGlass(
                                        backdrop = backgroundSource,
                                        shape = RoundedCornerShape(16.dp),
                                        blurRadius = 60f,
                                        tint = GlassTint(listOf(TintLayer(MiuixTheme.colorScheme.surface.copy(alpha = 0.66f)))),
                                        enabled = true,
                                    )
                                } else {
                                    Modifier
                                }
                            // The container color is transparent under glass so the glass modifier
                            // shows through; without glass it is the theme's surfaceContainer.
                            Card(
                                modifier = baseModifier.then(cardModifier),
                                colors = CardDefaults.defaultColors(
                                    color = if (useGlass) Color.Transparent else cardColor,
                                    contentColor = Color.Transparent,
                                ),
                            ) {
                                // One arrow row per link, in list order; each click passes only
                                // that link's url to onLinkClicked.
                                aboutInfo.links.forEach { link ->
                                    SuperArrow(
                                        title = link.title,
                                        onClick = { callbacks.onLinkClicked(link.url) },
                                    )
                                }
                                SuperArrow(
                                    title = stringResource(R.string.about_open_source_licenses),
                                    onClick = callbacks.onNavigateToOpenSourceLicenses,
                                )
                                // The debug check is remembered, so it runs once while this card
                                // stays in composition.
                                val showDebugItems = remember { DebugFlags.isDebugBuild() }
                                if (showDebugItems) {
                                    SuperArrow(
                                        title = stringResource(R.string.about_crash_handler_test),
                                        onClick = callbacks.onNavigateToCrashHandlerTest,
                                    )
                                }
                            }
                        }
                        // Adds the navigation bar height at the bottom, because contentPadding
                        // carries no bottom inset.
                        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
                    }
                }
            }
        }
    }
}

/**
 * Owns the list state and scroll progress, builds the top bar from them, and wraps AboutContent in
 * a haze source for the bar's blur.
 */
@Composable
fun AboutScreenMiuix(
    aboutInfo: AboutInfo,
    callbacks: AboutCallbacks,
) {
    val listState = rememberLazyListState()

    // 滚动进度：LazyColumn距顶偏移量 vs "logoSpacer" item 高度
    val scrollProgress by
        remember {
            // Recomposes readers only when the computed value changes. Once any item after the
            // first is at the top, the spacer has left the viewport and progress is 1. Otherwise
            // it is the scroll offset over the spacer's pixel size, e.g. 100 / 400 = 0.25. If the
            // spacer is not in the visible items or has zero size, progress is 0, which avoids a
            // division by zero.
            derivedStateOf {
                val firstIndex = listState.firstVisibleItemIndex
                if (firstIndex > 0) return@derivedStateOf 1f

                val logoItem =
                    listState.layoutInfo.visibleItemsInfo
                        .firstOrNull { it.key == "logoSpacer" }
                if (logoItem != null && logoItem.size > 0) {
                    val offset = listState.firstVisibleItemScrollOffset
                    (offset.toFloat() / logoItem.size).coerceIn(0f, 1f)
                } else {
                    0f
                }
            }
        }

    // A null result means no blur; a non-null state is both the haze source for the content Box
    // and the input to BlurredBar.
    val earlyBlur = rememberBlurState(LocalBlurEnabled.current)
    // The bar blurs only once the header is fully scrolled away and a blur state exists.
    val blurActive = earlyBlur != null && scrollProgress == 1f
    // The bar is transparent while the header shows or while blur is active; only a fully scrolled
    // screen without blur gets the opaque surface color.
    val topBarColor =
        if (blurActive) {
            Color.Transparent
        } else if (scrollProgress == 1f) {
            MiuixTheme.colorScheme.surface
        } else {
            Color.Transparent
        }
    Scaffold(
        topBar = {
            BlurredBar(
                hazeState = earlyBlur,
                alwaysBlur = blurActive,
                progress = { 0f },
            ) {
                // Title alpha ramps over 0.35–1.0, starting as the icon begins to fade; at
                // progress 0.675 it is 0.325 / 0.65 = 0.5.
                SmallTopAppBar(
                    title = aboutInfo.title,
                    modifier = Modifier.windowInsetsPadding(
                        WindowInsets.displayCutout.union(WindowInsets.systemBars).only(WindowInsetsSides.Horizontal),
                    ),
                    color = topBarColor,
                    titleColor = MiuixTheme.colorScheme.onBackground.copy(
                        alpha = ((scrollProgress - 0.35f) / 0.65f).coerceIn(0f, 1f),
                    ),
                    navigationIcon = {
                        val layoutDirection = LocalLayoutDirection.current
                        IconButton(
                            onClick = callbacks.onBack,
                        ) {
                            // The back arrow is mirrored horizontally in right-to-left layouts.
                            Icon(
                                imageVector = MiuixIcons.Useful.Back,
                                tint = MiuixTheme.colorScheme.onBackground,
                                contentDescription = null,
                                modifier = Modifier.graphicsLayer { scaleX = if (layoutDirection == LayoutDirection.Rtl) -1f else 1f },
                            )
                        }
                    },
                    defaultWindowInsetsPadding = false,
                )
            }
        },
        contentWindowInsets = WindowInsets.navigationBars.add(WindowInsets.displayCutout).only(WindowInsetsSides.Horizontal),
    ) { paddingValues ->
        Box(
            modifier =
                if (earlyBlur != null) Modifier.hazeSource(earlyBlur) else Modifier,
        ) {
            // The same listState and scrollProgress feed both the header animations and the top
            // bar, so they stay in step.
            AboutContent(
                paddingValues = paddingValues,
                listState = listState,
                scrollProgress = scrollProgress,
                aboutInfo = aboutInfo,
                callbacks = callbacks,
            )
        }
    }
}
