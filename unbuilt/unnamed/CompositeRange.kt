/*
 * Presents several StorageProvider parts as one provider. Each of the four views (storage, writer,
 * cache, reader) is merged once during construction with the StorageMap and StorageAccess merge
 * helpers. The getters then return those objects built at construction.
 */
package unnamed

internal class CompositeRange(
  private val parts: Array<StorageProvider>,
) : StorageProvider {

  override fun toString(): String {
    return parts.joinToString(prefix = "innermostOf(", postfix = ")")
  }

  /**
   * Each merged view reads the parts' properties at construction time, so the parts must already
   * be usable then.
   */
  private val mergedA = StorageMap.mergeStorage(Array(parts.size) { parts[it].storage })

  private val mergedC = StorageAccess.mergeWriters(Array(parts.size) { parts[it].writer })

  private val mergedF = StorageMap.mergeCache(Array(parts.size) { parts[it].cache })

  private val mergedB = StorageAccess.mergeReaders(Array(parts.size) { parts[it].reader })

  override val storage: StorageMap
    get() = mergedA
  override val reader: StorageAccess
    get() = mergedB
  override val writer: StorageAccess
    get() = mergedC
  override val cache: StorageMap
    get() = mergedF

}
