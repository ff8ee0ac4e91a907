/*
 * Copies a collection's elements into an array by walking its iterator rather than trusting its
 * reported size, so a collection that grows or shrinks during the copy still yields exactly the
 * elements seen. toArray always allocates its result or returns a shared empty array, while
 * toArrayInto fills the caller's array when it is big enough and otherwise allocates one with the
 * same runtime component type. Both grow the array by about half when the iterator outlasts it and
 * trim or null-terminate it when the iterator ends early.
 */
package unnamed

/**
 * Shared zero-length result for every empty collection, so those calls allocate nothing.
 */
private val EMPTY_ARRAY = arrayOf<Any?>()

public fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) return EMPTY_ARRAY
        val it = collection.iterator()
        // The size is only a hint, so an iterator that is already exhausted still gets the shared
        // empty array.
        if (!it.hasNext()) return EMPTY_ARRAY
        var result = arrayOfNulls<Any?>(size)
        var i = 0
        while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
        // check if there are more elements expecting them to be concurrently added
        if (!it.hasNext()) return result
        // grow array
        val newSize = ((i * 3) + 1).ushr(1)
        // newSize is i times 1.5 rounded up, so i=10 gives (30+1)>>>1=15; when i*3 overflows,
        // newSize is not above i, so capacity is pinned at Int.MAX_VALUE - 2, and OutOfMemoryError
        // is thrown once i has reached that cap.
        val newCapacity = if (newSize > i) newSize else {
        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
        Int.MAX_VALUE - 2
        }
        result = result.copyOf(newCapacity)
        } else {
        // check if there are fewer elements than expected
        if (!it.hasNext()) {
        // Trims to the i elements actually produced, so a reported size of 5 with only 3 elements
        // yields a length-3 copy.
        return result.copyOf(i)
        }
        }
        }

}



public fun toArrayInto(collection: Collection<*>, destination: Array<Any?>?): Array<Any?> {
        if (destination == null) throw NullPointerException()
        val size = collection.size
        if (size == 0) {
            // With no elements, a non-empty destination gets null at index 0, as the
            // java.util.Collection.toArray(T[]) contract asks.
            if (destination.size > 0) destination[0] = null
            return destination
        }
        val it = collection.iterator()
        if (!it.hasNext()) {
            if (destination.size > 0) destination[0] = null
            return destination
        }
        // reuse the destination when it is large enough, else allocate one of the same component type
        @Suppress("UNCHECKED_CAST")
        var result = if (size <= destination.size) destination
            else java.lang.reflect.Array.newInstance(destination.javaClass.componentType, size) as Array<Any?>
        var i = 0
        while (true) {
            result[i++] = it.next()
            if (i >= result.size) {
                // check if there are more elements expecting them to be concurrently added
                if (!it.hasNext()) return result

                // grow array
                val newSize = ((i * 3) + 1).ushr(1)
                val newCapacity = if (newSize > i) newSize else {
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    Int.MAX_VALUE - 2
                }
                result = result.copyOf(newCapacity)
            } else {
                // check if there are fewer elements than expected
                if (!it.hasNext()) {
                    // A destination that held every element is returned untrimmed, with null
                    // written just past the last element, so length 5 filled with 3 elements gets
                    // null at index 3.
                    if (result === destination) {
                        destination[i] = null
                        return destination
                    }
                    return result.copyOf(i)
                }
            }
        }
}
