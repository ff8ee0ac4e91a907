/*
 * Splits input into the ranges lying between successive matches, with getNextMatch returning a
 * match's start and length, or null when none remains. The iterator computes one item ahead on
 * hasNext or next and caches it, and nextState records whether that item is unknown, ready or past
 * the end. A positive limit caps the number of pieces, and the last piece takes the rest of the
 * input.
 */
package unnamed

internal class RegexMatchSequence(private val input: CharSequence, private val startIndex: Int, private val limit: Int, private val getNextMatch: (CharSequence, Int) -> Pair<Int, Int>?): Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = object: Iterator<IntRange> {
        private var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        private var nextItem      : IntRange? = null
        private var counter       : Int       = 0
        private var nextSearchIndex: Int      = startIndex.coerceIn(0, input.length)
        private var nextStart     : Int       = nextSearchIndex

        private fun calculateNext() {
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
            }
            else {
                // counter counts pieces, so with limit 2 the second call returns everything from
                // nextStart to the end without searching.
                if (limit > 0 && ++counter >= limit) {
                    nextItem = IntRange(nextStart, input.lastIndex)
                    nextSearchIndex = -1
                }
                else {
                    if (nextSearchIndex <= input.length) {
                        val match = getNextMatch(input, nextSearchIndex)
                        if (match == null) {
                            nextItem = IntRange(nextStart, input.lastIndex)
                            nextSearchIndex = -1
                        }
                        else {
                            val (index, length) = match
                            nextItem = nextStart until index
                            nextStart = index + length
                            // An empty match moves the search one past itself so it is not found
                            // again; an empty match at 3 ends a piece before 3 and resumes
                            // searching at 4.
                            nextSearchIndex = nextStart + if (length == 0) 1 else 0
                        }
                    } else {
                        // The search index passes input.length only after an empty match at the
                        // end, and the trailing, possibly empty, piece is still emitted.
                        nextItem = IntRange(nextStart, input.lastIndex)
                        nextSearchIndex = -1
                    }
                }
                nextState = 1
            }
        }

        override fun next(): IntRange {
            if (nextState == -1) calculateNext()
            if (nextState == 0) throw NoSuchElementException()
            val answer = nextItem as IntRange
            nextItem = null
            nextState = -1
            return answer
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calculateNext()
            return nextState == 1
        }
    }
}
