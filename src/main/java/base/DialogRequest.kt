/*
 * Lets an implementer report, through shouldShow, whether it should be shown.
 */
package base

interface DialogRequest {
    val shouldShow: Boolean
}
