/*
 * Pairs a message list with a streaming flag, the shape ListSelectCollector consumes.
 */
package unnamed

class ListWithFlagMapper {
    suspend fun pairListWithFlag(
        list: List<ChatMessage>,
        flag: Boolean
    ): Pair<List<ChatMessage>, Boolean> = Pair(list, flag)
}
