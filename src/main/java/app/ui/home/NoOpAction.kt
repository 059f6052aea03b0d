package app.ui.home

/**
 * Пустое действие.
 */
object NoOpAction : () -> Unit {
    /**
     * Fills a required callback slot where nothing should happen.
     */
    override fun invoke() { /* пусто */ }
}
