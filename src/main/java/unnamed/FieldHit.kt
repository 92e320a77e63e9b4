/*
 * Immutable record of a field's class, name and descriptor, plus a nullable source entry.
 */
package unnamed

data class FieldHit(
    val className: String,
    val fieldName: String,
    val descriptor: String,
    val sourceEntry: String?,
)
