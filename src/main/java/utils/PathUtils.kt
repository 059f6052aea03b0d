/*
 * Trims an Android Path in place to a fraction of its length, measuring the path once with
 * PathMeasure.
 */
package utils

import android.graphics.Path
import android.graphics.PathMeasure
import kotlin.math.abs
import kotlin.math.min

object PathUtils {
    /**
     * Cuts [path] to the part from [start] to [end] (fractions of its length), both moved by
     * [offset]; a part that runs past the end goes on from the start. A part as long as the path
     * leaves it whole.
     */
    @JvmStatic
    fun applyTrimPath(path: Path, start: Float, end: Float, offset: Float) {
        val measure = PathMeasure(path, false)
        val length = measure.length
        // abs and min make the order of start and end irrelevant: (0.9, 0.6) trims the same as
        // (0.6, 0.9).
        val span = abs(end - start) * length
        if (length == 0f || span >= length) return
        // mod keeps from within [0, length) even for a negative offset or one above 1. On a path
        // of length 100, start 0.6, end 0.9 and offset 0.2 give from = 80 and to = 110, so the cut
        // wraps.
        val from = ((min(start, end) + offset) * length).mod(length)
        val to = from + span
        val trimmed = Path()
        measure.getSegment(from, min(to, length), trimmed, true)
        // For the wrapped example the second segment is 0 to 10. It begins with its own moveTo, so
        // it forms a separate contour.
        if (to > length) measure.getSegment(0f, to - length, trimmed, true)
        path.set(trimmed)
    }
}
