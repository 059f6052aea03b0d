// Replacement for SmartRefreshLayout's RefreshLayout (com.scwang.smart.refresh.layout.api): the
// layout handed to the listener.
package com.scwang.smart.refresh.layout.api

/**
 * Empty, unlike the library's, which declares the layout's controls.
 */
interface RefreshLayout
