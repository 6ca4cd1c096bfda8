/*
 * Replacement for the channel holder that emitAllFromChannel reads: f is a kotlinx channel, and
 * cancelling hands on to it.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import java.util.concurrent.CancellationException

class ao(@JvmField val f: ReceiveChannel<Any?>) : s3 {
    override fun i(cause: CancellationException?) = f.cancel(cause)
}
