package app.ui.home

/**
 * Пустой обработчик Boolean.
 */
object NoOpBooleanLambda : (Boolean) -> Unit {
    /**
     * Ignores the value; one shared instance serves every caller needing no reaction.
     */
    override fun invoke(value: Boolean) { /* пусто */ }
}
