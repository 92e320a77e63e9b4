/*
 * Abstract base that holds a size counter starting at 0, a limit of 300 and a SizeState from
 * SizeStateFactory.
 */
package unnamed

abstract class SizedBase {
    var currentSize: Int = 0
    var maxSize: Int = 300
    val state: SizeState = SizeStateFactory.create()

    fun applyTo(target: SizeTarget, config: SizeConfig): SizeTarget {
        target.configure(config)
        return target
    }
}
