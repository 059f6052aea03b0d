/*
 * Lists proxy servers to choose from. The list is filled once at construction: position 0 is a
 * freshly built ProxyServer, and the entries after it are copied from the repository at that
 * moment, so later repository changes do not appear. A row is marked selected when its server id
 * equals the id of VpnStatus.currentServer. Clicks go to a VpnClickListener built for each holder.
 */
package wifi.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.referrer.VpnIconMapper
import com.netguard.wifi.analyzer.R
import model.ProxyServer
import proxy.ProxyRepository
import app.vpn.VpnStatus

class VpnListAdapter(val context: Context, val onSelect: (ProxyServer) -> Unit) :
    RecyclerView.Adapter<VpnListAdapter.VpnHolder>() {

    val servers = ArrayList<ProxyServer>()

    init {
        // Always occupies position 0, ahead of the repository entries.
        servers.add(ProxyServer())
        // Falls back to the built-in list while no servers have been loaded
        val preset = ProxyRepository.servers
        if (preset.isNotEmpty()) {
            servers.addAll(preset)
        } else {
            servers.addAll(ProxyRepository.defaultServers)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VpnHolder {
        val layoutInflater = LayoutInflater.from(context)
        val inflatedView = layoutInflater.inflate(R.layout.item_vpn, parent, false)
        return VpnHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: VpnHolder, position: Int) {
        val itemView = holder.itemView
        val server = servers[position]

        val tv_vpn_name =
            itemView.findViewById<AppCompatTextView>(R.id.tv_vpn_name)
        // The default entry shows only its name; any other shows name and region, e.g. name "A"
        // and region "B" give "A - B".
        tv_vpn_name.text = if (server.isDefault()) server.name else "${server.name} - ${server.region}"

        val iv_vpn_logo =
            itemView.findViewById<AppCompatImageView>(R.id.iv_vpn_logo)
        // The icon depends only on the name, not on the region.
        iv_vpn_logo.setImageResource(VpnIconMapper.iconFor(server.name))


        val item_layout = itemView.findViewById<LinearLayoutCompat>(R.id.item_layout)
        // The row layout and the check icon use the same id test, so they are always highlighted
        // together.
        item_layout.isSelected = server.id == VpnStatus.currentServer.id

        val iv_choose = itemView.findViewById<AppCompatImageView>(R.id.iv_choose)
        iv_choose.isSelected = server.id == VpnStatus.currentServer.id
    }

    override fun getItemCount(): Int = servers.size

    inner class VpnHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Attached once when the holder is created, not on every bind; the listener receives
            // both the adapter and this holder.
            itemView.setOnClickListener(VpnClickListener(this@VpnListAdapter, this))
        }

    }

}
