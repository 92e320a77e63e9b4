/*
 * Models a request for the list of prompts, with optional params and a method that defaults to the
 * prompts-list constant. Equality and hashing look only at params, so requests that differ only in
 * method compare equal. The nested serializer's serialize goes through encodeRequest into the
 * companion's write. That path leaves out a null params unless the encoder asks for defaults, and
 * it writes method in every case. Reading accepts elements in fixed sequential order or by index,
 * then puts the default back when method is missing.
 */
package unnamed

/**
 * Represents a request to list available prompts.
 */
@Serializable
public class ListPromptsRequest(
    public override val params: RequestParams? = null,
    public override val method: NotificationMethod = NotificationMethodConstants.PromptsList,
) : McpRequest {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ListPromptsRequest) {
            return false
        }
        if (params != other.params) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return params?.hashCode() ?: 0
    }

    public override fun toString(): String {
        return "ListPromptsRequest(params=$params)"
    }

    public companion object {
        public fun serializer(): KSerializer<ListPromptsRequest> {
            return ListPromptsRequestSerializer
        }

        public fun write(self: ListPromptsRequest, `output`: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Element 0 is skipped when params is null and the encoder does not ask for defaults,
            // so a bare request is written with only its method.
            if (`output`.shouldEncodeElementDefault(serialDesc, 0) || self.params != null) {
                `output`.encodeNullableSerializableElement(
                    serialDesc,
                    0,
                    RequestParams.RequestParamsSerializer,
                    self.params,
                )
            }
            `output`.encodeSerializableElement(
                serialDesc,
                1,
                NotificationMethodSerializer,
                self.method,
            )
        }
    }

    public object ListPromptsRequestSerializer : GeneratedSerializer<ListPromptsRequest> {
        /**
         * The two elements are both marked optional by the true flag, so input may leave either
         * out. The order they are added in fixes indices 0 and 1, which write and deserialize rely
         * on.
         */
        public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "io.modelcontextprotocol.kotlin.sdk.types.ListPromptsRequest",
            ListPromptsRequestSerializer,
            2,
        ).apply {
            addElement("params", true)
            addElement("method", true)
        }

        public override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()

        public override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<out Any?>>(
            BuiltinSerializers.nullable(RequestParams.RequestParamsSerializer),
            NotificationMethodSerializer,
        )

        public override fun serialize(encoder: ValueVisitor, `value`: ListPromptsRequest): Unit {
            encodeRequest(encoder, `value`)
        }

        public override fun deserialize(decoder: Value2): ListPromptsRequest {
            var local0: RequestParams? = null
            // Records which elements were read: 1 for params, 2 for method, so 3 after both.
            var bitMask0: Int = 0
            var local1: NotificationMethod? = null
            val dd: Value1 = decoder.getElement(descriptor)
            // In sequential mode both elements are read in fixed order, 0 then 1, with no index
            // lookup.
            if (dd.isSequential()) {
                local0 = dd.decodeNullableSerializableElement(
                    descriptor,
                    0,
                    RequestParams.RequestParamsSerializer,
                    null,
                ) as RequestParams?
                bitMask0 = 1
                local1 = dd.decodeSerializableElement(
                    descriptor,
                    1,
                    NotificationMethodSerializer,
                    null,
                ) as NotificationMethod
                bitMask0 = bitMask0.or(2)
            } else {
                var readAll: Boolean = true
                while (readAll) {
                    // Index -1 ends the loop, and any index other than 0 or 1 goes to
                    // ThrowUtils.fail. A repeated key decodes again with the value already read
                    // passed in as the previous value.
                    val index: Int = dd.decodeElementIndex(descriptor)
                    when (index) {
                        -1 -> readAll = false
                        0 -> {
                            local0 = dd.decodeNullableSerializableElement(
                                descriptor,
                                0,
                                RequestParams.RequestParamsSerializer,
                                local0,
                            ) as RequestParams?
                            bitMask0 = bitMask0.or(1)
                        }
                        1 -> {
                            local1 = dd.decodeSerializableElement(
                                descriptor,
                                1,
                                NotificationMethodSerializer,
                                local1,
                            ) as NotificationMethod
                            bitMask0 = bitMask0.or(2)
                        }
                        else -> ThrowUtils.fail(index)
                    }
                }
            }
            // Closes the composite after every element read, in both modes.
            dd.endStructure(descriptor)
            // A missing method falls back to the prompts-list constant, while a missing params
            // stays null.
            return ListPromptsRequest(
                params = local0,
                method = local1 ?: NotificationMethodConstants.PromptsList,
            )
        }

        /**
         * Opens the composite, lets the companion's write emit the elements, then closes it, so
         * write must not start or end the structure itself.
         */
        public fun encodeRequest(encoder: ValueVisitor, `value`: ListPromptsRequest) {
            val ed: CompositeEncoder = encoder.startEntry(descriptor)
            ListPromptsRequest.write(`value`, ed, descriptor)
            ed.endStructure(descriptor)
        }
    }
}
