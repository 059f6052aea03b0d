/*
 * Keeps one list used either as point keyframes and trim-path contents for animation, or as UTF-8
 * byte chunks of a string. The string constructor cuts the bytes into 4095-byte pieces and
 * toByteArray joins them in order, so the bytes round-trip. Each method casts elements to its own
 * type, so which methods work depends on what filled the list.
 */
package app.viewmodel

import android.graphics.Path
import android.graphics.PointF
import animatable.AnimatableValue
import animation.BaseKeyframeAnimation
import animation.FloatKeyframeAnimation
import animation.PathKeyframeAnimation
import animation.PointKeyframeAnimation
import content.TrimPathContent
import keyframe.Keyframe
import utils.PathUtils
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class PathKeyframes : AnimatableValue {
    private lateinit var keyframes: MutableList<Any?>

    @Suppress("UNCHECKED_CAST")
    constructor(keyframes: List<*>) {
        // The given list is stored by reference, not copied.
        this.keyframes = keyframes as MutableList<Any?>
    }

    // 所有类型都从空列表开始
    constructor(kind: Int) {
        keyframes = ArrayList()
    }

    /**
     * 将字符串的 UTF-8 字节按 4095 字节分块，最后一块为剩余部分
     */
    constructor(source: String) {
        keyframes = ArrayList()

        try {
            val byteArray = source.toByteArray(Charset.forName("UTF-8"))
            val length = byteArray.size
            if (length > 0) {
                val mod = length % 4095  // 0, 1....4094
                // The chunk count rounds up: 9000 bytes give mod 810 and three chunks; 8190 bytes
                // give mod 0 and two.
                val index = if (mod == 0) length / 4095 else length / 4095 + 1

                for (i in 0 until index) {
                    if (i == index - 1) {
                        // The last chunk takes the rest: 810 bytes for 9000, or a full 4095 when
                        // the length divides evenly.
                        val tempByteArray = ByteArray(length - i * 4095)
                        System.arraycopy(byteArray, i * 4095, tempByteArray, 0, length - i * 4095)
                        keyframes.add(tempByteArray)
                    } else {
                        val tempByteArray = ByteArray(4095)
                        System.arraycopy(byteArray, i * 4095, tempByteArray, 0, 4095)
                        keyframes.add(tempByteArray)
                    }
                }
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAnimatable(): BaseKeyframeAnimation<PointF, PointF> {
        // The first element decides the type, so the list must not be empty.
        return if ((keyframes[0] as Keyframe<*>).isStatic()) {
            PointKeyframeAnimation(keyframes as List<Keyframe<PointF>>)
        } else {
            PathKeyframeAnimation(keyframes as List<Keyframe<PointF>>)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getKeyframes(): List<Keyframe<PointF>> {
        return keyframes as List<Keyframe<PointF>>
    }

    override fun isStatic(): Boolean {
        // Static only for exactly one keyframe that is itself static.
        return keyframes.size == 1 && (keyframes[0] as Keyframe<*>).isStatic()
    }

    fun trimPath(outPath: Path) {
        // Visible trims apply from last to first on the same path; null entries are skipped.
        for (i in keyframes.indices.reversed()) {
            (keyframes[i] as TrimPathContent?)?.let {
                if (!it.hidden) {
                    // Start and end are divided by 100 and offset by 360 before trimming.
                    PathUtils.applyTrimPath(
                        outPath,
                        (it.start as FloatKeyframeAnimation).floatValue() / 100f,
                        (it.end as FloatKeyframeAnimation).floatValue() / 100f,
                        (it.offset as FloatKeyframeAnimation).floatValue() / 360f,
                    )
                }
            }
        }
    }

    fun toByteArray(): ByteArray {
        var length = 0
        keyframes.indices.forEach {
            length += (keyframes[it] as ByteArray).size
        }

        val output = ByteArray(length)
        var lastPosition = 0
        // Each chunk is copied at the running offset: 4095 then 810 fill 4905 bytes, the second
        // starting at 4095.
        keyframes.indices.forEach {
            System.arraycopy(keyframes[it], 0, output, lastPosition, (keyframes[it] as ByteArray).size)
            lastPosition += (keyframes[it] as ByteArray).size
        }
        return output
    }
}
