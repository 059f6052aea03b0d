package app.belvera

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {
    @JvmStatic
    fun report(e: Throwable?, o: Any?) {
        if (!enabled) {
            return
        }
        // Held in a weak set, so an entry goes away once its object is collected. It is recorded
        // even when FacebookSdk.getAutoLogAppEventsEnabled() is false.
        ignoredObjects.add(o)
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData(e, InstrumentData.Type.CrashShield).save()
        }
    }

    @JvmStatic
    fun isIgnored(o: Any?): Boolean {
        return ignoredObjects.contains(o)
    }

    @JvmField
    val ignoredObjects: MutableSet<Any?> = Collections.newSetFromMap(WeakHashMap())

    @JvmField
    var enabled: Boolean = false

}
