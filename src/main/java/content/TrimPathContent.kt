package content

import animation.BaseKeyframeAnimation

/**
 * A trim of a path: the part from [start] to [end] (percent of its length), moved by [offset]
 * (degrees of a full turn); a [hidden] trim is not applied.
 */
class TrimPathContent(
    val hidden: Boolean,
    val start: BaseKeyframeAnimation<*, Float>,
    val end: BaseKeyframeAnimation<*, Float>,
    val offset: BaseKeyframeAnimation<*, Float>,
)
