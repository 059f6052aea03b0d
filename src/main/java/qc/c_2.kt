package qc

import kotlinx.coroutines.DisposableHandle
import java.util.concurrent.atomic.AtomicInteger

/**
 * Awaits all [deferreds]: the continuation gets their values in order once the last completes, or
 * the first failure.
 */
class c_2<T>(private val deferreds: Array<out l0_2<T>>) {
    private val notCompletedCount = AtomicInteger(deferreds.size)

    /**
     * The completion handler of one deferred.
     */
    inner class a_2(private val continuation: k_2<List<T>>) : (Throwable?) -> Unit {
        lateinit var w: DisposableHandle

        @Volatile
        private var disposer: b_2? = null

        fun u(disposer: b_2) {
            this.disposer = disposer
        }

        override fun invoke(cause: Throwable?) {
            if (cause != null) {
                if (continuation.tryResume(Result.failure(cause))) {
                    disposer?.b()
                }
            } else if (notCompletedCount.decrementAndGet() == 0) {
                continuation.tryResume(Result.success(deferreds.map { it.getCompleted() }))
            }
        }
    }

    /**
     * Removes every node's handler; also the cancellation handler of the continuation.
     */
    inner class b_2(private val nodes: Array<a_2>) : (Throwable?) -> Unit {
        fun b() {
            nodes.forEach { it.w.dispose() }
        }

        override fun invoke(cause: Throwable?) = b()
    }
}
