/*
 * Linearly interpolates PointF keyframes, each coordinate separately, within the keyframe that the
 * base class picks.
 */
package animation

import android.graphics.PointF
import keyframe.Keyframe

/**
 * Moves in a straight line from each keyframe's start point to its end point.
 */
class PointKeyframeAnimation(keyframes: List<Keyframe<PointF>>) : BaseKeyframeAnimation<PointF, PointF>(keyframes) {
    override fun getValue(keyframe: Keyframe<PointF>, fraction: Float): PointF {
        val start = keyframe.startValue
        val end = keyframe.endValue
        // Start (0,10), end (4,2) and fraction 0.5 give (0 + 4 × 0.5, 10 − 8 × 0.5) = (2,6).
        return PointF(start.x + (end.x - start.x) * fraction, start.y + (end.y - start.y) * fraction)
    }
}
