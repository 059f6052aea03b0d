package keyframe

/**
 * The value goes from [startValue] to [endValue] while the progress runs from [startProgress] to
 * [endProgress].
 */
class Keyframe<T>(
    val startValue: T,
    val endValue: T = startValue,
    val startProgress: Float = 0f,
    val endProgress: Float = 1f,
) {
    /**
     * A static keyframe holds one value.
     */
    fun isStatic(): Boolean = startValue == endValue
}
