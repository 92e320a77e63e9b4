/*
 * Holds a list of menu components and prints each one on its own tab-indented line inside
 * brackets.
 */
package unnamed

class TextContextMenuData(
    val components: List<Any>,
) {
    override fun toString(): String {
        val s = components.joinToString("\n\t", "[\n\t", "\n]")
        return "TextContextMenuData(components=$s)"
    }

    companion object {
        val EMPTY = TextContextMenuData(emptyList())
    }
}
