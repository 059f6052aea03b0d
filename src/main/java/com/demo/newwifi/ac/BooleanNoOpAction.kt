/*
 * A singleton Boolean callback that ignores its argument and does nothing.
 */
package com.demo.newwifi.ac

object BooleanNoOpAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
