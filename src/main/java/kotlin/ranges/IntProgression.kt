/*
 * Models ints from first to last, moving by a non-zero step. last is the final element
 * getProgressionLastElement computes for the step, iteration is done by IntProgressionIterator,
 * and every empty progression counts as equal.
 */
package kotlin.ranges

import kotlin.collections.IntIterator
import kotlin.internal.getProgressionLastElement

open class IntProgression(
    start: Int,
    endInclusive: Int,
    val step: Int
) : Iterable<Int> {

    init {
        // A zero step would never move past first.
        if (step == 0) throw IllegalArgumentException("Step must be non-zero")
    }

    /**
     * 第一个元素。
     */
    val first: Int = start
    /**
     * 最后一个元素。
     */
    val last: Int = getProgressionLastElement(start, endInclusive, step)

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    /** 检查是否为空 */
    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    /**
     * Empty progressions compare equal whatever their bounds; the constant hash of -1 below keeps
     * hashing consistent with that.
     */
    override fun equals(other: Any?): Boolean = other is IntProgression &&
            (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last && step == other.step)

    override fun hashCode(): Int = if (isEmpty()) (-1) else (31 * (31 * first + last) + step)

    /**
     * A negative step prints as downTo with its size made positive; for example first 5, last 1,
     * step -1 prints "5 downTo 1 step 1".
     */
    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"

    companion object {
        /**
         * 使用 [rangeStart], [rangeEnd] 和 [step] 构造一个渐变序列。
         */
        fun fromClosedRange(rangeStart: Int, rangeEnd: Int, step: Int): IntProgression = IntProgression(rangeStart, rangeEnd, step)
    }
}
