// Stand-in for ImmersionBar (com.gyf.immersionbar): only sizes the status-bar spacer view.
package com.gyf.immersionbar

import android.app.Activity
import android.view.View

class ImmersionBar private constructor(private val activity: Activity) {
    private var statusBarView: View? = null

    fun statusBarView(view: View?): ImmersionBar {
        statusBarView = view
        return this
    }

    // Gives the spacer view the height of the status bar
    fun init() {
        // No spacer: nothing happens; ImmersionBar still styles the system bars.
        val view = statusBarView ?: return
        val res = activity.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        val params = view.layoutParams ?: return
        params.height = if (id > 0) res.getDimensionPixelSize(id) else 0
        view.layoutParams = params
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = ImmersionBar(activity)
    }
}
