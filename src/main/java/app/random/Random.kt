package app.random

import app.platform.PlatformDefaults

import java.io.Serializable

/**
 * A class implementing a pseudo-random number generator algorithm.
 */
public abstract class Random {
    /**
     * Returns a random [Int] value.
     */
    public abstract fun nextInt(): Int

    /**
     * Returns a non-negative random [Int] value that is less than the specified [until] bound.
     */
    public abstract fun nextIntBound(until: Int): Int

    /**
     * Returns a random [Int] value from [from] (inclusive) to [until] (exclusive), which can be less than zero.
     *
     * @throws IllegalArgumentException if [until] is not greater than [from].
     */
    public open fun nextIntInRange(from: Int, until: Int): Int {
        require(until > from) { "Random range is empty: [$from, $until)." }

        val n = until - from
        // A span wider than Int.MAX_VALUE makes until - from overflow to zero or below.
        // Int.MIN_VALUE is the one overflowed span, exactly 2^31, that the bit path below still
        // handles, e.g. from = -1, until = Int.MAX_VALUE.
        return if (n > 0 || n == Int.MIN_VALUE) {
            if ((n and -n) == n) { // n is a power of 2
                // Draws exactly as many bits as the span needs. For n = 8 there are 28 leading
                // zeros, so nextBits(3) gives 0..7.
                nextBits(31 - n.countLeadingZeroBits()) + from
            } else {
                var v: Int
                // The sum overflows negative only when bits falls in the last incomplete block of
                // n. Rejecting those draws keeps every remainder equally likely.
                do {
                    // ushr 1 keeps 31 bits, so the value is never negative.
                    val bits = nextInt() ushr 1
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                v + from
            }
        } else {
            // the range does not fit into a positive Int, so draw until a value falls inside it
            var v: Int
            // The span exceeds 2^31 here, so more than half of all Int values are accepted on each
            // draw.
            do {
                v = nextInt()
            } while (v < from || v >= until)
            v
        }
    }

    /**
     * Returns an [Int] number between zero (inclusive) and `1 shl bitCount` (exclusive).
     */
    public abstract fun nextBits(bitCount: Int): Int

    /**
     * The companion object of [Random] is the [Default] random number generator. It delegates to
     * [defaultImpl] and is serialized through [SerializedDefaultRandom].
     */
    public companion object Default : Random(), Serializable {
        /**
         * Chosen once, when the companion is first initialized.
         */
        internal val defaultImpl: Random = PlatformDefaults.instance.defaultRandom()

        // Note that the following methods must be overridden to behave the same as defaultImpl
        public override fun nextBits(bitCount: Int): Int = defaultImpl.nextBits(bitCount)
        public override fun nextInt(): Int = defaultImpl.nextInt()
        public override fun nextIntBound(until: Int): Int = defaultImpl.nextIntBound(until)
        public override fun nextIntInRange(from: Int, until: Int): Int = defaultImpl.nextIntInRange(from, until)

        /**
         * Serializes as a stateless marker, so deserialization yields this same Default instance.
         */
        private fun writeReplace(): Any = SerializedDefaultRandom

        /**
         * [Serializable] that represents a [Default] random number generator.
         */
        private object SerializedDefaultRandom : Serializable {
            /**
             * Fixed so the marker stays readable across builds.
             */
            private const val serialVersionUID: Long = 0L
            private fun readResolve(): Any = Default
        }
    }
}
