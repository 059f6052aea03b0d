/*
 * Ends the launch by calling MainActivity.finishLaunch when invoked as an action.
 */
package app.ui.home

import com.demo.newwifi.ac.MainActivity

/**
 * Завершает запуск.
 */
class LaunchFinishAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.finishLaunch()
    }
}
