/*
 * An IntRange is a progression with step 1. Its overrides leave the step out of equality, hashing
 * and text, and EMPTY is 1..0, which is empty because first exceeds last.
 */
package kotlin.ranges

/**
 * 代表整型的 [IntProgression] 范围。
 */
class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean = other is IntRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    override fun hashCode(): Int = if (isEmpty()) (-1) else (31 * first + last)

    override fun toString(): String = "$first..$last"

    companion object {
        /** 一个空范围的表示 */
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
