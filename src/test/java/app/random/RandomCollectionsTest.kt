/*
 * Tests the Random singleton's range draws and its serialization, plus the collection-to-array
 * helpers on collections whose reported size is wrong.
 */
package app.random

import collections.CollectionArrays.EMPTY
import collections.CollectionArrays.toArray
import collections.CollectionArrays.toArrayInto
import collections.JavaClassKClass
import org.junit.Assert.*
import org.junit.Test
import java.io.*

class RandomCollectionsTest {
    @Test
    fun randomRangesAndDefault() {
        // The ranges include negative bounds and spans wider than Int.MAX_VALUE. For Int.MIN_VALUE
        // + 1 to Int.MAX_VALUE, until - from overflows an Int.
        for ((from, until) in listOf(0 to 8, -5 to 7, -1 to Int.MAX_VALUE, Int.MIN_VALUE + 1 to Int.MAX_VALUE)) {
            repeat(200) { assertTrue(Random.nextIntInRange(from, until) in from until until) }
        }
        assertEquals("Random range is empty: [5, 5).",
            assertThrows(IllegalArgumentException::class.java) { Random.nextIntInRange(5, 5) }.message)
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(Random) }.toByteArray()
        // Deserializing must give back the same object, so Random stays a single instance.
        assertSame(Random, ObjectInputStream(bytes.inputStream()).readObject())
    }

    // A collection that reports a size different from the number of items it iterates.
    private fun sized(size: Int, vararg items: Any) = object : AbstractCollection<Any>() {
        override val size = size
        override fun iterator() = items.iterator()
    }

    @Test
    fun toArrayTrimsOrGrows() {
        assertSame(EMPTY, toArray(emptyList<Any>()))
        assertArrayEquals(arrayOf(1, 2), toArray(listOf(1, 2)))
        // The result follows the iterator, not size: a size of 5 with two items trims, and a size
        // of 2 with five items grows.
        assertArrayEquals(arrayOf(1, 2), toArray(sized(5, 1, 2)))
        assertArrayEquals(arrayOf(1, 2, 3, 4, 5), toArray(sized(2, 1, 2, 3, 4, 5)))
        val into = arrayOf<Any?>("x", "x", "x", "x")
        // When the target is larger, the slot after the last element is set to null, and later
        // slots keep their old values.
        assertArrayEquals(arrayOf(1, 2, null, "x"), toArrayInto(listOf(1, 2), into))
        // Equality depends only on the class, not on the second argument.
        assertEquals(JavaClassKClass(String::class.java, "a"), JavaClassKClass(String::class.java, "b"))
    }
}
