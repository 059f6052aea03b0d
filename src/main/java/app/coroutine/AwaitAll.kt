/*
 * Tracks a fixed array of Deferreds for one suspended caller. Each Deferred gets an AwaitAllNode
 * as its completion handler, and one shared DisposeHandlersOnCancel removes them all. awaitAll
 * creates the nodes, sets each node's handle and disposer, and then suspends.
 */
package app.coroutine

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume

/**
 * Awaits all [deferreds]: the continuation gets their values in order once the last completes, or
 * the first failure.
 */
class AwaitAll<T>(private val deferreds: Array<out Deferred<T>>) {
    /**
     * Counts successes down; the node that brings the count to zero resumes the caller with all
     * values, read in array order.
     */
    private val notCompletedCount = AtomicInteger(deferreds.size)

    /**
     * The completion handler of one deferred.
     */
    inner class AwaitAllNode(private val continuation: CancellableContinuation<List<T>>) : (Throwable?) -> Unit {
        // Set by awaitAll as soon as invokeOnCompletion returns; disposeAll reads it on every
        // node.
        lateinit var handle: DisposableHandle

        // Volatile because awaitAll assigns it after the handlers are attached, and whichever
        // thread completes a deferred reads it.
        @Volatile
        var disposer: DisposeHandlersOnCancel? = null

        @OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
        override fun invoke(cause: Throwable?) {
            if (cause != null) {
                // Only the first failure gets a token; a later failure, or one after cancellation,
                // gets null and is ignored.
                val token = continuation.tryResumeWithException(cause)
                if (token != null) {
                    continuation.completeResume(token)
                    // The disposer is still null if the failure arrives while awaitAll is
                    // attaching handlers; awaitAll then sees the completed continuation and
                    // disposes the handlers itself.
                    disposer?.disposeAll()
                }
            } else if (notCompletedCount.decrementAndGet() == 0) {
                // Every deferred has completed successfully at this point, so getCompleted returns
                // each value without waiting.
                continuation.resume(deferreds.map { it.getCompleted() })
            }
        }
    }

    /**
     * Removes every node's handler; also the cancellation handler of the continuation.
     */
    inner class DisposeHandlersOnCancel(private val nodes: Array<AwaitAllNode>) : (Throwable?) -> Unit {
        fun disposeAll() {
            nodes.forEach { it.handle.dispose() }
        }

        override fun invoke(cause: Throwable?) = disposeAll()
    }
}
