package qc

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A continuation that resumes [delegate] once, and that a cancellation of the caller's job resumes
 * with that cause. [resumeMode] 1 is the cancellable mode, the one this class has.
 */
class k_2<T>(private val delegate: Continuation<T>, @Suppress("UNUSED_PARAMETER") resumeMode: Int) : Continuation<T> {
    override val context: CoroutineContext get() = delegate.context

    private var result: Result<T>? = null
    private var suspended = false
    private var cancelCause: Throwable? = null
    private var cancelHandler: ((Throwable?) -> Unit)? = null
    private var parentHandle: DisposableHandle? = null

    /**
     * Makes a cancellation of the caller's job cancel this continuation.
     */
    @OptIn(InternalCoroutinesApi::class)
    fun s() {
        parentHandle = context[Job]?.invokeOnCompletion(onCancelling = true) { cause ->
            if (cause != null) cancel(cause)
        }
    }

    /**
     * True once resumed or cancelled.
     */
    fun u(): Boolean = synchronized(this) { result != null }

    /**
     * Registers [handler] to run when this continuation is cancelled, at once when it already is.
     */
    fun i(handler: (Throwable?) -> Unit) {
        val cause = synchronized(this) {
            if (cancelCause == null) cancelHandler = handler
            cancelCause
        }
        if (cause != null) handler(cause)
    }

    /**
     * The result when it came before, else [COROUTINE_SUSPENDED]: a later result resumes the delegate.
     */
    fun r(): Any? = synchronized(this) {
        val result = result
        if (result == null) {
            suspended = true
            COROUTINE_SUSPENDED
        } else {
            result.getOrThrow()
        }
    }

    override fun resumeWith(result: Result<T>) {
        tryResume(result)
    }

    /**
     * Resumes with [result] unless already resumed or cancelled; true when it did.
     */
    fun tryResume(result: Result<T>): Boolean {
        val resumeDelegate = synchronized(this) {
            if (this.result != null) return false
            this.result = result
            suspended
        }
        parentHandle?.dispose()
        if (resumeDelegate) delegate.resumeWith(result)
        return true
    }

    private fun cancel(cause: Throwable) {
        if (!tryResume(Result.failure(cause))) return
        val handler = synchronized(this) {
            cancelCause = cause
            cancelHandler
        }
        handler?.invoke(cause)
    }
}
