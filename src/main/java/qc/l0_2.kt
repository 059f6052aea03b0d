package qc

import kotlinx.coroutines.DisposableHandle

/**
 * A deferred value, as handed to awaitAll.
 */
interface l0_2<out T> {
    /**
     * Starts a lazily started value; false when it had already started.
     */
    fun start(): Boolean

    /**
     * Registers [handler], called with the failure (or null) once the value is complete, at once
     * when it already is.
     */
    fun m(handler: (Throwable?) -> Unit): DisposableHandle

    /**
     * The value of a successfully completed deferred.
     */
    fun getCompleted(): T
}
