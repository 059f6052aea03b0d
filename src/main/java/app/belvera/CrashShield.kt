package app.belvera

import m4.b_2
import m4.c_2
import v3.n0_2
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {
    @JvmStatic
    fun report(e: Throwable?, o: Any?) {
        if (!enabled) {
            return
        }
        // Held in a weak set, so an entry goes away once its object is collected. It is recorded
        // even when n0_2.c() is false.
        ignoredObjects.add(o)
        if (n0_2.c()) {
            b_2.a(e)
            c_2(e, c_2.b_2.CrashShield).c()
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
