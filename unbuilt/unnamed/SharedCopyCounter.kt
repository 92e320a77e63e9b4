package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class SharedCopyCounter: CopyCounter() {
    // field name is looked up by the updater below
    @JvmField
    @Volatile
    var a: Int = 0 // ~ counting derived copies

    override fun isShared(): Boolean = a > 0

    override fun retain() {
        copiesUpdater.incrementAndGet(this)
    }

    override fun release(): Boolean {
        // A count of 0 means not shared. Nothing is decremented and false is returned.
        if (a == 0) return false
        val copies = copiesUpdater.decrementAndGet(this)
        return when {
            copies >= 0 -> true
            // Two releases saw the same positive count and this one went below zero. Restore 0 and
            // report not shared.
            copies == -1 -> {
                a = 0 // continue with the new state of not being shared
                false
            }
            else -> {
                // copies + 1 is the count before this decrement.
                throwIllegalState("Shared copies count is negative: ", copies + 1)
                false
            }
        }
    }

    companion object {
        /**
         * newUpdater throws at class init if the volatile Int field "a" is renamed or retyped.
         */
        private val copiesUpdater: AtomicIntegerFieldUpdater<SharedCopyCounter>
                = AtomicIntegerFieldUpdater.newUpdater(SharedCopyCounter::class.java, "a")
    }
}
