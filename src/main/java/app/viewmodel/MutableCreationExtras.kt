/*
 * A CreationExtras that starts with another's entries and lets callers add or overwrite them.
 */
package app.viewmodel

class MutableCreationExtras(
    initialExtras: CreationExtras,
) : CreationExtras() {

    init {
        extras.putAll(initialExtras.extras)
    }

    // 以空的 CreationExtras 作为初始值
    constructor() : this(CreationExtras.Empty)

    /**
     * Absent keys give null.
     */
    override fun <T> get(key: Key<T>): T? = extras[key] as? T

    fun <T> put(key: Key<T>, value: T?) {
        extras[key] = value
    }
}
