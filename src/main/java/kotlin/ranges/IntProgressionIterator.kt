/*
 * Walks from start toward finalElement by step and stops once finalElement has been returned.
 */
package kotlin.ranges

import kotlin.collections.IntIterator
import java.util.NoSuchElementException

class IntProgressionIterator(start: Int, private val finalElement: Int, private val step: Int) : IntIterator() {
    /**
     * The iterator starts exhausted when start is already beyond finalElement in the step's
     * direction.
     */
    private var hasNextValue: Boolean = if (step > 0) start <= finalElement else start >= finalElement
    private var next = if (hasNextValue) start else finalElement

    override fun hasNext(): Boolean = hasNextValue

    override fun nextInt(): Int {
        val value = next
        // Stopping at finalElement instead of adding step keeps next from overflowing when the end
        // is Int.MAX_VALUE.
        if (value == finalElement) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        }
        else {
            next += step
        }
        return value
    }
}
