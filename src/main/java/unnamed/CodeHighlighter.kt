/*
 * Converts source text into a colored AnnotatedString using TextMate grammars and themes, and
 * gives Compose a cached, off-main-thread way to get it. rememberCodeHighlight resolves a language
 * to a grammar scope and checks the LRU cache. On a miss it launches an IO coroutine that
 * initializes LanguageResolver, calls highlightText and caches any non-null result. highlightText
 * applies the global light or dark theme, fetches a per-scope analyzer and tokenizes the text line
 * by line, carrying state forward. The theme name and the analyzer map are guarded by one lock.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import io.github.rosemoe.sora.langs.textmate.MyState
import io.github.rosemoe.sora.langs.textmate.TextMateAnalyzer
import io.github.rosemoe.sora.langs.textmate.TextMateColorScheme
import io.github.rosemoe.sora.langs.textmate.TextMateLanguage
import io.github.rosemoe.sora.langs.textmate.registry.GrammarRegistry
import io.github.rosemoe.sora.langs.textmate.registry.ThemeRegistry
import io.github.rosemoe.sora.text.ContentLine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Collections

private const val MAX_CACHE_SIZE = 256

// Access-ordered LRU cache of highlighted results, keyed by "scope|dark|text".
private val cache: MutableMap<String, AnnotatedString> = Collections.synchronizedMap(HighlightCache())

/**
 * Access order set to true makes each get move its entry to the end, so removeEldestEntry drops
 * the least recently used entry once a put pushes size past 256.
 */
private class HighlightCache : LinkedHashMap<String, AnnotatedString>(MAX_CACHE_SIZE, 0.75f, true) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, AnnotatedString>): Boolean =
        size > MAX_CACHE_SIZE
}

/**
 * getOrPut treats a stored null as absent, so a scope that yields no analyzer is retried on every
 * call.
 */
private val highlightCache = mutableMapOf<String, TextMateAnalyzer?>()
private var themeName: String? = null
private val lock = Any()

/**
 * The outer check skips the lock when the theme already matches. The inner check stops a second
 * thread from reapplying a theme another thread just set.
 */
private fun setTheme(dark: Boolean) {
    val target = if (dark) "darcula" else "quietlight"
    if (themeName != target) {
        synchronized(lock) {
            if (themeName != target) {
                ThemeRegistry.getInstance().setTheme(target)
                themeName = target
            }
        }
    }
}

private fun loadGrammar(scope: String): TextMateAnalyzer? {
    synchronized(lock) {
        return highlightCache.getOrPut(scope) {
            // The safe cast yields null when the language's analyzer is not a TextMateAnalyzer,
            // and highlightText then returns null.
            TextMateLanguage.create(scope, GrammarRegistry.getInstance(), ThemeRegistry.getInstance(), false).analyzeManager as? TextMateAnalyzer
        }
    }
}

@Synchronized
fun highlightText(text: String, scope: String, dark: Boolean): AnnotatedString? {
    // Empty text returns right away, without touching either registry.
    if (text.isEmpty()) return AnnotatedString(text = text)
    return try {
        val tm = ThemeRegistry.getInstance()
        setTheme(dark)
        val analyzer = loadGrammar(scope) ?: return null
        val scheme = TextMateColorScheme.create(tm)
        val source: Color = if (dark) Color(0xFFDDDDDD) else Color(0xFF333333)
        val lines = text.split("\n")
        // State is carried from line to line so constructs spanning several lines, such as block
        // comments, keep their scope.
        var state: MyState? = analyzer.initialState
        val sb = AnnotatedString.Builder()
        for ((lineIdx, lineText) in lines.withIndex()) {
            if (lineIdx > 0) sb.append("\n")
            // If tokenizing fails, the line is appended plain and state is not advanced, so the
            // next line resumes from the last good state.
            val result = try {
                analyzer.tokenizeLine(ContentLine(lineText), state, lineIdx)
            } catch (_: Exception) {
                null
            }
            if (result == null) {
                sb.append(lineText)
                continue
            }
            val spans = result.spans
            state = result.state
            if (spans.isEmpty()) { sb.append(lineText); continue }
            val lineLen = lineText.length
            var prevEnd = 0
            // Each span runs from its column to the next span's column (or the line end).
            for (si in spans.indices) {
                val span = spans[si]
                // For a line of length 10 with spans at columns 0, 4 and 20, the spans cover 0..4
                // and 4..10. The 20 is clamped to 10, so the third span is empty.
                val spanStart = span.column.coerceIn(0, lineLen)
                val spanEnd = if (si + 1 < spans.size) spans[si+1].column.coerceIn(spanStart, lineLen) else lineLen
                // A span starting before text already emitted is skipped, so no character is
                // appended twice.
                if (spanStart < prevEnd) continue
                if (spanStart > prevEnd) sb.append(lineText.substring(prevEnd, spanStart))
                if (spanEnd > spanStart) {
                    val chunk = lineText.substring(spanStart, spanEnd)
                    val color = Color(scheme.getColor(span.foregroundColorId))
                    val s = sb.pushStyle(SpanStyle(color = color))
                    // The try/finally keeps pushStyle and pop balanced even if append throws.
                    try { sb.append(chunk) } finally { sb.pop(s) }
                }
                prevEnd = spanEnd
            }
            if (prevEnd < lineLen) sb.append(lineText.substring(prevEnd))
        }
        sb.toAnnotatedString()
    } catch (_: Exception) { null }
}

@Composable
fun rememberCodeHighlight(text: String, language: String?, dark: Boolean): AnnotatedString? {
    val ctx = LocalContext.current
    val scope = remember(language) { loadSource(language) } ?: return null
    val key = remember(text, scope, dark) { "$scope|$dark|$text" }
    // A cache hit returns synchronously without starting an effect.
    cache[key]?.let { return it }
    // State is recreated per key, so callers get null until the coroutine for the new key
    // finishes.
    var result by remember(key) { mutableStateOf<AnnotatedString?>(null) }
    LaunchedEffect(key) {
        result = withContext(Dispatchers.IO) {
            // If initialization fails, the result stays null and highlighting is not attempted.
            try { LanguageResolver.initialize(ctx) } catch (_: Exception) { return@withContext null }
            try { highlightText(text, scope, dark)?.also { cache[key] = it } } catch (_: Exception) { null }
        }
    }
    return result
}

private fun loadSource(language: String?): String? = LanguageResolver.resolveLanguageName(language)
