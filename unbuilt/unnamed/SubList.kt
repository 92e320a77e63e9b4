/*
 * Presents a live window of an EntryList2 as a MutableList, shifting view indices by offset into
 * the backing list. Checked calls compare the backing list's modification count with a snapshot
 * and fail through ModificationCheck on a mismatch. Each write made through the view adjusts size
 * and refreshes that snapshot. The nested iterator reads through the view's get and rejects add,
 * remove and set.
 */
package unnamed

internal class SubList(
  /**
   * The backing list implementation of this list.
   */
  private val backingList: EntryList2,
  /**
   * The offset of the first element.
   */
  private val offset: Int,
  /**
   * The exclusive end index of this view in the backing list.
   */
  size: Int,
) : MutableList<Any?> {

  /**
   * The constructor's size argument is an end index, so offset 3 and end 8 give a view of 5
   * elements.
   */
  override var size = size - offset

  /**
   * This is the snapshot checkForComodification compares against; it must be refreshed after each
   * write through this view, or the next call would fail.
   */
  private var modCount = ListSupport.modCount(backingList)

  /**
   * index holds the position of the last element returned and starts one before the requested
   * start, so next moves forward before reading and previous reads before moving back.
   */
  inner class SubListIterator(private var index: Int) : MutableListIterator<Any?> {
    override fun add(element: Any?) = ListSupport.unsupported()

    override fun hasNext() =
      index < size - 1

    override fun hasPrevious() =
      index >= 0

    override fun next(): Any? {
      val id = index + 1
      ListSupport.checkIndex(id, size)
      index = id
      return this@SubList[id]
    }

    override fun nextIndex() =
      index + 1

    override fun previous(): Any? {
      val id = index
      ListSupport.checkIndex(id, size)
      index = id - 1
      return this@SubList[id]
    }

    override fun previousIndex() =
      index

    override fun remove() =
      ListSupport.unsupported()

    override fun set(element: Any?) =
      ListSupport.unsupported()
  }

  private fun checkForComodification() {
    if (ListSupport.modCount(backingList) != modCount) {
      ModificationCheck.fail()
    }
  }

  /**
   * Appending at the view's end inserts into the backing list at offset + size, ahead of any
   * elements that lie past this view.
   */
  override fun add(element: Any?): Boolean {
    checkForComodification()
    backingList.add(offset + size, element)
    size++
    modCount = ListSupport.modCount(backingList)
    return true
  }

  override fun add(index: Int, element: Any?) {
    checkForComodification()
    backingList.add(offset + index, element)
    size++
    modCount = ListSupport.modCount(backingList)
  }

  /**
   * Size and the snapshot change only when the backing list reports that it grew.
   */
  override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
    checkForComodification()
    val added = backingList.addAll(index + offset, elements)
    if (added) {
      size += elements.size
      modCount = ListSupport.modCount(backingList)
    }
    return added
  }

  override fun addAll(elements: Collection<Any?>) =
    addAll(size, elements)

  /**
   * An empty view returns without checking for outside modification.
   */
  override fun clear() {
    if (size > 0) {
      checkForComodification()
      backingList.removeRange(offset, offset + size)
      size = 0
      modCount = ListSupport.modCount(backingList)
    }
  }

  override fun contains(element: Any?) =
    indexOf(element) >= 0

  override fun containsAll(elements: Collection<Any?>): Boolean {
    if (elements.isEmpty()) {
      return true
    }

    for (element in elements) {
      if (!contains(element)) {
        return false
      }
    }

    return true
  }

  override fun get(index: Int): Any? {
    checkForComodification()
    ListSupport.checkIndex(index, size)
    return backingList[offset + index]
  }

  /**
   * Scans only the view's slice and returns a position relative to offset, or -1 if there is no
   * match.
   */
  override fun indexOf(element: Any?): Int {
    checkForComodification()
    for (ix in offset until offset + size) {
      if (element == backingList[ix]) {
        return ix - offset
      }
    }
    return -1
  }

  override fun isEmpty() =
    size == 0

  override fun iterator(): MutableIterator<Any?> {
    return listIterator()
  }

  override fun lastIndexOf(element: Any?): Int {
    checkForComodification()
    for (ix in offset + size - 1 downTo offset) {
      if (element == backingList[ix]) {
        return ix - offset
      }
    }
    return -1
  }

  override fun listIterator() =
    listIterator(0)

  override fun listIterator(index: Int): MutableListIterator<Any?> {
    checkForComodification()
    return SubListIterator(index - 1)
  }

  override fun remove(element: Any?): Boolean {
    val ix = indexOf(element)
    if (ix >= 0) {
      removeAt(ix)
      return true
    }
    return false
  }

  /**
   * Removes one occurrence per given element, so duplicates in elements remove that many matches.
   */
  override fun removeAll(elements: Collection<Any?>): Boolean {
    var removed = false
    for (element in elements) {
      if (remove(element)) {
        removed = true
      }
    }
    return removed
  }

  override fun removeAt(index: Int): Any? {
    checkForComodification()
    val removed = backingList.removeAt(offset + index)
    size--
    modCount = ListSupport.modCount(backingList)
    return removed
  }

  /**
   * retainRange yields how many entries it dropped within the slice, and that count shrinks size.
   */
  override fun retainAll(elements: Collection<Any?>): Boolean {
    checkForComodification()
    val removed = backingList.retainRange(elements, offset, offset + size)
    val modified = removed > 0
    if (modified) {
      modCount = ListSupport.modCount(backingList)
      size -= removed
    }
    return modified
  }

  override fun set(index: Int, element: Any?): Any? {
    ListSupport.checkIndex(index, size)
    checkForComodification()
    val old = backingList.set(index + offset, element)
    modCount = ListSupport.modCount(backingList)
    return old
  }

  /**
   * The child view holds absolute bounds on the same backing list, so writes through it leave this
   * view's snapshot stale and make this view's next checked call fail.
   */
  override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
    if (!(fromIndex in 0..toIndex && toIndex <= size)) {
      Preconditions.fail("fromIndex or toIndex are out of bounds")
    }
    checkForComodification()
    return SubList(backingList, fromIndex + offset, toIndex + offset)
  }
}
