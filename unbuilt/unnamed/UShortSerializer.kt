/*
 * Serializes UShort as an inline value over a Short. The descriptor comes from cc5.a with the
 * "kotlin.UShort" name and Short's serializer.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UShortSerializer : KSerializer<UShort> {
    override val descriptor: SerialDescriptor =
        cc5.a("kotlin.UShort", Short.serializer())

    override fun serialize(encoder: Encoder, value: UShort) {
        // toShort keeps the bits, so 65535u is written as -1, and toUShort on decode turns -1 back
        // into 65535u.
        encoder.encodeInline(descriptor).encodeShort(value.toShort())
    }

    override fun deserialize(decoder: Decoder): UShort {
        return decoder.decodeInline(descriptor).decodeShort().toUShort()
    }
}
