package app.ui.home

// Пустой обработчик результата для ensureWifiEnabled
object NoOpWifiCallback : (Boolean) -> Unit {
    /**
     * Discards whether ensureWifiEnabled succeeded, since nothing follows from it here.
     */
    override fun invoke(value: Boolean) { /* пусто */ }
}
