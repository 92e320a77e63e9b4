/*
 * Orders accumulated tool calls by the integer key each is stored under in the given map; a call
 * not found in the map sorts as key 0.
 */
package unnamed

import kotlin.comparisons.compareValues

class ToolCallOrderComparator(
    private val map: Map<Int, OpenAiProvider.AccumulatingToolCall>,
) : Comparator<OpenAiProvider.AccumulatingToolCall> {
    override fun compare(a: OpenAiProvider.AccumulatingToolCall, b: OpenAiProvider.AccumulatingToolCall): Int {
        val aIdx = map.entries.find { it.value == a }?.key ?: 0
        val bIdx = map.entries.find { it.value == b }?.key ?: 0
        return compareValues(aIdx, bIdx)
    }
}
