/*
 * Renders the card for an ask_user tool call. The call's arguments are parsed into questions,
 * answers are kept per question index in a state map, and a complete set is joined into one text
 * reply. While the tool status is "running", options are clickable and free-text questions get an
 * input. After that, option lists stay visible but inert, text inputs disappear, and the tool's
 * result is shown instead.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import me.yun.lspilot.R
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme
import unnamed.ChatMessage.ToolMessage

/** ask_user 的一个问题: 有 [options] 时从中选 (可多选), 否则自由填写. */
private data class AskQuestion(val question: String, val options: List<String>, val multiSelect: Boolean)

/**
 * Bad input is dropped item by item: a missing or non-array questions key gives an empty list, and
 * an element that is not an object or has no question is skipped.
 */
private fun parseQuestions(arguments: String): List<AskQuestion> =
    (parseYamlMap(arguments)["questions"] as? JsonArray).orEmpty().mapNotNull { element ->
        val obj = element as? JsonObject ?: return@mapNotNull null
        val question = obj["question"]?.let { scalarValue(it) } ?: return@mapNotNull null
        /**
         * Non-scalar options are dropped; multiSelect is true only when the value parses as
         * boolean true, so a missing or non-boolean flag gives single choice.
         */
        val options = (obj["options"] as? JsonArray).orEmpty().mapNotNull { scalarValue(it) }
        AskQuestion(question, options, (obj["multiSelect"] as? JsonPrimitive)?.booleanOrNull == true)
    }

/**
 * ask_user 工具的交互卡片: 列出各问题, 选项可点选, 无选项的问题可输入文字.
 * 工具仍在运行 (status 为 "running") 且每题都已作答时才可提交; 提交把答案按 "问题: 答案" 每题一行
 * 交给 [onSubmitResponse]. 工具结束后改为显示其 result.
 */
@Composable
fun AskUserCard(entry: ToolMessage, onSubmitResponse: (String) -> Unit) {
    // Parsing reruns only when the arguments text changes.
    val questions = remember(entry.arguments) { parseQuestions(entry.arguments) }
    // Answers are keyed to entry.id, so a different tool call starts with an empty map, while
    // recompositions keep the picks.
    val answers = remember(entry.id) { mutableStateMapOf<Int, List<String>>() }
    // The same flag enables option clicks, shows the text inputs and shows the submit row.
    val waiting = entry.status == "running"
    val colors = MiuixTheme.colorScheme
    Column(
        modifier = Modifier.fillMaxWidth().border(0.7.dp, colors.outline.copy(alpha = 0.5f), RoundedCornerShape(14.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        questions.forEachIndexed { qi, q ->
            Text(q.question, color = colors.onSurface, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            // A missing key reads as an empty list, so an unanswered question shows nothing
            // selected.
            val chosen = answers[qi].orEmpty()
            if (q.options.isNotEmpty()) {
                q.options.forEach { option ->
                    val selected = option in chosen
                    Box(
                        Modifier.fillMaxWidth().background(if (selected) colors.primary.copy(alpha = 0.15f) else colors.surfaceContainer, RoundedCornerShape(10.dp))
                            .clickable(enabled = waiting) {
                                // Single choice replaces the list with the tapped option, while
                                // multi-select toggles it. For example, with [A] chosen, tapping B
                                // gives [A, B], and tapping A then gives [B].
                                answers[qi] = when {
                                    !q.multiSelect -> listOf(option)
                                    selected -> chosen - option
                                    else -> chosen + option
                                }
                            }.padding(horizontal = 12.dp, vertical = 8.dp),
                    ) { Text(option, color = if (selected) colors.primary else colors.onSurface, fontSize = 14.sp) }
                }
            } else if (waiting) {
                // A typed answer is stored as a one-element list, so it shares the map and the
                // submit path with option answers.
                BasicTextField(
                    value = chosen.firstOrNull().orEmpty(),
                    onValueChange = { answers[qi] = listOf(it) },
                    modifier = Modifier.fillMaxWidth().background(colors.surfaceContainer, RoundedCornerShape(10.dp)).padding(horizontal = 12.dp, vertical = 8.dp),
                    textStyle = TextStyle(color = colors.onSurface, fontSize = 14.sp),
                    cursorBrush = SolidColor(colors.primary),
                    decorationBox = { inner ->
                        Box {
                            // The hint shows only while the stored answer is missing or empty,
                            // under the actual text field.
                            if (chosen.firstOrNull().isNullOrEmpty()) Text(stringResource(R.string.ask_user_answer_hint), color = colors.onSurfaceSecondary, fontSize = 14.sp)
                            inner()
                        }
                    },
                )
            }
        }
        if (waiting) {
            // A question counts as answered when at least one stored answer is non-blank, so
            // whitespace alone does not enable submit. With zero questions, all() is true and
            // submit is enabled at once.
            val complete = questions.indices.all { answers[it].orEmpty().any { a -> a.isNotBlank() } }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                Text(
                    stringResource(R.string.ask_user_submit),
                    modifier = Modifier.background(if (complete) colors.primary else colors.surfaceContainerHigh, RoundedCornerShape(10.dp))
                        .clickable(enabled = complete) {
                            // Lines follow question order, with answers joined by ", ". For
                            // example, question Color with picks red and blue gives "Color: red,
                            // blue".
                            onSubmitResponse(questions.indices.joinToString("\n") { "${questions[it].question}: ${answers[it].orEmpty().joinToString(", ")}" })
                        }.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = if (complete) colors.onPrimary else colors.onSurfaceSecondary,
                    fontSize = 14.sp,
                )
            }
        } else if (entry.result.isNotEmpty()) {
            // Once the tool is no longer running, its result replaces the submit row; nothing is
            // shown when the result is empty.
            Text(entry.result, color = colors.onSurfaceSecondary, fontSize = 13.sp)
        }
    }
}
