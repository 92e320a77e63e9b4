/*
 * Persists editor quick-action snippets as a JSON array in private SharedPreferences and shows
 * them in two places: a horizontal bar that filters them by the open file's language, and a
 * management page where they are added, edited, deleted and reordered. loadQuickActions turns the
 * stored JSON back into TemplateItem values, and saveMergedTemplates writes a list back out using
 * the same field names. A null language is written as JSON null, so it reads back as null. The
 * management page owns a mutable list that it changes in place and writes back in full after every
 * add, edit or delete.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import me.yun.lspilot.R
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/** 快捷工具存在这个 SharedPreferences 文件的这个 key 下 (JSON 数组)。 */
private const val QUICK_ACTIONS_PREFS = "lspilot_quick_actions"
const val QUICK_ACTIONS_KEY = "quick_actions"

/**
 * 编辑器快捷工具栏的一项: 点按把 code 作为片段插入 (applySnippetTemplate 的记号)。
 * language 为 null 时所有文件可用, 否则只在该语言 (languageScopeFor 的结果) 的文件里出现。
 */
data class TemplateItem(val id: String, val title: String, val code: String, val language: String? = null) {
    /** 只属于一种语言的工具在管理列表里带一个标记。 */
    val showsBadge: Boolean
        get() = language != null
}

/**
 * Returns the saved tools in stored order. A missing or empty stored value gives an empty list
 * rather than an error.
 */
fun loadQuickActions(context: Context): List<TemplateItem> {
    val saved = context.getSharedPreferences(QUICK_ACTIONS_PREFS, Context.MODE_PRIVATE).getString(QUICK_ACTIONS_KEY, null)
    if (saved.isNullOrEmpty()) return emptyList()
    // 解析失败时整张表作废, 返回空表。
    return runCatching {
        // Every object needs id, title and code strings; getString throws if one is absent, and
        // that exception ends in the getOrElse below.
        val array = JSONArray(saved)
        (0 until array.length()).map { index ->
            val item = array.getJSONObject(index)
            // language is null both when the key is absent and when it holds JSON null, so such a
            // tool is offered in every file.
            TemplateItem(
                item.getString("id"),
                item.getString("title"),
                item.getString("code"),
                if (item.isNull("language")) null else item.getString("language")
            )
        }
    }.getOrElse { emptyList() }
}

/**
 * 把 entries (拖动排序后的顺序) 存到 saveKey 下; templates 里 entries 不再含有的项 (按 id) 接在后面, 一项不丢。
 */
fun saveMergedTemplates(templates: List<TemplateItem>, entries: List<TemplateItem>, context: Context, saveKey: String) {
    // Order comes from entries first, then the leftovers from templates in their own order: with
    // entries [B, A] and templates [A, B, C] the result is [B, A, C]. Matching is by id only, so a
    // template whose id is already in entries is dropped even if its title or code differ.
    val merged = entries + templates.filter { template -> entries.none { it.id == template.id } }
    val array = JSONArray()
    for (template in merged) {
        // JSONObject.NULL keeps the language key present with a null value; putting a plain null
        // into a JSONObject would remove the key instead.
        array.put(
            JSONObject()
                .put("id", template.id)
                .put("title", template.title)
                .put("code", template.code)
                .put("language", template.language ?: JSONObject.NULL)
        )
    }
    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // load right after this already sees the new list.
    context.getSharedPreferences(QUICK_ACTIONS_PREFS, Context.MODE_PRIVATE).edit().putString(saveKey, array.toString()).apply()
}

/**
 * 符号栏上方的一行快捷工具: 只列出对当前文件的语言可用的工具, 点一个把它的 code 交给 onInsert。
 * 没有可用的工具时不占位置。
 */
@Composable
fun QuickActionBar(activeFilePath: String, tools: List<TemplateItem>, onInsert: (String) -> Unit) {
    val language = languageScopeFor(activeFilePath)
    // A tool is shown when it has no language or when its language string equals the scope that
    // languageScopeFor returns for the path.
    val visible = tools.filter { it.language == null || it.language == language }
    if (visible.isEmpty()) return
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Tool ids are the item keys, and LazyRow needs them to be unique within the list. Only
        // the code string, not the title, is passed to onInsert.
        items(visible, key = { it.id }) { tool ->
            Text(
                text = tool.title,
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.06f))
                    .clickable { onInsert(tool.code) }
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 12.sp,
                maxLines = 1
            )
        }
    }
}

/**
 * 管理面板的「工具」页: 可拖动排序的工具列表 (每行可编辑、删除), showAdd 时打开新增面板。
 * 每次改动都立即存盘。
 */
@Composable
fun ToolManageContent(
    context: Context,
    tools: MutableList<TemplateItem>,
    languageName: String,
    showAdd: Boolean,
    onDismissAdd: () -> Unit,
    onDragStateChange: (Boolean) -> Unit = { }
) {
    val density = LocalDensity.current
    // Set by the rows through TemplateRow; while it holds a value, the LazyColumn below turns off
    // user scrolling.
    val selectedIndex = remember { mutableStateOf<Int?>(null) }
    // itemHeight and dragAccumulator are remembered here and handed to every row, so all rows
    // share one copy that survives recomposition.
    val itemHeight = remember { mutableStateOf(0f) }
    val dragAccumulator = remember { mutableStateOf(0f) }
    // 行上的编辑按钮写 selectedTemplate, 删除按钮写 editingTemplate。
    val selectedTemplate = remember { mutableStateOf<TemplateItem?>(null) }
    val editingTemplate = remember { mutableStateOf<TemplateItem?>(null) }

    // Both arguments are the same list, so saveMergedTemplates appends nothing and the stored
    // order is exactly the list's current order.
    fun persistTools() {
        saveMergedTemplates(tools, tools, context, QUICK_ACTIONS_KEY)
    }

    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
        // An empty list shows a hint instead of the LazyColumn. The add sheet further down still
        // opens when showAdd is true.
        if (tools.isEmpty()) {
            Text(
                text = stringResource(R.string.no_tools),
                modifier = Modifier.padding(vertical = 20.dp),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                fontSize = 12.sp
            )
        } else {
            // heightIn caps the list at 420dp, so a long list scrolls inside itself instead of
            // growing the page.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                userScrollEnabled = selectedIndex.value == null
            ) {
                // Keys come from tool ids, so rows keep their state when the list is reordered.
                // Each row gets the shared list and state holders, and its content is run with
                // this LazyItemScope and the index.
                items(tools.size, key = { tools[it].id }) { index ->
                    LazyItemContent.TemplateRow(
                        tools, tools, density, onDragStateChange, tools, QUICK_ACTIONS_KEY, context,
                        selectedIndex, itemHeight, dragAccumulator, selectedTemplate, editingTemplate
                    ).invoke(this, index)
                }
            }
        }
    }

    // showAdd is owned by the caller. Confirming appends the tool, saves, then calls onDismissAdd
    // so the caller can turn showAdd off.
    if (showAdd) {
        // A new tool starts with a random UUID id, an empty title and code, and no language scope.
        ToolEditSheet(
            isNew = true,
            initial = TemplateItem(UUID.randomUUID().toString(), "", ""),
            languageName = languageName,
            onConfirm = { tool ->
                tools.add(tool)
                persistTools()
                onDismissAdd()
            },
            onDismiss = onDismissAdd
        )
    }

    // An edit sheet is shown while selectedTemplate holds a tool; both confirm and dismiss clear
    // it, which closes the sheet.
    selectedTemplate.value?.let { editing ->
        ToolEditSheet(
            isNew = false,
            initial = editing,
            languageName = languageName,
            onConfirm = { tool ->
                val index = tools.indexOfFirst { it.id == tool.id }
                if (index >= 0) {
                    // The edited copy keeps the original id, so its slot is found by id. When no
                    // tool has that id anymore, nothing is written and the sheet just closes.
                    tools[index] = tool
                    persistTools()
                }
                selectedTemplate.value = null
            },
            onDismiss = { selectedTemplate.value = null }
        )
    }

    editingTemplate.value?.let { removing ->
        ConfirmDialog(
            stringResource(R.string.delete_tool),
            stringResource(R.string.delete_tool_message, removing.title),
            stringResource(R.string.delete),
            stringResource(R.string.cancel),
            {
                // Every entry with that id is dropped and the shorter list is saved before the
                // dialog is closed; cancel only clears editingTemplate.
                tools.removeAll { it.id == removing.id }
                persistTools()
                editingTemplate.value = null
            },
            { editingTemplate.value = null }
        )
    }
}

/**
 * 新增或编辑一个工具: 标题、片段, 以及「只用于当前语言」(languageName 为 "unknown" 时不可选)。
 * 标题为空时确认无效。
 */
@Composable
fun ToolEditSheet(
    isNew: Boolean,
    initial: TemplateItem,
    languageName: String,
    onConfirm: (TemplateItem) -> Unit,
    onDismiss: () -> Unit
) {
    // The draft fields are seeded from initial when the sheet enters composition. They only reach
    // the caller through the check button, and dismissing discards them.
    var title by remember { mutableStateOf(initial.title) }
    var code by remember { mutableStateOf(initial.code) }
    var language by remember { mutableStateOf(initial.language) }
    // The check action ignores a blank title. Otherwise it confirms a copy of initial, so the id
    // is kept, with the title trimmed and the code left exactly as typed, e.g. "  Log " becomes
    // "Log".
    AppBottomSheet(
        show = true,
        title = if (isNew) stringResource(R.string.add_tool) else stringResource(R.string.edit_tool),
        navigationIcon = {
            IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, contentDescription = null) }
        },
        actions = {
            IconButton(onClick = {
                if (title.isNotBlank()) onConfirm(initial.copy(title = title.trim(), code = code, language = language))
            }) {
                Icon(Icons.Default.Check, contentDescription = null)
            }
        },
        containerColor = MaterialTheme.colorScheme.surface,
        onDismissRequest = onDismiss
    ) {
        Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(12.dp)) {
            AppTextField(
                value = title,
                onValueChange = { title = it },
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.tool_title),
                singleLine = true
            )
            Spacer(modifier = Modifier.height(12.dp))
            AppTextField(
                value = code,
                onValueChange = { code = it },
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.symbol_code),
                maxLines = 6
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Ticking scopes the tool to languageName rather than to any language it had
                // before, and unticking clears the scope. The box is disabled only when the tool
                // is unscoped and languageName is "unknown", so an already scoped tool can still
                // be unscoped there.
                Checkbox(
                    checked = language != null,
                    onCheckedChange = { checked -> language = if (checked) languageName else null },
                    enabled = language != null || languageName != "unknown"
                )
                // The label shows the tool's own language when it has one, otherwise the language
                // it would get if the box were ticked.
                Text(
                    text = stringResource(R.string.tool_language_only, language ?: languageName),
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace
                )
            }
            Text(
                text = stringResource(R.string.symbol_code_hint),
                modifier = Modifier.padding(top = 4.dp),
                fontSize = 12.sp
            )
        }
    }
}
