/*
 * Provides two Compose screens for running a tool: a dialog that gathers parameter values as text
 * and builds a JSON argument string, and a bottom sheet that runs a suspending call and shows the
 * text it returns. The dialog keeps field text in a snapshot state map keyed by parameter name,
 * and isValidJsonValue reads that map both to gate Submit and to show the parse error under object
 * and array fields. Both composables pass show = true, so the caller hides them by removing them
 * from composition.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import me.yun.lspilot.R
import org.json.JSONArray
import org.json.JSONObject
import top.yukonga.miuix.kmp.basic.ButtonDefaults
import top.yukonga.miuix.kmp.basic.TextButton
import top.yukonga.miuix.kmp.basic.TextField
import top.yukonga.miuix.kmp.extra.SuperBottomSheet
import top.yukonga.miuix.kmp.extra.SuperDialog

/**
 * Draws one text field per parameter and enables Submit only when every required field is
 * non-blank and every object or array field parses. Cancel and dismiss call onDismiss without
 * building any JSON.
 */
@Composable
fun McpRunToolParamsDialog(title: String, params: List<McpToolParameter>, onDismiss: () -> Unit, onSubmit: (String) -> Unit) {
    // The caller's density is captured here and provided again inside the dialog content, so the
    // fields are laid out with the same density as the surrounding screen.
    val density = LocalDensity.current
    // Field values start empty and are reset when the title changes
    val values = remember(title) {
        // Keys come only from params, so two parameters with the same name share one entry and one
        // value.
        mutableStateMapOf<String, String>().apply { params.forEach { put(it.name, "") } }
    }
    // This is recomputed on each recomposition, which every edit to the state map triggers. For
    // example, a blank required "count" field fails the first check, and an optional object field
    // holding "{a:" fails the second.
    val isValid = params.all { param ->
        val value = values[param.name]
        (!param.required) || (!value.isNullOrBlank())
    } && params.all { param ->
        isValidJsonValue(values, param)
    }
    SuperDialog(
        show = true,
        onDismissRequest = onDismiss,
        title = title
    ) {
        CompositionLocalProvider(LocalDensity provides density) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top
            ) {
                params.forEach { param ->
                    val type = param.type?.lowercase()
                    // Type matching ignores case. A null type is neither object nor array, so that
                    // field stays single-line and is never parsed.
                    val isJson = type == "object" || type == "array"
                    DialogLabel(if (param.required) "${param.name} *" else param.name)
                    val fieldValue = values[param.name] ?: ""
                    // The placeholder is the description if it is non-blank, else the type if
                    // non-blank, else "any".
                    TextField(
                        value = fieldValue,
                        onValueChange = { values[param.name] = it },
                        modifier = Modifier.fillMaxWidth(),
                        useLabelAsPlaceholder = true,
                        label = param.description?.takeIf { it.isNotBlank() }
                            ?: param.type?.takeIf { it.isNotBlank() }
                            ?: "any",
                        enabled = true,
                        singleLine = !isJson
                    )
                    // The message appears only for non-blank object or array text that fails to
                    // parse. A blank required JSON field just keeps Submit disabled, with no
                    // message.
                    if (isJson && values[param.name]?.isNotBlank() == true && !isValidJsonValue(values, param)) {
                        Text(text = stringResource(R.string.invalidJson), color = MaterialTheme.colorScheme.error, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
                    }
                    Spacer(Modifier.height(12.dp))
                }
                Spacer(Modifier.height(4.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TextButton(text = stringResource(R.string.cancel), onClick = onDismiss, modifier = Modifier.weight(1f))
                    TextButton(text = stringResource(R.string.submit), onClick = {
                        // Convert each non-empty field to its declared type, falling back to the raw string
                        val json = JSONObject().apply {
                            params.forEach { param ->
                                val rawValue = values[param.name]
                                val valueStr = rawValue?.trim() ?: ""
                                // Fields that are blank after trimming are left out of the object
                                // entirely rather than sent as empty strings.
                                if (valueStr.isEmpty()) return@forEach
                                // Only object and array text is checked before submit, so other
                                // fields can still fail to convert and then go as strings. For
                                // example, type "integer" with "42" is sent as the number 42, but
                                // "4.2" fails toLongOrNull and is sent as the string "4.2". A
                                // boolean field matches "TRUE" regardless of case.
                                when (param.type?.lowercase()) {
                                    "number", "float", "double" -> put(param.name, valueStr.toDoubleOrNull() ?: valueStr)
                                    "integer", "int", "long" -> put(param.name, valueStr.toLongOrNull() ?: valueStr)
                                    "boolean", "bool" -> when (valueStr.lowercase()) {
                                        "true" -> put(param.name, true)
                                        "false" -> put(param.name, false)
                                        else -> put(param.name, valueStr)
                                    }
                                    "array" -> put(param.name, runCatching { JSONArray(valueStr) }.getOrNull() ?: valueStr)
                                    "object" -> put(param.name, runCatching { JSONObject(valueStr) }.getOrNull() ?: valueStr)
                                    else -> put(param.name, valueStr)
                                }
                            }
                        }
                        onSubmit(json.toString())
                    }, modifier = Modifier.weight(1f), enabled = isValid, colors = ButtonDefaults.textButtonColorsPrimary())
                }
            }
        }
    }
}

/**
 * Calls onRun once when the sheet enters composition and shows its returned text in a selectable,
 * scrollable box.
 */
@Composable
fun McpRunToolResultSheet(title: String, onRun: suspend () -> String, onDismiss: () -> Unit) {
    val density = LocalDensity.current
    // Null means the call has not returned yet. Any returned string, even an empty one, replaces
    // the loading text.
    var resultText by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) { resultText = onRun() }

    SuperBottomSheet(
        show = true,
        onDismissRequest = onDismiss,
        title = stringResource(R.string.result),
        backgroundColor = MaterialTheme.colorScheme.surface
    ) {
        CompositionLocalProvider(LocalDensity provides density) {
            // The column is capped at 60% of the available height. The bordered box takes what
            // remains below the title through weight(1f), so long results scroll inside the box
            // instead of growing the sheet.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.6f)
                    .padding(vertical = 6.dp),
                verticalArrangement = Arrangement.Top
            ) {
                Text(text = title, color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp, modifier = Modifier.padding(bottom = 6.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(8.dp))
                        .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f), RoundedCornerShape(8.dp))
                ) {
                    if (resultText == null) {
                        Text(text = stringResource(R.string.loading), color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp, modifier = Modifier.padding(12.dp))
                    } else {
                        // The `?: ""` is needed because a delegated var cannot be smart-cast, even
                        // though this branch only runs when resultText is non-null.
                        SelectionContainer { Text(text = resultText ?: "", color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp, modifier = Modifier.fillMaxWidth().padding(12.dp).verticalScroll(rememberScrollState())) }
                    }
                }
            }
        }
    }
}

/**
 * Returns true for every type other than object and array, so those fields never block submission
 * here. Empty input after trimming is valid only when the parameter is optional. For example,
 * "[1,2]" passes for type array but fails for type object, and a blank required object fails.
 */
fun isValidJsonValue(values: SnapshotStateMap<String, String>, param: McpToolParameter): Boolean {
    val type = param.type?.lowercase()
    if (type != "object" && type != "array") return true
    val raw = values[param.name]?.trim()
    if (raw.isNullOrEmpty()) return !param.required
    return when (type) {
        "object" -> runCatching { JSONObject(raw) }.isSuccess
        "array" -> runCatching { JSONArray(raw) }.isSuccess
        else -> true
    }
}
