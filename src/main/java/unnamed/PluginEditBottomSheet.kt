/*
 * Builds a bottom sheet for creating or editing a plugin's name, author, version and description.
 * PluginEditBottomSheet owns four remembered string states. It fills them when the sheet becomes
 * visible, either from the plugin file at pluginPath or with blanks and version 1.0.0. It passes
 * them down through pluginEditSheetBody and editFieldsContent into a LazyColumn of labelled text
 * fields, whose callbacks write back into the same states. The check button runs submitPlugin only
 * while name and author are non-blank. On success that writes or creates the project through
 * PluginListViewModel, rescans the plugin list and closes the sheet.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.extra.SuperBottomSheet
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * Each section is its own lazy item, always in the order name, author, version, description.
 */
fun LazyListScope.addContentSections(
    name: String,
    onNameChange: (String) -> Unit,
    author: String,
    onAuthorChange: (String) -> Unit,
    version: String,
    onVersionChange: (String) -> Unit,
    desc: String,
    onDescChange: (String) -> Unit
) {
    item { nameSection(name, onNameChange) }
    item { authorSection(author, onAuthorChange) }
    item { versionSection(version, onVersionChange) }
    item { descSection(desc, onDescChange) }
}

/**
 * The field is controlled: its text comes only from name, so typed input appears only after
 * onNameChange stores it and recomposition passes it back.
 */
@Composable
fun LazyItemScope.nameSection(name: String, onNameChange: (String) -> Unit) {
    DialogLabel(stringResource(StringRes.pluginNameLabel))
    AppTextField(
        value = name,
        onValueChange = onNameChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = stringResource(StringRes.pluginNameHint),
        enabled = true,
        singleLine = true
    )
}

@Composable
fun LazyItemScope.authorSection(author: String, onAuthorChange: (String) -> Unit) {
    // The spacer sits above the label, so every section after the first is set 12 dp below the one
    // before, with no gap above the name field.
    Spacer(Modifier.height(12.dp))
    // This field is stored under info.prop's "author" key and the last one under "desc" (as
    // PluginInfo, the main.java template and the MCP plugins read them), so they are labelled so.
    DialogLabel(stringResource(StringRes.pluginAuthorLabel))
    AppTextField(
        value = author,
        onValueChange = onAuthorChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = stringResource(StringRes.pluginAuthorHint),
        enabled = true,
        singleLine = true
    )
}

@Composable
fun LazyItemScope.versionSection(version: String, onVersionChange: (String) -> Unit) {
    Spacer(Modifier.height(12.dp))
    DialogLabel(stringResource(StringRes.pluginVersionLabel))
    AppTextField(
        value = version,
        onValueChange = onVersionChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = stringResource(StringRes.pluginVersionLabel),
        enabled = true,
        singleLine = true
    )
}

@Composable
fun LazyItemScope.descSection(desc: String, onDescChange: (String) -> Unit) {
    Spacer(Modifier.height(12.dp))
    DialogLabel(stringResource(StringRes.pluginDescLabel))
    AppTextField(
        value = desc,
        onValueChange = onDescChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = stringResource(StringRes.pluginDescHint),
        enabled = true,
        singleLine = true
    )
}

@Composable
fun PluginEditSheetContent(
    name: String,
    author: String,
    version: String,
    desc: String,
    canSubmit: Boolean,
    onNameChange: (String) -> Unit,
    onAuthorChange: (String) -> Unit,
    onVersionChange: (String) -> Unit,
    onDescChange: (String) -> Unit
) {
    // The bottom padding is the navigation bar inset plus 12 dp, so the last field can scroll
    // clear of the system bar. For example, a 48 dp bar gives 60 dp.
    val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 12.dp
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(top = 12.dp, bottom = bottomInset)
    ) {
        addContentSections(name, onNameChange, author, onAuthorChange, version, onVersionChange, desc, onDescChange)
    }
}

/**
 * These helpers only read or write a MutableState's value. Reading value inside a composable
 * subscribes it to later writes, which is what makes the fields and canSubmit recompose on each
 * change.
 */
fun setNameValue(state: MutableState<String>, value: String) {
    state.value = value
}

fun getNameValue(state: MutableState<String>): String = state.value

fun getAuthorValue(state: MutableState<String>): String = state.value

fun setAuthorValue(state: MutableState<String>, value: String) {
    state.value = value
}

fun getVersionValue(state: MutableState<String>): String = state.value

fun setVersionValue(state: MutableState<String>, value: String) {
    state.value = value
}

fun getDescValue(state: MutableState<String>): String = state.value

fun setDescValue(state: MutableState<String>, value: String) {
    state.value = value
}

@Composable
fun submitButton(canSubmit: Boolean, onSubmit: () -> Unit) {
    // While canSubmit is false the button still takes clicks but does nothing. submitIcon shows
    // the same flag through its tint.
    IconButton(onClick = { invokeIfTrue(canSubmit, onSubmit) }) { submitIcon(canSubmit) }
}

fun invokeIfTrue(condition: Boolean, action: () -> Unit) {
    if (condition) action()
}

@Composable
fun editFieldsContent(
    canSubmit: Boolean,
    nameState: MutableState<String>,
    authorState: MutableState<String>,
    versionState: MutableState<String>,
    descState: MutableState<String>
) {
    // Each change callback writes straight into its state, so the states held by
    // PluginEditBottomSheet are the only store for the fields' text.
    PluginEditSheetContent(
        name = getNameValue(nameState),
        author = getAuthorValue(authorState),
        version = getVersionValue(versionState),
        desc = getDescValue(descState),
        canSubmit = canSubmit,
        onNameChange = { value -> setNameValue(nameState, value) },
        onAuthorChange = { value -> setAuthorValue(authorState, value) },
        onVersionChange = { value -> setVersionValue(versionState, value) },
        onDescChange = { value -> setDescValue(descState, value) }
    )
}

@Composable
fun dismissButton(onDismiss: () -> Unit) {
    IconButton(onClick = onDismiss) { }
}

@Composable
fun pluginEditSheetBody(
    density: Density,
    canSubmit: Boolean,
    nameState: MutableState<String>,
    authorState: MutableState<String>,
    versionState: MutableState<String>,
    descState: MutableState<String>
) {
    // Re-provides the density captured by PluginEditBottomSheet, so the fields are laid out with
    // the caller's density rather than whatever the sheet's own content scope supplies.
    CompositionLocalProvider(LocalDensity provides density) {
        editFieldsContent(canSubmit, nameState, authorState, versionState, descState)
    }
}

@Composable
fun submitIcon(canSubmit: Boolean) {
    Icon(
        imageVector = Icons.Filled.Check,
        contentDescription = stringResource(StringRes.confirmDescription),
        tint = if (canSubmit) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.outline
    )
}

@Composable
fun DialogLabel(text: String) {
    // A small medium-weight caption drawn 6 dp above the field it names.
    Text(
        text = text,
        modifier = Modifier.padding(bottom = 6.dp),
        color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium
    )
}

fun submitPlugin(
    pluginPath: String?,
    pluginViewModel: PluginListViewModel,
    packageName: String,
    context: Context,
    onDismiss: () -> Unit,
    nameState: MutableState<String>,
    authorState: MutableState<String>,
    versionState: MutableState<String>,
    descState: MutableState<String>
) {
    // Existing plugins are rewritten in place, otherwise a new Java project is created
    val success = if (pluginPath != null) {
        pluginViewModel.writeModuleInfo(pluginPath, getNameValue(nameState), getAuthorValue(authorState), getVersionValue(versionState), getDescValue(descState))
    } else {
        pluginViewModel.createPluginProject(packageName, getNameValue(nameState), getAuthorValue(authorState), getVersionValue(versionState), getDescValue(descState), "java")
    }
    // On failure nothing changes: the sheet stays open with the entered values kept, so the user
    // can submit again.
    if (success) {
        // The list is rescanned with refresh before dismissing, so the new or changed plugin shows
        // once the sheet closes.
        pluginViewModel.scanPlugins(context, packageName, refresh = true)
        onDismiss()
    }
}

@Composable
fun PluginEditBottomSheet(
    isVisible: Boolean,
    packageName: String,
    pluginPath: String?,
    onDismiss: () -> Unit
) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so this sheet acts
    // on the same PluginListViewModel as other composables under that owner.
    val pluginViewModel = viewModel<PluginListViewModel>()
    val context = LocalContext.current
    // Read here in the caller's composition and handed to the sheet content through
    // pluginEditSheetBody.
    val density = LocalDensity.current

    // remember keeps these states across recompositions. Closing the sheet does not clear them;
    // only the effect below reloads them when the sheet is shown again.
    val nameState = remember { mutableStateOf("") }
    val authorState = remember { mutableStateOf("") }
    val versionState = remember { mutableStateOf("1.0.0") }
    val descState = remember { mutableStateOf("") }

    val isEdit = pluginPath != null

    // Keyed on isVisible and pluginPath, the effect reruns whenever the sheet opens or the target
    // plugin changes. It does nothing while hidden.
    LaunchedEffect(isVisible, pluginPath) {
        if (isVisible) {
            if (pluginPath != null) {
                // If no plugin is found for the path, every field falls back to the new-plugin
                // defaults: empty strings and version 1.0.0.
                val plugin = pluginViewModel.getPluginFile(pluginPath)
                setNameValue(nameState, plugin?.name ?: "")
                setAuthorValue(authorState, plugin?.author ?: "")
                setVersionValue(versionState, plugin?.version ?: "1.0.0")
                setDescValue(descState, plugin?.desc ?: "")
            } else {
                setNameValue(nameState, "")
                setAuthorValue(authorState, "")
                setVersionValue(versionState, "1.0.0")
                setDescValue(descState, "")
            }
        }
    }

    // Only name and author gate submission. Version and description may be blank.
    // This reads the states, so it is recomputed on every keystroke.
    val canSubmit = getNameValue(nameState).isNotBlank() && getAuthorValue(authorState).isNotBlank()
    // The lambda captures the state objects rather than their values, so submitPlugin reads the
    // text as it is at click time.
    val onSubmit = {
        submitPlugin(
            pluginPath = pluginPath,
            pluginViewModel = pluginViewModel,
            packageName = packageName,
            context = context,
            onDismiss = onDismiss,
            nameState = nameState,
            authorState = authorState,
            versionState = versionState,
            descState = descState
        )
    }

    // The title picks the edit or new string by whether pluginPath is set. The left button and a
    // dismiss request both call onDismiss, which leaves hiding the sheet to the caller through
    // isVisible.
    SuperBottomSheet(
        show = isVisible,
        onDismissRequest = onDismiss,
        title = stringResource(if (isEdit) StringRes.editPluginTitle else StringRes.newPluginTitle),
        leftAction = { dismissButton(onDismiss) },
        rightAction = { submitButton(canSubmit, onSubmit) },
        backgroundColor = MiuixTheme.colorScheme.surface,
        content = { pluginEditSheetBody(density, canSubmit, nameState, authorState, versionState, descState) }
    )
}
