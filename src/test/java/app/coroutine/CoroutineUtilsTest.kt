/*
 * Tests small coroutine, argument-check, byte and animator helpers under Robolectric. The
 * file-level suppression lets it use ScopeCoroutine, which kotlinx.coroutines keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import android.animation.*
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

@RunWith(RobolectricTestRunner::class)
class CoroutineUtilsTest {
    @Test
    fun awaitAllGivesValuesInOrderOrFirstFailure() = runBlocking {
        assertEquals(emptyList<Int>(), emptyList<Deferred<Int>>().awaitAll())
        val v = List(3) { CompletableDeferred<Int>() }
        val all = async { runCatching { v.awaitAll() } }
        // yield lets the async block start waiting before any value is completed.
        yield()
        // Completing out of order still gives the results in list order. While v[1] is pending,
        // the combined call stays unfinished.
        v[2].complete(3)
        v[0].complete(1)
        yield()
        assertFalse(all.isCompleted)
        v[1].complete(2)
        assertEquals(listOf(1, 2, 3), all.await().getOrNull())
        val f = List(2) { CompletableDeferred<Int>() }
        val failed = async { runCatching { f.awaitAll() } }
        yield()
        // The failure that happens first wins, even though f[0] comes first in the list.
        f[1].completeExceptionally(Exception("first"))
        f[0].completeExceptionally(Exception("second"))
        assertEquals("first", failed.await().exceptionOrNull()?.message)
    }

    @Test
    fun runUndispatchedReturnsRethrowsOrSuspends() {
        fun scope() = ScopeCoroutine<Int>(EmptyCoroutineContext, Continuation(EmptyCoroutineContext) { })
        assertEquals(42, scope().runUndispatched(Unit) { 42 })
        assertThrows(IllegalStateException::class.java) { scope().runUndispatched(Unit) { error("x") } }
        assertSame(COROUTINE_SUSPENDED, scope().runUndispatched(Unit) { suspendCoroutine<Int> { } })
    }

    @Test
    fun checksBytesAndAnimatorSet() {
        assertThrows(IllegalArgumentException::class.java) { requireNonNegative(-1, "n") }
        assertEquals("n", assertThrows(NullPointerException::class.java) { null.requireNonNull("n") }.message)
        // Each byte becomes two upper-case hex digits, and -1 reads as FF rather than as a signed
        // value.
        assertEquals("3FFF", byteArrayOf(0x3F, -1).toHexString())
        // 0x41 is ASCII and -64 (0xC0) has the 110 lead pattern, so both are leads. -65 (0xBF) has
        // the 10 pattern of a continuation byte.
        assertEquals(listOf(true, true, false), listOf<Byte>(0x41, -64, -65).map { it.isUtf8Lead })
        val list = mutableListOf<Animator>(ValueAnimator().apply { startDelay = 100; duration = 300 }, ValueAnimator().setDuration(250))
        AnimatorSet().playTogetherWithMaxDuration(list)
        // The longest total is 100 + 300 = 400 for the first animator, against 250 for the second.
        // The first animator's duration then reads 400.
        assertEquals(400L, list[0].duration)
    }
}
