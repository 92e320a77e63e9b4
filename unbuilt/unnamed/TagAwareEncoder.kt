package unnamed

/**
 * Tree encoder for map entries: elements arrive as key, value, key, value, ...
 * A primitive key becomes the current [tag] and the following element is stored under it.
 * Object and array keys are rejected.
 *
 * @param json The Json instance.
 * @param nodeConsumer Function to consume the built element node.
 */
class TagAwareEncoder(
    json: br5,
    nodeConsumer: (sr5) -> Unit
) : xt5(json, nodeConsumer) {

    lateinit var tag: String
    /**
     * Flips on every call, so keys and values must strictly alternate.
     */
    private var expectingKey: Boolean = true

    /**
     * Wraps the collected entries into an object element.
     */
    override fun r0(): sr5 {
        return zs5(w0())
    }

    /**
     * The key argument is not used; the value is stored under the tag taken from the preceding key
     * element.
     */
    override fun v0(key: String, element: sr5) {
        if (expectingKey) {
            // Any element that is not ft5, zs5 or er5 throws NoWhenBranchMatchedException.
            when (element) {
                is ft5 -> {
                    tag = element.a()
                    expectingKey = false
                }
                is zs5 -> {
                    throw js5.c(ct5.a_4.b())
                }
                is er5 -> {
                    throw js5.c(hr5.a_4.b())
                }
                else -> throw NoWhenBranchMatchedException()
            }
        } else {
            // A repeated key overwrites the value stored earlier under the same tag.
            w0()[tag] = element
            expectingKey = true
        }
    }
}
