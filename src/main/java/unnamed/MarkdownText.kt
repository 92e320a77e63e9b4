/*
 * Renders a small Markdown subset as Compose text. The input is split into code and prose blocks
 * at fence lines, and the result is cached per markdown string. Code blocks go in a tinted,
 * horizontally scrolling monospace box at one sp smaller. Prose goes through inlineMarkdown, which
 * styles headings, bullets and quotes line by line, then bold, code and italic spans found by one
 * regex.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * 简单的 Markdown 渲染: ``` 围起的代码块 (等宽、可横向滚动), # 标题, - / * 列表, > 引用,
 * 行内 **粗体**、*斜体*、`代码`. 其余按原文显示. [fontSize] 为正文字号 (sp).
 */
@Composable
fun MarkdownText(markdown: String, modifier: Modifier = Modifier, fontSize: Int = 14) {
    val color = MiuixTheme.colorScheme.onSurface
    val codeBackground = MiuixTheme.colorScheme.surfaceContainerHigh
    // Re-split only when the markdown text changes, not on every recomposition.
    val blocks = remember(markdown) { splitMarkdownBlocks(markdown) }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        for ((isCode, text) in blocks) {
            if (isCode) {
                Box(Modifier.fillMaxWidth().background(codeBackground, RoundedCornerShape(8.dp)).horizontalScroll(rememberScrollState()).padding(10.dp)) {
                    BasicText(text, style = TextStyle(color = color, fontSize = (fontSize - 1).sp, fontFamily = FontFamily.Monospace))
                }
            } else {
                BasicText(inlineMarkdown(text, codeBackground), style = TextStyle(color = color, fontSize = fontSize.sp))
            }
        }
    }
}

/** 按代码围栏切块: (是否代码, 文本). 未闭合的围栏把其后的内容都当作代码. */
private fun splitMarkdownBlocks(markdown: String): List<Pair<Boolean, String>> {
    val blocks = ArrayList<Pair<Boolean, String>>()
    val current = ArrayList<String>()
    var inCode = false
    fun flush() {
        // A code block is kept even when empty. A prose block is kept only if some line has
        // content, and its leading and trailing blank lines are trimmed.
        if (inCode || current.any { it.isNotBlank() }) blocks += inCode to current.joinToString("\n").let { if (inCode) it else it.trim('\n') }
        current.clear()
    }
    for (line in markdown.lines()) {
        // The fence line itself is dropped, so any language tag written after the backticks is not
        // shown.
        if (line.trimStart().startsWith("```")) {
            flush()
            inCode = !inCode
        } else current += line
    }
    flush()
    // 只有空白时仍占一行 (如流式回复开始前的 " ")
    if (blocks.isEmpty()) blocks += false to markdown
    return blocks
}

/**
 * At each position the alternatives are tried left to right, so ** wins over *: "**a** *b*" gives
 * bold a, then italic b. Italic needs a non-space right after the opening star, so "a * b" stays
 * plain.
 */
private val inlinePattern = Regex("""\*\*(.+?)\*\*|`([^`]+)`|\*(\S(?:.*?\S)?)\*""")

private fun inlineMarkdown(text: String, codeBackground: Color): AnnotatedString = buildAnnotatedString {
    text.lines().forEachIndexed { index, raw ->
        if (index > 0) append('\n')
        // A heading has one to six hashes and a space. Only the text after them is shown, at 20
        // minus the hash count sp and never below 14, so ### gives 17sp.
        val heading = Regex("^(#{1,6})\\s+(.*)$").find(raw)
        val line = when {
            heading != null -> heading.groupValues[2]
            // The first - or * marker becomes a bullet and keeps its indent. Because the marker is
            // replaced, a "* item" line is not read as italic by the inline pass.
            raw.trimStart().let { it.startsWith("- ") || it.startsWith("* ") } -> raw.replaceFirst(Regex("^(\\s*)[-*] "), "$1• ")
            // A quote is recognised only without leading spaces; the "> " is removed and the line
            // is set in italics.
            raw.startsWith("> ") -> raw.removePrefix("> ")
            else -> raw
        }
        val style = when {
            heading != null -> SpanStyle(fontWeight = FontWeight.Bold, fontSize = (20 - heading.groupValues[1].length).coerceAtLeast(14).sp)
            raw.startsWith("> ") -> SpanStyle(fontStyle = FontStyle.Italic)
            else -> SpanStyle()
        }
        withStyle(style) {
            var pos = 0
            // Text between matches is appended with only the line style; pos marks the end of the
            // last match, and the tail after it is added below.
            for (m in inlinePattern.findAll(line)) {
                append(line.substring(pos, m.range.first))
                when {
                    m.groups[1] != null -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(m.groupValues[1]) }
                    m.groups[2] != null -> withStyle(SpanStyle(fontFamily = FontFamily.Monospace, background = codeBackground)) { append(m.groupValues[2]) }
                    else -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append(m.groupValues[3]) }
                }
                pos = m.range.last + 1
            }
            append(line.substring(pos))
        }
    }
}
