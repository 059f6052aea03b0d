/*
 * Copies a collection into an array by walking its iterator, using the reported size only as a
 * first guess. If the iterator yields more elements, the array grows by half. If it yields fewer,
 * the result is trimmed to the count actually copied.
 */
package collections

object CollectionArrays {
    @JvmField
    val EMPTY: Array<Any?> = arrayOfNulls(0)

    @JvmStatic
    fun toArray(col: Collection<*>): Array<Any?> {
        val size = col.size
        if (size == 0) {
            // Every empty collection gets the same shared zero-length EMPTY array, so nothing is
            // allocated.
            return EMPTY
        } else {
            val it = col.iterator()
            if (!it.hasNext()) {
                return EMPTY
            } else {
                var r = arrayOfNulls<Any?>(size)
                var i = 0
                while (true) {
                    r[i] = it.next()
                    ++i
                    if (i >= r.size) {
                        if (!it.hasNext()) {
                            return r
                        }

                        // The collection yielded more elements than its size reported: grow by half
                        var newSize = (3 * i + 1) ushr 1
                        // If the grown size is not above i, it is capped at Int.MAX_VALUE - 2, and
                        // an OutOfMemoryError is thrown once i has already reached that cap. In
                        // the normal case, i = 4 grows to (13 ushr 1) = 6.
                        if (newSize <= i) {
                            if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                            newSize = Int.MAX_VALUE - 2
                        }
                        r = r.copyOf(newSize)
                    } else if (!it.hasNext()) {
                        // Fewer elements arrived than size reported, so the array is trimmed to
                        // the i actually copied; for example, size 5 with 3 elements returns a
                        // length-3 copy.
                        return r.copyOf(i)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun toArrayInto(col: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = col.size
        if (size == 0) {
            if (array.size > 0) {
                // The slot after the last element, here index 0, is set to null, like the end
                // marker written at index i below.
                array[0] = null
            }
            return array
        } else {
            val it = col.iterator()
            if (!it.hasNext()) {
                if (array.size > 0) {
                    array[0] = null
                }
                return array
            } else {
                // A new array keeps the caller's runtime component type and is sized to the
                // reported size.
                var realArray = if (size <= array.size) array else (java.lang.reflect.Array.newInstance(
                    array.javaClass.componentType, size
                ) as Array<Any?>)
                var i = 0
                while (true) {
                    realArray[i] = it.next()
                    ++i
                    if (i >= realArray.size) {
                        if (!it.hasNext()) {
                            return realArray
                        }

                        // The collection yielded more elements than its size reported: grow by half
                        var newSize = (3 * i + 1) ushr 1
                        if (newSize <= i) {
                            if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                            newSize = Int.MAX_VALUE - 2
                        }
                        realArray = realArray.copyOf(newSize)
                    } else if (!it.hasNext()) {
                        // The caller's array was large enough: mark the end with null
                        if (realArray === array) {
                            array[i] = null
                            return array
                        }

                        // Reached when the array was freshly allocated or has been regrown, so a
                        // trimmed copy is returned instead of an end marker.
                        return realArray.copyOf(i)
                    }
                }
            }
        }
    }
}
