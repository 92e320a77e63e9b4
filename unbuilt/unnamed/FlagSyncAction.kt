/*
 * When flagA.getBoolValueTen() and items.getBoolValueNine() disagree, sets flagB to match:
 * true-false gives setFlagDelegate(false), and false-true gives true; when they agree, flagB is
 * left alone.
 */
package unnamed

class FlagSyncAction(
    private val flagA: MutableState<Boolean>,
    private val items: ResolvedState<*>,
    private val flagB: MutableState<Boolean>,
) {

    suspend fun run() {
        if (flagA.getBoolValueTen() && !items.getBoolValueNine()) {
            flagB.setFlagDelegate(false)
        } else if (!flagA.getBoolValueTen() && items.getBoolValueNine()) {
            flagB.setFlagDelegate(true)
        }
    }

}
