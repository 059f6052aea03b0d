package com.demo.newwifi.bean

import org.litepal.crud.LitePalSupport

/**
 * One network test in the history: the network, when it ran, and the download speed, Google ping
 * and Twitter ping as they were shown.
 */
class NetTestHistoryBean(
    var name: String = "",
    var time: Long = 0L,
    var router: String = "",
    var tg: String = "",
    var cn: String = "",
) : LitePalSupport()
