package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Wraps a [Throwable] together with a flag telling whether it has been [handled][markHandled].
 */
public open class ConsumableThrowable(@JvmField public val throwable: Throwable, isHandled: Boolean = false) {

    /**
     * This is an Int rather than a Boolean because the field updater needs a volatile int. 1 means
     * handled.
     */
    @Volatile
    private var `_handled$volatile`: Int

    init { this.`_handled$volatile` = if (isHandled) 1 else 0 }

    /**
     * Whether this throwable is marked as handled.
     */
    public fun isHandled(): Boolean = UPDATER[this] == 1

    /**
     * Marks this throwable as handled; returns false if it already was.
     */
    public fun markHandled(): Boolean = UPDATER.compareAndSet(this, 0, 1)

    override fun toString(): String = "${ObjectNames.nameOf(this)}[$throwable]"

    private companion object {
        /**
         * The string must match the property's JVM field name exactly, or newUpdater throws when
         * the class initializes.
         */
        val UPDATER = AtomicIntegerFieldUpdater.newUpdater(ConsumableThrowable::class.java, "_handled\$volatile")
    }
}
