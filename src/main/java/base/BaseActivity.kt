/*
 * Base screen for the app: a subclass passes a layout id and does its setup in setUp. shouldShow
 * lets ad code such as TaskRunner check whether the screen is in front before showing an ad.
 */
package base

import android.app.Activity
import android.app.FragmentManager
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar

/**
 * Sets the content view from the layout id, then calls setUp.
 */
abstract class BaseActivity(private val layoutId: Int) : Activity() {

    // True while the screen is in front, between onResume and onPause
    var shouldShow: Boolean = false
        private set

    /**
     * Gives the platform fragment manager under the name that subclasses use to show dialogs.
     */
    val supportFragmentManager: FragmentManager
        get() = fragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // setUp runs after setContentView, so it can look up the views of the layout.
        setUp()
    }

    open fun setUp() {}

    fun immersionBar(): ImmersionBar = ImmersionBar.with(this)

    override fun onResume() {
        super.onResume()
        shouldShow = true
    }

    override fun onPause() {
        super.onPause()
        shouldShow = false
    }
}
