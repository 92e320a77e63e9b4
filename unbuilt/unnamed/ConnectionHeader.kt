/*
 * Models a Connection header value as three flags for close, keep-alive and Upgrade, plus any
 * other tokens, and converts it to and from text. Parsing first tries one lookup over the whole
 * text against the shared single-flag instances. If that fails, it splits the text on spaces and
 * commas, ORs the known flags together and keeps unknown tokens in order. Rendering joins the set
 * flags and then the extra tokens; toString returns fixed strings for the plain flag combinations.
 */
package unnamed

class ConnectionHeader(
    val closeToken: Boolean = false,
    val keepAliveToken: Boolean = false,
    val upgradeToken: Boolean = false,
    val tokens: List<String> = emptyList(),
) {
    val isClose: Boolean get() = closeToken

    val isKeepAlive: Boolean get() = keepAliveToken

    val isUpgrade: Boolean get() = upgradeToken

    fun toHeaderValue() = buildString {
        // The capacity covers the extra tokens plus up to three flag words.
        val items = ArrayList<String>(tokens.size + 3)
        if (closeToken) {
            items.add("close")
        }
        if (keepAliveToken) {
            items.add("keep-alive")
        }
        if (upgradeToken) {
            items.add("Upgrade")
        }
        if (tokens.isNotEmpty()) {
            items.addAll(tokens)
        }
        // joinTo uses its default ", " separator, so close together with keep-alive renders as
        // "close, keep-alive".
        items.joinTo(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any object whose runtime class is not exactly this one.
        if (other?.javaClass != ConnectionHeader::class.java) return false

        other as ConnectionHeader

        if (closeToken != other.closeToken) return false
        if (keepAliveToken != other.keepAliveToken) return false
        if (upgradeToken != other.upgradeToken) return false
        if (tokens != other.tokens) return false

        return true
    }

    override fun hashCode(): Int {
        var result = closeToken.hashCode()
        result = 31 * result + keepAliveToken.hashCode()
        result = 31 * result + upgradeToken.hashCode()
        result = 31 * result + tokens.hashCode()
        return result
    }

    override fun toString(): String {
        // Only flag-only headers can take a fixed string. Any other combination, such as close
        // with Upgrade, falls through to toHeaderValue.
        if (tokens.isEmpty()) {
            val isClose = closeToken
            val isKeepAlive = keepAliveToken
            val isUpgrade = upgradeToken
            if (isClose && !isKeepAlive && !isUpgrade) {
                return "close"
            } else {
                if (!isClose && isKeepAlive && !isUpgrade) {
                    return "keep-alive"
                }
                if (!isClose && isKeepAlive && isUpgrade) {
                    return "keep-alive, Upgrade"
                }
            }
        }
        return toHeaderValue()
    }

    companion object {
        /**
         * Shared single-flag instances, so parse and the accessors hand back the same object each
         * time.
         */
        private val CLOSE = ConnectionHeader(closeToken = true)
        private val KEEP_ALIVE = ConnectionHeader(keepAliveToken = true)
        private val UPGRADE = ConnectionHeader(upgradeToken = true)

        fun closeHeader() = CLOSE

        fun keepAliveHeader() = KEEP_ALIVE

        /**
         * The lambdas give the lookup each entry's lowercase key length and the key character at a
         * given position.
         */
        private val tokenIndex = TokenIndex.create(
            listOf("close" to CLOSE, "keep-alive" to KEEP_ALIVE, "upgrade" to UPGRADE),
            { (s, _) -> s.length },
            { (s, _), i -> s[i] }
        )

        private fun matchesToken(c: Char, index: Int): Boolean {
            return false
        }

        private fun matchesDelimiter(c: Char, index: Int): Boolean {
            return false
        }

        /**
         * Null input yields null. When the lookup returns exactly one match for the whole text,
         * that shared instance is returned; otherwise the text is parsed token by token.
         */
        fun parse(sequence: CharSequence?): ConnectionHeader? {
            if (sequence == null) return null
            val headers = tokenIndex.find(
                text = sequence,
                ignoreCase = true
            ) { c, index -> matchesToken(c, index) }
            if (headers.size == 1) return headers[0].second
            return parseTokens(sequence)
        }

        /**
         * Spaces and commas are separators. Recognized tokens set their flags and unrecognized
         * ones are collected, so "keep-alive, Upgrade, foo" gives the keep-alive and Upgrade flags
         * plus tokens [foo] when the lookup knows only the first two.
         */
        fun parseTokens(sequence: CharSequence): ConnectionHeader {
            var result: ConnectionHeader? = null
            var rest: ArrayList<String>? = null
            val length = sequence.length
            var i = 0
            // Start of the current token; the loop ends when only separators remain
            var first = 0
            while (i < length) {
                // Find next token
                while (i < length) {
                    val char = sequence[i]
                    if (char != ' ' && char != ',') {
                        first = i
                        break
                    }
                    i++
                }
                // Stops once only separators remain, so trailing spaces or commas add no empty
                // token.
                if (i >= length) break

                // Find token end
                while (i < length) {
                    val char = sequence[i]
                    if (char == ' ' || char == ',') {
                        break
                    }
                    i++
                }

                // A token counts as known only when the lookup over [first, i) returns exactly one
                // match. Zero or several matches make it an unknown token.
                val header = tokenIndex.find(
                    text = sequence,
                    startIndex = first,
                    endIndex = i,
                    ignoreCase = true,
                    ::matchesDelimiter
                ).singleOrNull()

                if (header == null) {
                    if (rest == null) rest = ArrayList()
                    // Unknown tokens keep their original case and order.
                    rest.add(sequence.subSequence(first, i).toString())
                } else if (result != null) {
                    val newUpgradeToken = result.isUpgrade || header.second.isUpgrade
                    // Merging ORs each flag, so a repeated known token changes nothing and mixed
                    // ones accumulate.
                    result = ConnectionHeader(
                        closeToken = result.isClose || header.second.isClose,
                        keepAliveToken = result.isKeepAlive || header.second.isKeepAlive,
                        upgradeToken = newUpgradeToken,
                        tokens = emptyList()
                    )
                } else {
                    result = header.second
                }
            }
            // With no recognized token the flags fall back to keep-alive, even when unknown tokens
            // exist. For example, "foo" gives keep-alive plus [foo], and an empty or
            // separator-only text gives plain keep-alive.
            if (result == null) result = keepAliveHeader()
            // Without unknown tokens, the result can be one of the shared constants itself.
            if (rest == null) return result
            return ConnectionHeader(
                result.isClose,
                result.isKeepAlive,
                result.isUpgrade,
                rest
            )
        }
    }
}
