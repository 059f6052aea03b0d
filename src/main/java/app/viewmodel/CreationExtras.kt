/*
 * Base of a holder for extras looked up by typed keys; Empty answers null for every key, whatever
 * its extras map holds.
 */
package app.viewmodel

/**
 * Extra values handed to a view-model factory, by [Key].
 */
abstract class CreationExtras {
    val extras: MutableMap<Key<*>, Any?> = mutableMapOf()

    interface Key<T>

    abstract operator fun <T> get(key: Key<T>): T?

    /**
     * No extras.
     */
    object Empty : CreationExtras() {
        override fun <T> get(key: Key<T>): T? = null
    }
}
