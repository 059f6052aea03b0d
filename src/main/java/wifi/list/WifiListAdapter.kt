/*
 * Shows scanned Wi-Fi networks in a RecyclerView, one item_wifi row per entry in networks, which
 * starts empty and is filled by the caller. Each row shows the SSID, a signal icon picked from
 * four RSSI bands, and one of two lock icons depending on whether the network is secured. Clicks
 * go to a WifiClickListener built for each holder.
 */
package wifi.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.netguard.wifi.analyzer.R
import model.WifiNetwork

class WifiListAdapter(val context: Context, val onSelect: (WifiNetwork) -> Unit) :
    RecyclerView.Adapter<WifiListAdapter.WifiHolder>() {

    /**
     * Callers add or replace entries here and must then notify the adapter; the adapter never
     * fills this list itself.
     */
    val networks: MutableList<WifiNetwork> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiHolder {
        val layoutInflater = LayoutInflater.from(context)
        val inflatedView = layoutInflater.inflate(R.layout.item_wifi, parent, false)
        return WifiHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: WifiHolder, position: Int) {
        val itemView = holder.itemView
        val n = networks[position]
        val tv_wifi_name =
            itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_wifi_name)
        tv_wifi_name.text = n.ssid
        val iv_wifi_level =
            itemView.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_wifi_level)
        // Signal strength buckets in dBm
        iv_wifi_level.setImageResource(
            when {
                // The bounds are inclusive and checked from strongest down: -50 gives wifi3, -60
                // fails the first two tests and gives wifi2, and -80 falls through to wifi1.
                n.rssi >= -25 -> R.drawable.wifi4
                n.rssi >= -50 -> R.drawable.wifi3
                n.rssi >= -75 -> R.drawable.wifi2
                else -> R.drawable.wifi1
            }
        )
        val iv_wifi_pwd =
            itemView.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_wifi_pwd)
        iv_wifi_pwd.setImageResource(
            when {
                // suo is used for secured networks and suo2 for all others.
                n.secured -> R.drawable.suo
                else -> R.drawable.suo2
            }
        )
    }

    override fun getItemCount(): Int = networks.size

    inner class WifiHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Set once per holder at creation, not on every bind; the listener receives both the
            // adapter and this holder.
            itemView.setOnClickListener(WifiClickListener(this@WifiListAdapter, this))
        }
    }

}
