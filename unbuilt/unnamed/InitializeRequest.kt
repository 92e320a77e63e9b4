package unnamed

/**
 * Request that starts initialization.
 *
 * @property params The parameters of the request.
 */
@b7a
public class InitializeRequest private constructor(
    public override val params: pb5,
    private val method: d27,
) : xb9 {
    /**
     * Callers can't choose the method; this constructor always uses Initialize.
     */
    public constructor(params: pb5) : this(params, d27.c.Initialize)

    override fun a(): d27 = method

    /**
     * Only params count for equality and hashCode; method is left out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitializeRequest) return false
        if (params != other.params) return false
        return true
    }

    override fun hashCode(): Int = params.hashCode()

    override fun toString(): String = "InitializeRequest(params=$params)"

    public companion object {
        public fun serializer(): kv5<InitializeRequest> = Serializer

        /**
         * Writes the properties of [self] to [output]; the method is always written.
         */
        @JvmStatic
        public fun writeSelf(self: InitializeRequest, output: ed2, serialDesc: s6a) {
            output.C(serialDesc, 0, pb5.serializer(), self.params)
            output.C(serialDesc, 1, m47, self.a())
        }
    }

    /**
     * Serializer for [InitializeRequest] class.
     */
    public object Serializer : ph4<InitializeRequest> {
        private val descriptor: s6a =
            run {
                val serialName = "io.modelcontextprotocol.kotlin.sdk.types.InitializeRequest"
                xi8(
                    serialName,
                    Serializer,
                    2,
                ).apply {
                    // Element indices follow call order, so params is 0 and method is 1; method is
                    // optional.
                    m("params", false)
                    m("method", true)
                }
            }

        override fun b(): s6a = descriptor

        override fun a(): Array<kv5<*>> =
            super.a()

        /**
         * Order must match the element indices: params first, then method.
         */
        override fun d(): Array<kv5<*>> =
            arrayOf(
                // We already have a Serializer for the type, so we use it.
                pb5.serializer(),
                // We already have a Serializer for the type, so we use it.
                m47,
            )

        override fun c(encoder: yr3, value: InitializeRequest) {
            encodeBody(encoder, value)
        }

        /**
         * Writes [ob] as one structure described by [descriptor].
         */
        fun encodeBody(yr: yr3, ob: InitializeRequest) {
            // Begin and end bracket the two fields as one structure.
            val ed = yr.c(descriptor)
            writeSelf(ob, ed, descriptor)
            ed.a(descriptor)
        }

        override fun e(dv: dv2): InitializeRequest {
            val dd = dv.c(descriptor)

            // Variables to hold deserialized values
            var params: pb5? = null
            var method: d27? = null
            // Bit 0 marks params as read and bit 1 marks method; params alone gives 1, both give
            // 3.
            var bitMask0 = 0

            if (dd.z()) {
                // When a format efficiently reads all properties in order
                params = dd.p(descriptor, 0, pb5.serializer(), null)
                bitMask0 = bitMask0 or (1 shl 0)
                method = dd.p(descriptor, 1, m47, null)
                bitMask0 = bitMask0 or (1 shl 1)
            } else {
                var ch = true

                while (ch) {
                    // -1 ends the loop; any index other than 0 or 1 goes to rg4.a.
                    when (val i = dd.j(descriptor)) {
                        -1 -> ch = false

                        0 -> {
                            // The earlier value is passed in, so a repeated key is decoded against
                            // it.
                            params = dd.p(descriptor, 0, pb5.serializer(), params)
                            bitMask0 = bitMask0 or (1 shl 0)
                        }

                        1 -> {
                            method = dd.p(descriptor, 1, m47, method)
                            bitMask0 = bitMask0 or (1 shl 1)
                        }

                        else -> rg4.a(i)
                    }
                }
            }

            dd.a(descriptor)
            // "params" is required; a missing "method" falls back to Initialize
            if (1 != (bitMask0 and 1)) {
                ti8.a(bitMask0, 1, descriptor)
            }
            return InitializeRequest(
                params =
                    params!!,
                method = if ((bitMask0 and 2) == 0) d27.c.Initialize else method!!,
            )
        }
    }
}
