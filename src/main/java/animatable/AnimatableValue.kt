/*
 * Exposes the PointF keyframes of a value and builds a BaseKeyframeAnimation over them;
 * implementations decide what isStatic reports.
 */
package animatable

import android.graphics.PointF
import animation.BaseKeyframeAnimation
import keyframe.Keyframe

/**
 * A value given by keyframes, which makes the animation that plays them.
 */
interface AnimatableValue {
    fun createAnimatable(): BaseKeyframeAnimation<PointF, PointF>

    fun getKeyframes(): List<Keyframe<PointF>>

    fun isStatic(): Boolean
}
