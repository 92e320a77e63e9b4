/*
 * Serves serializer lookups from fixed maps: concrete serializers by base class and runtime class,
 * serial-name deserializers, and default providers per base class. getPolymorphic tries the exact
 * entry first and then the base class's default provider. dumpTo replays the polymorphic and
 * default registrations into a collector only when no contextual entries exist.
 */
package unnamed

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleCollector
import kotlin.reflect.KClass

internal class SerializersModuleImpl(
    private val contextual: Map<KClass<*>, Any>,
    private val polymorphic: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>>,
    private val polymorphicDefaultSerializers: Map<KClass<*>, (Any?) -> SerializationStrategy<Any?>?>,
    private val polymorphicDeserializers: Map<KClass<*>, Map<String, KSerializer<*>>>,
    private val polymorphicDefaultDeserializers: Map<KClass<*>, (String?) -> DeserializationStrategy<Any?>?>,
    private val hasInterfaceContravariance: Boolean
) : SerializersModule() {
    @Suppress("UNCHECKED_CAST")
    override fun dumpTo(collector: SerializersModuleCollector) {
        // With no contextual entries, every polymorphic pair and default provider is forwarded to
        // the collector. polymorphicDeserializers is not forwarded; it is used only by
        // getPolymorphic.
        if (contextual.isEmpty()) {
            polymorphic.forEach { (baseClass, classMap) ->
                classMap.forEach { (clazz, serializer) ->
                    collector.polymorphic(
                        baseClass as KClass<Any>,
                        clazz as KClass<Any>,
                        serializer as KSerializer<Any>
                    )
                }
            }
            polymorphicDefaultSerializers.forEach { (clazz, serializerProvider) ->
                collector.polymorphicDefaultSerializer(
                    clazz as KClass<Any>,
                    serializerProvider as (Any) -> SerializationStrategy<Any>?
                )
            }
            polymorphicDefaultDeserializers.forEach { (clazz, deserializerProvider) ->
                collector.polymorphicDefaultDeserializer(
                    clazz as KClass<Any>,
                    deserializerProvider as (String?) -> DeserializationStrategy<Any>?
                )
            }
        } else {
            // With any contextual entry present, only the first entry's value is passed to
            // ContextualProviderCast.check before NoWhenBranch.fail() is called. No collector call
            // is made on this path.
            val entry = contextual.entries.first()
            ContextualProviderCast.check(entry.value)
            NoWhenBranch.fail()
        }
    }

    override fun <T : Any> getContextual(
        kclass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>>
    ): KSerializer<T>? {
        // The looked-up value, which is null for an unregistered class, goes through
        // ContextualProviderCast.check. The method returns null whenever it returns normally.
        ContextualProviderCast.check(contextual[kclass])
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getPolymorphic(
        baseClass: KClass<in T>,
        serialized: String?
    ): DeserializationStrategy<out T>? {
        // A registered serial name wins; otherwise the base class's default provider receives the
        // name, which may be null. For example, an unregistered "Circle" under a base with a
        // default provider is passed to that provider.
        return polymorphicDeserializers[baseClass]?.get(serialized) as? KSerializer<out T>
            ?: (polymorphicDefaultDeserializers[baseClass] as? (String?) -> DeserializationStrategy<T>?)?.invoke(serialized)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getPolymorphic(
        baseClass: KClass<in T>,
        value: T
    ): SerializationStrategy<T>? {
        // Lookup uses the value's exact runtime class, so a subclass of a registered class misses
        // the map and falls back to the default provider; a value that is not a baseClass instance
        // always yields null.
        if (baseClass.isInstance(value)) {
            return polymorphic[baseClass]?.get(value::class) as? SerializationStrategy<T>
                ?: (polymorphicDefaultSerializers[baseClass] as? (T) -> SerializationStrategy<T>?)?.invoke(value)
        }
        return null
    }
}
