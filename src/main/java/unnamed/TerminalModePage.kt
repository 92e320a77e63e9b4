/*
 * Renders a settings page for choosing between the "proot" and "chroot" terminal modes.
 * TerminalModePage creates one saveable MutableState<String> and passes it down through
 * mainContent, buildModeItems, modeSection and modeSectionContent. modeSectionContent draws two
 * ModeEntry rows and marks a row selected when the state equals its literal. Tapping a row goes
 * through selectProot or selectChroot into applyMode. applyMode updates the state, writes the mode
 * and the chosen flag to AppPreferences, and shows a message.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TerminalModePage(onBack: () -> Unit) {
    val context = LocalContext.current
    // The selection is seeded from AppPreferences.terminal_mode only the first time. After that,
    // rememberSaveable keeps it across recreation, even if the preference changes elsewhere.
    val modeState = rememberSaveable { createModeState() }

    // The padding the scaffold gives its content lambda is handed to mainContent, so the list
    // starts below the top bar.
    PageScaffold(
        topBar = { topBarContent(onBack) },
    ) { padding -> mainContent(modeState, context, padding) }
}

@Composable
fun topBarContent(onBack: () -> Unit) {
    // Status bar insets are applied to the whole column, so both the bar and its divider sit below
    // the status bar.
    Column(modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars)) {
        TopBar(
            title = stringResource(Strings.terminalModeTitle),
            navigationIcon = { iconButtonContent(onBack) },
        )
        // The header divider uses 12% alpha, while the divider between entries uses 8%.
        HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f))
    }
}

@Composable
fun iconButtonContent(onBack: () -> Unit) {
    NavigationIconButton(onClick = onBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }
}

@Composable
fun mainContent(modeState: MutableState<String>, context: Context, padding: PaddingValues) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(horizontal = 12.dp),
        // Keeps the last item clear of the navigation bar
        contentPadding = PaddingValues(
            bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 12.dp,
        ),
    ) { buildModeItems(modeState, context, this) }
}

/**
 * Reads the preference once, when rememberSaveable first runs its initializer.
 */
fun createModeState(): MutableState<String> = mutableStateOf(AppPreferences.terminal_mode)

fun getModeValue(modeState: MutableState<String>): String = modeState.value

fun setModeValue(modeState: MutableState<String>, mode: String) { modeState.value = mode }

fun buildModeItems(modeState: MutableState<String>, context: Context, scope: LazyListScope) {
    // Inside item, this is the LazyItemScope, and it is passed on as itemScope.
    scope.item { modeSection(modeState, context, this) }
    scope.item { }
}

@Composable
fun modeSection(modeState: MutableState<String>, context: Context, itemScope: LazyItemScope) {
    SectionHeader(
        text = stringResource(Strings.modeSectionTitle),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    )
    SettingsCard(modifier = Modifier.fillMaxWidth()) { modeSectionContent(modeState, context, this) }
}

@Composable
fun modeSectionContent(modeState: MutableState<String>, context: Context, columnScope: ColumnScope) {
    val prootTitle = stringResource(Strings.prootTitle)
    val prootSummary = stringResource(Strings.prootSummary)
    // Reading the state here makes a mode change recompose both rows, which moves the checkmark.
    ModeEntry(prootTitle, prootSummary, getModeValue(modeState) == "proot") { selectProot(context, modeState) }
    HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f))
    val chrootTitle = stringResource(Strings.chrootTitle)
    val chrootSummary = stringResource(Strings.chrootSummary)
    ModeEntry(chrootTitle, chrootSummary, getModeValue(modeState) == "chroot") { selectChroot(context, modeState) }
}

@Composable
fun ModeEntry(title: String, subtitle: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the width not used by the check icon, pushing the icon to
        // the end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                fontSize = 17.sp,
                color = if (selected) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.onSurface,
            )
            Text(
                text = subtitle,
                modifier = Modifier.padding(top = 2.dp),
                fontSize = 13.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // Only the selected row draws the icon, so unselected rows let the text span the full
        // width.
        if (selected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }
}

/**
 * This literal must match the one compared in modeSectionContent, or the row never shows as
 * selected.
 */
fun selectProot(context: Context, modeState: MutableState<String>) { applyMode(context, modeState, "proot") }

fun selectChroot(context: Context, modeState: MutableState<String>) { applyMode(context, modeState, "chroot") }

fun applyMode(context: Context, modeState: MutableState<String>, mode: String) {
    // Tapping the row that is already selected does nothing, so preferences are not rewritten and
    // no message appears. For example, with the state at "proot", tapping proot returns here.
    if (getModeValue(modeState) == mode) return

    // Updating the state triggers recomposition, so the UI reflects the new mode right away.
    setModeValue(modeState, mode)
    AppPreferences.terminal_mode = mode
    // The chosen flag is set to true on every real change and is never cleared here.
    AppPreferences.terminal_mode_chosen = true

    showMessage(context.getString(Strings.modeChangedMessage))
}
