// Stand-in for androidx.browser's CustomTabsCallback (AndroidX is not served): events of a session, none handled here.
package androidx.browser.customtabs

open class CustomTabsCallback
