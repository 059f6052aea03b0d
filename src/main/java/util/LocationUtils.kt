/*
 * Reports whether device location is on. From Android 9 it uses the single system switch; before
 * that, it checks whether either the GPS or the network provider is enabled.
 */
package util

import android.content.Context
import android.location.LocationManager
import android.os.Build

object LocationUtils {
    /**
     * Whether location is switched on in the system settings (needed for Wi-Fi scan results).
     */
    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return manager.isLocationEnabled
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
