/*
 * Presents an existing SerialDescriptor with a question mark appended to its serial name and
 * isNullable returning true. Element lookups, kind, annotations and inline status are all
 * forwarded to the wrapped descriptor. The key set is computed once from the wrapped descriptor at
 * construction and returned unchanged by getKeys. Equality depends only on the wrapped descriptor.
 */
package unnamed

/**
 * Wraps a descriptor and reports it as nullable, delegating everything else to the original.
 */
class NullableDescriptor(private val original: SerialDescriptor) : SerialDescriptor, KeyProvider {

    /**
     * Computed once at construction; for example, a wrapped name "Point" becomes "Point?".
     */
    private val nullableName: String = original.serialName + "?"
    private val ownNames = keysOf(original)

    override val serialName: String
        get() = nullableName

    override fun getElementIndex(name: String): Int = original.getElementIndex(name)

    override fun getElementsCount(): Int = original.getElementsCount()

    override fun getElementName(index: Int): String = original.getElementName(index)

    override fun getKeys(): Set<String> = ownNames

    override fun isNullable(): Boolean = true

    override fun isElementOptional(index: Int): Boolean = original.isElementOptional(index)

    override fun getElementAnnotations(index: Int): List<Annotation> = original.getElementAnnotations(index)

    override fun getKind(): SerialKind = original.getKind()

    override fun getAnnotations(): List<Annotation> = original.getAnnotations()

    override fun isInline(): Boolean = original.isInline()

    override fun getElementDescriptor(index: Int): SerialDescriptor = original.getElementDescriptor(index)

    fun getOriginal(): SerialDescriptor = original

    /**
     * Derived only from original, matching equals, so two wrappers around equal descriptors hash
     * alike.
     */
    override fun hashCode(): Int {
        return original.hashCode() * 31
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is NullableDescriptor -> false
            original != other.original -> false
            else -> true
        }
    }

    override fun toString() = "$original?"
}
