/*
 * Encodes a collection by writing its size and then each element through the element serializer,
 * and decodes by reading elements at given indices and handing each to storeElement, which
 * subclasses implement for their builder type.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.AbstractCollectionSerializer

public abstract class CollectionSerializer<Element : Any, Collection : Any, Builder : Any>(
    private val eSerializer: KSerializer<Element>,
) : AbstractCollectionSerializer<Element, Collection, Builder>() {
    abstract override val descriptor: SerialDescriptor

    override fun serialize(encoder: Encoder, value: Collection) {
        val size = value.collectionSize()
        val desc = descriptor
        // The size goes to beginCollection before any element, so formats that record a length get
        // it first.
        val ed = encoder.beginCollection(desc, size)
        val it = value.collectionIterator()
        // Elements get indices 0 to size-1 in iterator order; the iterator must yield at least
        // size items.
        for (i in (0 until size))
            ed.encodeSerializableElement(descriptor, i, eSerializer, it.next())
        ed.endStructure(desc)
    }

    /**
     * Reads [size] elements into the builder, starting at [startIndex].
     */
    final override fun readAll(decoder: CompositeDecoder, collection: Builder, startIndex: Int, size: Int) {
        // A negative size means the length is unknown, which READ_ALL cannot handle.
        require(size >= 0) { "Size must be known in advance when using READ_ALL" }
        // Indices start at startIndex: startIndex 2 and size 3 decode indices 2, 3 and 4.
        for (index in (0 until size))
            readElement(decoder, startIndex + index, collection, false)
    }

    /**
     * Reads the collection element with the given [index] and puts it into the builder.
     */
    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: Builder,
        checkIndex: Boolean
    ) {
        storeElement(
            builder, index, decoder.decodeSerializableElement(
                descriptor,
                index,
                eSerializer
            )
        )
    }

    /**
     * Inserts into this builder an unpacked element of the collection.
     */
    protected abstract fun storeElement(builder: Builder, index: Int, element: Element)
}
