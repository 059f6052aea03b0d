/*
 * Interpolates Float keyframes linearly: start 10, end 20 at fraction 0.25 gives 12.5, and
 * floatValue reads the current value.
 */
package animation

import keyframe.Keyframe

class FloatKeyframeAnimation(keyframes: List<Keyframe<Float>>) : BaseKeyframeAnimation<Float, Float>(keyframes) {
    override fun getValue(keyframe: Keyframe<Float>, fraction: Float): Float =
        keyframe.startValue + (keyframe.endValue - keyframe.startValue) * fraction

    fun floatValue(): Float = getValue()
}
