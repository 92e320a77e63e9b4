/*
 * Modifier element that creates and refreshes a CoreSemanticsModifierNode from a merge flag and a
 * properties lambda, with clearing always off. semanticsConfiguration builds a new configuration
 * on each access by applying the lambda. create and update copy the same two values, so an
 * existing node can take new values instead of being replaced.
 */
package unnamed

internal class SemanticsElement(
  private val mergeDescendants: Boolean,
  private val properties: SemanticsPropertyReceiver.() -> Unit
) : ModifierNodeElement<CoreSemanticsModifierNode>(), SemanticsModifier {
  override val semanticsConfiguration: SemanticsConfiguration
    get() = SemanticsConfiguration()
      .also {
        it.isMergingSemanticsOfDescendants = mergeDescendants
        it.properties()
      }

  override fun create(): CoreSemanticsModifierNode = CoreSemanticsModifierNode(
    mergeDescendants = mergeDescendants,
    isClearingSemantics = false,
    properties = properties
  )

  override fun update(node: CoreSemanticsModifierNode) {
    node.mergeDescendants = mergeDescendants
    node.properties = properties
  }

  // The properties lambda is compared by identity.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SemanticsElement) return false

    if (mergeDescendants != other.mergeDescendants) return false
    if (properties !== other.properties) return false

    return true
  }

  override fun hashCode(): Int {
    // Hashes the same two fields that equals compares.
    return mergeDescendants.hashCode() * 31 + properties.hashCode()
  }
}
