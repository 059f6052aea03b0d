/*
 * Reading app, or calling get, before it is assigned throws UninitializedPropertyAccessException.
 */
package base

import android.app.Application
import android.content.Context

// The running Application, set first thing in App.onCreate
object AppContext {
    lateinit var app: Application

    fun get(): Context = app
}
