/*
 * Tests the view model factory and creation extras, chunked path keyframes, and how trim paths are
 * applied to a Path. Native graphics are used so that path bounds are real.
 */
package app.viewmodel

import android.graphics.*
import androidx.lifecycle.ViewModel
import animation.*
import content.TrimPathContent
import keyframe.Keyframe
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewModelKeyframesTest {
    class Named(val name: String?) : ViewModel()
    object Name : CreationExtras.Key<String>

    @Test
    fun factoryAndExtras() {
        val extras = MutableCreationExtras().apply { put(Name, "a") }
        /**
         * Both initializers are for Named. The factory uses the last one, so the name comes from
         * the extras.
         */
        val factory = InitializerViewModelFactory(ViewModelInitializer(Named::class.java) { Named("first") },
            ViewModelInitializer(Named::class.java) { Named(it[Name]) })
        assertEquals("a", factory.create(Named::class.java, extras).name)
        assertEquals("No initializer set for given class " + Named::class.java.name, assertThrows(
            IllegalArgumentException::class.java) { InitializerViewModelFactory().create(Named::class.java, extras) }.message)
        /**
         * The copy starts with the extras' entries but is independent: putting into it leaves the
         * original unchanged, and a null put reads back as null.
         */
        val copy = MutableCreationExtras(extras).apply { put(Name, "b") }
        assertEquals("a" to "b", extras[Name] to copy[Name])
        copy.put(Name, null)
        assertNull(copy[Name])
    }

    @Test
    fun chunksAndAnimations() {
        val chunks = PathKeyframes("x".repeat(10000))
        // 10000 bytes are split into chunks of at most 4095: two full chunks, then 10000 - 8190 =
        // 1810.
        assertEquals(listOf(4095, 4095, 1810), (chunks.getKeyframes() as List<*>).map { (it as ByteArray).size })
        assertEquals("x".repeat(10000), String(chunks.toByteArray()))
        val still = Keyframe(PointF(1f, 1f))
        val moving = Keyframe(PointF(0f, 0f), PointF(5f, 5f))
        // A still keyframe plus a moving one gives a point animation, while moving keyframes alone
        // give a path animation.
        assertTrue(PathKeyframes(listOf(still, moving)).createAnimatable() is PointKeyframeAnimation)
        assertTrue(PathKeyframes(listOf(moving)).createAnimatable() is PathKeyframeAnimation)
        // The list counts as static only when it holds a single keyframe whose start and end
        // agree.
        assertEquals(listOf(true, false, false), listOf(listOf(still), listOf(still, still), listOf(moving)).map { PathKeyframes(it).isStatic() })
    }

    private fun value(v: Float) = FloatKeyframeAnimation(listOf(Keyframe(v)))
    private fun trim(start: Float, end: Float, hidden: Boolean = false) = TrimPathContent(hidden, value(start), value(end), value(0f))

    @Test
    fun trimsApplyFromLastSkippingHiddenAndNull() {
        val path = Path().apply { moveTo(0f, 0f); lineTo(100f, 0f) }
        // The trims apply from the last one. First, 50 to 100 cuts the 100-long line to x 50 to
        // 100. The hidden and null entries are skipped. Then 0 to 10 keeps the first half of that,
        // x 50 to 75.
        PathKeyframes(mutableListOf(trim(0f, 50f), null, trim(0f, 10f, true), trim(50f, 100f))).trimPath(path)
        val bounds = RectF().also { path.computeBounds(it, true) }
        assertEquals(50f to 75f, bounds.left to bounds.right)
    }
}
