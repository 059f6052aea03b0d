/*
 * Walks an array front to back with a cursor. Reading past the end puts the cursor back and throws
 * NoSuchElementException, and remove always throws.
 */
package collections

class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array.get(index++)
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }

    fun remove(): Unit {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

}
