package vpn.connect

class ConfirmAction(val callback: () -> Unit) : (Boolean) -> Unit {

    /**
     * Runs the callback only on a true answer; false does nothing.
     */
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            callback()
        }
    }

}
