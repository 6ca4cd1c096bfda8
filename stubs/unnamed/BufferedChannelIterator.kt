/*
 * Replacement for kotlinx's buffered channel iterator: hasNext() leaves the element in
 * receiveResult; a channel closed with a cause leaves ChannelConstants.CLOSED there, and
 * receiveException gives that cause.
 */
package unnamed

import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ReceiveChannel

class BufferedChannelIterator(private val channel: ReceiveChannel<Any?>) {
    @JvmField
    var receiveResult: Any? = ChannelConstants.NO_RESULT

    private var closeCause: Throwable? = null

    val receiveException: Throwable
        get() = closeCause ?: ClosedReceiveChannelException("Channel was closed")

    suspend fun hasNext(): Boolean {
        val result = channel.receiveCatching()
        if (result.isSuccess) {
            receiveResult = result.getOrNull()
            return true
        }
        closeCause = result.exceptionOrNull() ?: return false
        receiveResult = ChannelConstants.CLOSED
        return true
    }
}
