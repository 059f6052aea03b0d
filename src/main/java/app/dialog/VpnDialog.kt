/*
 * Shows a non-cancelable prompt whose button text is the title. Pressing that button closes it and
 * passes true to callback only when the title equals "start", ignoring case.
 */
package app.dialog

import base.BaseDialog
import com.netguard.wifi.analyzer.R
import kotlinx.android.synthetic.main.vpn_dialog.*

class VpnDialog(title: String?, content: String?, private val callback: (close: Boolean) -> Unit) : BaseDialog(R.layout.vpn_dialog) {

    val content: String?
    val title: String?

    override fun bindViews() {
        dialog?.setCancelable(false)
        tv_sure.text = title
        tv_content.text = content
        // The close icon dismisses without calling callback.
        iv_cancel.setOnClickListener {
            dismiss()
        }
        tv_sure.setOnClickListener {
            dismiss()
            callback(title.equals("start", true))
        }
    }

    init {
        this.title = title
        this.content = content
    }
}
