/*
 * A reusable click listener that finishes the given activity, whichever view was clicked.
 */
package app.ui.home

import android.app.Activity
import android.view.View

/**
 * Closes the screen it is set on.
 */
class BackClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
