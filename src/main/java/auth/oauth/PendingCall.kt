/*
 * Keeps at most one outstanding call, identified by a random UUID and a request code, in one store
 * shared through the companion object. A caller creates a PendingCall, may attach an Intent, and
 * calls register to put it in the store, replacing any earlier one. take later hands it back and
 * empties the store only if both the id and the request code match. Each method first checks
 * CrashShield.isIgnored. When that reports true, or when the body throws, the method returns a
 * default (null, 0 or false) instead, and a throwable is passed to CrashShield.report.
 */
package auth.oauth

import android.content.Intent
import app.belvera.CrashShield
import java.util.UUID

class PendingCall(requestCode: Int) {

    private var callId: UUID? = null
    /**
     * Shadows the constructor parameter; property initializers run first, so the init block
     * overwrites this 0 with the parameter.
     */
    private var requestCode = 0
    private var intent: Intent? = null

    fun getCallId(): UUID? {
        if (CrashShield.isIgnored(this)) {
            return null
        }
        try {
            return callId
        } catch (throwable: Throwable) {
            CrashShield.report(throwable, this)
        }
        return null
    }

    fun getRequestCode(): Int {
        if (CrashShield.isIgnored(this)) {
            return 0
        }
        try {
            return requestCode
        } catch (throwable: Throwable) {
            CrashShield.report(throwable, this)
        }
        return 0
    }

    fun getIntent(): Intent? {
        if (CrashShield.isIgnored(this)) {
            return null
        }
        try {
            return intent
        } catch (throwable: Throwable) {
            CrashShield.report(throwable, this)
        }
        return null
    }

    fun register(): Boolean {
        if (CrashShield.isIgnored(this)) {
            return false
        }
        try {
            // Returns true when this call displaced an earlier one, which the store then no longer
            // holds.
            return store.setPending(this)
        } catch (throwable: Throwable) {
            CrashShield.report(throwable, this)
        }
        return false
    }

    fun setIntent(intent: Intent?) {
        if (CrashShield.isIgnored(this)) {
            return
        }
        try {
            this.intent = intent
        } catch (throwable: Throwable) {
            CrashShield.report(throwable, this)
        }
    }

    init {
        callId = UUID.randomUUID()
        this.requestCode = requestCode
    }

    companion object {
        // Returns the pending call and clears it when both the id and the request code match
        @JvmStatic
        @Synchronized
        fun take(callId: UUID?, requestCode: Int): PendingCall? {
            if (CrashShield.isIgnored(PendingCall::class.java)) {
                return null
            }
            try {
                // Locks on the store, the same monitor its @Synchronized setPending uses, so the
                // read, compare and clear act as one step.
                synchronized(store) {
                    var result: PendingCall? = null
                    val pendingCall = store.getPending()
                    // A call registered with request code 7 is not returned by take(sameId, 8),
                    // and it stays stored for a later matching take.
                    if (pendingCall != null && pendingCall.getCallId() == callId && pendingCall.getRequestCode() == requestCode) {
                        store.setPending(null)
                        result = pendingCall
                    }
                    return result
                }
            } catch (throwable: Throwable) {
                CrashShield.report(throwable, PendingCall::class.java)
            }
            return null
        }

        val store: PendingStore = PendingStore()
    }

    class PendingStore {
        private var pending: PendingCall? = null

        fun getPending(): PendingCall? {
            if (!CrashShield.isIgnored(PendingCall::class.java)) {
                try {
                    return pending
                } catch (throwable: Throwable) {
                    CrashShield.report(throwable, PendingCall::class.java)
                }
            }
            return null
        }

        // Replaces the pending call; returns whether one was already set
        @Synchronized
        fun setPending(pending: PendingCall?): Boolean {
            // Read before the write, so the result describes the slot as it was; setPending(null)
            // therefore reports whether something was cleared.
            val previousPending = getPending()
            if (!CrashShield.isIgnored(PendingCall::class.java)) {
                try {
                    this.pending = pending
                } catch (throwable: Throwable) {
                    CrashShield.report(throwable, PendingCall::class.java)
                }
            }
            return previousPending != null
        }
    }

}
