/*
 * Helpers that reach into kotlinx.coroutines internals, which the file-level suppression allows:
 * an awaitAll for Deferreds built on AwaitAll, and runUndispatched for scope coroutines. Beside
 * them are argument and state checks that throw the standard exceptions, an AnimatorSet helper
 * that pads the set to its longest child, hex encoding of bytes, and byte tests for ASCII and
 * UTF-8 leads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package app.coroutine

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState
import java.io.ByteArrayOutputStream
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Suspends until every deferred succeeds and returns their values in collection order, or throws
 * the first failure; cancelling the caller removes all completion handlers.
 */
suspend fun <T> Collection<Deferred<T>>.awaitAll(): List<T> {
    // An empty collection returns at once without suspending.
    if (isEmpty()) return emptyList()
    val deferreds = toTypedArray()
    val awaiter = AwaitAll(deferreds)
    return suspendCoroutineUninterceptedOrReturn { uninterceptedContinuation ->
        val continuation = CancellableContinuationImpl(uninterceptedContinuation.intercepted(), 1)
        continuation.initCancellability()

        val nodes = deferreds.map { deferred ->
            deferred.start() // To properly await lazily started deferreds
            // A deferred that has already completed calls its node right away, inside
            // invokeOnCompletion, before the node's handle and disposer are set.
            awaiter.AwaitAllNode(continuation).also { node ->
                node.handle = deferred.invokeOnCompletion(node)
            }
        }.toTypedArray()

        val disposer = awaiter.DisposeHandlersOnCancel(nodes)
        nodes.forEach { node ->
            node.disposer = disposer
        }

        // If a node resumed the continuation while handlers were being attached, the handlers are
        // removed now rather than on cancellation.
        if (continuation.isCompleted) {
            disposer.disposeAll()
        } else {
            continuation.invokeOnCancellation(disposer)
        }
        // Gives the result at once when a node has already resumed the continuation, and the
        // suspension marker otherwise.
        continuation.getResult()
    }
}
/**
 * The message can be any object and becomes a string only on failure; a null message gives "null".
 */
fun require(value: Boolean, message: Any?) {
    if (!value) {
        throw IllegalArgumentException(message.toString())
    }
}
/**
 * Returns i unchanged, so the check can wrap an expression; -1 throws with the message.
 */
fun requireNonNegative(i: Int, message: String?): Int {
    if (i < 0) {
        throw IllegalArgumentException(message)
    }
    return i
}
fun requireNonNegative(i: Int): Int {
    if (i < 0) {
        throw IllegalArgumentException()
    }
    return i
}
/**
 * A non-null receiver comes back with a non-null type; the message becomes a string only when the
 * receiver is null.
 */
fun <T> T?.requireNonNull(message: Any?): T {
    if (this == null) {
        throw NullPointerException(message.toString())
    } else {
        return this
    }
}
fun check(value: Boolean, message: String?) {
    if (!value) {
        throw IllegalStateException(message)
    }
}
/**
 * Adds a zero-valued animator whose duration is the longest startDelay + duration, so the set
 * lasts at least that long. Example: (100 delay, 300) and (0, 250) give 400 ms. The caller's list
 * gains this animator at index 0.
 */
fun AnimatorSet.playTogetherWithMaxDuration(animators: MutableList<Animator>) {
    playTogether(animators.apply {
        var maxDuration = 0L
        // 遍历所有动画，计算最大的时长
        forEach { animator ->
            val animatorDuration = animator.startDelay + animator.duration
            maxDuration = maxOf(maxDuration, animatorDuration)
        }

        // 添加一个空动画，把最大时长传入
        ValueAnimator.ofInt(0, 0).apply {
            // With an empty list the maximum stays 0, so the set holds only this zero-length
            // animator.
            duration = maxDuration
            add(0, this)
        }
    })
}
/**
 * Runs block on the current thread, without dispatch, with this scope as its completion. If it
 * finishes at once, the scope completes with the result and the value is returned or the failure
 * thrown; otherwise COROUTINE_SUSPENDED is returned.
 */
fun <T, R> ScopeCoroutine<in T>.runUndispatched(receiver: R, block: suspend R.() -> T): Any? {
    val result = try  {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // An exception thrown synchronously is wrapped so that it completes the scope in the same
        // way as a failure inside the block.
        CompletedExceptionally(e)
    }
    if (result !== COROUTINE_SUSPENDED) {
        val state = makeCompletingOnce(result)
        // While the scope's children still run, the call reports suspension.
        if (state !== COMPLETING_WAITING_CHILDREN) {
            if (state is CompletedExceptionally) {
                throw state.cause
            }
            return state.unboxState()
        }
    }
    return COROUTINE_SUSPENDED
}
fun ByteArray.toHexString(): String {
    // Each byte writes two ASCII characters, so 3 bytes give 6 characters.
    val result = ByteArrayOutputStream()
    for (element in this) {
        // Masking keeps negative bytes from shifting in sign bits before taking nibbles.
        val byte = element.toInt() and 0xff
        // High nibble first, uppercase: 0x3F gives "3F", -1 gives "FF". An empty array gives "".
        result.write("0123456789ABCDEF".get(byte shr 4).code)
        result.write("0123456789ABCDEF".get(byte and 0xf).code)
    }
    // Only ASCII hex characters were written, so decoding with Android's default charset, UTF-8,
    // keeps them unchanged.
    return String(result.toByteArray())
}
/**
 * A non-negative signed byte is 0x00–0x7F.
 */
inline val Byte.isAscii: Boolean get() = this >= 0

/**
 * True for 0x00–0x7F and 0xC0–0xFF. False only for 0x80–0xBF.
 */
inline val Byte.isUtf8Lead: Boolean get() = this > -65
