/*
 * Pairs two values into one key; equality compares both sides with ==.
 */
package unnamed

internal class JoinedKey(val left: Any?, val right: Any?) {
    fun keyHash(o: Any?): Int {
        if (o is Enum<*>) {
            return o.ordinal
        }
        return o?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JoinedKey) return false

        if (left != other.left) return false
        if (right != other.right) return false

        return true
    }

    override fun hashCode(): Int {
        // Enums hash by ordinal and null by 0: an enum of ordinal 2 with null gives 2*31+0 = 62.
        return keyHash(left) * 31 + keyHash(right)
    }

    override fun toString(): String {
        return "JoinedKey(left=$left, right=$right)"
    }
}
