/*
 * Lists the prompt presets from PromptPresetStore and lets the user choose the active one, or add,
 * edit and delete presets. The screen keeps no copy of the data. It rereads the presets and the
 * active id whenever the version counter changes, and every write calls the store first and then
 * bumps version. Two nullable state slots drive the dialogs. editing opens the edit dialog, where
 * an empty id means a new preset, and deleting opens the delete confirmation. Setting either one
 * back to null closes its dialog.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import me.yun.lspilot.R

/** 一条系统提示词预设。 */
data class PromptPreset(val id: String, val name: String, val content: String)

/**
 * 提示词预设页：选中的预设作为聊天的系统提示词（PromptPresetStore.getActivePrompt）。
 * 可新建、编辑、删除预设；"default" 来自 asset ai-system-prompt.md，不能删除。
 */
@Composable
fun PromptScreen() {
    val navigator = LocalNavigator.current
    val context = LocalContext.current
    // 每次改动后加一，重新读取列表与当前选中项
    var version by remember { mutableStateOf(0) }
    /**
     * Keyed on version, the store is read only on the first composition and after each bump. A
     * write without version++ would leave the list and the radio selection stale.
     */
    val presets = remember(version) { PromptPresetStore.getPresets(context) }
    val activeId = remember(version) { PromptPresetStore.getActivePromptId(context) }
    // 正在编辑的预设；id 为空表示新建
    var editing by remember { mutableStateOf<PromptPreset?>(null) }
    var deleting by remember { mutableStateOf<PromptPreset?>(null) }

    Column(Modifier.fillMaxSize()) {
        AppTopBar(
            title = stringResource(R.string.prompt_title),
            containerColor = MaterialTheme.colorScheme.surface,
            navigationIcon = {
                IconButton(onClick = { navigator.back() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
            },
            actions = {
                IconButton(onClick = { editing = PromptPreset("", "", "") }) {
                    Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.prompt_add))
                }
            },
        )
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
            // Rows are keyed by preset id, so ids must be unique; LazyColumn throws on duplicate
            // keys.
            items(presets, key = { it.id }) { preset ->
                Card(
                    Modifier.fillMaxWidth().padding(vertical = 6.dp).clickable {
                        // Tapping the card and tapping the radio button do the same thing: make
                        // this preset active and reread.
                        PromptPresetStore.setActivePrompt(context, preset.id)
                        version++
                    }
                ) {
                    Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(selected = preset.id == activeId, onClick = {
                            PromptPresetStore.setActivePrompt(context, preset.id)
                            version++
                        })
                        Column(Modifier.weight(1f)) {
                            Text(preset.name, fontSize = 16.sp)
                            // Shows at most two lines of the prompt as a preview; the full text is
                            // only visible in the edit dialog.
                            Text(preset.content, fontSize = 12.sp, maxLines = 2, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                        IconButton(onClick = { editing = preset }) {
                            Icon(Icons.Filled.Edit, contentDescription = stringResource(R.string.prompt_edit))
                        }
                        // Only the "default" preset loses the delete button; it can still be
                        // edited.
                        if (preset.id != "default") {
                            IconButton(onClick = { deleting = preset }) {
                                Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.delete))
                            }
                        }
                    }
                }
            }
        }
    }

    editing?.let { preset ->
        var name by remember(preset) { mutableStateOf(preset.name) }
        // Keyed on the preset, so opening a different preset, or a new empty one, starts from that
        // preset's own values instead of the last text typed.
        var content by remember(preset) { mutableStateOf(preset.content) }
        // Taps outside the dialog do not close it. It closes only through the cancel button, a
        // successful save or the dismiss request.
        AppDialog(
            show = true,
            title = stringResource(if (preset.id.isEmpty()) R.string.prompt_add else R.string.prompt_edit),
            onDismissRequest = { editing = null },
            dismissOnClickOutside = false,
        ) {
            AppTextField(name, { name = it }, Modifier.fillMaxWidth(), label = stringResource(R.string.prompt_name), singleLine = true)
            Spacer(Modifier.height(8.dp))
            AppTextField(content, { content = it }, Modifier.fillMaxWidth().heightIn(min = 120.dp, max = 320.dp), label = stringResource(R.string.prompt_content))
            Spacer(Modifier.height(12.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AppButton(stringResource(R.string.cancel), { editing = null }, Modifier.weight(1f))
                AppButton(
                    stringResource(R.string.prompt_save),
                    {
                        // A blank name makes save do nothing and leaves the dialog open. The name
                        // is trimmed, the content is stored exactly as typed, and empty content is
                        // allowed.
                        if (name.isNotBlank()) {
                            // An empty id means the preset is new; any other id updates the stored
                            // preset with that id.
                            if (preset.id.isEmpty()) PromptPresetStore.addPreset(context, name.trim(), content)
                            else PromptPresetStore.updatePreset(context, preset.id, name.trim(), content)
                            editing = null
                            // Bumped after editing is cleared, so the list rereads with the saved
                            // preset on the next composition.
                            version++
                        }
                    },
                    Modifier.weight(1f),
                    colors = AppButtonDefaults.primaryColors(),
                )
            }
        }
    }

    /**
     * Confirming deletes, closes the dialog and bumps version, so both the list and the active id
     * are reread.
     */
    deleting?.let { preset ->
        ConfirmDialog(
            title = stringResource(R.string.delete),
            message = stringResource(R.string.prompt_delete_message, preset.name),
            confirmText = stringResource(R.string.delete),
            dismissText = stringResource(R.string.cancel),
            onConfirm = {
                PromptPresetStore.deletePreset(context, preset.id)
                deleting = null
                version++
            },
            onDismiss = { deleting = null },
        )
    }
}
