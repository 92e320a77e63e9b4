/*
 * Builds its per-element descriptors only on first use, through elements or h, while equality,
 * hashing and text form come from a() and the strings from w6a.b.
 */
package unnamed

/**
 * Descriptor whose elements are object descriptors named "<serialName>.<elementName>".
 */
class ElementArrayDescriptor(
    serialName: String,
    elementCount: Int
) : xi8(serialName, null, elementCount) {

    override fun getKind(): z6a = z6a.b.a

    /**
     * lazy defers createElements until after construction, so f(index) is called on a fully built
     * descriptor; the default lazy mode synchronizes that first computation.
     */
    private val elementsLazy: Lazy<Array<s6a>> =
        lazy { createElements(elementCount, serialName, this) }
    
    val elements: Array<s6a>
        get() = elementsLazy.value

    override fun h(index: Int): s6a = elements[index]

    /**
     * Any s6a of the same kind matches, not only this class, when a() and xh8.a agree.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is s6a) return false
        if (other.getKind() !== z6a.b.a) return false
        if (a() != other.a()) return false
        if (xh8.a(this) != xh8.a(other)) return false
        return true
    }

    /**
     * Combines a() with a 31-based hash over the strings from w6a.b, counting null as 0; hashes 5
     * and [2, 3] give 5*31 + ((31+2)*31+3) = 155 + 1026 = 1181.
     */
    override fun hashCode(): Int {
        val result = a().hashCode()
        var namesHash = 1
        for (name in w6a.b(this) as Iterable<String?>) {
            namesHash = namesHash * 31 + (name?.hashCode() ?: 0)
        }
        return result * 31 + namesHash
    }

    override fun toString(): String {
        return (w6a.b(this) as Iterable<String>)
            .joinToString(", ", a() + "(", ")")
    }

    companion object {
        /**
         * Builds one object descriptor per element, named "<prefix>.<elementName>".
         */
        private fun createElements(
            size: Int,
            prefix: String,
            descriptor: ElementArrayDescriptor
        ): Array<s6a> {
            return Array(size) { index ->
                y6a.d("$prefix.${descriptor.f(index)}", p1b.d.a, emptyArray())
            }
        }
    }
}
