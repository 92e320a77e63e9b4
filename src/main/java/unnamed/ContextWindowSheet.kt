/*
 * Renders a sheet body that summarises how a conversation's tokens fill a model's context window.
 * The composable reads a ContextUsage and turns its five category counts into segments with a
 * local largest-remainder scaler. It feeds those same segments to both a proportional colour bar
 * and a per-category list, so the bar and the rows show the same numbers. A positive contextWindow
 * switches the bar from filling the whole width to filling only the used share, with the rest left
 * as empty track. Two helpers at the end format counts compactly with K and M suffixes or with
 * digit grouping.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import top.yukonga.miuix.kmp.theme.MiuixTheme
import kotlin.math.floor

/** One row of the breakdown: its label, token count and bar colour. */
private data class ContextCategory(val name: String, val count: Int, val color: Color)

/**
 * Everything is derived anew on each recomposition from cm and contextWindow. A contextWindow of
 * zero or less is treated as unknown by the bar and by the usage line.
 */
@Composable
fun ContextWindowSheetContent(cm: ContextUsage, contextWindow: Long = 0L) {
    /**
     * Order matters: calcSegments pairs these entries with its scaled counts by position, and the
     * same order sets the bar's left-to-right segments and the row order. Free space gets the full
     * primary colour, the others lighter alphas of it.
     */
    val categories = listOf(
        ContextCategory(stringResource(StringRes.contextSystem), cm.systemTokens, MiuixTheme.colorScheme.primary.copy(alpha = 0.45f)),
        ContextCategory(stringResource(StringRes.contextUser), cm.userTokens, MiuixTheme.colorScheme.primary.copy(alpha = 0.70f)),
        ContextCategory(stringResource(StringRes.contextTools), cm.toolTokens, MiuixTheme.colorScheme.primary.copy(alpha = 0.15f)),
        ContextCategory(stringResource(StringRes.contextAssistant), cm.assistantTokens, MiuixTheme.colorScheme.primary.copy(alpha = 0.28f)),
        ContextCategory(stringResource(StringRes.contextFree), cm.freeTokens, MiuixTheme.colorScheme.primary),
    )

    val rawTotal = cm.usedTokens
    val maxTokens = cm.maxTokens

    // Scales the category counts from usedTokens to maxTokens; the rounding
    // remainder goes to the categories with the largest fractional parts.
    fun calcSegments(): List<Pair<ContextCategory, Int>> {
        // Without a positive max or used total there is nothing to scale by, so raw counts pass
        // through. The breakdown heading below tests the same condition to pick its scaled or raw
        // label.
        if (maxTokens <= 0 || rawTotal <= 0) return categories.map { it to it.count }

        // Each count becomes its share of usedTokens times maxTokens. Example: usedTokens 3,
        // maxTokens 10 and counts 1,1,1,0,0 give exact values 3.33,3.33,3.33,0,0.
        val exact = categories.map { it.count.toDouble() * maxTokens / rawTotal }
        val array = exact.map { floor(it).toInt() }.toMutableList()
        // Continuing the example, floors 3,3,3,0,0 sum to 9, leaving 1 token to hand out. If the
        // floored values already reach or pass maxTokens, remaining is zero or less and the loop
        // below does nothing.
        var remaining = maxTokens - array.sum()
        // Indices are ordered by fractional part, largest first. sortedByDescending is stable, so
        // ties keep category order and index 0 wins the example's single token, giving 4,3,3,0,0,
        // which sums to 10.
        val fractions = exact.indices.sortedByDescending { exact[it] - floor(exact[it]) }
        var fi = 0
        while (remaining > 0 && fractions.isNotEmpty()) {
            // The modulo wraps back to the first index if more tokens remain than there are
            // categories; the loop ends once remaining reaches zero.
            val index = fractions[fi % fractions.size]
            array[index] = array[index] + 1
            remaining--
            fi++
        }
        return categories.zip(array)
    }

    val segments = calcSegments()

    // Denominator for bar fill: use the actual context window when available.
    val barTotal = if (contextWindow > 0L) contextWindow.toFloat() else rawTotal.toFloat()
    /**
     * The bar's filled length is maxTokens when known, which is what the scaled segments sum to,
     * otherwise the raw used total.
     */
    val usedForBar = if (maxTokens > 0) maxTokens else rawTotal
    /**
     * Example: maxTokens 50,000 in a 200,000 window gives 0.25, and the clamp holds an overfull
     * window at 1. With no window the fraction is 1, so the segments stretch across the whole
     * track.
     */
    val fillFraction = if (contextWindow > 0L) (usedForBar / barTotal).coerceIn(0f, 1f) else 1f

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .navigationBarsPadding()
            .padding(vertical = 6.dp),
    ) {
        // ── compact summary box ────────────────────────────────────────
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Bottom
        ) {
            // Only the three usage figures scroll sideways; the weight gives them the leftover
            // width so the window figure on the right stays in place.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(rememberScrollState()),
                verticalAlignment = Alignment.Bottom
            ) {
                Column {
                    Text(
                        stringResource(StringRes.contextMaxTokens),
                        color = MiuixTheme.colorScheme.onSurfaceVariantSummary, fontSize = 12.sp
                    )
                    // Non-positive values show a dash instead of a number; the buffer and total
                    // figures follow the same rule.
                    Text(
                        if (cm.maxTokens > 0) formatCount(cm.maxTokens) else "—",
                        color = MiuixTheme.colorScheme.onSurface,
                        fontSize = 20.sp, fontWeight = FontWeight.SemiBold
                    )
                }
                Spacer(Modifier.width(24.dp))
                Column {
                    Text(
                        stringResource(StringRes.contextBuffer),
                        color = MiuixTheme.colorScheme.onSurfaceVariantSummary, fontSize = 12.sp
                    )
                    Text(
                        if (cm.bufferTokens > 0) formatCount(cm.bufferTokens) else "—",
                        color = MiuixTheme.colorScheme.onSurface,
                        fontSize = 20.sp, fontWeight = FontWeight.SemiBold
                    )
                }
                Spacer(Modifier.width(24.dp))
                Column {
                    Text(
                        stringResource(StringRes.contextTotal),
                        color = MiuixTheme.colorScheme.onSurfaceVariantSummary, fontSize = 12.sp
                    )
                    // The total is max plus buffer.
                    Text(
                        if (cm.maxTokens + cm.bufferTokens > 0) formatCount(cm.maxTokens + cm.bufferTokens) else "—",
                        color = MiuixTheme.colorScheme.onSurface,
                        fontSize = 20.sp, fontWeight = FontWeight.SemiBold
                    )
                }
            }
            Spacer(Modifier.width(24.dp))
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    stringResource(StringRes.contextWindow),
                    color = MiuixTheme.colorScheme.onSurfaceVariantSummary, fontSize = 12.sp
                )
                // A dash replaces an empty formatted window size.
                Text(
                    ContextWindows.formatTokenCount(contextWindow).ifEmpty { "—" },
                    color = MiuixTheme.colorScheme.onSurface,
                    fontSize = 20.sp, fontWeight = FontWeight.SemiBold
                )
            }
        }

        // ── token split line ───────────────────────────────────────────
        val parts = ArrayList<String>()
        if (cm.inputTokens > 0) {
            // Input share of input plus output, as a percentage; the 100 fallback applies only if
            // that sum is not positive.
            val inputShare = if (cm.inputTokens + cm.outputTokens > 0) {
                (cm.inputTokens * 100.0) / (cm.inputTokens + cm.outputTokens)
            } else 100.0
            // Small shares keep one decimal so they don't round to 0: 50 input and 950 output give
            // 5.0, while 900 and 100 give 90.
            val sharePct = if (inputShare < 10.0) "%.1f".format(inputShare) else "%.0f".format(inputShare)
            parts += stringResource(StringRes.contextInputSummary, formatCount(cm.inputTokens), sharePct)
        }
        if (cm.outputTokens > 0) parts += stringResource(StringRes.contextOutputSummary, formatCount(cm.outputTokens))
        if (cm.otherTokens > 0) parts += stringResource(StringRes.contextOtherSummary, formatCount(cm.otherTokens))
        // The line is left out when none of input, output or other tokens is positive.
        if (parts.isNotEmpty()) {
            Text(
                parts.joinToString(" · "),
                color = MiuixTheme.colorScheme.onSurfaceVariantSummary, fontSize = 12.sp,
                modifier = Modifier.padding(top = 2.dp)
            )
        }
        Spacer(Modifier.height(14.dp))

        // ── proportional bar ───────────────────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(MiuixTheme.colorScheme.surfaceContainerHigh)
        ) {
            // Each weight is count divided by barTotal. Compose weights are relative and must be
            // positive, hence the guards. With a known window the segments' weights sum to
            // fillFraction and the box below takes the rest.
            segments.forEach { (cat, count) ->
                if (count > 0 && barTotal > 0f) {
                    Box(
                        modifier = Modifier
                            .weight(count / barTotal)
                            .fillMaxHeight()
                            .background(cat.color)
                    )
                }
            }
            // Show remaining free space as background
            if (fillFraction < 1f) {
                // Continuing the bar example, the segments weigh 0.25 in total and this unpainted
                // box weighs 0.75. The coloured part therefore covers a quarter of the track, and
                // the rest shows the row's background.
                Box(
                    modifier = Modifier
                        .weight(1f - fillFraction)
                        .fillMaxHeight()
                )
            }
        }
        if (contextWindow > 0L && usedForBar > 0) {
            // Two decimals of usedForBar over the window: 50,000 of 200,000 gives 25.00.
            val percent = "%.2f".format(usedForBar * 100.0 / contextWindow)
            Text(
                stringResource(
                    StringRes.contextWindowUsage,
                    formatGroupedCount(usedForBar),
                    ContextWindows.formatTokenCount(contextWindow),
                    percent
                ),
                color = MiuixTheme.colorScheme.onSurfaceVariantSummary, fontSize = 12.sp,
                modifier = Modifier.padding(top = 6.dp)
            )
        }
        Spacer(Modifier.height(10.dp))
        HorizontalDivider()
        Spacer(Modifier.height(4.dp))

        // ── category rows ──────────────────────────────────────────────
        Text(
            if (maxTokens > 0 && rawTotal > 0) stringResource(StringRes.contextBreakdownScaled) else stringResource(StringRes.contextBreakdownRaw),
            color = MiuixTheme.colorScheme.onSurfaceVariantSummary, fontSize = 12.sp,
            modifier = Modifier.padding(top = 8.dp)
        )
        segments.forEach { (cat, count) ->
            val share = if (barTotal > 0f) count / barTotal else 0f
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 7.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(cat.color, RoundedCornerShape(3.dp))
                )
                Spacer(Modifier.width(10.dp))
                Text(cat.name, color = MiuixTheme.colorScheme.onSurface, fontSize = 14.sp)
                Spacer(Modifier.weight(1f))
                Text(
                    "${formatGroupedCount(count)} · ${"%.2f".format(share * 100f)}%",
                    color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
                    fontSize = 13.sp
                )
            }
        }
        HorizontalDivider(Modifier.padding(vertical = 2.dp))
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 7.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(stringResource(StringRes.contextTotal), color = MiuixTheme.colorScheme.onSurface, fontSize = 14.sp)
            Spacer(Modifier.weight(1f))
            // Sums the displayed counts rather than reading maxTokens or usedTokens, so the total
            // matches the rows above.
            Text(
                formatGroupedCount(segments.sumOf { it.second }),
                color = MiuixTheme.colorScheme.onSurface, fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Compact form with two decimals and a fixed US locale so the decimal mark is a dot: 999 stays
 * 999, 1234 becomes 1.23K and 2,500,000 becomes 2.50M. Negative inputs fall into the first branch
 * and print as plain integers.
 */
fun formatCount(count: Int): String {
    if (count < 1000) {
        return count.toString()
    }
    if (count < 1000000) {
        return String.format(Locale.US, "%.2fK", count / 1000.0)
    }
    return String.format(Locale.US, "%.2fM", count / 1e6)
}

/**
 * Groups thousands using the default locale's separator, for example 1234567 as 1,234,567 under a
 * US locale.
 */
fun formatGroupedCount(count: Int): String = "%,d".format(count)
