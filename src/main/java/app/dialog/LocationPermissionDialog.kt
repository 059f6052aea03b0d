/*
 * Asks the user to turn on device location. The confirm button opens the system location settings
 * screen. When that screen returns, the dialog checks location again and closes, reporting true,
 * only if location is now on.
 */
package app.dialog

import android.content.Intent
import android.provider.Settings
import base.BaseDialog
import com.netguard.wifi.analyzer.R
import kotlinx.android.synthetic.main.dialog_location_permission.*
import util.LocationUtils

class LocationPermissionDialog(private val onResult: (Boolean) -> Unit) : BaseDialog(R.layout.dialog_location_permission) {

    override fun bindViews() {
        dialog?.setCancelable(false)
        tv_sure.setOnClickListener {
            startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1000)
        }
        iv_cancel.setOnClickListener {
            dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // If location is still off, the dialog stays open; in this class onResult is only ever
        // called with true.
        if (requestCode == 1000) {
            val context = requireContext()
            if (LocationUtils.isLocationEnabled(context)) {
                dismiss()
                onResult(true)
            }
        }
    }
}
