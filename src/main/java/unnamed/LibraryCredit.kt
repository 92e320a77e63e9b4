/*
 * Holds one library's credit: name, license, description resource id and link.
 */
package unnamed

data class LibraryCredit(
    val name: String,
    val license: String,
    val descriptionRes: Int,
    val url: String,
)
