/*
 * Maps a row tap to the server at the holder's current adapter position and passes it to onSelect.
 */
package wifi.list

import android.view.View

/**
 * Passes the tapped row's server to the adapter's onSelect.
 */
class VpnClickListener(
    val adapter: VpnListAdapter,
    val holder: VpnListAdapter.VpnHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onSelect(adapter.servers[holder.adapterPosition])
    }

}
