package vpn.connect

class ConfirmAction(val callback: () -> Unit) : (Boolean) -> Unit {

    /**
     * Runs the callback: the dialog calls back only when its confirm button is tapped.
     */
    override fun invoke(confirmed: Boolean) {
        callback()
    }

}
