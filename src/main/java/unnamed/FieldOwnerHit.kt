package unnamed

/**
 * A class found by [DexSearcher]: its type descriptor ("La/b/C;") and the DEX entry it was read from.
 */
data class FieldOwnerHit(
    val descriptor: String,
    val entryName: String
)
