/*
 * One shared PlatformDefaults instance hands out ThreadLocalGenerator objects; a subclass can
 * override defaultRandom to supply a different generator.
 */
package app.platform

import app.random.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * What this platform gives by default: the generator behind [Random.Default].
 */
open class PlatformDefaults {
    /**
     * Each call returns a new generator object, but all of them draw from the calling thread's
     * ThreadLocalRandom state.
     */
    open fun defaultRandom(): Random = ThreadLocalGenerator()

    companion object {
        @JvmField
        val instance: PlatformDefaults = PlatformDefaults()
    }
}

/**
 * Draws from the calling thread's [ThreadLocalRandom], so it is safe to share between threads.
 */
class ThreadLocalGenerator : Random() {
    override fun nextInt(): Int = ThreadLocalRandom.current().nextInt()

    /**
     * ThreadLocalRandom.nextInt(bound) throws IllegalArgumentException when until is zero or
     * negative.
     */
    override fun nextIntBound(until: Int): Int = ThreadLocalRandom.current().nextInt(until)

    // The upper bits of a draw; zero bits give 0.
    override fun nextBits(bitCount: Int): Int = (nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)
}
