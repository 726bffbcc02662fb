/*
 * Lazily yields values from a SequenceGenerator: the first comes from initial() and each later one
 * from step() on the previous value, ending at the first null.
 */
package util.sequence

class SequenceIterator(val generator: SequenceGenerator) : Iterator<Any?> {
    // -2: not started, -1: next value not computed yet, 0: exhausted, 1: value ready
    var state = -2
    var nextValue: Any? = null

    fun computeNext() {
        nextValue = if (state == -2) generator.initial() else generator.step(nextValue!!)
        state = if (nextValue == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (state < 0) computeNext()
        return state == 1
    }

    override fun next(): Any? {
        if (state < 0) computeNext()
        if (state == 0) throw NoSuchElementException()
        val result = nextValue
        // Setting -1 defers computing the following value until hasNext or next is called again.
        state = -1
        return result
    }
}
