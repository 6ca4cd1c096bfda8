/*
 * Plain JUnit checks on small helper classes: read-only iterators over an array or an
 * IndexedCollection, a growing array, enum entry lists, null filling, exception messages, a
 * synthetic property reference, result unwrapping, string clamping and dynamic proxies. None of
 * these tests needs Android, and each object is built fresh inside its test.
 */
package unnamed

import org.junit.Assert.*
import org.junit.Test
import java.io.IOException
import java.lang.reflect.InvocationHandler

class SmallUtilsTest {
    @Test
    fun readOnlyCollections() {
        val array = ReadOnlyIterator(1, arrayOf<Any>("a", "b"))
        // The iterator returns the elements in order and throws NoSuchElementException after the
        // last one, and index ends at the number of elements returned.
        assertEquals(listOf("a", "b"), listOf(array.next(), array.next()))
        assertThrows(NoSuchElementException::class.java) { array.next() }
        assertEquals(2, array.index)
        val indexed = ReadOnlyIterator(0, object : IndexedCollection {
            override fun getSize() = 1
            override fun get(index: Int) = "x$index"
        })
        assertEquals("x0", indexed.next())
        assertThrows(NoSuchElementException::class.java) { indexed.next() }
        assertEquals(1, indexed.index)
        assertEquals("Operation is not supported for read-only collection",
            assertThrows(UnsupportedOperationException::class.java) { indexed.remove() }.message)
        // Growth traced from size 2: put(4) needs 5 slots, which is more than double (4), so the
        // size becomes 5. put(5) then doubles it to 10, and get beyond the end returns null.
        val grown = GrowableAtomicArray(2)
        val element = object : Element {}
        grown.put(1, element)
        grown.put(4, element)
        assertEquals(5, grown.size)
        grown.put(5, element)
        assertEquals(10, grown.size)
        assertSame(element, grown.get(1))
        assertNull(grown.get(10))
        assertEquals(listOf(null), ItemHolder().items)
        // items is a single-null list, and adding to it throws.
        assertThrows(UnsupportedOperationException::class.java) { (ItemHolder().items as MutableList<Any?>).add(1) }
        val entries = WidgetUtils.newEnumEntries(StartMode.values() as Array<Enum<*>>)
        assertEquals(StartMode.values().toList(), entries)
        val nulls = arrayOf<Any?>(1, 2, 3, 4)
        // fillNulls nulls positions from the first bound up to, but not including, the second, so
        // (1, 3) clears indexes 1 and 2. The reversed range (3, 0) changes nothing.
        WidgetUtils.fillNulls(nulls, 1, 3)
        WidgetUtils.fillNulls(nulls, 3, 0)
        assertEquals(listOf(1, null, null, 4), nulls.toList())
    }

    @Test
    fun checksAndMessages() {
        val item = object : Item { override fun toString() = "it" }
        assertEquals("Removed[it]", RemovedItem(item).toString())
        assertEquals("Unpaired surrogate at index 3 of 5", UnpairedSurrogateException(3, 5).message)
        val reference = SyntheticPropertyReference(null, String::class.java, "length", "getLength()I")
        // invoke throws ReflectionNotFoundException until syntheticJavaProperty is set, and after
        // that it throws UnsupportedOperationException.
        assertThrows(ReflectionNotFoundException::class.java) { reference.invoke("s") }
        reference.syntheticJavaProperty = true
        assertThrows(UnsupportedOperationException::class.java) { reference.invoke("s") }
        val cause = IOException()
        // toResult turns an ExceptionalCompletion into a failure carrying the same cause, and
        // turns any other value into a success.
        assertSame(cause, WidgetUtils.toResult<Any>(ExceptionalCompletion(cause, false)).exceptionOrNull())
        assertEquals("x", WidgetUtils.toResult<String>("x").getOrNull())
        // Strings over the limit are cut to 127 characters, and shorter ones come back unchanged.
        assertEquals(127, WidgetUtils.clampLength("a".repeat(200)).length)
        assertEquals("abc", WidgetUtils.clampLength("abc"))
        // Methods inherited from Object, such as toString, also go through the handler, so here
        // they return the method name. A null handler gives null, and a class that is not an
        // interface is rejected with IllegalArgumentException.
        val proxy = WidgetUtils.newProxy(Runnable::class.java) { _, method, _ -> method.name } as Any
        assertEquals("toString", proxy.toString())
        assertNull(WidgetUtils.newProxy(Runnable::class.java, null))
        assertThrows(IllegalArgumentException::class.java) { WidgetUtils.newProxy(String::class.java, InvocationHandler { _, _, _ -> null }) }
    }
}
