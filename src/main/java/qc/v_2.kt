package qc

/**
 * The final state of a block that failed with [a].
 */
class v_2(@JvmField val a: Throwable)
