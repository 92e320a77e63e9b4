/*
 * Sorts files by name only in String order: /z/a precedes /a/b.
 */
package unnamed

import java.io.File

class FileNameSortComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int = compareValues(a.name, b.name)
}
