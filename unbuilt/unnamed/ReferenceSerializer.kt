/*
 * Picks an h79 serializer from o7a.h's value, covering Prompt and ResourceTemplate.
 */
package unnamed

object ReferenceSerializer :
    mr5<h79>(h79::class) {
    @Override
    override fun f(sr: sr5): n03<*>? {
        return when (o7a.h(sr)) {
            r79.Prompt.value -> ot8.serializer()
            r79.ResourceTemplate.value -> ag9.serializer()
            else -> {
                // Any other value goes to n79.a, and the method then returns null.
                n79.a("Unknown reference type: ", o7a.i(sr))
                null
            }
        }
    }
}
