/*
 * Builds one polyline from every keyframe's points and samples it by arc length, so each
 * keyframe's own progress range plays no part.
 */
package animation

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import keyframe.Keyframe

/**
 * Moves at an even speed along the path through all keyframes' points, [progress] being the part
 * of its length.
 */
class PathKeyframeAnimation(keyframes: List<Keyframe<PointF>>) : BaseKeyframeAnimation<PointF, PointF>(keyframes) {
    /**
     * Each keyframe adds its start point and then its end point, so consecutive keyframes are
     * joined by a straight segment; the path is not forced closed.
     */
    private val measure = PathMeasure(Path().apply {
        keyframes.forEachIndexed { i, keyframe ->
            if (i == 0) moveTo(keyframe.startValue.x, keyframe.startValue.y) else lineTo(keyframe.startValue.x, keyframe.startValue.y)
            lineTo(keyframe.endValue.x, keyframe.endValue.y)
        }
    }, false)

    override fun getValue(): PointF {
        val position = FloatArray(2)
        // When getPosTan reports failure, the first keyframe's start point is returned instead.
        if (!measure.getPosTan(measure.length * progress.coerceIn(0f, 1f), position, null)) {
            return PointF(keyframes[0].startValue.x, keyframes[0].startValue.y)
        }
        return PointF(position[0], position[1])
    }

    /**
     * The per-keyframe hook is bypassed, because the overriding getValue already works on the
     * whole path.
     */
    override fun getValue(keyframe: Keyframe<PointF>, fraction: Float): PointF = getValue()
}
