/*
 * Shows saved network test records in a RecyclerView, one item_history row per entry in the
 * caller's list. Each bind looks the row's text views up again and fills them from the record at
 * that position: its name, then the date and the time formatted from its time, then its router, tg
 * and cn values as text.
 */
package wifi.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.demo.newwifi.bean.NetTestHistoryBean
import com.netguard.wifi.analyzer.R
import java.text.SimpleDateFormat

class HistoryAdapter(val context: Context, val history: ArrayList<NetTestHistoryBean>) : RecyclerView.Adapter<HistoryAdapter.HistoryHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryHolder {
        val layoutInflater = LayoutInflater.from(context)
        val inflatedView = layoutInflater.inflate(R.layout.item_history, parent, false)
        return HistoryHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
        val itemView = holder.itemView
        val b = history[position]
        val tv_wifi_name =
            itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_wifi_name)
        tv_wifi_name.text = b.name
        val tv_date =
            itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_date)
        // Formats with the device's default locale and time zone; a record from 14:05 on March 9
        // shows "03-09" here and "14:05" below.
        tv_date.text = SimpleDateFormat("MM-dd").format(b.time)
        val tv_time =
            itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_time)
        tv_time.text = SimpleDateFormat("HH:mm").format(b.time)
        val tv_router =
            itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_router)
        // Concatenation with "" turns the value into text; a null value would show as "null".
        tv_router.text = "" + b.router
        val tv_tg = itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_tg)
        tv_tg.text = "" + b.tg
        val tv_cn = itemView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_cn)
        tv_cn.text = "" + b.cn
    }

    /**
     * The list is the caller's own, so after changing it the caller has to notify the adapter for
     * rows to update.
     */
    override fun getItemCount(): Int = history.size


    inner class HistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
