/*
 * Replacement for kotlinx's channel iterator: b() is hasNext and leaves the element in c; a
 * channel closed with a cause leaves ChannelConstants.CLOSED there, and e.m() gives that cause.
 */
package unnamed

import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ReceiveChannel

class z2(@JvmField val f: ReceiveChannel<Any?>) {
    @JvmField
    var c: Any? = ChannelConstants.NO_RESULT

    @JvmField
    val e: z2 = this

    private var closeCause: Throwable? = null

    fun m(): Throwable = closeCause ?: ClosedReceiveChannelException("Channel was closed")

    suspend fun b(): Boolean {
        val result = f.receiveCatching()
        if (result.isSuccess) {
            c = result.getOrNull()
            return true
        }
        closeCause = result.exceptionOrNull() ?: return false
        c = ChannelConstants.CLOSED
        return true
    }
}
