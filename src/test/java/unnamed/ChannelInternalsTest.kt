/*
 * Tests two channel routines. ChannelReceiver, on failure, notifies a handler, closes a
 * SegmentedChannel and hands each still-buffered element, with the cause, to an
 * undelivered-element callback. WidgetUtils.emitAllFromChannel feeds a channel's elements to a
 * FlowCollector. The second test checks what each consume mode leaves in the channel when the
 * collector or the channel fails.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import java.io.IOException
import java.util.concurrent.CancellationException

class ChannelInternalsTest {
    @Test
    fun receiverClosesAndHandsOnEveryBufferedElement() {
        val channel = SegmentedChannel()
        // All seventy buffered elements, 0 to 69, must come back through the undelivered callback
        // in the order they were sent.
        repeat(70) { channel.send(it) }
        val cause = IOException()
        val told = mutableListOf<Throwable>()
        val undelivered = mutableListOf<Any>()
        ChannelReceiver({ told += it }, ChannelRef(channel), { e, c -> assertSame(cause, c); undelivered += e }).invoke(cause)
        assertEquals(listOf(cause), told)
        assertEquals((0 until 70).toList(), undelivered)
        assertTrue(channel.isClosedForReceive)
        // Once the channel is closed, send refuses further elements by returning false.
        assertFalse(channel.send(70))
        val empty = SegmentedChannel()
        // An empty channel is still closed, and the undelivered callback never runs.
        ChannelReceiver({}, ChannelRef(empty), { _, _ -> fail() }).invoke(cause)
        assertTrue(empty.isClosedForReceive)
    }

    @Test
    fun emitAllFromChannelFeedsCollector() = runBlocking {
        val got = mutableListOf<Any?>()
        val failure = IOException()
        val collector = object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                got += value
                if (value == 2) throw failure
            }
        }
        // Each case gets a fresh unlimited channel holding 1, 2 and 3.
        fun channel() = Channel<Any?>(Channel.UNLIMITED).apply { trySend(1); trySend(2); trySend(3) }
        // Returns whatever emitAllFromChannel throws, or null if it returns normally.
        suspend fun emit(collector: FlowCollector<Any?>, channel: Channel<Any?>, consume: Boolean) =
            runCatching { WidgetUtils.emitAllFromChannel(collector, channel, consume) }.exceptionOrNull()

        val consumed = channel()
        // With consume true, the collector's failure on 2 cancels the channel. Reading then gives
        // a cancellation whose cause is that failure, and 3 is never delivered.
        assertSame(failure, emit(collector, consumed, true))
        val cancel = consumed.receiveCatching().exceptionOrNull() as CancellationException
        assertEquals("Channel was consumed, consumer had failed", cancel.message)
        assertSame(failure, cancel.cause)
        val kept = channel()
        // With consume false, the channel survives the failure, so 3 is still buffered.
        assertSame(failure, emit(collector, kept, false))
        assertEquals(3, kept.tryReceive().getOrNull())
        val closed = Channel<Any?>(Channel.UNLIMITED).apply { trySend(4); close() }
        // A closed channel ends collection normally after its last element, 4.
        assertNull(emit(collector, closed, true))
        assertEquals(listOf(1, 2, 1, 2, 4), got)
        // A channel closed with a cause rethrows that cause to the caller.
        assertSame(failure, emit(collector, Channel<Any?>().apply { close(failure) }, false))
        val untouched = channel()
        // This failure arrives while 1 is still buffered, so consuming did not cancel the channel
        // or take any element.
        assertSame(failure, emit(ThrowingCollector(failure), untouched, true))
        assertEquals(1, untouched.tryReceive().getOrNull())
    }
}
