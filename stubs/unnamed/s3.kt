/*
 * Replacement for a cancellable channel: i(cause) cancels it.
 */
package unnamed

import java.util.concurrent.CancellationException

interface s3 {
    fun i(cause: CancellationException?)
}
