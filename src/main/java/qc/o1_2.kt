package qc

object o1_2 {
    /**
     * The state a coroutine is in while its result still waits on its children.
     */
    @JvmField
    val b: Any = Any()

    /**
     * The value held by a final state that is not a [v_2]; states here are not boxed.
     */
    @JvmStatic
    fun a(state: Any?): Any? = state
}
