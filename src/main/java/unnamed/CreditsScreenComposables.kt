/*
 * Shows the credits list: a collapsing top bar with a back button above a lazy list of one card
 * per credit entry. CreditsScreen starts with an empty list, asks CreditsRepository to load
 * entries once, and recomposes when the callback stores them. One scroll behavior links the list's
 * scrolling to the bar's collapse. When blur is on, one blur state is shared: the list's Box is
 * its source and BlurredBar draws from it.
 */
package unnamed

import me.yun.lspilot.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import dev.chrisbanes.haze.hazeSource
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.CardDefaults
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.MiuixScrollBehavior
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.utils.PressFeedbackType
import top.yukonga.miuix.kmp.utils.overScrollVertical

@Composable
fun CreditsScreen() {
    val navigator = LocalNavigator.current
    val linkHandler = LocalUriHandler.current
    // Density is needed only to turn the navigation bar inset, measured in pixels, into dp for the
    // list's bottom padding.
    val globalState = LocalDensity.current

    // One instance serves both sides: the list feeds scroll deltas into its
    // nestedScrollConnection, and the top bar reads its state to collapse.
    val scrollBehavior = MiuixScrollBehavior()
    // Starts empty, so the list draws no cards until the repository callback replaces the whole
    // list.
    val credits = remember { mutableStateOf(emptyList<CreditItem>()) }

    // A null result means blur is off; every use below checks for null before applying haze or
    // choosing the bar color.
    val backgroundSrc = rememberBlurState(LocalBlurEnabled.current)

    // With blur on the bar stays transparent so the blurred content shows through; otherwise it
    // uses the surface color.
    val bgColor = if (backgroundSrc != null) Color.Transparent else MiuixTheme.colorScheme.surface

    // Keyed on Unit, so loading starts once when the screen enters composition rather than on each
    // recomposition; writing credits.value then recomposes the list.
    LaunchedEffect(Unit) {
        CreditsRepository.loadCredits(this) { list ->
            credits.value = list
        }
    }

    // Content insets keep only the horizontal sides of the system bars and display cutout; the top
    // space comes from the bar through paddingValues, and the bottom navigation bar inset is added
    // by hand in the list padding.
    Scaffold(
        topBar = {
            // The bar blurs the content behind it as it collapses
            BlurredBar(backgroundSrc, false, { scrollBehavior.state.collapsedFraction }) {
                TopAppBar(
                    title = stringResource(R.string.credits),
                    color = bgColor,
                    navigationIcon = {
                        IconButton(onClick = { navigator.back() }) {
                            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    scrollBehavior = scrollBehavior
                )
            }
        },
        contentWindowInsets = WindowInsets.systemBars
            .union(WindowInsets.displayCutout)
            .only(WindowInsetsSides.Horizontal)
    ) { paddingValues ->
        val layoutDirection = LocalLayoutDirection.current
        // Marking this Box as the haze source lets the blurred top bar sample the list scrolling
        // beneath it; with blur off no modifier is added.
        Box(
            modifier = if (backgroundSrc != null) Modifier.hazeSource(backgroundSrc) else Modifier
        ) {
            // Insets go into contentPadding rather than a padding modifier, so cards can scroll
            // under the bars while the first and last cards still rest clear of them.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .nestedScroll(scrollBehavior.nestedScrollConnection)
                    .overScrollVertical(),
                contentPadding = PaddingValues(
                    start = paddingValues.calculateStartPadding(layoutDirection) + 12.dp,
                    top = paddingValues.calculateTopPadding() + 8.dp,
                    end = paddingValues.calculateEndPadding(layoutDirection) + 12.dp,
                    bottom = with(globalState) {
                        // Example: a 48 px navigation bar at density 2 gives 24 dp, plus 12 dp
                        // makes 36 dp of bottom padding.
                        WindowInsets.navigationBars.only(WindowInsetsSides.Bottom).getBottom(this).toDp()
                    } + 12.dp
                ),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(credits.value) { item ->
                    CreditPersonCard(item, linkHandler)
                }
            }
        }
    }
}

/**
 * Builds one tappable card for a credit entry; a null url makes the tap do nothing, though the
 * tilt press feedback still plays.
 */
@Composable
private fun CreditPersonCard(item: CreditItem, linkHandler: UriHandler) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.defaultColors(),
        pressFeedbackType = PressFeedbackType.Tilt,
        showIndication = true,
        onClick = { item.url?.let { linkHandler.openUri(it) } }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The secondary container color fills the 48 dp circle behind the fallback icon and
            // behind the avatar image.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(MiuixTheme.colorScheme.secondaryContainer),
                contentAlignment = Alignment.Center
            ) {
                // With no avatar URL a smaller Person icon is centered in the circle; both
                // branches use the entry name as content description.
                if (item.avatarUrl != null) {
                    AsyncImage(
                        model = item.avatarUrl,
                        contentDescription = item.name,
                        modifier = Modifier
                            .size(48.dp)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Icon(
                        imageVector = Icons.Default.Person,
                        contentDescription = item.name,
                        modifier = Modifier.size(28.dp),
                        tint = MiuixTheme.colorScheme.onSecondaryContainer
                    )
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
            // Weight 1 gives the text column all width left after the avatar and spacer, which
            // lets long names end in an ellipsis instead of widening the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = item.name,
                    color = MiuixTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // A subtitle resource wins over the license, and a description resource over the
                // plain text; for example, a null subtitleRes with an empty license gives a blank
                // roleText, so the role line is left out.
                val roleText = item.subtitleRes?.let { res -> stringResource(res) } ?: item.license
                val descText = item.descriptionRes?.let { res -> stringResource(res) } ?: item.descriptionText
                if (roleText.isNotBlank()) {
                    Text(
                        text = roleText,
                        modifier = Modifier.padding(top = 2.dp),
                        color = MiuixTheme.colorScheme.onSurfaceSecondary,
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The description may wrap to two lines and uses the secondary text color with
                // alpha set to 0.7, so it sits below the role line.
                if (descText.isNotBlank()) {
                    Text(
                        text = descText,
                        modifier = Modifier.padding(top = 2.dp),
                        color = MiuixTheme.colorScheme.onSurfaceSecondary.copy(alpha = 0.7f),
                        fontSize = 12.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
