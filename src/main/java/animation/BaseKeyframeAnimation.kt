/*
 * Maps one shared progress onto a list of keyframes: the public getValue picks a keyframe and a
 * local fraction, and each subclass turns that pair into a value.
 */
package animation

import keyframe.Keyframe

/**
 * Gives the value of keyframes of K as an A at [progress] (0 to 1).
 */
abstract class BaseKeyframeAnimation<K, A>(protected val keyframes: List<Keyframe<K>>) {
    var progress = 0f

    /**
     * The value in the keyframe that holds [progress]: the first one before it, the last one after.
     */
    open fun getValue(): A {
        // An empty keyframe list throws here, because last() has no element to return.
        val keyframe = keyframes.firstOrNull { progress <= it.endProgress } ?: keyframes.last()
        val span = keyframe.endProgress - keyframe.startProgress
        // A zero-length span gives fraction 0; start 0.2, end 0.6 and progress 0.4 give (0.4 -
        // 0.2) / 0.4 = 0.5.
        val fraction = if (span <= 0f) 0f else (progress - keyframe.startProgress) / span
        return getValue(keyframe, fraction.coerceIn(0f, 1f))
    }

    protected abstract fun getValue(keyframe: Keyframe<K>, fraction: Float): A
}
