/*
 * A bottom-sheet form that edits one provider configuration through ProviderSettingsViewModel. The
 * composables keep almost no state: each edit goes to a view-model setter, and the form redraws
 * from uiState. The sheet is in composition only while show is true. It gets a view model keyed by
 * the provider id and resets it on every open. The check button is disabled while state.isValid is
 * false; when pressed it calls save() and closes only if that returns true. The body is one
 * LazyColumn with the fixed fields first, then the chosen models with editable context windows,
 * then the models fetched from the API, then a row for adding a model by hand.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import me.yun.lspilot.R
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TextButton
import top.yukonga.miuix.kmp.extra.SuperBottomSheet
import top.yukonga.miuix.kmp.extra.SuperDropdown
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * 新建 / 编辑一个供应商配置的底部表单 (由 [ProviderSettingsViewModel] 驱动):
 * 名称 (重名时提示), 类型, Base URL, API 路径, API Key, 模型 (从接口获取或手动添加, 各带上下文窗口).
 */
object ProviderEditBottomSheet {

    /** [show] 时显示; [providerId] 为要编辑的配置 id, null 为新建. 关闭或保存成功后调 [onDismiss]. */
    @Composable
    fun showProviderEditSheet(show: Boolean, providerId: String?, onDismiss: () -> Unit) {
        // When show is false, the sheet leaves composition entirely rather than receiving show =
        // false, and all state remembered in its rows is dropped.
        if (!show) return
        // The key contains the id, so each provider gets its own view model, and a new provider
        // gets one with an empty suffix. The view model outlives the sheet, which is why it is
        // reset on each open.
        val viewModel = viewModel(key = "provider_edit_${providerId.orEmpty()}") { ProviderSettingsViewModel(providerId) }
        // 每次打开都从存储重新读取, 丢掉上次未保存的输入
        LaunchedEffect(providerId) { viewModel.reset() }
        // Collects only while the lifecycle is at least STARTED.
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        SuperBottomSheet(
            show = true,
            title = stringResource(if (providerId == null) R.string.provider_add_title else R.string.provider_edit_title),
            leftAction = {
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Filled.Close, stringResource(R.string.cancel), tint = MiuixTheme.colorScheme.onSurface)
                }
            },
            rightAction = {
                IconButton(onClick = { if (viewModel.save()) onDismiss() }, enabled = state.isValid) {
                    // Gray when the form is invalid, matching the disabled button.
                    Icon(
                        Icons.Filled.Check,
                        stringResource(R.string.provider_save),
                        tint = if (state.isValid) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.outline,
                    )
                }
            },
            onDismissRequest = onDismiss,
        ) {
            ProviderEditForm(state, viewModel)
        }
    }

    @Composable
    private fun ProviderEditForm(state: ProviderEditUiState, viewModel: ProviderSettingsViewModel) {
        // Keeps the last row above the navigation bar. For example, a 48dp bar gives 60dp of
        // bottom padding.
        val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 12.dp
        val providers = AiProvider.allProviders
        // The list is capped at 560dp of height and scrolls inside the sheet beyond that.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().heightIn(max = 560.dp),
            contentPadding = PaddingValues(top = 12.dp, bottom = bottomInset),
        ) {
            item {
                DialogLabel(stringResource(R.string.provider_name))
                AppTextField(state.name, viewModel::setName, Modifier.fillMaxWidth(), singleLine = true)
                state.nameError?.let { ErrorText(it) }
                Spacer(Modifier.height(8.dp))
                // indexOf returns -1 when state.providerType is not in allProviders. Choosing an
                // entry passes that provider's id, not the provider object.
                SuperDropdown(
                    title = stringResource(R.string.provider_type),
                    items = providers.map { it.name },
                    selectedIndex = providers.indexOf(state.providerType),
                    onSelectedIndexChange = { viewModel.setProviderType(providers[it].id) },
                )
                LabeledField(stringResource(R.string.provider_base_url), state.baseUrl, viewModel::setBaseUrl)
                LabeledField(stringResource(R.string.provider_api_path), state.apiPath, viewModel::setApiPath)
                LabeledField(stringResource(R.string.provider_api_key), state.apiKey, viewModel::setApiKey)
                Spacer(Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    DialogLabel(stringResource(R.string.provider_models))
                    Spacer(Modifier.weight(1f))
                    // Disabled while a fetch runs, so a second tap cannot start another fetch
                    // before the first one ends.
                    TextButton(
                        text = stringResource(if (state.isFetchingModels) R.string.provider_fetching_models else R.string.provider_fetch_models),
                        onClick = viewModel::loadModels,
                        enabled = !state.isFetchingModels,
                    )
                }
                // Tapping the error message clears it.
                state.fetchError?.let { ErrorText(it, Modifier.clickable(onClick = viewModel::clearFetchError)) }
            }
            // 已选模型: 每个带可编辑的上下文窗口 ("128K", "1M"; 空为未知)
            items(state.modelNames.size, key = { "selected_" + state.modelNames[it] }) { index ->
                val model = state.modelNames[index]
                // A model with no stored limit is passed 0.
                SelectedModelRow(model, state.modelContextTokens[model] ?: 0L, viewModel)
            }
            // 接口返回的模型: 点一下加入或移出已选
            items(state.fetchedModels.size, key = { "fetched_" + state.fetchedModels[it].id }) { index ->
                val entry = state.fetchedModels[index]
                // A fetched row is marked when its id is already in modelNames, and tapping it
                // toggles that membership.
                FetchedModelRow(entry, entry.id in state.modelNames) { viewModel.toggleModel(entry.id) }
            }
            item { AddModelRow(viewModel) }
        }
    }

    @Composable
    private fun LabeledField(label: String, value: String, onValueChange: (String) -> Unit) {
        Spacer(Modifier.height(8.dp))
        DialogLabel(label)
        AppTextField(value, onValueChange, Modifier.fillMaxWidth(), singleLine = true)
    }

    @Composable
    private fun ErrorText(text: String, modifier: Modifier = Modifier) {
        Text(text, modifier.padding(top = 4.dp), color = MiuixTheme.colorScheme.error, fontSize = 13.sp)
    }

    /**
     * limitText is remembered per model name, so the box keeps the user's own text. Only the
     * parsed token count is sent to the view model on each keystroke.
     */
    @Composable
    private fun SelectedModelRow(model: String, tokens: Long, viewModel: ProviderSettingsViewModel) {
        // 输入文本自己保存, 只把解析出的 token 数交给 ViewModel, 以免输入中途被格式化改写
        var limitText by remember(model) { mutableStateOf(ContextWindows.formatTokenCount(tokens)) }
        Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(model, Modifier.weight(1f), fontSize = 15.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
            AppTextField(
                limitText,
                {
                    limitText = it
                    // Each keystroke is parsed and stored right away, including partial text. The
                    // displayed text is not rewritten from the parsed value.
                    viewModel.setModelTokenLimit(model, ContextWindows.parseTokenCount(it))
                },
                Modifier.width(96.dp),
                placeholder = stringResource(R.string.provider_context_window),
                singleLine = true,
            )
            // Removes the model from the selection. Its row leaves the list, and its remembered
            // text goes with it.
            IconButton(onClick = { viewModel.removeModel(model) }) {
                Icon(Icons.Filled.Close, stringResource(R.string.provider_remove_model), tint = MiuixTheme.colorScheme.onSurfaceVariantSummary)
            }
        }
    }

    @Composable
    private fun FetchedModelRow(entry: ModelEntry, selected: Boolean, onClick: () -> Unit) {
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val color = if (selected) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.onSurface
            Text(entry.id, Modifier.weight(1f), color = color, fontSize = 15.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
            // The fetched context size is shown read-only. It becomes editable only after the
            // model is selected and appears in the upper list.
            Text(ContextWindows.formatTokenCount(entry.contextTokens), color = MiuixTheme.colorScheme.onSurfaceVariantSummary, fontSize = 13.sp)
            if (selected) Icon(Icons.Filled.Check, null, tint = color)
        }
    }

    @Composable
    private fun AddModelRow(viewModel: ProviderSettingsViewModel) {
        // Both fields are local to this lazy item. Their text may be lost if the row scrolls far
        // enough out of view to be disposed.
        var name by remember { mutableStateOf("") }
        var limit by remember { mutableStateOf("") }
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            AppTextField(name, { name = it }, Modifier.weight(1f), placeholder = stringResource(R.string.provider_model_name), singleLine = true)
            AppTextField(limit, { limit = it }, Modifier.width(96.dp), placeholder = stringResource(R.string.provider_context_window), singleLine = true)
            // Enabled once the name has non-blank text. The name is passed as typed, and an empty
            // limit still goes through parseTokenCount. Both fields are cleared after the call.
            TextButton(
                text = stringResource(R.string.provider_add_model),
                onClick = {
                    viewModel.addModelWithLimit(name, ContextWindows.parseTokenCount(limit))
                    name = ""
                    limit = ""
                },
                enabled = name.isNotBlank(),
            )
        }
    }
}
