/*
 * A process-wide flag that ReferrerTracker reads so that it skips its splash relaunch.
 */
package util

/**
 * Marks that the overlay permission screen was opened, until its result (request 101) comes back.
 */
object OverlayPermissionState {
    var overlayRequested = false
}
