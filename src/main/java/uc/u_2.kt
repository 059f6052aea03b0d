package uc

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import qc.o1_2
import qc.v_2
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted

/**
 * A scope that a block runs in: its result goes on to [uCont] once the coroutines launched in the
 * scope are done. A failure of one of them fails the scope; a cancellation of the caller's job
 * cancels it.
 */
@OptIn(InternalCoroutinesApi::class)
open class u_2<in T>(private val uCont: Continuation<T>) : Continuation<T>, CoroutineScope {
    private val job = Job()
    override val context: CoroutineContext = uCont.context + job
    override val coroutineContext: CoroutineContext get() = context

    private val parentHandle = uCont.context[Job]?.invokeOnCompletion(onCancelling = true) { cause ->
        if (cause != null) job.cancel()
    }

    // The block finished after it had suspended.
    override fun resumeWith(result: Result<T>) {
        val state = X(result.fold({ it }, { v_2(it) }))
        if (state !== o1_2.b) resume(state)
    }

    /**
     * Completes the scope with a block's result (a value or a [v_2]) and gives the final state, or
     * [o1_2.b] while launched coroutines still run; their end then resumes [uCont].
     */
    fun X(proposedUpdate: Any?): Any? {
        val decision = AtomicInteger() // 0 undecided, 1 waiting, 2 done
        var state: Any? = proposedUpdate
        if (proposedUpdate is v_2) job.completeExceptionally(proposedUpdate.a) else job.complete()
        job.invokeOnCompletion { cause ->
            parentHandle?.dispose()
            if (cause != null) state = v_2(cause)
            if (!decision.compareAndSet(0, 2)) resume(state)
        }
        return if (decision.compareAndSet(0, 1)) o1_2.b else state
    }

    @Suppress("UNCHECKED_CAST")
    private fun resume(state: Any?) {
        uCont.intercepted().resumeWith(
            if (state is v_2) Result.failure(state.a) else Result.success(o1_2.a(state) as T)
        )
    }
}
