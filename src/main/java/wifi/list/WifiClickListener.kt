/*
 * Looks up the network by the holder's position at tap time, so a recycled row still selects the
 * item it currently shows.
 */
package wifi.list

import android.view.View

/**
 * Passes the network of the tapped row to the adapter's onSelect.
 */
class WifiClickListener(
    private val adapter: WifiListAdapter,
    private val holder: WifiListAdapter.WifiHolder,
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.onSelect(adapter.networks[holder.adapterPosition])
    }
}
