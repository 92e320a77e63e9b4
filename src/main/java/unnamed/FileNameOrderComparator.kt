/*
 * Orders files by bare name, case-sensitively, so "B.txt" precedes "a.txt".
 */
package unnamed

import java.io.File

class FileNameOrderComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int = compareValues(a.name, b.name)
}
