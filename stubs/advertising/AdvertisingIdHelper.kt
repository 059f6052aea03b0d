// Stand-in for the advertising-id service (Play services): a random id made once and kept in the app's preferences.
package advertising

import android.content.Context
import java.util.UUID

object AdvertisingIdHelper {
    class Info(val id: String)

    fun get(context: Context): Info {
        val prefs = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE)
        val id = prefs.getString("id", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
        return Info(id)
    }
}
